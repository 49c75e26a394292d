/*
 * Fills WeChat ShareParams for a job, a company or profile page, or a campaign, with the layout
 * depending on tag. The constructor runs the base getPlatSp(JobIntro, String) and stores tag. The
 * public no-argument getPlatSp overload then calls one builder, which sets title, text, share type
 * and url from the content_url it computed. Finally the overload copies content_url into the title
 * and site links. When tag equals Wechat.NAME, the short label is the title and the full message
 * is the text; for any other tag, the two are swapped.
 */
package com.melnofen.share.item;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.constants.Constant;
import com.torvolio.utils.EmptyUtils;

public class WeiXinSp extends getShareView {
    /**
     * Must be non-null, since each builder calls tag.equals; any value other than Wechat.NAME
     * selects the swapped layout.
     */
    public String tag;
    private static final String SHARE = "#走进职场#";

    public WeiXinSp(JobIntro job, String sharetitle, String tag) {
        super.getPlatSp(job, sharetitle);
        this.tag = tag;
    }

    public Platform.ShareParams getPlatSp() {


        if (sharetitle.equals("活动分享")) {
            getCampaign(sp);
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

    // 分享团队活动；微信好友显示标题+正文，其它（朋友圈）把正文放到标题中
    private void getCampaign(Platform.ShareParams sp) {
        content_url = Constant.getNetTYpe() + Constant.URL.ShareCampaignUrl + job.company_id;
        content = "活动分享";
        if (tag.equals(Wechat.NAME)) {
            sp.setTitle(content);
            sp.setText(PipaApp.getInstance().getResources()
                    .getString(R.string.campaign_share_weixinSp, job.content, job.close_date, job.position, content_url));
        } else {
            sp.setTitle(PipaApp.getInstance().getResources()
                    .getString(R.string.campaign_share_weixinSp, job.content, job.close_date, job.position, content_url));
            sp.setText(content);
        }
        // All three builders end by setting share type 4 and the url to content_url.
        sp.setShareType(4);
        sp.setUrl(content_url);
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
            str_content = SHARE + " [" + company_name + "] 太赞啦！待遇福利优厚，诚聘牛人，快来看看吧！" + content_url;
        } else {
            // The profile link is used only when no link came with the job, so a supplied
            // content_url wins for company and profile shares alike.
            if (EmptyUtils.isEmpty(job.content_url)) {
                content_url = Constant.getNetTYpe() + Constant.URL.ShareBaseUrl + "mbprofile?" + "user_id="
                        + job.company_id + '&' + "hash=" + job.user_hash;
            }
            str_content = SHARE + " [牛人推荐]" + company_name + "," + company_industry + "（" + city
                    + "）,点击链接查看详情。" + content_url;
        }
        // 有自定义文案时优先使用
        if (!EmptyUtils.isEmpty(job.content)) {
            str_content = job.content + content_url;
        }

        // For any tag other than Wechat.NAME, the full message, link included, becomes the title,
        // and the short label content becomes the text.
        if (tag.equals(Wechat.NAME)) {
            sp.setTitle(content);
            sp.setText(str_content);
        } else {
            sp.setTitle(str_content);
            sp.setText(content);
        }
        sp.setShareType(4);
        sp.setUrl(content_url);
    }

    /**
     * 获取职位信息
     */
    private void getJobShare(Platform.ShareParams sp) {

        content_url = Constant.getNetTYpe() + Constant.URL.ShareBaseUrl + "mbposdetail?" + "jobid=" + jobId + '&' + "companyid=" + companyId;
        if (!EmptyUtils.isEmpty(job.content_url)) {
            content_url = job.content_url;
        }

        // Example: jobId 12 and companyId 34 yield a text ending in
        // mbposdetail?jobid=12&companyid=34, unless job.content_url replaced the link.
        str_content = SHARE + "【" + company_name + "】诚聘【" + company_title + "】坐标：" + city + ", 薪资：" + salary + "。" + content_url;
        // 有自定义文案时优先使用
        if (!EmptyUtils.isEmpty(job.content)) {
            str_content = job.content + content_url;
        }

        if (tag.equals(Wechat.NAME)) {
            sp.setTitle(content);
            sp.setText(str_content);
        } else {
            sp.setTitle(str_content);
            sp.setText(content);
        }
        sp.setShareType(4);
        sp.setUrl(content_url);
    }

}
