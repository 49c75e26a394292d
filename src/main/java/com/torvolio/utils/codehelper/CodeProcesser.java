package com.torvolio.utils.codehelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.ui.activity.JobDetailActivity;
import com.torvolio.ui.activity.integration.activity.IntegralWebViewActivity;
import com.torvolio.ui.jobfair.controll.JobFairControllCenter;
import com.torvolio.ui.login.activity.CompanyBindIndexActivity;
import com.torvolio.utils.XToast;

/**
 * Opens the screen for a scanned code: a job, a user, a company to bind, or a web page. context
 * must be an Activity.
 */
public class CodeProcesser {

	public static void handleCode(Context context, String code) {
		CodeAnaliser.CodeModel model = CodeAnaliser.analysis(code);
		if (model == null || model.code_type == null) {
			XToast.show(R.string.scan_failed);
			return;
		}
		Intent intent;
		switch (model.code_type) {
			case FOR_JOB_DETAIL:
			case FOR_JOB_DETAIL2:
				JobIntro job = new JobIntro();
				job.job_id = Long.parseLong(model.job_id);
				job.company_id = model.company_id;
				intent = new Intent(context, JobDetailActivity.class);
				intent.putExtra("JobIntro", job);
				break;
			case FOR_ADD_FRIEND:
				JobFairControllCenter.JumpToOtheirUserInfo((Activity) context, model.man_id, model.hash);
				return;
			case FOR_BIND_COMPANY:
				intent = new Intent(context, CompanyBindIndexActivity.class);
				intent.putExtra("CompanyId", model.company_id);
				break;
			default:
				// an invitation link or a website opens in the app's web page
				intent = new Intent(context, IntegralWebViewActivity.class);
				intent.putExtra(IntegralWebViewActivity.URL, model.or_code);
				intent.putExtra(IntegralWebViewActivity.ISSHOWNAVIGATION, true);
				intent.putExtra(IntegralWebViewActivity.BACK, true);
				break;
		}
		context.startActivity(intent);
	}
}
