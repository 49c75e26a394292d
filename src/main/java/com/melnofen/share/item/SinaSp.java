/*
 * Builds a Sina Weibo one-key share with three branches: campaign, a non-job company or profile
 * page, and job. The constructor fills the shared fields through the base getPlatSp and fixes the
 * platform. getShareView then calls one builder, which must set content_url before it is reused as
 * the title link. Links keep plain ampersands, and the job, company and profile texts end with the
 * link.
 */
package com.melnofen.share.item;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.constants.Constant;
import com.torvolio.utils.EmptyUtils;

public class SinaSp extends getShareViewSecond {
    private static final String SHARE = "#走进职场#";

    public SinaSp(JobIntro job,String sharetitle) {
        super.getPlatSp(job,sharetitle);
        oks.setPlatform(SinaWeibo.NAME);
    }

    public OnekeyShare getShareView(){

        // A campaign share is chosen by the title alone, before job_title is checked.
        if (sharetitle.equals("活动分享")) {
            getCampaignShare(oks);
        }else if (EmptyUtils.isEmpty(job.job_title)) {
            getOtherShare(oks);
        } else {
            getJobShare(oks);
        }
        oks.setTitle(content);
        oks.setTitleUrl(content_url);
        return oks;

    }

    private void getCampaignShare(OnekeyShare oks) {
        // The campaign URL is built from company_id and is also fed to the text resource as its
        // fourth argument.
        content_url = Constant.getNetTYpe() + Constant.URL.ShareCampaignUrl + job.company_id;

        oks.setText(PipaApp.getInstance().getResources()
                .getString(R.string.campaign_share_weixinSp, job.content, job.close_date, job.position, content_url));
    }

    private void getJobShare(OnekeyShare oks) {

        // Example: jobId 12 and companyId 34 give mbposdetail?jobid=12&companyid=34; a non-empty
        // job.content_url then replaces it unchanged.
        content_url = Constant.getNetTYpe() + Constant.URL.ShareBaseUrl+"mbposdetail?"+"jobid=" + jobId+
                '&' + "companyid=" + companyId;


        if(!EmptyUtils.isEmpty(job.content_url)){
            content_url = job.content_url;
        }
        str_content = new StringBuilder().append(SHARE).append("【").append(company_name)
                .append("】诚聘【").append(company_title).append("】坐标：").append(city)
                .append(", 薪资：").append(salary).append("。").append(content_url).toString();

        // 有自定义文案时优先使用
        if(!EmptyUtils.isEmpty(job.content)){
            str_content = job.content + content_url;
        }
        oks.setText(str_content);
    }

    private void getOtherShare(OnekeyShare oks) {

        // The page type is chosen before any supplied link is considered, so job.content_url
        // overrides both the list link and the profile link.
        if(sharetitle.equals("公司分享")){
            content_url = Constant.getNetTYpe()  + Constant.URL.ShareBaseUrl+ "mbposlist?"+"user_id=" + job.company_id;
        }else{
            content_url = Constant.getNetTYpe()  + Constant.URL.ShareBaseUrl+ "mbprofile?"+"user_id=" + job.company_id+
                    '&' + "hash=" + job.user_hash;
        }


        if (!EmptyUtils.isEmpty(job.content_url)) {
            content_url = job.content_url;
        }
        if(sharetitle.equals("公司分享")){
            str_content = new StringBuilder().append(SHARE).append(" [").append(company_name)
                    .append("] ").append("太赞啦！待遇福利优厚，诚聘牛人，快来看看吧！").append(content_url).toString();
        }else {
            str_content = new StringBuilder().append(SHARE).append(" [牛人推荐]").append(company_name)
                    .append("，").append(company_industry).append("（").append(city)
                    .append("）").append("，点击链接查看详情。").append(content_url).toString();
        }
        // 有自定义文案时优先使用
        if (!EmptyUtils.isEmpty(job.content)) {
            // Custom text keeps the link at its end, so the post still points at the page.
            str_content = job.content + content_url;
        }
        oks.setText(str_content);
    }

}
