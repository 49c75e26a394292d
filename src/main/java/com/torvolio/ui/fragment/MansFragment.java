/*
 * Shows the contact list screen and acts as the view half of MansPresenter. User input flows to
 * the presenter: index-key touches, item taps, pull-from-top refreshes and the two header rows.
 * The presenter answers through the IMansPresentView callbacks, which swap the adapter, move the
 * selection, start or finish the refresh indicator and update the new-contact badge and the
 * total-count footer. The presenter is created in onViewCreated, so onHiddenChanged and onResume
 * assume the view has already been created.
 */
package com.torvolio.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvolio.android.changchun.R;
import com.torvolio.bean.connbean.HumanResponceIntro;
import com.torvolio.support.Log;
import com.torvolio.ui.adapter.AdapterMansoptim;
import com.torvolio.ui.presenter.common.MansPresenter;
import com.torvolio.ui.presenter.hr.PresenterHrMain;
import com.torvolio.ui.presenter.jobseeker.PresenterJobseekerMain;
import com.torvolio.ui.presenter.presview.IMansPresentView;
import com.torvolio.ui.profilecenter.common.ui.OtherUserIndexActivity_Version160;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.utils.XLog;
import com.torvolio.utils.codehelper.CodeBaseHelper;
import com.torvolio.widgets.view.CircleImageView;
import com.torvolio.widgets.view.KeysVieWithOut;
import com.umeng.analytics.MobclickAgent;

public class MansFragment extends Fragment implements IMansPresentView {

	private Context context;
	private View mView;
	private PullToRefreshListView mansLv;
	private KeysVieWithOut keysView;
	private View person;
	private CircleImageView head;
	private View code;
	private MansPresenter presenter;
	/**
	 * Static and shared by all instances; each setPresenter overload nulls the other, and the
	 * person-icon and onHiddenChanged paths fall back to hrParent whenever jsParent is null.
	 */
	private static PresenterJobseekerMain jsParent;
	private static PresenterHrMain hrParent;
	private View newmansHeader;
	private TextView tvNewNum;
	private TextView mans_siez;
	private RelativeLayout mansoptim_newmans;
	private RelativeLayout mansoptim_biaoqian;
	private View fl_no_data;

	public void setPresenter(PresenterJobseekerMain parent) {
		hrParent = null;
		jsParent = parent;
	}

	public void setPresenter(PresenterHrMain parent) {
		jsParent = null;
		hrParent = parent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup content,
			Bundle arg2) {
		mView = inflater.inflate(R.layout.fragment_human_optim, null);
		context = getActivity();
		
		return mView;
	}

