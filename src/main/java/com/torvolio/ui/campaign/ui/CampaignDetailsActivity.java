/*
 * Shows one campaign's details and wires every control on the page to a CampaignDetailsPresenter,
 * which is built with this activity as its view. onCreate must run initData, initWidget,
 * initObject and setListener in that order before startRefresh. startRefresh shows the full-screen
 * loading state and posts the presenter's basic-data request after 500 ms; pull-to-refresh calls
 * the same request without hiding the page. The public setters fill the header, enrollee and album
 * rows, ticket list, comments and bottom button. Screen state shared across calls lives in fields:
 * the composed address used for sharing, the comment position used for replies, and the comment ID
 * taken from the launching intent.
 */
package com.torvolio.ui.campaign.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.scrollviews.PinnedScrollView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.campaign.adapters.CampaignCommentsAdapter;
import com.torvolio.ui.campaign.bean.CampaignDetail;
import com.torvolio.ui.campaign.bean.TicketBean;
import com.torvolio.ui.campaign.controll.CampaignControllCenter;
import com.torvolio.ui.campaign.iviews.ICampaignDetailsView;
import com.torvolio.ui.campaign.presenter.CampaignDetailsPresenter;
import com.torvolio.ui.profilecenter.widgets.common.SimpleFloatingScrollView;
import com.torvolio.utils.DensityUtils;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.torvolio.widgets.group.CommentInputView;
import com.torvolio.widgets.view.CircleImageView;
import com.torvolio.widgets.view.MyListView;

public class CampaignDetailsActivity extends Activity implements ICampaignDetailsView, View.OnClickListener {

	// 页面全局引用
	private View album_split_line;
	private View mans_head_split_line; //头部人名的分割线 是否显示决定于是否有人报名
	private View view_loading;
	private View view_loading_failure;
	private TextView err_data;
	private TextView tv_reload;
	private Context context;
	private View comment_zero;
	private View comment_head;

	/**
	 * Created when the activity is constructed, so it is bound to the main thread; showLoading
	 * uses it to delay the first data request.
	 */
	private Handler handler = new Handler();

	private SimpleFloatingScrollView sv_root;

	private TextView tv_detail_back;
	private ImageView iv_detail_share; // 分享按钮
	private TextView tv_campaign_title;
	private TextView tv_campaign_time;

	private TextView tv_campaign_content;
	private TextView tv_activity_peoplenum;

	private TextView tv_address;
	private TextView tv_cost_number;
	private LinearLayout ll_release;
	private CircleImageView iv_photo;
	private TextView tv_release_name;

	private TextView tv_enroll_numbers;
	private LinearLayout ll_enroll_mans;
	private LinearLayout ll_info_mans;

	private ImageView iv_mans_more;

	private RelativeLayout rl_bottom;
	private TextView tv_button;

	private LinearLayout rl_campaign_album;
	private LinearLayout ll_info_album;

	private RelativeLayout rl_album_grid;
	private ImageView iv_album_more;

	private View top_refreshing_view;
	private TextView tv_release_refresh;

	private LinearLayout layer_price;

	// 退款
	private TextView tv_refund;
	// 报名
	private TextView tv_sign_up;
	// 底部评论框
	private CommentInputView comment_input_view; // 评论区域

	private String partyId; // 活动ID
	private String adMeaasgeID; // 广告消息ID
	private String signUpStatus;// 保存当前报名按钮的状态
	/**
	 * -1 when the user starts a new top-level comment from tv_add_comment, otherwise the list
	 * position of the comment being replied to; onSendPressed hands it to the presenter with the
	 * text.
	 */
	private int mCommentPosition;
	/**
	 * Scratch width shared by setHeadAdapter and setAlbumAdapter; each one overwrites it before
	 * use, so it holds no state between calls.
	 */
	private int definedHeadWidth; // 定义的显示头像的宽
	private int definedAlbumWidth;
	/**
	 * Threshold for showing the enrollee and album rows: a row is shown only when its adapter has
	 * more than this many items, so with 0 any non-empty adapter shows it.
	 */
	private int definedBasic = 0; // 定义显示个数
	private MyListView comments_list; // 评论列表
	private TextView tv_comment_num; // 所有评论总数
	private TextView tv_add_comment; // 添加留言

