/*
 * Shows a paged list for one campaign, with the campaign id and starting tab taken from the
 * launching intent, inside a pull-to-refresh scroll view, and switches between loading, list,
 * empty and error panels. onCreate binds the views, wires the listeners, builds the presenter and
 * asks it for the first page of the tab in TabIndex. The presenter then calls back into
 * setAdapter, setWaitNum, setTitle, showError or refComplete. A cover view is shown while a
 * request is in flight and is hidden 200 ms after a result arrives. TabIndex is static, so every
 * instance shares it, and onDestroy resets it to 0.
 */
package com.torvolio.ui.campaign.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.campaign.controll.CampaignControllCenter;
import com.torvolio.ui.campaign.iviews.IExamineCampaignView;
import com.torvolio.ui.campaign.presenter.ExamineCampaignPresent;
import com.torvolio.ui.presenter.common.Injection;
import com.torvolio.utils.DensityUtils;
import com.torvolio.utils.ViewFindUtils;

public class ExamineCampaignActivity extends Activity implements IExamineCampaignView,OnClickListener{
	private TextView tv_back;
	private View typeFilter;
	private FrameLayout fl_content;
	private PullToRefreshScrollView refresh_content;
	private LinearLayout ll_load,ll_remain_text;
	private View view,root;
	private View ll_nodata;
	private LinearLayout ll_reload;
	private TextView tv_reload;
	private TextView tv_no_data;
	private TextView tv_num;
	private View view_cover;
	private ListView lv_list;
	private View view_divider1,view_divider2;
	private int height=0;
	private String campaignid;
	private ExamineCampaignPresent present;
	private TextView tv_search,tv_title_text;
	/**
	 * Static and shared by every instance. It selects which tab's requests, refresh mode and empty
	 * text apply.
	 */
	public static int TabIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examine_compaign);
		PipaApp.registerActivity(this);
		Injection.init(this);
		// Screen height from DensityUtils less 90 dp. For example, a 1920 px screen at density 3
		// gives 90 dp = 270 px, so height = 1650.
		height = DensityUtils.getHeight() - DensityUtils.dp2px(90);
		view = findViewById(R.id.no_data);
		// tv_no_data and root are looked up inside the no-data panel, not in the whole layout.
		tv_no_data = (TextView) view.findViewById(R.id.tv_nodata);
		root = view.findViewById(R.id.root);
		// With no extras, campaignid stays null and TabIndex keeps whatever value the static
		// already holds.
		if(getIntent().getExtras()!=null){
			Bundle bundle = getIntent().getExtras();
			campaignid = bundle.getString(CampaignControllCenter.campaign_id);
			// Bundle.getInt returns 0 when the key is absent.
			TabIndex = bundle.getInt(CampaignControllCenter.tab_index);
		}

		// Views must be bound before initAction attaches listeners, and the presenter must exist
		// before startRef calls it.
		initView();
		initAction();
		if(present==null){
			present = new ExamineCampaignPresent(this, this, campaignid);
		}
		startRef();

	}
	
	private void initView(){
		tv_title_text = (TextView) ViewFindUtils.findViewById(R.id.tv_title_text, this);
		typeFilter = ViewFindUtils.findViewById(R.id.tv_title, this);
		tv_back = (TextView) ViewFindUtils.findViewById(R.id.tv_back, this);
		ll_remain_text = (LinearLayout) ViewFindUtils.findViewById(R.id.ll_remain_text, this);
		tv_num = (TextView) ViewFindUtils.findViewById(R.id.tv_num, this);
		fl_content = (FrameLayout) ViewFindUtils.findViewById(R.id.fl_content, this);
		refresh_content = (PullToRefreshScrollView) ViewFindUtils.findViewById(R.id.refresh_content, this);
		view_divider1 = ViewFindUtils.findViewById(R.id.view_divider1, this);
		view_divider2 = ViewFindUtils.findViewById(R.id.view_divider2, this);
		ll_load = (LinearLayout) ViewFindUtils.findViewById(R.id.ll_load, this);
		ll_nodata = ViewFindUtils.findViewById(R.id.ll_nodata, this);
		ll_reload = (LinearLayout) ViewFindUtils.findViewById(R.id.ll_reload, this);
		tv_reload = (TextView) ViewFindUtils.findViewById(R.id.tv_reload, this);
		view_cover = ViewFindUtils.findViewById(R.id.view_cover, this);
		lv_list = (ListView) ViewFindUtils.findViewById(R.id.lv_list, this);
		tv_search = (TextView) ViewFindUtils.findViewById(R.id.tv_search, this);
	}
	
	private void initAction(){
		view_cover.setOnClickListener(this);
		tv_no_data.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_reload.setOnClickListener(this);
		typeFilter.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		// Both ends can pull until changeMode narrows the mode after data arrives.
		setMode(Mode.BOTH);
		refresh_content.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull from the top passes true to requestFromTop, and a pull from the bottom
				// passes false to requestFromBottom, both for the current TabIndex.
				if(refreshView.getCurrentMode()==Mode.PULL_FROM_START){
					present.requestFromTop(TabIndex,true);
					showCover(true);
				}else if(refreshView.getCurrentMode()==Mode.PULL_FROM_END){
					showCover(true);
					present.requestFromBottom(TabIndex,false);
				}
					
			}
		});
	}
