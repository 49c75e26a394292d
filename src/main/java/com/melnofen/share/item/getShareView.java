/*
 * Base for the ShareParams-based share classes. getPlatSp(JobIntro, String) creates sp, stores the
 * job and title, and copies job fields into protected strings that fall back to empty strings. The
 * subclass builders later read and overwrite these strings, so getPlatSp must run first.
 */
package com.melnofen.share.item;

import cn.sharesdk.framework.Platform;

import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.constants.Constant;
import com.torvolio.utils.EmptyUtils;

abstract public class getShareView {
	protected String content_url = "";
	protected JobIntro job;
	protected String sharetitle = "";
	protected String company_name = "";
	protected String company_industry = "";
	protected String city = "";
	protected String str_content = "";
	/**
	 * getPlatSp overwrites this default with the share title.
	 */
	protected String content = "#走进职场#";
	protected String companyId = "";
	protected String company_title = "";
	protected String salary = "";
	protected String jobId = "";
	protected Platform.ShareParams sp;

	protected void getPlatSp(JobIntro t, String sharetitle) {
		sp = new Platform.ShareParams();
		job = t;

		content = sharetitle;
		this.sharetitle = sharetitle;

		if (!EmptyUtils.isEmpty(job.city)) {
			city = job.city;
		}

		if (city != null && city.endsWith("市"))
			city = city.substring(0, city.length() - 1);
		// Example: city 长春市 with state 吉林 becomes 吉林 长春, while city 北京市 with state 北京 stays 北京.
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
			// Without an img_path, the company avatar is appended to the image base URL, or the
			// base URL is used alone when there is no avatar.
			sp.setImageUrl(Constant.URL.ImageBaseUrl + avatar);
		} else {
			// 分享APP时图片为本地路径
			if (sharetitle.equals("下载走进职场APP，招聘求职，一触即达！")) {
				sp.setImagePath(job.img_path);
			} else {
				sp.setImageUrl(job.img_path);
			}

		}
	}
}
