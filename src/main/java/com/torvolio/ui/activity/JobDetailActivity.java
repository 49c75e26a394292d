package com.torvolio.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.ui.profilecenter.common.ui.PlainProfileActivity;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.ViewFindUtils;

/**
 * 职位详情：标题、返回，显示调用方传入的职位（JobIntro：标题、公司、城市、job_id、company_id）和其余 extras（"key: value"）。
 */
public class JobDetailActivity extends PlainProfileActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JobIntro job = (JobIntro) getIntent().getSerializableExtra("JobIntro");
		StringBuilder info = new StringBuilder();
		if (job != null) {
			for (String line : new String[] { job.job_title, job.comp_name, job.city }) {
				if (!EmptyUtils.isEmpty(line)) {
					info.append(line).append('\n');
				}
			}
			info.append("job_id: ").append(job.job_id).append("\ncompany_id: ").append(job.company_id).append('\n');
		}
		Bundle extras = getIntent().getExtras();
		for (String key : extras.keySet()) {
			if (!"JobIntro".equals(key)) {
				info.append(key).append(": ").append(extras.get(key)).append('\n');
			}
		}
		((TextView) ViewFindUtils.findViewById(R.id.tv_info, this)).setText(info);
	}
}
