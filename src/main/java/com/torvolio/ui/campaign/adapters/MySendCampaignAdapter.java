/*
 * Binds one CampaignBean into an adapter_campaign_send_item view with a status badge, two
 * management entries, title, logo, time range and place. Each setData call first runs hideAll to
 * attach the shared listener and position tags to both entries. It then builds the sign-up count
 * label and switches on progress_status. Started ("2") and ended ("3") campaigns disable activity
 * management and let checkCampaignStatus set up sign-up management from status. Ongoing ones ("1")
 * set badge and both entries directly from status. Text fields and the merged state, city and
 * address line come last.
 */
package com.torvolio.ui.campaign.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.campaign.bean.CampaignBean;
import com.torvolio.ui.presenter.common.InjectByName;
import com.torvolio.ui.presenter.common.Injection;
import com.torvolio.ui.presenter.common.ViewHolder;
import com.torvolio.utils.Common;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.widgets.view.RoundRectLeftImageView;

public class MySendCampaignAdapter extends ViewHolder {
    /**
     * Shared by the sign-up management and activity management entries of every bound item.
     * hideAll tags both entries with the item's position.
     */
    private final View.OnClickListener onClickListener;
    @InjectByName
    private RelativeLayout rl_job_fair;
    @InjectByName
    private TextView tv_num;
    @InjectByName
    private RoundRectLeftImageView iv_head;
    @InjectByName
    private TextView campaign_name;
    @InjectByName
    private TextView campaign_time;
    @InjectByName
    private TextView campaign_local;
    @InjectByName
    private FrameLayout fl_status_three;

    @InjectByName
    private TextView tv_acmpaign_cancel;
    @InjectByName
    private TextView tv_sign_up_management; //报名管理
    @InjectByName
    private FrameLayout fl_activity_management; //活动管理
    @InjectByName
    private TextView tv_campaign_management; //活动管理title
    @InjectByName
    private TextView tv_activity_management;  //活动管理内容



