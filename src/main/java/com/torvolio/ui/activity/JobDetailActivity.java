package com.torvolio.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.ui.profilecenter.common.ui.PlainProfileActivity;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.ViewFindUtils;

/**
 * 职位详情：标题、返回，显示调用方传入的职位（JobIntro）和状态（status）。
 */
public class JobDetailActivity extends PlainProfileActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JobIntro job = (JobIntro) getIntent().getSerializableExtra("JobIntro");
		String status = getIntent().getStringExtra("status");
		StringBuilder info = new StringBuilder();
		if (job != null) {
			for (String line : new String[] { job.job_title, job.comp_name, job.city }) {
				if (!EmptyUtils.isEmpty(line)) {
					info.append(line).append('\n');
				}
			}
		}
		if (!EmptyUtils.isEmpty(status)) {
			info.append(status);
		}
		((TextView) ViewFindUtils.findViewById(R.id.tv_info, this)).setText(info);
	}
}
