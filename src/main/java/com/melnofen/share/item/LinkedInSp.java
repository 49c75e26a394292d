/*
 * Builds a LinkedIn one-key share for a job, a company or profile page, or a campaign. The
 * constructor runs the base getPlatSp to fill the shared fields and then fixes the platform. After
 * that, getShareView calls one of three private builders, and each builder sets content_url and
 * the body text. getShareView then reuses that content_url as the title link, so the builder must
 * run first. In every link built here, the ampersand is written as its percent-encoded form %26.
 */
package com.melnofen.share.item;

import cn.sharesdk.linkedin.LinkedIn;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.constants.Constant;
import com.torvolio.utils.EmptyUtils;

import java.net.URLEncoder;

public class LinkedInSp extends getShareViewSecond {
    private static final String SHARE = "#走进职场#";

    public LinkedInSp(JobIntro job, String sharetitle) {
        super.getPlatSp(job, sharetitle);
        // This is set after the base call because getPlatSp creates the oks object that this line
        // configures.
        oks.setPlatform(LinkedIn.NAME);
    }

    public OnekeyShare getShareView() {

        // A campaign title wins over everything else; otherwise an empty job_title means the item
        // is not a job, so the company or profile text is used.
        if (sharetitle.equals("活动分享")) {
            getCampaignShare(oks);
        } else if (EmptyUtils.isEmpty(job.job_title)) {
            getOtherShare(oks);
        } else {
            getJobShare(oks);
        }
        oks.setTitle(content);
        oks.setTitleUrl(content_url);
        return oks;

    }

    private void getCampaignShare(OnekeyShare oks) {
        // The campaign link ends with company_id and is also passed as the fourth format argument,
        // so it appears inside the text.
        content_url = Constant.getNetTYpe() + Constant.URL.ShareCampaignUrl + job.company_id;

        oks.setText(PipaApp.getInstance().getResources()
                .getString(R.string.campaign_share_weixinSp, job.content, job.close_date, job.position, content_url));
    }

    private void getJobShare(OnekeyShare oks) {
        try {
            // Example: jobId 12 and companyId 34 give a link ending in
            // mbposdetail?jobid=12%26companyid=34, because URLEncoder turns & into %26.
            content_url = Constant.getNetTYpe() + Constant.URL.ShareBaseUrl + "mbposdetail?" + "jobid=" + jobId + URLEncoder.encode("&", "utf-8") + "companyid=" + companyId;

            if (!EmptyUtils.isEmpty(job.content_url)) {
                content_url = job.content_url;
                // A link supplied on the job replaces the built one, and its ampersands get the
                // same %26 treatment; the pattern & has no special regex meaning.
                content_url = content_url.replaceAll("&", URLEncoder.encode("&", "utf-8"));
            }
            str_content = new StringBuilder().append(SHARE).append("【").append(company_name)
                    .append("】诚聘【").append(company_title).append("】坐标：").append(city)
                    .append(", 薪资：").append(salary).append("。").append(content_url).toString();

            // 有自定义文案时优先使用
            if (!EmptyUtils.isEmpty(job.content)) {
                // Custom text drops the generated sentence but still ends with the link.
                str_content = job.content + content_url;
            }
            oks.setText(str_content);
        } catch (Exception e) {
        }

    }

    private void getOtherShare(OnekeyShare oks) {
        try {
            // Company shares link to the position list; any other non-job share links to a profile
            // page keyed by company_id and user_hash.
            if (sharetitle.equals("公司分享")) {
                content_url = Constant.getNetTYpe() + Constant.URL.ShareBaseUrl + "mbposlist?"
                        + "user_id=" + job.company_id;
            } else {
                content_url = Constant.getNetTYpe() + Constant.URL.ShareBaseUrl + "mbprofile?"
                        + "user_id=" + job.company_id + URLEncoder.encode("&", "utf-8") + "hash=" + job.user_hash;
            }

            if (!EmptyUtils.isEmpty(job.content_url)) {
                content_url = job.content_url;
                content_url = content_url.replaceAll("&", URLEncoder.encode("&", "utf-8"));
            }
            if (sharetitle.equals("公司分享")) {
                str_content = new StringBuilder().append(SHARE).append(" [").append(company_name)
                        .append("] ").append("太赞啦！待遇福利优厚，诚聘牛人，快来看看吧！").append(content_url).toString();
            } else {
                str_content = new StringBuilder().append(SHARE).append(" [牛人推荐]").append(company_name)
                        .append("，").append(company_industry).append("（").append(city)
                        .append("）").append("，点击链接查看详情。").append(content_url).toString();
            }
            // 有自定义文案时优先使用
            if (!EmptyUtils.isEmpty(job.content)) {
                str_content = job.content + content_url;
            }
            oks.setText(str_content);
        } catch (Exception e) {
        }
    }

}