    public MySendCampaignAdapter(Activity mActivity, View.OnClickListener onClickListener){
        mContext = mActivity;
        this.onClickListener=onClickListener;
        setContentView(R.layout.adapter_campaign_send_item);
        // setContentView comes before Injection.init, so the layout exists when the @InjectByName
        // fields are bound.
        Injection.init(this, holder);

    }
    @Override
    public void setData(int position,Object data) {
        CampaignBean campaignData = (CampaignBean) data;
        // Runs first so both entries carry the listener and current position before their enabled
        // state is chosen below.
        hideAll(position);
        iv_head.setBoolean(new boolean[]{true,true,true,true});//左侧屏蔽圆角
        // For signup_num 5, strs is "报名管理 ( 5 人 )". "(" sits at index 5 and ")" at 11, so fstart
        // is 5 and fend is 12, and the gray span covers the whole "( 5 人 )" tail. The label is
        // built on every bind but shown only when status is "2" and signup_num is above 0.
        String strs = "报名管理 ( "+campaignData.signup_num+" 人 )";
        int fstart=strs.indexOf("(");
        int fend=strs.indexOf(")")+1;
        SpannableStringBuilder style=new SpannableStringBuilder(strs);
        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take the gray colour too.
        style.setSpan(new ForegroundColorSpan(Color.GRAY),fstart,fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //停止招聘和已经开始的招聘显示为已经开始

        switch (campaignData.progress_status){
            // "2" and "3" differ only in badge text and colours. Both disable activity management,
            // grey its title and leave sign-up management to checkCampaignStatus.
            case "2":
                tv_num.setText(mContext.getString(R.string.campaign_has_start));
                tv_num.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_num.setBackground(mContext.getResources().getDrawable(R.drawable.campaign_head_num_green_bg));
                fl_activity_management.setEnabled(false);
                tv_campaign_management.setTextColor(mContext.getResources().getColor(R.color.gray_text_five));
                checkCampaignStatus(campaignData, style);
                break;
            //已经结束的招聘显示招聘结束
            case "3":
                tv_num.setText(mContext.getString(R.string.campaign_has_end));
                tv_num.setTextColor(mContext.getResources().getColor(R.color.gray_text_five));
                tv_num.setBackground(mContext.getResources().getDrawable(R.drawable.campaign_head_num_gray_bg));
                //设置活动管理不可点击
                fl_activity_management.setEnabled(false);
                tv_campaign_management.setTextColor(mContext.getResources().getColor(R.color.gray_text_five));
                //判断处于哪个状态
                checkCampaignStatus(campaignData, style);
                break;
            //其他情况正常显示可以点击
            case "1":
                // In the ongoing case, each status sets fl_status_three and fl_activity_management
                // explicitly, so an earlier bind that disabled them does not carry over. "1" and
                // "3" keep sign-up management disabled and gray, and "2" enables it. A status
                // matching no case changes nothing here.
                switch (campaignData.status){
                    case "1":
                        tv_num.setText(mContext.getString(R.string.campaign_details_wait));
                        tv_num.setTextColor(mContext.getResources().getColor(R.color.gray_text_five));
                        tv_num.setBackground(mContext.getResources().getDrawable(R.drawable.campaign_head_num_gray_bg));
                        tv_sign_up_management.setText(mContext.getString(R.string.compaign_examine_title));
                        tv_sign_up_management.setTextColor(mContext.getResources().getColor(R.color.gray_text_five));
                        fl_status_three.setEnabled(false);
                        fl_activity_management.setEnabled(true);
                        tv_campaign_management.setTextColor(mContext.getResources().getColor(R.color.blue_background_navigation));
                        break;
                    case "2":
                        tv_num.setText(mContext.getString(R.string.campaign_sign_going));
                        tv_num.setTextColor(mContext.getResources().getColor(R.color.white));
                        tv_num.setBackground(mContext.getResources().getDrawable(R.drawable.campaign_head_num_orange_bg));
                        fl_status_three.setEnabled(true);
                        // The count label is shown only when at least one person has signed up.
                        // Otherwise the plain title is shown in the same blue.
                        if (campaignData.signup_num > 0) {
                            tv_sign_up_management.setText(style);
                            tv_sign_up_management.setTextColor(mContext.getResources().getColor(R.color.blue_background_navigation));
                        } else {
                            tv_sign_up_management.setText(mContext.getString(R.string.compaign_examine_title));
                            tv_sign_up_management.setTextColor(mContext.getResources().getColor(R.color.blue_background_navigation));
                        }
                        fl_activity_management.setEnabled(true);
                        tv_campaign_management.setTextColor(mContext.getResources().getColor(R.color.blue_background_navigation));
                        break;
                    case "3":
                        tv_num.setText(mContext.getString(R.string.campaign_sign_not_through));
                        tv_num.setTextColor(mContext.getResources().getColor(R.color.gray_text_five));
                        tv_num.setBackground(mContext.getResources().getDrawable(R.drawable.campaign_head_num_gray_bg));
                        tv_sign_up_management.setText(mContext.getString(R.string.compaign_examine_title));
                        tv_sign_up_management.setTextColor(mContext.getResources().getColor(R.color.gray_text_five));
                        fl_status_three.setEnabled(false);
                        fl_activity_management.setEnabled(true);
                        tv_campaign_management.setTextColor(mContext.getResources().getColor(R.color.blue_background_navigation));
                        break;
                }
        }
        campaign_name.setText(campaignData.title);
        //头像显示
        iv_head.setImageResource(R.drawable.border_rect_gray);
        ImgLoader.load(Constant.URL.ImageBaseUrl + campaignData.logo + Common.getJobFairLogo(60, 60), iv_head);
        // Same assembly as the date and time line elsewhere. Equal dates D with times S and E give
        // "D S-E", and a different end date F gives "D S-F E". A leading or trailing dash is then
        // stripped.
        String time = campaignData.start_date.trim();
        if(!EmptyUtils.isEmpty(campaignData.start_date)) {
            time += " ";
        }
        //开始日期等于结束日期时,日期只显示一次
        if(campaignData.start_date.trim().equals(campaignData.end_date.trim())){
            time += campaignData.start_time.trim() + "-" + campaignData.end_time.trim();
        }else{
            time += campaignData.start_time.trim() + "-" + campaignData.end_date.trim() + " " + campaignData.end_time.trim();
        }

        if(time.trim().endsWith("-") || time.trim().startsWith("-")){
            time = time.replaceAll("^\\s*-|-\\s*$", "");
        }
        // INVISIBLE rather than GONE keeps the line's space when no time is known.
        if(EmptyUtils.isEmpty(time)){
            campaign_time.setVisibility(View.INVISIBLE);
        }else{
            campaign_time.setVisibility(View.VISIBLE);
            campaign_time.setText(time);

        }

        // city is appended only when state is non-empty and does not already contain it. "AB" and
        // "B" give "AB", "P" and "Q" give "PQ", and an empty state drops the city too.
        String state_city = "";

        if(!EmptyUtils.isEmpty(campaignData.state)){
            state_city+=campaignData.state;
        }

        if(!EmptyUtils.isEmpty(campaignData.city) && !EmptyUtils.isEmpty(campaignData.state)
                && !campaignData.state.contains(campaignData.city)){
            state_city+=campaignData.city;
        }

        String local = "";
        if(!EmptyUtils.isEmpty(campaignData.location))
            local+=campaignData.location;
        local+=campaignData.address==null?"":campaignData.address;
        // Avoids repeating the region when location plus address already includes it. With
        // state_city "PQ", local "PQ Road" is shown as is, while local "Road 1" gives "PQRoad 1".
        // An empty state_city is contained in any string, so only local is shown. An empty result
        // hides the line but keeps its space.
        if(local.contains(state_city)){
            state_city = local;
        }else{
            state_city += local;
        }
        campaign_local.setText(state_city);
        if(EmptyUtils.isEmpty(campaign_local.getText().toString())){
            campaign_local.setVisibility(View.INVISIBLE);
        }else{
            campaign_local.setVisibility(View.VISIBLE);
        }
    }

    //根据招聘状态判断报名管理状态、
    private void checkCampaignStatus(CampaignBean campaignData, SpannableStringBuilder style) {
        // Used only for started or ended campaigns. Status "2" enables sign-up management in blue,
        // showing the count label when signup_num is above 0. "1" and "3" disable it with the gray
        // plain title. Any other status leaves both views unchanged.
        switch (campaignData.status){
            case "2":
                // 报名管理
                fl_status_three.setEnabled(true);
                tv_sign_up_management.setTextColor(mContext.getResources().getColor( R.color.blue_background_navigation));
                if (campaignData.signup_num > 0) {
                    tv_sign_up_management.setText(style);
                } else {
                    tv_sign_up_management.setText(mContext.getString(R.string.compaign_examine_title));
                    tv_sign_up_management.setTextColor(mContext.getResources().getColor(R.color.blue_background_navigation));
                }
                break;
            case "1":
                fl_status_three.setEnabled(false);
                tv_sign_up_management.setText(mContext.getString(R.string.compaign_examine_title));
                tv_sign_up_management.setTextColor(mContext.getResources().getColor(R.color.gray_text_five));
                break;
            case "3":
                fl_status_three.setEnabled(false);
                tv_sign_up_management.setText(mContext.getString(R.string.compaign_examine_title));
                tv_sign_up_management.setTextColor(mContext.getResources().getColor(R.color.gray_text_five));
                break;
        }
    }


    private void hideAll(int position) {
        // Both entries share one listener, so each is tagged with the position on every bind,
        // letting a reused item report the row it now shows.
        fl_status_three.setOnClickListener(onClickListener);
        fl_activity_management.setOnClickListener(onClickListener);

        fl_status_three.setTag(position);
        fl_activity_management.setTag(position);
    }
}
