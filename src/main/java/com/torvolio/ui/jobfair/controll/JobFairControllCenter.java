/*
 * Static navigation helpers for the job fair screens, the user profile screens and the company
 * screen. Each job fair JumpTo method builds an Intent for its target activity, copies the
 * caller's Bundle when it is not null, and starts the activity. The public key constants name the
 * Bundle extras that callers and target screens share; for example, CommonJobFairPresent stores
 * the tapped item under h5_bean. The profile jump reads the stored user id and type from SP to
 * choose between the user's own index screen and another user's screen.
 */
package com.torvolio.ui.jobfair.controll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torvolio.android.changchun.R;
import com.torvolio.dao.sp.SP;
import com.torvolio.ui.activity.CompanyActivity;
import com.torvolio.ui.jobfair.ui.CommonJobFairActivity;
import com.torvolio.ui.jobfair.ui.CommonJobFairDetailActivity;
import com.torvolio.ui.jobfair.ui.HrJobFairDetailNewActivity;
import com.torvolio.ui.jobfair.ui.HrJobFairEnrollActivity;
import com.torvolio.ui.jobfair.ui.JobSeekerJobFairAttentionActivity;
import com.torvolio.ui.jobfair.ui.JobSeekerJobFairDetailNewActivity;
import com.torvolio.ui.profilecenter.common.ui.HrMyIndexActivity_Version160;
import com.torvolio.ui.profilecenter.common.ui.JsMyIndexActivity_Version160;
import com.torvolio.ui.profilecenter.common.ui.OtherUserIndexActivity_Version160;
import com.torvolio.utils.EmptyUtils;

public class JobFairControllCenter {

    /**
     * Shared by the six job fair jump methods, so each call replaces it and it keeps pointing at
     * the last Intent started. The profile and company jumps use local intents instead.
     */
    public static Intent intent;

    /**
     * These are extras keys, and they are static but not final: reassigning one changes the key
     * for every caller and target at once. The h5_bean key has the value "data".
     */
    public static String jobid="jobid";
    public static String companyid="companyid";
    public static String h5_bean="data";
    public static String jobfair_detail_bean="jobfair_detail_bean";
    public static String tab_index="tab_index";
    public static String has_job_fair="has_job_fair";
    /**
     * 公共招聘会列表
     */
    public static void JumpToCommonJobFairActivity(Activity activity, Bundle bundle){

        // A null bundle starts the screen with no extras. Only this list jump sets the
        // right-to-left slide, applied after startActivity.
        intent=new Intent(activity, CommonJobFairActivity.class);
        if (bundle!=null){
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
    }
    /**
     * 公共招聘会详情
     */
    public static void JumpToCommonJobFairDetailActivity(Activity activity, Bundle bundle){

        intent=new Intent(activity, CommonJobFairDetailActivity.class);
        if (bundle!=null){
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
    /**
     * hr 招聘会详情
     */
    public static void JumpToHrJobFairDetailActivity(Activity activity, Bundle bundle){

        intent=new Intent(activity, HrJobFairDetailNewActivity.class);
        if (bundle!=null){
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
    /**
     * hr 招聘会报名
     */
    public static void JumpToHrJobFairEnrollActivity(Activity activity, Bundle bundle){

        intent=new Intent(activity, HrJobFairEnrollActivity.class);
        if (bundle!=null){
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
    /**
     * js 招聘会详情
     */
    public static void JumpToJobSeekerJobFairDetailActivity(Activity activity, Bundle bundle){

        intent=new Intent(activity, JobSeekerJobFairDetailNewActivity.class);
        if (bundle!=null){
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
    /**
     * js 招聘会关注
     */
    public static void JumpToJobSeekerJobFairAttentionActivity(Activity activity, Bundle bundle){

        intent=new Intent(activity, JobSeekerJobFairAttentionActivity.class);
        if (bundle!=null){
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * 跳转到用户主页
     * @param user_id
     * @param user_hash
     */
    public static void JumpToOtheirUserInfo(Activity activity ,String user_id,String user_hash){

        // If either value is empty, a toast is shown and no screen is opened.
        if(EmptyUtils.isEmpty(user_id)||EmptyUtils.isEmpty(user_hash)){
            Toast.makeText(activity,"账户数据异常",Toast.LENGTH_SHORT).show();
            return;
        }

        //用户id
        String id= SP.create().get("user_id");
        Intent intent;
        // When the target id equals the id stored under "user_id", the user's own index opens. A
        // stored type of "jobseeker" (any case), or an empty type, picks the job seeker index; any
        // other type picks the HR index.
        if (id.equals(""+user_id)){//本人


            String type= SP.create().get("user_type");
            if (EmptyUtils.isEmpty(type)){
                type="jobseeker";
            }
            if (type.toLowerCase().equals("jobseeker")){
                intent=new Intent(activity, JsMyIndexActivity_Version160.class);
            }else{
                intent=new Intent(activity, HrMyIndexActivity_Version160.class);
            }

        }else{//别人
            // Another user's page receives the id as "userid" and the hash as "hash".
            intent=new Intent(activity, OtherUserIndexActivity_Version160.class);
            intent.putExtra("userid",""+user_id);
            intent.putExtra("hash",user_hash);

        }

        // REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
        // creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    /*
    跳转到公司部分
    * activity  上下文对象
    * company_id  公司id
    * type  类型
     */
    public static void JumpToCompanyDetail(Activity activity, String company_id, String type){
        // Uses a local Intent, passing the id as "company_id" and the type as "cometype".
        Intent intent=new Intent(activity,CompanyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("company_id",company_id);
        intent.putExtra("cometype",type);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
