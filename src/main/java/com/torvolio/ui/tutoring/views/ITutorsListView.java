/*
 * Contract for a tutors list screen: lets its caller attach an adapter, switch loading, error and
 * no-data states, and control pull-to-refresh.
 */
package com.torvolio.ui.tutoring.views;

import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public interface ITutorsListView {
    void preLoad();

    void loadFinish();

    void noTutorsData();

    void setErrorPageVisibility(int gone);

    void setRefeshMode(PullToRefreshBase.Mode both);

    void setRefreshComplete();

    void setAdapter(BaseAdapter adapter);
}
