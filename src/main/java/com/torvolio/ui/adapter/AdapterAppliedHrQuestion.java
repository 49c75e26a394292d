/*
 * Row holder for the HR question list of applied jobs. The constructor inflates
 * adapter_hrquestion, injects the named views, and gives the avatar and the question button one
 * shared listener. setData fills a row from a JobIntro and stores that JobIntro as the tag of both
 * views, so the listener reads the row's job from whichever view was clicked.
 */
package com.torvolio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.presenter.common.InjectByName;
import com.torvolio.ui.presenter.common.Injection;
import com.torvolio.ui.presenter.common.ViewHolder;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.JobstatusLogic;

/**
 * HR 问答列表的一行：已申请的职位、状态，职位第一位 HR 的头像和“HR提问”按钮；
 * 两个按钮的 tag 都是该行的 JobIntro。
 */
public class AdapterAppliedHrQuestion extends ViewHolder {
	@InjectByName
	ImageView jobintros_iv_hr;
	@InjectByName
	TextView jobintros_tv_title, jobintros_tv_status, btn_hr_question;

	public AdapterAppliedHrQuestion(Context context, View.OnClickListener listener) {
		mContext = context;
		setContentView(R.layout.adapter_hrquestion);
		Injection.init(this, holder);
		jobintros_iv_hr.setOnClickListener(listener);
		btn_hr_question.setOnClickListener(listener);
	}

	@Override
	public void setData(int position, Object data) {
		JobIntro job = (JobIntro) data;
		jobintros_tv_title.setText(job.job_title);
		jobintros_tv_status.setText(JobstatusLogic.getStatus(job));
		jobintros_iv_hr.setTag(job);
		btn_hr_question.setTag(job);
		// The avatar is reset to the default portrait before any load, so a recycled row does not
		// keep the previous job's picture. With no HR the avatar becomes INVISIBLE, which keeps
		// its space in the layout.
		if (job.hrlist != null && job.hrlist.size() > 0) {
			jobintros_iv_hr.setVisibility(View.VISIBLE);
			jobintros_iv_hr.setImageResource(R.drawable.icon_jw_portrait);
			String avatar = job.hrlist.get(0).avatar;
			if (!EmptyUtils.isEmpty(avatar)) {
				ImgLoader.load(Constant.URL.ImageBaseUrl + avatar, jobintros_iv_hr);
			}
		} else {
			jobintros_iv_hr.setVisibility(View.INVISIBLE);
		}
	}
}
