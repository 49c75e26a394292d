/*
 * Head of the HR page, inflated from one layout, with two separate fills. setTotalInfos writes
 * name, position and company and loads the avatar. setRecentVisitors rebuilds a row of round
 * visitor heads and hides that row's title when the row is empty. The presenter calls the two on
 * its own replies, in either order.
 */
package com.torvolio.ui.profilecenter.widgets.business;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.connbean.RecentVisitorBean;
import com.torvolio.bean.profilebean.ProfileIntro;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.widgets.view.CircleImageView;

/** Head of the HR page: avatar, name, position at company, and the avatars of recent visitors. */
public class HruserBaseinfoView extends LinearLayout {
	/**
	 * Keeps its earlier image whenever a profile has no avatar, because nothing is loaded then.
	 */
	private final ImageView avatar;
	private final TextView name;
	private final TextView job;
	private final TextView visitorsTitle;
	/**
	 * Holds only the heads made by setRecentVisitors; it is emptied on each call.
	 */
	private final LinearLayout visitors;

	public HruserBaseinfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.widgets_hr_baseinfo, this);
		avatar = (ImageView) findViewById(R.id.baseinfo_avatar);
		name = (TextView) findViewById(R.id.baseinfo_name);
		job = (TextView) findViewById(R.id.baseinfo_job);
		visitorsTitle = (TextView) findViewById(R.id.baseinfo_visitors_title);
		visitors = (LinearLayout) findViewById(R.id.baseinfo_visitors);
	}

	public void setTotalInfos(ProfileIntro profile) {
		name.setText(profile.name);
		// Position and company are joined by one blank; a null part is left out, so position
		// "Manager" with no company gives "Manager " with a trailing blank.
		job.setText((profile.position == null ? "" : profile.position + " ")
				+ (profile.company_name == null ? "" : profile.company_name));
		if (profile.avatar != null) {
			ImgLoader.load(Constant.URL.ImageBaseUrl + profile.avatar, avatar);
		}
	}

	public void setRecentVisitors(RecentVisitorBean data) {
		// Clearing first makes each call replace the row rather than add to it.
		visitors.removeAllViews();
		// Each head is 36dp square with a quarter of that as its right gap; at density 2 that is
		// 72px with an 18px gap.
		int size = (int) (36 * getResources().getDisplayMetrics().density);
		if (data != null && data.list != null) {
			for (RecentVisitorBean.RecentVisitorDetail visitor : data.list) {
				CircleImageView head = new CircleImageView(getContext());
				// The placeholder portrait is set first, so a visitor without an avatar keeps it.
				head.setImageResource(R.drawable.icon_jw_portrait);
				LayoutParams lp = new LayoutParams(size, size);
				lp.rightMargin = size / 4;
				visitors.addView(head, lp);
				if (visitor.avatar != null) {
					ImgLoader.load(Constant.URL.ImageBaseUrl + visitor.avatar, head);
				}
			}
		}
		// The title hides with no heads, which includes null data or a null list.
		visitorsTitle.setVisibility(visitors.getChildCount() > 0 ? VISIBLE : GONE);
	}
}
