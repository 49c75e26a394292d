/*
 * Binds one job fair attendee record (a JobFairManModule) into a list row and lets one shared
 * click listener handle taps on the row and its invite button. The constructor sets the context,
 * inflates the row layout and fills the annotated view fields through Injection.init, so setData
 * can only work after construction. On each setData call the position is stored in the clickable
 * views' tags. The photo, name, age badge, location, job or education line and invitation state
 * are then filled from the record, and views whose data is missing are hidden.
 */
package com.torvolio.ui.jobfair.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.jobfair.bean.JobFairManModule;
import com.torvolio.ui.presenter.common.InjectByName;
import com.torvolio.ui.presenter.common.Injection;
import com.torvolio.ui.presenter.common.ViewHolder;
import com.torvolio.utils.Common;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.widgets.view.CircleImageView;

/**
 * 招聘会名人堂
 */
public class FairMansZanAdapter extends ViewHolder{

    @InjectByName
    private RelativeLayout rl_mans;

    @InjectByName
    private LinearLayout ll_status;

    @InjectByName
    private CircleImageView recmans_iv_photo;

    @InjectByName
    private TextView recmans_tv_name;

    @InjectByName
    private TextView tv_gender_man;

    @InjectByName
    private TextView tv_gender_woman;

    @InjectByName
    private TextView tv_invitor;

    @InjectByName
    private TextView tv_invitored;

    @InjectByName
    private TextView tv_zaned;

    @InjectByName
    private TextView tv_local;

    @InjectByName
    private TextView tv_job;

    @InjectByName
    private LinearLayout ll_name_layout;

    /**
     * One listener is shared by every row; it learns which row was tapped from the position tag
     * that setData puts on the row container and the invite button.
     */
    private final View.OnClickListener onCliclListener;

    public FairMansZanAdapter(Activity mActivity,View.OnClickListener onClickListener){

        // The inherited context is set before the layout is inflated and the views are injected.
        this.mContext=mActivity;
        this.onCliclListener=onClickListener;
        setContentView(R.layout.adapter_jobfair_mans);
        Injection.init(this,holder);

    }

    @Override
    public void setData(int position, Object data) {

        // Both clickable views carry the position, so the shared listener can read it from
        // whichever view was tapped.
        rl_mans.setTag(position);
        tv_invitor.setTag(position);

        rl_mans.setOnClickListener(onCliclListener);
        tv_invitor.setOnClickListener(onCliclListener);


        // Throws ClassCastException if the list passes any other item type.
        JobFairManModule manModule= (JobFairManModule) data;

        // The image URL is the base URL, then the avatar path, then the suffix returned by
        // Common.getOtheirLogo(50,50).
        ImgLoader.load(Constant.URL.ImageBaseUrl+manModule.avatar+Common.getOtheirLogo(50,50),recmans_iv_photo);
        recmans_tv_name.setText(manModule.name);
        // Sex is matched case-insensitively against "m". Any other value, including null or empty,
        // takes the else branch and shows the second badge.
        if (!EmptyUtils.isEmpty(manModule.sex)&&manModule.sex.toLowerCase().equals("m")){//男
            tv_gender_man.setVisibility(View.VISIBLE);
            if(!EmptyUtils.isEmpty(manModule.dateofbirth)){

                // The age shown is the year difference that Common.getDifYear computes from the
                // parsed birth date. With no birth date the badge text is set to empty.
                long time=Common.getTimeLong(manModule.dateofbirth);
                tv_gender_man.setText(""+Common.getDifYear(time));

            }else{
                tv_gender_man.setText("");
            }

            tv_gender_woman.setVisibility(View.GONE);

        }else{//女

            tv_gender_man.setVisibility(View.GONE);
            if(!EmptyUtils.isEmpty(manModule.dateofbirth)){

                long time=Common.getTimeLong(manModule.dateofbirth);
                tv_gender_woman.setText(""+Common.getDifYear(time));

            }else{
                tv_gender_woman.setText("");
            }
            tv_gender_woman.setVisibility(View.VISIBLE);
        }

        // The name row stays visible if either the name or the sex is present.
        if(!EmptyUtils.isEmpty(manModule.name)||!EmptyUtils.isEmpty(manModule.sex)){
            ll_name_layout.setVisibility(View.VISIBLE);
        }else{
            ll_name_layout.setVisibility(View.GONE);
        }


        // Builds the location text. State "Jilin" with city "Changchun" gives "Jilin Changchun". A
        // city equal to the state is dropped, giving "Jilin " with a trailing space. A city alone
        // gives "Changchun". With neither, the view is hidden.
        String local="";
        if(!EmptyUtils.isEmpty(manModule.state)){
            local+=manModule.state+" ";

            if(!EmptyUtils.isEmpty(manModule.city)&&!manModule.city.equals(manModule.state)){
                local+=manModule.city;
            }

        }else{
            if(!EmptyUtils.isEmpty(manModule.city)){
                local+=manModule.city;
            }
        }

        if(EmptyUtils.isEmpty(local)){
            tv_local.setVisibility(View.GONE);
        }else{
            tv_local.setText(local);
            tv_local.setVisibility(View.VISIBLE);
        }


        // Fallback order is job title, then company name, then school and major, then degree
        // level, then hidden. Company "Acme" with title "Engineer" gives "Acme-Engineer".
        if (EmptyUtils.isEmpty(manModule.job_title)){

            if(!EmptyUtils.isEmpty(manModule.company_name)){
                tv_job.setText(manModule.company_name);
                tv_job.setVisibility(View.VISIBLE);
            }else{

                if(EmptyUtils.isEmpty(manModule.school_name)&&EmptyUtils.isEmpty(manModule.major_name)){
                    if (EmptyUtils.isEmpty(manModule.degree_level)){

                        tv_job.setVisibility(View.GONE);

                    }else{
                        tv_job.setText(manModule.degree_level);
                        tv_job.setVisibility(View.VISIBLE);
                    }

                }else{
                    // School "A" with major "B" gives "A-B". A school alone gives "A-", and a
                    // major alone gives "B".
                    String school="";
                    if (!EmptyUtils.isEmpty(manModule.school_name)){
                        school=school+manModule.school_name+"-";
                    }
                    if (!EmptyUtils.isEmpty(manModule.major_name)){
                        school=school+manModule.major_name;
                    }
                    tv_job.setText(school);
                    tv_job.setVisibility(View.VISIBLE);
                }
            }

        }else{
            String job=manModule.job_title;
            if (!EmptyUtils.isEmpty(manModule.company_name)){
                job=manModule.company_name+"-"+job;
            }
            tv_job.setText(job);
            tv_job.setVisibility(View.VISIBLE);
        }

        // Only the exact string "0" shows the invite button. Null, empty or any other value shows
        // the already-invited label instead.
        if(!EmptyUtils.isEmpty(manModule.is_invited)&&manModule.is_invited.equals("0")){//0 没有邀请过
            tv_invitor.setVisibility(View.VISIBLE);
            tv_invitored.setVisibility(View.GONE);
        }else{
            tv_invitor.setVisibility(View.GONE);
            tv_invitored.setVisibility(View.VISIBLE);

        }

        /**
         * 暂时标签隐藏
         */
            tv_zaned.setVisibility(View.GONE);
    }

}
