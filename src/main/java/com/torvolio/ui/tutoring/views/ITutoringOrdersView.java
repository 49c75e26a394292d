/*
 * Contract for a tutoring-orders list screen: lets its caller attach an adapter, switch loading,
 * error and empty states, and control pull-to-refresh.
 */
package com.torvolio.ui.tutoring.views;

import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public interface ITutoringOrdersView {
    void setAdapter(BaseAdapter adapter);

    void preLoad();

    void setErrorPageVisibility(int gone);

    void loadFinish();

    void setRefeshMode(PullToRefreshBase.Mode both);

    void setRefreshComplete();

    void setContentEmpty();

}
