/*
 * Contact card: under its title, a phone line and an e-mail line, formatted through
 * InfoCardView.setLines.
 */
package com.torvolio.ui.profilecenter.widgets.business;

import android.content.Context;
import android.util.AttributeSet;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.profilebean.ProfileIntro;

/** The HR's phone and e-mail. */
public class HrContactinfoView extends InfoCardView {

	public HrContactinfoView(Context context, AttributeSet attrs) {
		super(context, attrs, R.string.widgets_contact_info);
	}

	public void setTotalInfos(ProfileIntro profile) {
		// profile_email wins when it is non-null; otherwise the account email is used, and if both
		// are null the line shows an empty value.
		setLines(R.string.widgets_phone, profile.phone, R.string.widgets_email,
				profile.profile_email != null ? profile.profile_email : profile.email);
	}
}
