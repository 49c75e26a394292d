package com.torvolio.ui.profilecenter.widgets.business;

import android.content.Context;
import android.util.AttributeSet;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.profilebean.ProfileBean;

/** Entry card "对我感兴趣的人" of the HR page; shown once the HR's profile is known. */
public class IntrerestedMansView extends InfoCardView {

	public IntrerestedMansView(Context context, AttributeSet attrs) {
		super(context, attrs, R.string.widgets_interested);
	}

	public void setTotalInfos(ProfileBean profile) {
		setVisibility(profile != null && profile.profile != null ? VISIBLE : GONE);
	}
}