	@Override
	public void onViewCreated(View mView, Bundle arg1) {
		super.onViewCreated(mView, arg1);
		// The presenter is given the activity context captured in onCreateView and this fragment
		// as its view, so its callbacks land on the methods below.
		presenter = new MansPresenter(context);
		presenter.setPresentview(this);
		person = ViewFindUtils.findViewById(R.id.iv_person, this.mView);
		head = (CircleImageView) ViewFindUtils.findViewById(R.id.iv_head,
				this.mView);
		head.setIsNeedBord(false);
		code = ViewFindUtils.findViewById(R.id.iv_code, this.mView);
		
		mansLv = (PullToRefreshListView) this.mView
				.findViewById(R.id.mansoptim_lv_mans);
		keysView = (KeysVieWithOut) this.mView.findViewById(R.id.mansoptim_keysview);
		newmansHeader = LayoutInflater.from(context).inflate(R.layout.adapter_mansoptim_header, null);
		tvNewNum = (TextView) newmansHeader.findViewById(R.id.tv_num);
		mansoptim_newmans = (RelativeLayout) newmansHeader.findViewById(R.id.mansoptim_newmans);
		mansoptim_biaoqian= (RelativeLayout) newmansHeader.findViewById(R.id.mansoptim_biaoqian);
		fl_no_data = newmansHeader.findViewById(R.id.fl_no_data);
		mansLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The extra header is added only when exactly one header is already present.
		if (mansLv.getRefreshableView().getHeaderViewsCount() == 1) {
			mansLv.getRefreshableView().addHeaderView(newmansHeader);
		}
		// Starts with an empty adapter until the presenter supplies one through setMansAdapter.
		AdapterMansoptim adapter = new AdapterMansoptim(context);
		mansLv.setAdapter(adapter);
		keysView.setOnTouch(new KeysVieWithOut.onTouch() {

			@Override
			public void onTouch(String s) {
				// Forwards the touched index key string to the presenter, which answers through
				// setSelection.
				presenter.onTouch(s);
			}
		});
		mansLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long l) {
				// The first two list positions are header rows, so position 2 maps to presenter
				// index 0 and taps on positions 0 or 1 give a negative index and are ignored.
				pos = pos - 2;
				if (pos >= 0) {
					presenter.onItemclick(pos);
				}
			}
		});
		mansLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The mode is set to PULL_FROM_START above, so every pull reaches requestFromTop.
				if (refreshView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					XLog.d("MansPresenter", "ListView pull_from_start");
					presenter.requestFromTop();
				}
			}
		});
		mansoptim_biaoqian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				presenter.onSecondHeaderClick();
			}
		});
		mansoptim_newmans.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				presenter.onLvHeaderClick();
			}
		});
		code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CodeBaseHelper.showFuncsView(context);
			}
		});
		person.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jsParent != null) {
					jsParent.jumpToProfile();
				} else {
					hrParent.jumpToProfile();
				}
			}
		});
		
		//加在最后的联系人数目显示
		View manssizeview = LayoutInflater.from(context).inflate(R.layout.manssizeview, null);
		mans_siez = (TextView)manssizeview.findViewById(R.id.mans_siez);    
		// The footer text is filled in later by setTotal.
		mansLv.getRefreshableView().addFooterView(manssizeview);
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When shown again, reloads the avatar through the active parent and notifies the
		// presenter through didFinishLoading.
		if (!hidden) {
			if (jsParent != null) {
				jsParent.loadPerson(head);
			} else {
				hrParent.loadPerson(head);
			}
			presenter.didFinishLoading();
		}
	}

	@Override
	public void checkPersonInfo(HumanResponceIntro man) {
	  	// memberid is turned into a string by concatenating it with an empty string; both extras
	  	// are read by the profile screen.
	  	Intent intent = new Intent( context, OtherUserIndexActivity_Version160.class );
	  	intent.putExtra("userid", man.memberid + "");
	  	intent.putExtra("hash", man.hash);
	  	context.startActivity( intent );
	}

	@Override
	public void setMansAdapter(AdapterMansoptim adapter) {
		// An empty adapter shows the no-data view inside the header and hides the index keys; any
		// rows reverse this.
		if (adapter.getCount()==0) {
			fl_no_data.setVisibility(View.VISIBLE);
			keysView.setVisibility(View.GONE);
		} else {
			fl_no_data.setVisibility(View.GONE);
			keysView.setVisibility(View.VISIBLE);
		}
		mansLv.setAdapter(adapter);
		// Posting the scroll to the top lets it run after the new adapter has been attached.
		mansLv.post(new Runnable() {
			
			@Override
			public void run() {
				((ListView)mansLv.getRefreshableView()).setSelection(0);
			}
		});
	}

	@Override
	public void setSelection(int pos) {
		// Moves one row further down to skip a header, but never past the last adapter position;
		// with a count of 10, pos 3 becomes 4 while pos 9 stays 9.
		if (pos < mansLv.getRefreshableView().getAdapter().getCount() - 1) {
			pos = pos + 1;
		}
		mansLv.getRefreshableView().setSelection(pos);
	}

	@Override
	public void startRefresh() {
		// The 100 ms delay puts the indicator change after the current message is handled, and
		// refreshCompete uses the same delay.
		mansLv.postDelayed(new Runnable() {
			public void run() {
				mansLv.setRefreshing();
			}
		}, 100);
		
	}

	@Override
	public void refreshCompete() {
		mansLv.postDelayed(new Runnable() {
			public void run() {
				mansLv.onRefreshComplete();
			}
		}, 100);
		
	}

	@Override
	public void setNewNums(int value) {
		// Any nonzero value, negative ones included, shows the badge; the count itself is not
		// written to tvNewNum here.
		if (value != 0) {
			tvNewNum.setVisibility(View.VISIBLE);
		} else {
			tvNewNum.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setTotal(final int value) {
		Log.d("MainOptimActivity2", "Ad " + value);
		// A Handler created this way uses the calling thread's Looper, so the update runs on that
		// thread after the current message.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// A zero or negative total clears and hides the footer; for 12 the text is the
				// number followed by a fixed suffix.
				if (value<=0) {
					mans_siez.setText("");
					mans_siez.setVisibility(View.GONE);
				}else {
					mans_siez.setText(value+"位联系人");
					mans_siez.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Asks the presenter to finish loading only when the fragment is visible on resume.
		if (isVisible()) {
			presenter.didFinishLoading();
		}
		MobclickAgent.onPageStart(getResources().getString(R.string.name_mans_fragment));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getResources().getString(R.string.name_mans_fragment));

	}

}
