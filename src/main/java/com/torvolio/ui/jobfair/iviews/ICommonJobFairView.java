/*
 * Callbacks the fair list presenter uses to start and end refreshing and to attach the adapter.
 */
package com.torvolio.ui.jobfair.iviews;

import com.torvolio.ui.presenter.common.DataAdapter;

/**
 * Public job fair list screen.
 */
public interface ICommonJobFairView {
    void startRefresh();

    void setAdapter(DataAdapter adapter);

    void onFaile();

    void refreshCompete();
}
