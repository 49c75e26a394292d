/*
 * Binds one CampaignBean into an adapter_campaign_item view: a status badge, the sign-up status
 * layout, title, logo, time range and place. The constructor sets the layout and then binds the
 * annotated fields. Each setData call runs hideAll first to attach the shared click listener and
 * the position tag. A switch on progress_status, and within "1" on signup_status, then picks the
 * badge text, colour and background and which of the two status layouts shows. Text fields come
 * last.
 */
package com.torvolio.ui.campaign.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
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

public class MyCampaignAdapter extends ViewHolder {
    /**
     * One listener shared by every bound item. hideAll attaches it to both status layouts and puts
     * the item's position in fl_status_four's tag.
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
    private View view_divider1;  //第一个视图间的分割线
    @InjectByName
    private TextView campaign_time;
    @InjectByName
    private TextView campaign_local;
    @InjectByName
    private View view_divider2;
    @InjectByName
    private LinearLayout fl_status_four;   //报名待审核或成功时显示的布局
    @InjectByName
    private RelativeLayout fl_status_four_hint;   //未通过或活动已开始、已结束时显示的布局
    @InjectByName
    private TextView tv_sign_flag_show; //已签到字样


    public MyCampaignAdapter(Activity mActivity,View.OnClickListener onClickListener){
        mContext = mActivity;
        this.onClickListener=onClickListener;
        // setContentView comes before Injection.init, so the layout exists when the @InjectByName
        // fields are bound.
        setContentView(R.layout.adapter_campaign_item);
        Injection.init(this, holder);

    }
    @Override
    public void setData(int position,Object data) {
        CampaignBean campaignData = (CampaignBean) data;
        // Runs first on each bind so the listener and the current position tag are in place before
        // the state switch. Only fl_status_four gets the tag.
        hideAll(position);
        iv_head.setBoolean(new boolean[]{true,true,true,true});//左侧屏蔽圆角
        //停止招聘和已经开始的招聘,显示状态为已经开始
        switch (campaignData.progress_status){
            // progress_status "2" and "3" both show the hint layout disabled, plus the signed-in
            // flag, and differ only in badge text and colours. "1" defers to signup_status. A
            // value that matches no case leaves tv_num and both layouts as an earlier bind left
            // them.
            case "2":
                tv_num.setText(mContext.getString(R.string.campaign_has_start));
                tv_num.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_num.setBackground(mContext.getResources().getDrawable(R.drawable.campaign_head_num_green_bg));
                fl_status_four.setVisibility(View.GONE);
                fl_status_four_hint.setVisibility(View.VISIBLE);
                isShowFlag(campaignData);
                fl_status_four_hint.setEnabled(false);
                break;
            //已经结束的招聘就不显示报名状态
            case "3":
                tv_num.setText(mContext.getString(R.string.campaign_has_end));
                tv_num.setTextColor(mContext.getResources().getColor(R.color.gray_text_five));
                tv_num.setBackground(mContext.getResources().getDrawable(R.drawable.campaign_head_num_gray_bg));
                fl_status_four.setVisibility(View.GONE);
                fl_status_four_hint.setVisibility(View.VISIBLE);
                isShowFlag(campaignData);
                fl_status_four_hint.setEnabled(false);
                break;
            case "1":
                //报名后审核状态
                switch (campaignData.signup_status){
                    // "1" and "2" show fl_status_four with the wait or success badge, and "3"
                    // shows the disabled hint layout. isShowFlag is not called in this branch, so
                    // tv_sign_flag_show keeps its last state.
                    case "1":
                        tv_num.setText(mContext.getString(R.string.campaign_details_wait));
                        tv_num.setTextColor(mContext.getResources().getColor(R.color.gray_text_five));
                        tv_num.setBackground(mContext.getResources().getDrawable(R.drawable.campaign_head_num_gray_bg));
                        fl_status_four.setVisibility(View.VISIBLE);
                        fl_status_four_hint.setVisibility(View.GONE);
                        break;
                    case "2":
                        tv_num.setText(mContext.getString(R.string.campaign_sign_success));
                        tv_num.setTextColor(mContext.getResources().getColor(R.color.label_enable));
                        tv_num.setBackground(mContext.getResources().getDrawable(R.drawable.campaign_head_num_orange_bg));
                        fl_status_four.setVisibility(View.VISIBLE);
                        fl_status_four_hint.setVisibility(View.GONE);
                        break;
                    case "3":
                        tv_num.setText(mContext.getString(R.string.campaign_sign_not_through));
                        tv_num.setTextColor(mContext.getResources().getColor(R.color.gray_text_five));
                        tv_num.setBackground(mContext.getResources().getDrawable(R.drawable.campaign_head_num_gray_bg));
                        fl_status_four.setVisibility(View.GONE);
                        fl_status_four_hint.setVisibility(View.VISIBLE);
                        fl_status_four_hint.setEnabled(false);
                        break;
                }
                break;
        }

        campaign_name.setText(campaignData.title);
        //头像显示
        iv_head.setImageResource(R.drawable.border_rect_gray);
        ImgLoader.load(Constant.URL.ImageBaseUrl + campaignData.logo + Common.getJobFairLogo(60, 60), iv_head);
        // Built as "date time-time". With start and end dates equal to D and times S and E, it
        // gives "D S-E". With end date F, it gives "D S-F E". An empty start date adds no space,
        // so the text starts with the start time.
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
        // A leading or trailing dash means one side was empty, and then only that outer "-" is
        // removed, leaving any inside the date text. With all four fields empty, "-" becomes "".
        if(time.trim().endsWith("-") || time.trim().startsWith("-")){
            time = time.replaceAll("^\\s*-|-\\s*$", "");
        }
        // INVISIBLE rather than GONE keeps the line's space, so the item keeps its height when no
        // time is known.
        if(EmptyUtils.isEmpty(time)){
            campaign_time.setVisibility(View.INVISIBLE);
        }else{
            campaign_time.setVisibility(View.VISIBLE);
            campaign_time.setText(time);

        }
        // location and address are joined with no separator, and a null address adds nothing. "L"
        // and "A" give "LA". An empty result hides the line but keeps its space.
        String local = "";
        if(!EmptyUtils.isEmpty(campaignData.location))
            local+=campaignData.location;
        local+=campaignData.address==null?"":campaignData.address;
        campaign_local.setText(local);
        if(EmptyUtils.isEmpty(campaign_local.getText().toString())){
            campaign_local.setVisibility(View.INVISIBLE);
        }else{
            campaign_local.setVisibility(View.VISIBLE);
        }

    }

    /***
     * 是否显示签到字样
     * @param campaignData
     */
    private void isShowFlag(CampaignBean campaignData) {
        // Called only for started or ended campaigns, and is_signin alone decides.
        if(campaignData.is_signin){
            tv_sign_flag_show.setVisibility(View.VISIBLE);
        }else{
            tv_sign_flag_show.setVisibility(View.GONE);
        }
    }

    private void hideAll(int position) {
        fl_status_four.setOnClickListener(onClickListener);
        fl_status_four_hint.setOnClickListener(onClickListener);

        // Refreshed on every bind so a reused item reports the position it now shows.
        fl_status_four.setTag(position);
    }
}
