/*
 * Fills a ShareParams object for QQ from a job, a company or profile page, or a campaign. The
 * constructor runs the base getPlatSp(JobIntro, String), which creates sp and fills the shared
 * fields. The public no-argument getPlatSp overload then picks a builder that sets the title, the
 * text and content_url. Afterwards it points both the title link and the site link at that
 * content_url. No builder appends the link to the body text; the link travels only in the link
 * fields.
 */
package com.melnofen.share.item;

import cn.sharesdk.framework.Platform;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.constants.Constant;
import com.torvolio.utils.EmptyUtils;

public class QQSp extends getShareView {

    public QQSp(JobIntro job, String sharetitle) {
        super.getPlatSp(job, sharetitle);
    }

    public Platform.ShareParams getPlatSp() {

        if (sharetitle.equals("活动分享")) {
            getCampaignShare(sp);
        } else if (EmptyUtils.isEmpty(job.job_title)) {
            getOtherShare(sp);
        } else {
            getJobShare(sp);
        }

        sp.setTitleUrl(content_url); // 标题的超链接
        sp.setSite("走进职场");
        sp.setSiteUrl(content_url);
        return sp;

    }

    // 分享团队活动
    private void getCampaignShare(Platform.ShareParams sp) {
        content_url = Constant.getNetTYpe() + Constant.URL.ShareCampaignUrl + job.company_id;
        // For a campaign, the label set as the title is fixed rather than taken from sharetitle.
        content = "活动分享";
        sp.setText(PipaApp.getInstance().getResources()
                .getString(R.string.campaign_share_QQSp, job.content, job.close_date, job.position));
        sp.setTitle(content);
    }

    /**
     * 获取不具备职位信息的其它页面内容
     */
    private void getOtherShare(Platform.ShareParams sp) {

        content_url = Constant.getNetTYpe() + Constant.URL.ShareBaseUrl + "mbposlist?" + "user_id="
                + job.company_id;

        if (!EmptyUtils.isEmpty(job.content_url)) {
            content_url = job.content_url;
        }
        if (sharetitle.equals("公司分享")) {
            str_content = "#走进职场# [" + company_name + "] 太赞啦！待遇福利优厚，诚聘牛人，快来看看吧！";
        } else {
            if (EmptyUtils.isEmpty(job.content_url)) {
                // The position-list link is swapped for the profile link only when no link came
                // with the job, so a supplied content_url wins for both kinds of share.
                content_url = Constant.getNetTYpe() + Constant.URL.ShareBaseUrl + "mbprofile?" + "user_id="
                        + job.company_id + '&' + "hash=" + job.user_hash;
            }
            str_content = "#走进职场# [牛人推荐]" + company_name + "," + company_industry + "（" + city
                    + "）,点击链接查看详情。";
        }
        // Custom job text replaces the generated sentence outright, with nothing appended.
        if (!EmptyUtils.isEmpty(job.content)) {
            str_content = job.content;
        }

        sp.setText(str_content);
        sp.setTitle(content);

    }

    /**
     * 获取职位信息
     */
    private void getJobShare(Platform.ShareParams sp) {

        // Example: jobId 12 and companyId 34 give mbposdetail?jobid=12&companyid=34, keeping a
        // plain ampersand; a non-empty job.content_url then replaces it.
        content_url = Constant.getNetTYpe() + Constant.URL.ShareBaseUrl + "mbposdetail?" + "jobid=" + jobId + '&' + "companyid=" + companyId;
        if (!EmptyUtils.isEmpty(job.content_url)) {
            content_url = job.content_url;
        }

        str_content = "#走进职场#【" + company_name + "】诚聘【" + company_title + "】坐标：" + city + ", 薪资：" + salary + "。";
        // 有自定义文案时优先使用
        if (!EmptyUtils.isEmpty(job.content)) {
            str_content = job.content;
        }

        sp.setText(str_content);
        sp.setTitle(content);
    }
}
