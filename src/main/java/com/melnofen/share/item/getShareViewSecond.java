/*
 * Base for the OnekeyShare-based share classes. getPlatSp(JobIntro, String) creates the
 * OnekeyShare, stores the job and title, and derives the same protected strings that subclass
 * builders read and overwrite. It must run in the subclass constructor before setPlatform or any
 * builder touches oks. Without an img_path, the avatar is fetched and saved, so oks gets a file
 * path rather than a URL.
 */
package com.melnofen.share.item;

import android.graphics.Bitmap;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.PictureUtils;

abstract public class getShareViewSecond {
    protected String content_url = "";
    protected JobIntro job;
    protected String sharetitle = "";
    protected String company_name = "";
    protected String company_industry = "";
    protected String city = "";
    protected String str_content = "";
    protected String content = "#走进职场#";
    protected String companyId = "";
    protected String company_title = "";
    protected String salary = "";
    protected String jobId = "";
    protected OnekeyShare oks;

    protected void getPlatSp(JobIntro t, String sharetitle) {
        oks = new OnekeyShare();
        // Authorization is done without client single sign-on.
        oks.disableSSOWhenAuthorize();

        job = t;

        content = sharetitle;
        this.sharetitle = sharetitle;

        if (!EmptyUtils.isEmpty(job.city)) {
            city = job.city;
        }

        if (city != null && city.endsWith("市"))
            city = city.substring(0, city.length() - 1);
        // A null state leaves city unchanged; a state that differs from the trimmed city is
        // prefixed with a space, so 吉林 and 长春市 give 吉林 长春.
        if (job.state != null && !job.state.equals(city))
            city = job.state + " " + city;

        if (!EmptyUtils.isEmpty(job.comp_name)) {
            company_name = job.comp_name;
        }

        if (!EmptyUtils.isEmpty(job.industry)) {
            company_industry = job.industry;
        }

        if (!EmptyUtils.isEmpty(job.job_title)) {
            company_title = job.job_title;
        }

        if (!EmptyUtils.isEmpty(job.company_id)) {
            companyId = job.company_id;
        }

        salary = job.salary_type==null? "": job.salary_type;

        // Falls back to job.id when the text form of job_id is empty.
        jobId = String.valueOf(EmptyUtils.isEmpty(String.valueOf(job.job_id)) ? job.id
                : job.job_id);

        if (EmptyUtils.isEmpty(job.img_path)) {
            String avatar = "";
            if (!EmptyUtils.isEmpty(job.comp_avatar)) {
                avatar = job.comp_avatar;
            }
            // 先把公司头像保存为本地文件再分享
            Bitmap shareMap= ImgLoader.loadImage(Constant.URL.ImageBaseUrl + avatar);
            // The avatar URL is loaded into a Bitmap, and the path that saveBitmap returns is what
            // oks receives.
            oks.setImagePath(PictureUtils.saveBitmap( shareMap));
        } else {
            // 分享APP时图片为本地路径
            if (sharetitle.equals("下载走进职场APP，招聘求职，一触即达！")) {
                oks.setImagePath(job.img_path);
            } else {
                oks.setImageUrl(job.img_path);
            }

        }
    }
}
