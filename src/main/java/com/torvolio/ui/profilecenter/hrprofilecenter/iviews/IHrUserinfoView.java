/*
 * HrinfoPresenter in this document drives this view. It shows the root and base-info cards and
 * fills base, company, contact and interested infos from one profile. Visitors are set on their
 * own. The trends list is replaced on a refresh and appended on later pages. After each page,
 * setMode tells the list whether it may pull up for more, and refreshComplete ends the refresh.
 */
package com.torvolio.ui.profilecenter.hrprofilecenter.iviews;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.torvolio.bean.connbean.RecentVisitorBean;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.bean.profilebean.ProfileIntro;
import com.torvolio.bean.trend.TrendBean;

/** View side of the HR's own page: base, company, contact and onlooker infos, and trends. */
public interface IHrUserinfoView {

	void setRootVisibility(int visibility);

	void setBaseInfosVisibility(int visibility);

	void setHrBaseInfos(ProfileIntro profileData);

	void setHrLatestVisitors(RecentVisitorBean recentVisitorData);

	void setCompanyinfosVisibility(int visibility);

	void setHrCompanyInfos(ProfileIntro profileData);

	void setHrContactInfosVisibility(int visibility);

	void setHrContactInfos(ProfileIntro profileData);

	void setHrInterestedInfosVisibility(int visibility);

	void setHrInterestedInfos(ProfileBean profileData);

	void setErrorPageVisibility(int visibility);

	void setLoadPageVisibility(int visibility);

	void setContentVisibility(int visibility);

	void setProfileEmptyVisibility(int visibility);

	void setPersonalTrendsVisbility(int visibility);

	void setPersonalTrends(TrendBean data);

	void addPersonalTrends(TrendBean data);

	void refreshComplete();

	void startRefresh();

	void setMode(Mode mode);
}