	private ImageView iv_banner;

	private CampaignDetailsPresenter campaignDetailsPresenter;

	// 逻辑变量
	String address = "";

	/**
	 * Holds the current ticket index only while setPageInfo builds the ticket rows.
	 */
	private int mPosition = 0;
	/**
	 * Starts as the "comment_id" intent extra; the interface getter and setter let it be read and
	 * replaced later.
	 */
	private String commentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each init step depends on the one before it: widgets must exist before listeners attach,
		// and the presenter must exist before startRefresh's delayed request runs.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campaign_details_activity);
		PipaApp.registerActivity(this);

		initData();
		initWidget();
		initObject();
		setListener();
		startRefresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful return for request code 10001 sets the shared enroll flag in
		// CampaignControllCenter and reloads the whole page through the loading state.
		if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
			CampaignControllCenter.isEnroll = true;
			startRefresh();
		}
	}

	private void initData() {
		context = this;
		// All three values come from the intent's extras bundle; getExtras() returns null when the
		// launching intent carries no extras, so callers must supply a bundle.
		partyId = getIntent().getExtras().getString(CampaignControllCenter.partyIdKey);
		adMeaasgeID = getIntent().getExtras().getString(CampaignControllCenter.adMessageID);
		commentId = getIntent().getExtras().getString("comment_id");
	}

	private void initWidget() {

		// 加载
		tv_detail_back = (TextView) findViewById(R.id.tv_detail_back);
		iv_detail_share = (ImageView) findViewById(R.id.iv_detail_share);
		view_loading = findViewById(R.id.view_loading);
		view_loading_failure = findViewById(R.id.view_loading_failure);
		err_data = (TextView) findViewById(R.id.err_data);
		tv_reload = (TextView) findViewById(R.id.tv_reload);

		sv_root = (SimpleFloatingScrollView) findViewById(R.id.sv_root);
		tv_release_refresh = (TextView) findViewById(R.id.tv_release_refresh);
		top_refreshing_view = findViewById(R.id.top_refreshing_view);

		// The scroll content stays hidden until showCorrectPage or setPageInfo makes it visible,
		// so half-empty widgets are never shown.
		sv_root.setVisibility(View.GONE);

		// 头部
		comment_head = findViewById(R.id.comment_head);
		tv_campaign_title = (TextView) findViewById(R.id.tv_campaign_title);
		tv_campaign_time = (TextView) findViewById(R.id.tv_campaign_time);

		tv_address = (TextView) findViewById(R.id.tv_address); // 地址
		tv_cost_number = (TextView) findViewById(R.id.tv_cost_number);
		ll_release = (LinearLayout) findViewById(R.id.ll_release);
		iv_photo = (CircleImageView) findViewById(R.id.iv_photo); // 头像
		tv_release_name = (TextView) findViewById(R.id.tv_release_name);
		ll_enroll_mans = (LinearLayout) findViewById(R.id.ll_enroll_mans);

		tv_enroll_numbers = (TextView) findViewById(R.id.tv_enroll_numbers);
		ll_info_mans = (LinearLayout) findViewById(R.id.ll_info_mans);
		mans_head_split_line = findViewById(R.id.mans_head_split_line);
		iv_mans_more = (ImageView) findViewById(R.id.iv_mans_more);
		tv_campaign_content = (TextView) findViewById(R.id.tv_campaign_content);

		// 相册
		album_split_line = findViewById(R.id.album_split_line);
		rl_campaign_album = (LinearLayout) findViewById(R.id.rl_campaign_album);
		rl_album_grid = (RelativeLayout) findViewById(R.id.rl_album_grid);
		ll_info_album = (LinearLayout) findViewById(R.id.ll_info_album);
		iv_album_more = (ImageView) findViewById(R.id.iv_album_more);

		// 底部
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		tv_button = (TextView) findViewById(R.id.tv_button);

		// banner
		iv_banner = (ImageView) findViewById(R.id.iv_banner);
		LinearLayout.LayoutParams iv_banner_params = (LinearLayout.LayoutParams) iv_banner.getLayoutParams();
		// Height is half the screen width, giving a 2:1 banner; on a 1080 px wide screen the
		// banner is 540 px tall.
		iv_banner_params.height = (int) (getResources().getDisplayMetrics().widthPixels * (0.5f));
		iv_banner.setLayoutParams(iv_banner_params);

		// The album row starts hidden and is shown only by setAlbumAdapter when there are photos.
		setAlbumVisibleValue(View.GONE);

		layer_price = (LinearLayout) findViewById(R.id.layer_price);

		tv_refund = (TextView) findViewById(R.id.tv_refund);

		tv_sign_up = (TextView) findViewById(R.id.tv_sign_up);

		tv_activity_peoplenum = (TextView) findViewById(R.id.tv_activity_peoplenum);

		comment_zero = findViewById(R.id.comment_zero);
		comments_list = (MyListView) findViewById(R.id.comments_list);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		tv_add_comment = (TextView) findViewById(R.id.tv_add_comment);
		comment_input_view = (CommentInputView) findViewById(R.id.comment_input_view);

		// 把评论头部传给scroll view 作为悬浮view
		sv_root.setFloatingView(comment_head);
		sv_root.setFloatingPosition(DensityUtils.dp2px(0));
	}

	private void initObject() {
		campaignDetailsPresenter = new CampaignDetailsPresenter(context, this);
	}

	// 跳转到浏览器提示框
	public void JumpToBrowserTips() {
		// Buttons are given as cancel then ok; the listener treats position 1 as the choice that
		// does nothing and sends every other position to the presenter's browser jump.
		final CustomErrorDialog errorDialog = new CustomErrorDialog(context, getResources().getString(R.string.cancel),
				getResources().getString(R.string.ok));
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.setErrorMsg(getResources().getString(R.string.campaign_details_jump_browser));
		errorDialog.show();
		errorDialog.setOnClickListener(new CustomErrorDialog.OnClickListener() {
			@Override
			public void onClick(int position) {
				if (position != 1) {
					campaignDetailsPresenter.jumpBrowser();
				}
			}
		});
	}

	// 设置分享按钮是否可见
	public void setShareVisiable(int visiable) {
		iv_detail_share.setVisibility(visiable);
	}

	public void loadBanner(String logo) {
		// Only failure is handled: the bundled default banner replaces the image, while the other
		// callbacks are left empty.
		ImgLoader.load(logo, iv_banner, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				iv_banner.setImageResource(R.drawable.activity_banner);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	private void setListener() {
		// Every plain click target routes to this activity's onClick, which dispatches by view ID.
		tv_detail_back.setOnClickListener(this);
		tv_reload.setOnClickListener(this);

		tv_address.setOnClickListener(this);
		ll_release.setOnClickListener(this);
		ll_info_mans.setOnClickListener(this);
		iv_album_more.setOnClickListener(this);
		tv_button.setOnClickListener(this);
		iv_detail_share.setOnClickListener(this);
		tv_refund.setOnClickListener(this);
		tv_sign_up.setOnClickListener(this);

		sv_root.setListener(new SimpleFloatingScrollView.OnFloatDistanceChangedListener() {
			@Override
			public void onDistanceChanged(float change) {
				// Any positive distance change hides the release hint, so it never lingers while
				// the content moves back.
				if (change > 0) {
					tv_release_refresh.setVisibility(View.GONE);
				}
			}
		});

		// 下拉刷新
		sv_root.setRefreshHeight(DensityUtils.dp2px(35));
		sv_root.setOtherRelaxHeight(DensityUtils.dp2px(300));
		sv_root.setHeaderStateListener(new PinnedScrollView.HeaderPullStateListener() {

			@Override
			public void onReset() {
				top_refreshing_view.setVisibility(View.GONE);
				tv_release_refresh.setVisibility(View.GONE);
			}

			@Override
			public void releaseToRefresh() {
				top_refreshing_view.setVisibility(View.GONE);
				tv_release_refresh.setVisibility(View.VISIBLE);
			}

			@Override
			public void onRefresh() {
				// Pull refresh re-requests only the basic data and keeps the page visible, unlike
				// startRefresh; refreshComplete later releases the header and hides the spinner.
				tv_release_refresh.setVisibility(View.GONE);
				top_refreshing_view.setVisibility(View.VISIBLE);
				campaignDetailsPresenter.requestBasicData();
			}
		});

		// The bottom button starts enabled; the setViewFor methods then set its enabled state to
		// match the sign-up status.
		setIsCanClick(true);
		tv_add_comment.setOnClickListener(this);

		comment_input_view.setActionListener(new CommentInputView.ActionListener() {

			@Override
			public void onShow(String hint) {

			}

			@Override
			public void onSendPressed(String content) {
				// mCommentPosition was set just before the input opened: -1 for a new comment or
				// the tapped comment's position for a reply.
				campaignDetailsPresenter.replayComment(content, mCommentPosition);
			}

			@Override
			public void onDismiss(String content) {
				// Restores the bottom bar that setCommentInputViewVisibility hid when the input
				// opened.
				rl_bottom.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_detail_back:
			finish();
			break;
		case R.id.iv_detail_share:
			// Shares the address string composed in setPageInfo; before page info arrives this is
			// empty.
			campaignDetailsPresenter.share(address);
			break;
		case R.id.tv_reload:
			startRefresh();
			break;

		case R.id.tv_address:
			campaignDetailsPresenter.jumpAddressMap();
			break;
		case R.id.ll_release:
			campaignDetailsPresenter.jumpUserInfo();
			break;
		case R.id.ll_info_mans:
			campaignDetailsPresenter.jumpEnrollList();
			break;
		case R.id.iv_album_more:
			campaignDetailsPresenter.jumpCampaignAlbum();
			break;
		case R.id.tv_button:
			campaignDetailsPresenter.showChoiceTicketsDialog();
			break;
		// 退款
		case R.id.tv_refund:
			campaignDetailsPresenter.showRefuseDialog();
			break;
		case R.id.tv_sign_up:// 点击报名
			campaignDetailsPresenter.showDeadlineTimeDialog();
			break;
		case R.id.tv_add_comment:
			// -1 marks a top-level comment; passing a null name makes the input show the plain
			// comment hint instead of a reply target.
			mCommentPosition = -1;
			setCommentInputViewVisibility(View.VISIBLE, 0, null, null);
			break;
		}
	}

	// 设置button的值
	public void setViewForWaitReview() {
		// Every setViewFor method pairs the button's enabled state with the bar color: enabled
		// states use the blue navigation color, disabled ones use the gray text color.
		setIsCanClick(false);
		setButtonText(getResources().getString(R.string.campaign_details_wait),
				getResources().getColor(R.color.gray_background_text));
	}

	public void setViewForCanEnroll() {
		setIsCanClick(true);
		setButtonText(getResources().getString(R.string.campaign_details_enroll),
				getResources().getColor(R.color.blue_background_navigation));
	}

	public void setViewForNotEnroll() {
		setIsCanClick(false);
		setButtonText(getResources().getString(R.string.campaign_details_enroll),
				getResources().getColor(R.color.gray_background_text));
	}

	public void setViewForChat() {
		setIsCanClick(true);
		setButtonText(getResources().getString(R.string.campaign_details_chat),
				getResources().getColor(R.color.blue_background_navigation));
	}

	public void setViewForSignPass() {
		setIsCanClick(false);
		setButtonText(getResources().getString(R.string.campaign_details_enroll_sign),
				getResources().getColor(R.color.gray_background_text));
	}

	public void setViewForSignClose() {
		setIsCanClick(false);
		setButtonText(getString(R.string.campaign_details_enroll_end),
				getResources().getColor(R.color.gray_background_text));
	}

	private void setButtonText(String buttonText, int color) {
		// The color goes on the whole bottom bar's background, not on the button text.
		tv_button.setText(buttonText);
		rl_bottom.setBackgroundColor(color);
	}

	public void setHeadAdapter(BaseAdapter adapter) {
		// The adapter count is read before the row is cleared; when the count does not exceed
		// definedBasic the row is hidden and its old child views stay in place.
		if (adapter.getCount() > definedBasic) {
			setHeadVisibleValue(View.VISIBLE);
			ll_info_mans.removeAllViews();
			// Available width is screen width minus the "more" icon and 16 dp padding on each
			// side, plus 5 dp so the last avatar's trailing gap is not counted. With density 1, a
			// 360 px screen and a 30 px icon, this gives 303 px.
			definedHeadWidth = DensityUtils.getWidth() - iv_mans_more.getLayoutParams().width
					- DensityUtils.dp2px(16) * 2 + DensityUtils.dp2px(5);
			// Each avatar takes 45 dp plus a 5 dp gap, so 303 px / 50 px = 6 avatars fit.
			int definedNumber = definedHeadWidth / (DensityUtils.dp2px(45) + DensityUtils.dp2px(5));
			for (int i = 0; i < adapter.getCount(); i++) {
				// getView is called for every item, but only the first definedNumber views are
				// added; the rest are created and dropped.
				View tempView = adapter.getView(i, null, null);
				if (i < definedNumber) {
					ll_info_mans.addView(tempView);
				}
			}
		} else {
			setHeadVisibleValue(View.GONE);
		}
	}

	public void setAlbumAdapter(BaseAdapter adapter) {
		ll_info_album.removeAllViews();
		// Same scheme as the enrollee row, but with 10 dp side padding and a 10 dp correction. A
		// 360 px screen with a 30 px icon at density 1 gives 360 - 30 - 20 + 10 = 320 px.
		definedHeadWidth = DensityUtils.getWidth() - iv_album_more.getLayoutParams().width - DensityUtils.dp2px(10) * 2
				+ DensityUtils.dp2px(10);
		// Each thumbnail slot is 60 dp plus a 10 dp gap, so the example gives 320 / 70 = 4
		// thumbnails.
		int definedNumber = definedHeadWidth / (DensityUtils.dp2px(60) + DensityUtils.dp2px(10));
		for (int i = 0; i < adapter.getCount(); i++) {
			View tempView = adapter.getView(i, null, null);
			if (i < definedNumber) {
				ll_info_album.addView(tempView);
			}
		}
		// Unlike setHeadAdapter, the row is rebuilt before the visibility check, so an empty
		// adapter leaves it cleared and hidden.
		if (adapter.getCount() > definedBasic) {
			setAlbumVisibleValue(View.VISIBLE);
		} else {
			setAlbumVisibleValue(View.GONE);
		}
	}

	private void setHeadVisibleValue(int value) {
		ll_enroll_mans.setVisibility(value);
		mans_head_split_line.setVisibility(value);
	}

	private void setAlbumVisibleValue(int value) {
		album_split_line.setVisibility(value);
		rl_campaign_album.setVisibility(value);
	}

	// -----------进入页面之后的状态切换------
	// 加载状态
	public void showLoading() {
		// The loading view replaces both the scroll content and the bottom bar, so nothing stale
		// can be tapped while data loads.
		view_loading.setVisibility(View.VISIBLE);
		view_loading_failure.setVisibility(View.GONE);
		sv_root.setVisibility(View.GONE);
		rl_bottom.setVisibility(View.GONE);
		// 预加载数据
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				campaignDetailsPresenter.requestBasicData();
			}
		}, 500L);
	}

	public void setAddress() {
		// Clears the shared address so a later share sends an empty address.
		address = "";

	}

	// 加载失败状态以及没有提交数据导致没有数据的状态
	public void showNoData() {
		view_loading.setVisibility(View.GONE);
		sv_root.setVisibility(View.GONE);
		rl_bottom.setVisibility(View.GONE);

		rl_bottom.setVisibility(View.GONE);
		view_loading_failure.setVisibility(View.VISIBLE);
		err_data.setText(getResources().getString(R.string.campaign_details_no_data));
		// The reload button is hidden here, so the no-data screen offers no retry, while
		// showServerError shows it.
		tv_reload.setVisibility(View.GONE);
	}

	// 加载错误状态
	public void showServerError() {
		view_loading.setVisibility(View.GONE);
		sv_root.setVisibility(View.GONE);
		rl_bottom.setVisibility(View.GONE);

		rl_bottom.setVisibility(View.GONE);
		view_loading_failure.setVisibility(View.VISIBLE);
		err_data.setText(getResources().getString(R.string.layout_address_book_error_tips));
		// The visible reload button leads back to startRefresh through onClick.
		tv_reload.setVisibility(View.VISIBLE);
	}

	// 显示页面
	public void showCorrectPage() {
		view_loading.setVisibility(View.GONE);
		sv_root.setVisibility(View.VISIBLE);
		rl_bottom.setVisibility(View.VISIBLE);

		// Hiding the failure view matters after a retry from the error screen, which left it
		// visible.
		view_loading_failure.setVisibility(View.GONE);
	}

	// 修改是否可用
	public void setIsCanClick(Boolean isCanClick) {
		// Affects only the main bottom button; refund, sign-up and comment clicks stay active.
		tv_button.setEnabled(isCanClick);
	}

	@SuppressLint("InflateParams")
	public void setPageInfo(CampaignDetail.DetailContent detailContent, String total) {
		// Makes the content visible on its own, whether or not showCorrectPage was called first.
		sv_root.setVisibility(View.VISIBLE);
		rl_bottom.setVisibility(View.VISIBLE);
		tv_campaign_title.setText(detailContent.title);

		// Same-day events show one date: start 09:00 and end 11:00 give "<start_date>
		// 09:00-11:00". Otherwise the end date appears before the end time.
		if (detailContent.is_same_day) {
			tv_campaign_time.setText(detailContent.start_date + " " + detailContent.start_time + "-"
					+ detailContent.end_time);
		} else {
			tv_campaign_time.setText(detailContent.start_date + " " + detailContent.start_time + "-"
					+ detailContent.end_date + " " + detailContent.end_time);
		}

		// Only the exact string "1" marks sign-up as ended; any other value, including null, shows
		// the in-progress label.
		if ("1".equals(detailContent.signup_ended)) {
			tv_sign_up.setText(getString(R.string.campaign_details_enroll_end));
		} else {
			tv_sign_up.setText(getString(R.string.campaign_sign_going));
		}

		address = "";
		// The region prefix is the state, plus the city only when both are non-empty and the state
		// text does not already contain the city. State "StateA" and city "CityB" give
		// "StateACityB".
		if (!EmptyUtils.isEmpty(detailContent.state)) {
			address += detailContent.state;
		}
		if (!EmptyUtils.isEmpty(detailContent.city) && !EmptyUtils.isEmpty(detailContent.state)
				&& !detailContent.state.contains(detailContent.city)) {
			address += detailContent.city;
		}

		String loc = "";
		if (!EmptyUtils.isEmpty(detailContent.location)) {
			loc += detailContent.location;
		}
		// The detail part is the location (when non-empty) followed by the street address, with a
		// null street treated as empty.
		loc += detailContent.address == null ? "" : detailContent.address;

		// When the detail text already contains the region prefix, only the detail is shown, which
		// avoids repeating it. With prefix "StateACityB", the detail "Road 1" gives
		// "StateACityBRoad 1", while "StateACityB Park" stays unchanged. When no prefix was built,
		// both branches give the detail text alone.
		if (!loc.contains(address)) {// 全部写上
			address += loc;
		} else { // 只用显示具体地址即可
			address = loc;
		}

		tv_address.setText(address);
		// The avatar field is appended to the image base URL, so it must be a relative path.
		String avatarUrl = Constant.URL.ImageBaseUrl + detailContent.avatar;
		ImgLoader.load(avatarUrl, iv_photo);
		tv_release_name.setText(detailContent.publisher);
		tv_enroll_numbers.setText(total + getResources().getString(R.string.campaign_details_enroll_numbers));
		tv_campaign_content.setText(detailContent.description);

		tv_activity_peoplenum.setText("活动人数：" + detailContent.people_num + "人");

		// With no tickets, the price block and refund button are hidden; with tickets, the block
		// is rebuilt from scratch so old rows never pile up.
		if (detailContent.tickets == null || detailContent.tickets.size() == 0) {
			layer_price.setVisibility(View.GONE);
			tv_refund.setVisibility(View.GONE);
		} else {
			layer_price.removeAllViews();
			// Views are kept in an array so the second loop can attach a listener to each row.
			final View[] views = new View[detailContent.tickets.size()];

			for (int i = 0; i < detailContent.tickets.size(); i++) {
				mPosition = i;
				views[i] = LayoutInflater.from(this).inflate(R.layout.item_campaign_details_ticket, null);
				TextView tv_ticket = (TextView) views[i].findViewById(R.id.tv_ticket);
				TextView tv_free_value = (TextView) views[i].findViewById(R.id.tv_free_value);
				ImageView iv_price_icon = (ImageView) views[i].findViewById(R.id.iv_price_icon);
				// Only the first row shows the price icon; later rows use INVISIBLE so their text
				// still lines up under it.
				if (i == 0) {
					iv_price_icon.setVisibility(View.VISIBLE);
				} else {
					iv_price_icon.setVisibility(View.INVISIBLE);
				}
				tv_ticket.setText(detailContent.tickets.get(mPosition).ticket_name);
				tv_free_value.setText(detailContent.tickets.get(mPosition).getPrice());
				// The row was inflated with a null parent, so it has layout params only after
				// addView gives it the parent's defaults; reading them earlier would yield null.
				// The height is then fixed at 50 dp.
				layer_price.addView(views[i]);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) views[i].getLayoutParams();
				params.height = DensityUtils.dp2px(50);
				views[i].setLayoutParams(params);
				views[i].requestLayout();
			}

			for (int i = 0; i < detailContent.tickets.size(); i++) {
				// Each listener captures its own final ticket, so tapping a row opens the dialog
				// for that row's ticket.
				final TicketBean ticket = detailContent.tickets.get(i);
				views[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						campaignDetailsPresenter.showTicketDialog(ticket);
					}
				});
			}
		}
	}

	public String getPartyId() {
		return partyId;
	}

	/**
	 * Nothing in this class reads signUpStatus apart from this getter; it only stores the value
	 * passed in through the setter.
	 */
	public String getSignUpStatus() {
		return signUpStatus;
	}

	public void setSignUpStatus(String signUpStatus) {

		this.signUpStatus = signUpStatus;
	}

	public void refreshComplete() {
		// After 150 ms the header is released back into the scroll view and the spinner is hidden,
		// ending the pull refresh started in onRefresh.
		sv_root.postDelayed(new Runnable() {
			@Override
			public void run() {
				sv_root.release();
				top_refreshing_view.setVisibility(View.GONE);
			}
		}, 150);
	}

	public void startRefresh() {
		// Full reload path used on launch, on retry and after a successful enrollment result; it
		// hides the page, unlike pull refresh.
		showLoading();
	}

	public String getAdMeaasgeID() {
		return adMeaasgeID;
	}

	public void showComments(final CampaignDetail.CommentsData comment) {
		// An empty list shows the placeholder; otherwise a new adapter is built on each call and
		// its callbacks send deletes and replies back here.
		if (comment.list.size() == 0) {
			comment_zero.setVisibility(View.VISIBLE);
			comments_list.setVisibility(View.GONE);
		} else {
			comment_zero.setVisibility(View.GONE);
			comments_list.setVisibility(View.VISIBLE);
			CampaignCommentsAdapter adapter = new CampaignCommentsAdapter(this, comment.list,
					new CampaignCommentsAdapter.CommentEditListner() {

						@Override
						public void onDeleteComment(int position) {
							campaignDetailsPresenter.deleteComment(position);
						}

						@Override
						public void onRepalyComment(int position) {
							// Storing the position first lets onSendPressed later know which
							// comment the reply belongs to; the comment's name is shown in the
							// input hint.
							mCommentPosition = position;
							setCommentInputViewVisibility(View.VISIBLE, position,
									comment.list.get(mCommentPosition).getName(), null);
						}
					});
			comments_list.setAdapter(adapter);
		}

		String comments_num = getString(R.string.campaign_details_commetsn_num);
		// The total is passed through String.format into the localized count template, so the
		// template must contain a matching format specifier.
		comments_num = String.format(comments_num, comment.total);
		tv_comment_num.setText(comments_num);
	}

	public void setCommentInputViewVisibility(int visibility, int parentId, String name,
			int[] focusedCommentPostionArray) {
		// The bottom bar is hidden whatever visibility is passed, and stays hidden until the
		// input's onDismiss shows it again.
		comment_input_view.setVisibility(visibility);
		rl_bottom.setVisibility(View.GONE);
		// A name turns the hint into a reply prompt addressed to that person; null gives the
		// generic comment prompt.
		if (name != null) {
			comment_input_view.setInputHintText("回复" + name + ":");
		} else {
			comment_input_view.setInputHintText("写评论:");
		}

	}

	@Override
	public String getCommentId() {
		return commentId;
	}

	@Override
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}
