/*
 * Reuses AdapterRecjobs' rows and replaces only the third line, which shows JobstatusLogic's
 * status for the job instead of city and date.
 */
package com.torvolio.ui.adapter;

import android.content.Context;

import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.utils.JobstatusLogic;

/**
 * 已申请职位列表：同推荐职位的行，第三行显示申请状态。
 */
public class AdapterAppliedjobs extends AdapterRecjobs {

	public AdapterAppliedjobs(Context context) {
		super(context);
	}

	@Override
	protected String info(JobIntro job) {
		return JobstatusLogic.getStatus(job);
	}
}
