package com.torvolio.ui.campaign.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.campaign.bean.CampaignMans;
import com.torvolio.ui.campaign.ui.ExamineCampaignActivity;
import com.torvolio.ui.presenter.common.InjectByName;
import com.torvolio.ui.presenter.common.Injection;
import com.torvolio.ui.presenter.common.ViewHolder;
import com.torvolio.utils.Common;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.widgets.view.CircleImageView;

/**
 * Row binder for campaign applicants. The buttons shown depend on ExamineCampaignActivity.TabIndex
 * at bind time.
 */
public class CampaignWaitMansAdapter extends ViewHolder {
    @InjectByName
    private FrameLayout fl_btn;//下面的按钮
    @InjectByName
    private RelativeLayout rl_mans;//候选人
    @InjectByName
    private CircleImageView iv_photo;//头像
    @InjectByName
    private TextView tv_name;//名称
    @InjectByName
    private View iv_renzheng;//认证
    @InjectByName
    private View iv_hricon;//HR认证
    @InjectByName
    private TextView tv_gender_man;
    @InjectByName
    private TextView tv_gender_woman;
    @InjectByName
    private LinearLayout ll_name_layout;//姓名下面的一行
    @InjectByName
    private TextView tv_job;//工作
    @InjectByName
    private TextView tv_local;//地点
    @InjectByName
    private TextView tv_contact;//联系方式
    @InjectByName
    private RelativeLayout rl_tel;//联系方式
    @InjectByName
    private TextView ll_refuse;
    @InjectByName
    private LinearLayout ll_action_layer;
    @InjectByName
    private RelativeLayout ll_pass;
    @InjectByName
    private RelativeLayout ll_refuse_layer;
    @InjectByName
    private RelativeLayout rl_sign_layer;
    @InjectByName
    private TextView tv_has_signin;
    @InjectByName
    private TextView tv_ticket_type;

    @InjectByName
    private TextView tv_signin;
    @InjectByName
    private LinearLayout ll_content;

    @InjectByName
    private View view_divider;

    private int total;
    private final View.OnClickListener onCliclListener;
    @InjectByName
    private TextView ll_refused;


    public CampaignWaitMansAdapter(Activity mActivity,View.OnClickListener onClickListener) {
        mContext = mActivity;
        onCliclListener=onClickListener;
        setContentView(R.layout.adapter_campaign_mans);
        Injection.init(this, holder);
    }