/**
 * Keeps pull-from-end enabled only while present.getSizePage(index) is true; otherwise only a top
 * pull can refresh.
 */
private void changeMode(int index){
		
		if(present.getSizePage(index)){
			setMode(Mode.BOTH);
		}else
			setMode(Mode.PULL_FROM_START);
	}
	protected void onResume() {
		super.onResume();
		// The presenter is rebuilt here only if it is null, so an existing presenter and its state
		// are kept.
		if(present==null){
			present = new ExamineCampaignPresent(this, this, campaignid);
		}
	}

	@Override
	public void startRef() {
		showCover(true);
		present.requestFromTop(TabIndex,true);
		
	}
	
	@Override
	public void refComplete() {
		// Ends the refresh indicator 150 ms later. showCover(false) adds its own 200 ms, so the
		// cover disappears about 350 ms after this call.
		refresh_content.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				refresh_content.onRefreshComplete();
				showCover(false);
			}
		}, 150);
	
	}
	
	@Override
	public void setMode(Mode mode){
		// Skips the change when the mode already matches. Otherwise the change is posted through a
		// Handler on the calling thread's looper, so it runs after the current callback returns.
		if(mode!=refresh_content.getMode()){
			final Mode mode2 = mode;
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					refresh_content.setMode(mode2);
				}
			}, 0);
			
		}
	}

	@Override
	public void setAdapter(BaseAdapter adapter,final int tab) {
		// An empty adapter shows the no-data panel but is still set on the list. The refresh mode
		// uses the static TabIndex, not the tab argument.
		if(adapter.getCount()<=0)
			showNoData();
		else
			showListView();
		changeMode(TabIndex);
		lv_list.setAdapter(adapter);
		showCover(false);
	}

	@Override
	public void setWaitNum(int num) {
		// The banner is shown only when num is above 0. The count text is written only when num is above
		// 0.
		if(num>0){
			ll_remain_text.setVisibility(View.VISIBLE);
			tv_num.setText("有"+num+"个申请人等待您的审核");
			
		}else
			ll_remain_text.setVisibility(View.GONE);
	}

	@Override
	public void setTitle(String title) {
		// Reveals the title container, which starts hidden until a title is supplied.
		typeFilter.setVisibility(View.VISIBLE);
		tv_title_text.setText(title);
	}

	@Override
	public void setTitleDrawableRight(final Drawable drawable) {
		// Posting runs the change on the UI thread from the view's queue. Only slot 2 (right, in
		// the order left, top, right, bottom) is replaced. setCompoundDrawables uses the
		// drawable's existing bounds, so the caller must set them.
		tv_title_text.post(new Runnable() {
			
			@Override
			public void run() {
				Drawable[] drawables = tv_title_text.getCompoundDrawables();
				drawables[2]= drawable;
				tv_title_text.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
			}
		});
		
	}

	@Override
	public void setSelection(int position) {
		// Re-selecting the current tab only flashes the cover. A new tab updates TabIndex first,
		// so changeMode and the request both use the new index.
		showCover(true);
		if(position==TabIndex)
			showCover(false);
		else{
			TabIndex = position;
			changeMode(position);
			present.requestFromTop(TabIndex,true);
	
		}
	}

	
	/**
	 * Loading state: the content frame shows the spinner, and the list and the empty and error
	 * panels are hidden.
	 */
	public void showFirstLoadData() {
		fl_content.setVisibility(View.VISIBLE);
		refresh_content.setVisibility(View.GONE);
		ll_load.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
		ll_nodata.setVisibility(View.GONE);
		ll_reload.setVisibility(View.GONE);
	}

	@Override
	public void showNoData() {
		// Forces top-only pulling, so an empty list cannot ask for a next page. TabIndex values 0
		// to 4 pick the empty text. Any other value leaves the previous text.
		setMode(Mode.PULL_FROM_START);
		fl_content.setVisibility(View.VISIBLE);
		refresh_content.setVisibility(View.GONE);
		ll_load.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
		ll_nodata.setVisibility(View.GONE);
		ll_reload.setVisibility(View.GONE);
		switch (TabIndex) {
		case 0:
			tv_no_data.setText(R.string.campaign_no_examine_text);
			break;
		case 1:
			tv_no_data.setText(R.string.campaign_no_examine_pass_text);
			break;
		case 2:
			tv_no_data.setText(R.string.campaign_no_sign_up_text);
			break;
		case 3:
			tv_no_data.setText(R.string.campaign_not_examine_text);
			break;
		case 4:
			tv_no_data.setText(R.string.campaign_no_quit_text);
			break;
		default:
			break;
		}
		showCover(false);
		
	}

	private void showListView() {
		fl_content.setVisibility(View.VISIBLE);
		refresh_content.setVisibility(View.VISIBLE);
		ll_load.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		ll_nodata.setVisibility(View.GONE);
		ll_reload.setVisibility(View.GONE);
		showCover(false);
		
	}

	@Override
	public void showError() {
		// Unlike the other states, this hides the whole content frame and shows the reload panel
		// in its place.
		fl_content.setVisibility(View.GONE);
		refresh_content.setVisibility(View.GONE);
		ll_load.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		ll_nodata.setVisibility(View.VISIBLE);
		ll_reload.setVisibility(View.VISIBLE);
		showCover(false);
		
	}
	/**
	 * A show takes effect at once and a hide waits 200 ms. A pending hide still runs even if
	 * showCover(true) is called in the meantime.
	 */
	private void showCover(boolean value){
		if(value)
			view_cover.setVisibility(View.VISIBLE);
		else{
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					view_cover.setVisibility(View.GONE);
				}
			}, 200);
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared tab so the next launch without extras starts at tab 0.
		TabIndex = 0;
	}

	@Override
	public void onClick(View v) {
		// Clicks on the cover and the empty text reach default and do nothing. Registering the
		// listener still makes the cover consume taps while it is visible. Reload shows the
		// loading panel and then requests the first page again.
		switch (v.getId()) {
		case R.id.tv_back:
			onBackPressed();
			break;
		case R.id.tv_title:
			present.onTypefileterPressed();
			break;
		case R.id.tv_search:
			present.showSearch();
			break;
		case R.id.tv_reload:
			showCover(true);
			showFirstLoadData();
			startRef();
			break;
		default:
			break;
		}
		
	}
}
