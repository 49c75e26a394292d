/*
 * Shows applied jobs in a pull-to-refresh list driven by AppliedPresenter, which calls back
 * through the view methods to set the pull mode, start or end the refresh animation and show the
 * empty hint. didFinishLoading runs once the view exists and again each time the fragment becomes
 * visible.
 */
package com.torvolio.ui.fragment.jobseeker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvolio.android.changchun.R;
import com.torvolio.ui.adapter.AdapterAppliedjobs;
import com.torvolio.ui.presenter.jobseeker.AppliedPresenter;
import com.torvolio.ui.presenter.presview.IAppliedPresentView;
import com.torvolio.utils.ViewFindUtils;

/**
 * 已申请职位子页，由 AppliedPresenter 分页加载。
 */
public class AppliedjobsFragment extends Fragment implements IAppliedPresentView {

	/** 置为 true 时，下次显示会重新请求 */
	public static boolean apl_job_need_ref = false;

	private PullToRefreshListView lv_applied;
	private View tv_empty;
	private AppliedPresenter presenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_appliedjobs, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lv_applied = (PullToRefreshListView) ViewFindUtils.findViewById(R.id.lv_applied, view);
		tv_empty = ViewFindUtils.findViewById(R.id.tv_empty, view);
		presenter = new AppliedPresenter(getActivity());
		presenter.setPresentView(this);
		lv_applied.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The empty hint is hidden on every pull and shown again only if the presenter
				// calls isEmpty.
				tv_empty.setVisibility(View.GONE);
				// Pull-up continues through requestFromBottom; any other mode reloads through
				// requestFromTop.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					presenter.requestFromBottom();
				} else {
					presenter.requestFromTop();
				}
			}
		});
		lv_applied.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// 第 0 行是列表自带的刷新头
				int p = position - 1;
				// The bounds check drops taps on the header and on any row past the end of
				// presenter.jobs.
				if (p >= 0 && p < presenter.jobs.size()) {
					presenter.onItemclick(p);
				}
			}
		});
		presenter.didFinishLoading();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Showing the fragment again runs the same entry point as the first load.
		if (!hidden) {
			presenter.didFinishLoading();
		}
	}

	@Override
	public void setMode(PullToRefreshBase.Mode mode) {
		lv_applied.setMode(mode);
	}

	@Override
	public void setAdapter(AdapterAppliedjobs adapter) {
		lv_applied.setAdapter(adapter);
	}

	@Override
	public void startRefresh() {
		tv_empty.setVisibility(View.GONE);
		// setRefreshing is posted so that it runs after the list has been laid out.
		lv_applied.post(new Runnable() {
			@Override
			public void run() {
				lv_applied.setRefreshing();
			}
		});
	}

	@Override
	public void refreshCompete() {
		lv_applied.onRefreshComplete();
	}

	@Override
	public void isEmpty() {
		// Shown only here; the next pull or startRefresh hides it again.
		tv_empty.setVisibility(View.VISIBLE);
	}
}