    @Override
    public void setData(final int position, Object data) {
        final CampaignMans campaignMans = (CampaignMans) data;
        // Both button groups are hidden first so a recycled row does not keep another tab's
        // layout. Each tab case then shows what it needs.
        hideAll();

        // Without a phone number the action and sign-in areas are not clickable. The tab-1 and
        // tab-2 cases below set rl_sign_layer's clickability again.
        if (EmptyUtils.isEmpty(campaignMans.phone)) {
            tv_contact.setVisibility(View.GONE);
            rl_sign_layer.setClickable(false);
            ll_action_layer.setClickable(false);
        }else {
            tv_contact.setVisibility(View.VISIBLE);
            tv_contact.setText(campaignMans.phone);
            rl_sign_layer.setClickable(true);
            ll_action_layer.setClickable(true);
        }
        //电话
        rl_tel.setOnClickListener(onCliclListener);
        // Every clickable area shares one listener and carries the row position as its tag, which
        // is how the listener learns the row.
        rl_tel.setTag(position);
        //点击通过
        ll_pass.setOnClickListener(onCliclListener);
        ll_pass.setTag(position);
        //拒绝
        ll_refuse_layer.setOnClickListener(onCliclListener);
        ll_refuse_layer.setTag(position);
        //签到
        rl_sign_layer.setOnClickListener(onCliclListener);
        rl_sign_layer.setTag(position);

        ll_content.setVisibility(View.VISIBLE);
        rl_mans.setOnClickListener(onCliclListener);
        rl_mans.setTag(position);

        if(campaignMans.ticket_detail!=null && !EmptyUtils.isEmpty(campaignMans.ticket_detail.ticket_name)) {
           tv_ticket_type.setVisibility(View.VISIBLE);
            tv_ticket_type.setText(campaignMans.ticket_detail.ticket_name);
        }else {
            tv_ticket_type.setVisibility(View.GONE);
        }

        fl_btn.setVisibility(View.VISIBLE);
        // 0 shows pass/refuse. 1 shows sign-in, or the signed-in state when is_signin is "1". 2
        // always shows signed-in. 3 shows only the refused marker. 4 hides all buttons. Any other
        // value leaves both groups hidden.
        switch (ExamineCampaignActivity.TabIndex) {
            case 0:
                ll_action_layer.setVisibility(View.VISIBLE);
                rl_sign_layer.setVisibility(View.GONE);
                break;

            case 1:

                ll_action_layer.setVisibility(View.GONE);
                rl_sign_layer.setVisibility(View.VISIBLE);

                if ("1".equals(campaignMans.is_signin)) {
                    tv_has_signin.setVisibility(View.VISIBLE);
                    tv_signin.setVisibility(View.GONE);
                    rl_sign_layer.setClickable(false);
                } else {
                    tv_has_signin.setVisibility(View.GONE);
                    tv_signin.setVisibility(View.VISIBLE);
                    rl_sign_layer.setClickable(true);
                }



                break;
            case 2:
                ll_action_layer.setVisibility(View.GONE);

                rl_sign_layer.setVisibility(View.VISIBLE);
                tv_has_signin.setVisibility(View.VISIBLE);
                tv_signin.setVisibility(View.GONE);
                rl_sign_layer.setClickable(false);


                break;
            case 3:

                ll_action_layer.setVisibility(View.VISIBLE);
                ll_pass.setVisibility(View.GONE);
                rl_sign_layer.setVisibility(View.GONE);

                ll_refuse_layer.setVisibility(View.VISIBLE);
                ll_refuse.setVisibility(View.GONE);
                ll_refused.setVisibility(View.VISIBLE);
                break;
            case 4:
                fl_btn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        String uri = Constant.URL.ImageBaseUrl + campaignMans.avatar + Common.getOtheirLogo(50, 50);
        ImgLoader.load(uri, iv_photo);

        //姓名
        tv_name.setText(campaignMans.name);
        //性别
        if (!EmptyUtils.isEmpty(campaignMans.sex) && campaignMans.sex.toLowerCase().equals("m")) {
            tv_gender_man.setVisibility(View.VISIBLE);
            if (EmptyUtils.isEmpty(campaignMans.dateofbirth)) {
                tv_gender_man.setText("");
            } else {
                long time = Common.getTimeLong(campaignMans.dateofbirth);
                tv_gender_man.setText(Common.getDifYear(time) + "");
            }
            tv_gender_woman.setVisibility(View.GONE);
        } else {
            tv_gender_man.setVisibility(View.GONE);
            if (EmptyUtils.isEmpty(campaignMans.dateofbirth)) {
                tv_gender_woman.setText("");
            } else {
                long time = Common.getTimeLong(campaignMans.dateofbirth);
                tv_gender_woman.setText(Common.getDifYear(time) + "");
            }
            tv_gender_woman.setVisibility(View.VISIBLE);
        }

        // The name row hides only when both name and sex are empty.
        if (EmptyUtils.isEmpty(campaignMans.name) && EmptyUtils.isEmpty(campaignMans.sex)) {
            ll_name_layout.setVisibility(View.GONE);
        } else {
            ll_name_layout.setVisibility(View.VISIBLE);
        }

        //地点
        String local = "";
        // State and city are joined with a space, and the city is dropped when it equals the
        // state. For example, "S","C" gives "S C"; "S","S" gives "S " with a trailing space; empty
        // state with "C" gives "C".
        if (!EmptyUtils.isEmpty(campaignMans.state)) {
            local = local + campaignMans.state + " ";
            if (!EmptyUtils.isEmpty(campaignMans.city) && !campaignMans.city.equals(campaignMans.state)) {
                local = local + campaignMans.city;
            }
        } else if (!EmptyUtils.isEmpty(campaignMans.city))
            local = local + campaignMans.city;

        if (EmptyUtils.isEmpty(local)) {
            tv_local.setVisibility(View.GONE);
        } else {
            tv_local.setText(local);
            tv_local.setVisibility(View.VISIBLE);
        }

        //工作
        if (!EmptyUtils.isEmpty(campaignMans.comp_school_name)) {
            String job = campaignMans.comp_school_name;
            if (!EmptyUtils.isEmpty(campaignMans.job_major_title)) {
                job += ("-" + campaignMans.job_major_title);
                tv_job.setText(job);
                tv_job.setVisibility(View.VISIBLE);
            }else {
                tv_job.setText(job);
                tv_job.setVisibility(View.VISIBLE);
            }
        } else {
            String job = campaignMans.job_major_title;
            if (!EmptyUtils.isEmpty(job)) {
                tv_job.setText(job);
                tv_job.setVisibility(View.VISIBLE);
            } else
                tv_job.setVisibility(View.GONE);
        }


        //HR图标
        if (!EmptyUtils.isEmpty(campaignMans.mb_usertype) && "hr".equals(campaignMans.mb_usertype.toLowerCase())) {
            iv_hricon.setVisibility(View.VISIBLE);

            if (EmptyUtils.isEmpty(campaignMans.verification_status) && EmptyUtils.isEmpty(campaignMans.verified)) {
                iv_renzheng.setVisibility(View.GONE);
            } else if ("2".equals(campaignMans.verification_status) || "1".equals(campaignMans.verified)) {
                //认证
                iv_renzheng.setVisibility(View.VISIBLE);
            } else {
                //未认证
                iv_renzheng.setVisibility(View.GONE);
            }
        } else {
            iv_hricon.setVisibility(View.GONE);
            iv_renzheng.setVisibility(View.GONE);
        }
        if (position == total - 1){
            view_divider.setVisibility(View.GONE);
        }else {
            view_divider.setVisibility(View.GONE);
        }

    }

    private void hideAll() {
        rl_sign_layer.setVisibility(View.GONE);
        ll_action_layer.setVisibility(View.GONE);
    }

    @Override
    public void setTotal(int total) {
        this.total = total;
    }
}
