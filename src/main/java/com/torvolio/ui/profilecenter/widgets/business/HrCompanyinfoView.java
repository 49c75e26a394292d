/*
 * Company card: under its title, three lines for company name, industry and address. Each line is
 * a format string resource filled by InfoCardView.setLines, and a null field fills in as "".
 */
package com.torvolio.ui.profilecenter.widgets.business;

import android.content.Context;
import android.util.AttributeSet;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.profilebean.ProfileIntro;

/** The HR's company: name, industry and place. */
public class HrCompanyinfoView extends InfoCardView {

	public HrCompanyinfoView(Context context, AttributeSet attrs) {
		super(context, attrs, R.string.widgets_company_info);
	}

	/**
	 * Replaces the earlier lines, so calling it again just refreshes the card.
	 */
	public void setTotalInfos(ProfileIntro profile) {
		setLines(R.string.widgets_company, profile.company_name, R.string.widgets_industry, profile.current_industry,
				R.string.widgets_address, profile.address);
	}
}
