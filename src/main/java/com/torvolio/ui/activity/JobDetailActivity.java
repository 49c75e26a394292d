/*
 * Job detail screen that reuses the plain profile page and changes only how a JobIntro extra is
 * rendered; every other extra keeps the parent's line format.
 */
package com.torvolio.ui.activity;

import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.ui.profilecenter.common.ui.PlainProfileActivity;
import com.torvolio.utils.EmptyUtils;

/**
 * 职位详情：标题、返回，显示调用方传入的 extras（"key: value"），其中职位（JobIntro）显示标题、公司、城市、job_id、company_id。
 */
public class JobDetailActivity extends PlainProfileActivity {

	@Override
	protected String line(String key, Object value) {
		if (!(value instanceof JobIntro)) {
			return super.line(key, value);
		}
		JobIntro job = (JobIntro) value;
		StringBuilder info = new StringBuilder();
		// Blank title, company or city lines are skipped, so a job with only a city gives
		// "city\njob_id: …\ncompany_id: …".
		for (String line : new String[] { job.job_title, job.comp_name, job.city }) {
			if (!EmptyUtils.isEmpty(line)) {
				info.append(line).append('\n');
			}
		}
		return info.append("job_id: ").append(job.job_id).append("\ncompany_id: ").append(job.company_id).toString();
	}
}
