/*
 * Lets the user choose a place on a map and returns it to the caller as the activity result.
 * onCreate wires the views, reads the intent and requests the city list. That callback either
 * centres the map on coordinates passed in the intent or starts the location client, whose fix
 * lands in onLocSuccess. Each finished map move reverse-geocodes the new centre through
 * searchCurrLocMapData, which fills page 0 of the list. Scrolling to the footer requests further
 * pages that arrive in onGetPoiResult. A list tap or a search-dialog result ends in
 * onConfirmPressed, which needs both currLocData and chooseCityId to be set.
 */
package com.torvolio.ui.kukimaps.mapviews.likewxs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.support.Log;
import com.torvolio.ui.campaign.bean.CampaignCity;
import com.torvolio.ui.campaign.bean.CampaignCityResponse;
import com.torvolio.ui.kukimaps.bean.LocateMapData;
import com.torvolio.ui.kukimaps.controller.BDMapGeoSearcher;
import com.torvolio.ui.kukimaps.controller.BDMapLocationClient;
import com.torvolio.ui.kukimaps.controller.BDMapPoiSearcher;
import com.torvolio.ui.kukimaps.controller.BDMapReceiver;
import com.torvolio.ui.kukimaps.controller.LocalMapController;
import com.torvolio.ui.kukimaps.mapviews.likewxs.adapters.LikedWxSearchsAdapter;
import com.torvolio.utils.DensityUtils;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.torvolio.widgets.dialog_numberpicker.SetCityDialog_Picker;
import com.torvolio.widgets.view.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a place on a Baidu map. The list shows places around the map center and loads more pages
 * as it scrolls. The chosen place goes back through setResult with "location" and
 * "choose_city_id".
 */
public class LikedWxMapActivity extends Activity implements BDMapLocationClient.KLocationListener, BDMapPoiSearcher.KPoiCallback, View.OnClickListener {

	/**
	 * Key of the boolean intent extra read in onActivityIntent. When it is false or absent, the
	 * city selector view is hidden.
	 */
	public static final String SHOWCITYSELECTOR = "isShowCitySelector";
	/**
	 * Stays null until the city-list request succeeds, then is never null again. The city-name
	 * matching loops do nothing while it is null.
	 */
	private ArrayList<CampaignCity> cityData;
	private int cityIndex = -1;
	private boolean isShowCitySelector = false;
	private MapView bmapView;// 地图控件
	private View fm_map, fm_choices;
	private BaiduMap mBaiduMap;// 地图管理核心类
	private UiSettings uiSettings;// 地图UI设置类

	/**
	 * This same list instance is given to the adapter in initAction, so it is only cleared and
	 * added to, never reassigned, and every change is followed by notifyDataSetChanged.
	 */
	private ArrayList<LocateMapData> mLocations;// 数据实体集合
	private LikedWxSearchsAdapter searchedAdapter;// 显示的列表

	/**
	 * Set by the reverse geocode, the location fix or the picker. onSearchPressed opens nothing
	 * while it is null.
	 */
	private String city;// 当前所处城市名
	/**
	 * Must be non-empty, or onConfirmPressed shows an error instead of returning a result.
	 */
	private String chooseCityId;
	private LocateMapData currLocData;// 当前地址实体

	/**
	 * The list footer. While it is visible, the scroll listener may request another page; hiding
	 * it stops paging.
	 */
	private View layout_bottom_loading;

	private TextView tv_choose_city;
	private SetCityDialog_Picker cityPicker;
	private Handler handler = new Handler();

	/**
	 * Index of the next page to request. At 0, the next POI result replaces the list instead of
	 * appending to it.
	 */
	private int poiSearchIndex = 0;
	/**
	 * Centre recorded in onMapStatusChangeFinish; further pages are searched around this point.
	 */
	private double poiSearchLat,poiSearchLon;

	/**
	 * One-shot flag. When it is true, the next onMapStatusChangeFinish skips its list reload and
	 * then clears the flag.
	 */
	private boolean isUserCheckedMapStatus = false;
	/**
	 * -1 means no coordinates were passed; getCityData checks for this.
	 */
	private double latitude = -1,longitude = -1;
	private View  ll_reload, view_loading;
	private View pb_loading;
	private DrawableCenterTextView iv_search;
	private ImageView iv_back_tocurrloc;
	private ListView lv_choices;
	private TextView tv_reload;
	private TextView back;
	private CustomErrorDialog errorDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or the framework
		// throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baidu_map_likewx);
		//找到控件
		initView();
		// 获取上一个页面传过来的数据
		onActivityIntent(getIntent());
		getCityData();
		//给页面加上点击事件
		initAction();
		// Stays unclickable until a current location exists; the city-list callback and map moves
		// update it.
		iv_back_tocurrloc.setClickable(false);
		PipaApp.registerActivity(this);
	}


	private void initAction(){
		//给控件加上点击事件
		tv_choose_city.setOnClickListener(this);
		errorDialog.setOnceSelector(null);
		cityPicker.setCanceledOnTouchOutside(false);
		//给选择城市加上点击事件
		cityPicker.setCompleteListener(new SetCityDialog_Picker.CompleteListener(){
			@Override
			public void onComplete(int index) {
				// The picker index is used straight into cityData, which requestCity only opens
				// the picker for when it is non-empty.
				cityIndex = index;
				tv_choose_city.setText(cityData.get(cityIndex).city);
				chooseCityId = cityData.get(cityIndex).id_city;
				// searchCity moves the map itself and posts its own reload, so this flag keeps the
				// resulting status-change event from reloading the list a second time.
				isUserCheckedMapStatus = true;
				iv_back_tocurrloc.setClickable(true);
				city = tv_choose_city.getText().toString();
				searchCity();
			}
		});
		iv_back_tocurrloc.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		tv_reload.setOnClickListener(this);
		back.setOnClickListener(this);
		//初始化赋值等
		mBaiduMap = bmapView.getMap();// 初始化地图核心类
		uiSettings = mBaiduMap.getUiSettings();// 初始化地图UI设置类
		// The footer is wrapped in a FrameLayout and added as unselectable before setAdapter.
		// Setting the inner view to GONE hides its content while the wrapper row stays in the
		// list.
		FrameLayout fm = new FrameLayout(this);
		fm.addView(layout_bottom_loading);
		lv_choices.addFooterView(fm, null, false);
		layout_bottom_loading.setVisibility(View.GONE);
		searchedAdapter = new LikedWxSearchsAdapter(this);// 结果列表的适配器
		mLocations = new ArrayList<LocateMapData>();// 结果集合

		searchedAdapter.setDatas(mLocations);// 向适配器中添加数据
		lv_choices.setAdapter(searchedAdapter);// 设置到listview上显示内容
		lv_choices.setItemChecked(0, true);// 设置选中第一个

		// Both calls below use mBaiduMap and uiSettings, so they must follow the two assignments
		// above.
		uiSettingsInit();// 初始化地图设置
		addListeners();// 注册一系列监听事件

	}

	private void initView(){
		fm_map = findViewById(R.id.fm_map);
		bmapView = (MapView) findViewById(R.id.bmapView);
		iv_back_tocurrloc = (ImageView) findViewById(R.id.iv_back_tocurrloc);
		fm_choices = findViewById(R.id.fm_choices);
		lv_choices = (ListView) findViewById(R.id.lv_choices);
		pb_loading = findViewById(R.id.pb_loading);
		tv_choose_city = (TextView) findViewById(R.id.tv_choose_city);
		// Inflated with no parent; initAction attaches it as the list footer.
		layout_bottom_loading = (LayoutInflater.from(this)).inflate(R.layout.layout_bottom_loading, null);
		view_loading = findViewById(R.id.view_loading);
		ll_reload = findViewById(R.id.ll_reload);
		errorDialog = new CustomErrorDialog(this);
		cityPicker = new SetCityDialog_Picker(this);
		iv_search = (DrawableCenterTextView) findViewById(R.id.iv_search);
		tv_reload = (TextView) findViewById(R.id.tv_reload);
		back = (TextView) findViewById(R.id.back);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only refreshes the fields and the selector visibility; the map is not re-centred.
		onActivityIntent(intent);
	}
	/**
	 * 读取Intent中的参数
	 */
	protected void onActivityIntent(Intent intent) {
		// The -1 defaults match the sentinel that getCityData tests before using the coordinates.
		latitude = intent.getDoubleExtra("Latitude",-1);
		longitude = intent.getDoubleExtra("Longitude",-1);
		isShowCitySelector = intent.getBooleanExtra(SHOWCITYSELECTOR,false);
		if(!isShowCitySelector){
			tv_choose_city.setVisibility(View.GONE);
		}else {
			tv_choose_city.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 添加地图的一系列监听
	 */
	void addListeners() {
		// 注册地图的错误监听Receiver
		LocalMapController.registerMapReceiver(this, new BDMapReceiver.BDEventListener() {
			@Override
			public void onMapError(String eventName) {
				// Event names are compared exactly. Any other name falls through to the generic
				// error toast.
				if (eventName.equals("permission check error")) {
					Toast.makeText(LikedWxMapActivity.this, "权限认证错误!", Toast.LENGTH_SHORT).show();
				} else if (eventName.equals("network error")) {
					Toast.makeText(LikedWxMapActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(LikedWxMapActivity.this, "未知的百度地图错误!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 注册地图状态的监听事件
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// 地图中心与当前位置一致时, 回到当前位置按钮不可点击
				boolean isBackLockClickable = true;
				try {
					if (mapStatus != null && mapStatus.target != null && currLocData != null) {
						String mLat = "" + mapStatus.target.latitude;
						String mLon = "" + mapStatus.target.longitude;
						// Counts the decimal digits of each coordinate's string form so that both
						// values can be compared at the shorter precision.
						int mLatLength = mLat.split("\\.")[1].length();
						int mLonLength = mLon.split("\\.")[1].length();
						String cLat = "" + currLocData.latitude;
						String cLon = "" + currLocData.longitude;
						int cLonLength = cLon.split("\\.")[1].length();
						int cLatLength = cLat.split("\\.")[1].length();
						// Worked example: map 43.8171234 (7 digits) against current 43.8171 (4
						// digits). The map value is rounded to 4 digits, giving "43.8171", so the
						// prefix test below matches.
						if (cLatLength < mLatLength) {
							int symbol = (int) Math.pow(10, cLatLength);
							mLat = "" + (double) Math.round(mapStatus.target.latitude * symbol) / symbol;
						} else if (cLatLength > mLatLength) {
							int symbol = (int) Math.pow(10, mLatLength);
							cLat = "" + (double) Math.round(currLocData.latitude * symbol) / symbol;
						}
						if (cLonLength < mLonLength) {
							int symbol = (int) Math.pow(10, cLonLength);
							mLon = "" + (double) (Math.round(mapStatus.target.longitude * symbol)) / symbol;
						} else if (cLonLength > mLonLength) {
							int symbol = (int) Math.pow(10, mLonLength);
							cLon = "" + (double) (Math.round(currLocData.longitude * symbol)) / symbol;
						}
						if (mLat.startsWith(cLat) && mLon.startsWith(cLon)) {
							isBackLockClickable = false;
						} else {
							isBackLockClickable = true;
						}

					}
				} finally {
					// Same as setClickable(isBackLockClickable).
					if(!isBackLockClickable){
						iv_back_tocurrloc.setClickable(false);
					}else{
						iv_back_tocurrloc.setClickable(true);
					}
					// Only moves not flagged by the code reload the list. Paging restarts at 0 and
					// is anchored on this centre.
					if(!isUserCheckedMapStatus && mapStatus != null && mapStatus.target != null){
						poiSearchIndex = 0;
						poiSearchLat = mapStatus.target.latitude;
						poiSearchLon = mapStatus.target.longitude;
						searchCurrLocMapData(mapStatus.target.longitude, mapStatus.target.latitude);// 地图以地理坐标为中心
					}
					// The flag is consumed by a single finish event, whether or not that event
					// reloaded the list.
					isUserCheckedMapStatus = false;
				}
			}
		});
		// 列表滑到底部时加载下一页
		lv_choices.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if( scrollState == SCROLL_STATE_IDLE){
					// getAdapter() includes the footer row. With 10 places plus the footer, the
					// count is 11, so a last visible position of 10 triggers the next page.
					int mCount = lv_choices.getLastVisiblePosition();
					mCount += 1;
					if(mCount == lv_choices.getAdapter().getCount()
							&& layout_bottom_loading.getVisibility() == View.VISIBLE){
						// The next page is searched around poiSearchLat/Lon with a fixed keyword.
						// The result arrives in onGetPoiResult.
						searchAddressList(poiSearchLon,poiSearchLat,"生活");
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		// 切换位置点击事件
		lv_choices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rejects the footer row, whose position equals the data count.
				if(position < searchedAdapter.getCount()){

					// Set before confirming so that any map move the confirmation causes does not
					// reload the list.
					isUserCheckedMapStatus = true;
					currLocData = mLocations.get(position);
					onConfirmPressed();
				}
			}
		});
	}

	/**
	 * 定位到所选城市
	 */
	private void searchCity() {

		// The selected city name is passed as both arguments. On a geocode error nothing happens
		// and the map stays where it was.
		LocalMapController.useGeoSearcher().geoCode(city, city, new BDMapGeoSearcher.GeoSearchListener() {
			@Override
			public void onGeoSuccess(LocateMapData data, List<PoiInfo> list) {
				currLocData = data;
				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder().accuracy(200)
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(currLocData.latitude).longitude(currLocData.longitude).build();
				// 设置定位数据
				mBaiduMap.setMyLocationData(locData);

				// 地图定位到地理坐标处，并定义地图展现状态
				LatLng ll = new LatLng(currLocData.latitude, currLocData.longitude);
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
				// The list reload runs 150 ms after the map move instead of at once.
				bmapView.postDelayed(new Runnable() {
					@Override
					public void run() {
						searchCurrLocMapData(currLocData.longitude, currLocData.latitude);// 地图以地理坐标为中心
					}
				},150);
			}

			@Override
			public void onGeoError() {

			}
		});
	}

	public void requestCity(){
		// The picker opens only when cities were loaded. It preselects the city currently shown,
		// or its default when none is shown.
		if(cityData != null && cityData.size()>0){
			if(!EmptyUtils.isEmpty(tv_choose_city.getText().toString())){
				cityPicker.setCurrent(tv_choose_city.getText().toString());
			} else{
				cityPicker.setDefault();
			}
			cityPicker.show();
		}else{
			Toast.makeText(this,"没有可选城市哦",Toast.LENGTH_SHORT).show();
		}
	}

	public void getCityData(){
		String url = Constant.URL.BaseUrl + "getpartycitylist";//需要构造网络地址
		HttpParams params = new HttpParams();
		PipaApp.getHttpClient().get(url, params, new TorvolioHttpCallBack<CampaignCityResponse.CampaignCitysData>(LikedWxMapActivity.this,CampaignCityResponse.CampaignCitysData.class) {
			{
				isNeedErrorView = false;
				isNeedLoadView = false;
			}
			@Override
			public void onSuccess(CampaignCityResponse.CampaignCitysData data) {
				if(data != null && data.content != null && data.content.list != null){
					cityData = data.content.list;
				}else{
					// An empty list instead of null keeps cityData non-null, so requestCity shows
					// its toast.
					cityData = new ArrayList<>();
				}
				cityPicker.setCityBean(cityData);

				// Coordinates passed in the intent take priority over a location fix. The map is
				// centred at zoom 16 and the list loaded directly.
				if(latitude != -1 && longitude != -1){
					iv_back_tocurrloc.setClickable(true);
					currLocData = new LocateMapData();
					currLocData.latitude=latitude;
					currLocData.longitude = longitude;
					iv_back_tocurrloc.setClickable(true);
					LatLng ll = new LatLng(currLocData.latitude, currLocData.longitude);
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(ll).zoom(16);
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
					searchCurrLocMapData(currLocData.longitude,currLocData.latitude);
				} else {
					// With no coordinates passed, the location client is started; its result
					// arrives in onLocSuccess or onLocError.
					iv_back_tocurrloc.setClickable(false);//令其不可点击
					iv_back_tocurrloc.setImageResource(R.drawable.icon_curr_location);
					// 使用百度地图的定位客户端
					LocalMapController.useLocationClient(LikedWxMapActivity.this).start(LikedWxMapActivity.this);
				}
			}
		});
	}

	/**
	 * 根据传递过来的经纬度获取地址列表
	 * 
	 */
	void searchCurrLocMapData(double lon, double lat) {

		// Resets paging and swaps the list for the spinner until the reverse geocode answers.
		poiSearchIndex = 0;
		lv_choices.setItemChecked(0, true);

		lv_choices.setVisibility(View.GONE);
		pb_loading.setVisibility(View.VISIBLE);
		view_loading.setVisibility(View.GONE);
		ll_reload.setVisibility(View.GONE);
		fm_map.setVisibility(View.VISIBLE);
		fm_choices.setVisibility(View.VISIBLE);

		LatLng ll = new LatLng(lat, lon);

		// On error, only the reload view is shown. The list stays hidden and mLocations keeps its
		// previous contents.
		LocalMapController.useGeoSearcher().reverseGeoCode(ll, new BDMapGeoSearcher.GeoSearchListener() {
			@Override
			public void onGeoError() {
				pb_loading.setVisibility(View.GONE);
				ll_reload.setVisibility(View.VISIBLE);// 显示重新加载视图
			}

			@Override
			public void onGeoSuccess(LocateMapData data, List<PoiInfo> list) {
				currLocData = data;//反查出来的
				city = data.city;

				// The first city-list entry whose name is contained in the geocoded name wins; for
				// example, "Xcity" contains "X". With no match, chooseCityId and the selector text
				// keep their previous values.
				for(int i = 0; cityData != null && i < cityData.size(); i++){
					if(city.contains(cityData.get(i).city)){
						chooseCityId = cityData.get(i).id_city;
						tv_choose_city.setText(cityData.get(i).city);
						break;
					}
				}

				pb_loading.setVisibility(View.GONE);
				lv_choices.setVisibility(View.VISIBLE);
				// With no POI list, only the reverse-geocoded centre is shown, and the footer
				// visibility is left as it was.
				if (list == null) {

					mLocations.clear();// 清空列表数据
					mLocations.add(currLocData);// 将当前定位的位置添加到集合中
					searchedAdapter.notifyDataSetChanged();// 通知列表刷新

				} else {

					// 获取搜索到的地址对象集合, 我们通过逆地址编码可以知道当前所定位的经纬度的地址
					// 包含了当前经纬度返回的省市区等信息

					// 我们可以利用搜索到的重要点POI为依据继续检索周边
					// 但是用户需要滚动列表的时候, 我们做一个简单的分页显示
					// 用户滑到了底部, 那么下一页将继续被加载
					mLocations.clear();// 清空列表数据

					searchedAdapter.notifyDataSetChanged();

					for (PoiInfo poiInfo : list) {

						// 如果Poi的经纬度有效
						if (poiInfo.location == null) {
							continue;
						}

						// 将返回的POI信息转换成自定义的数据模型
						LocateMapData dataItem = new LocateMapData();
						dataItem.briefAddressName = poiInfo.name;

						// The first kept POI takes the reverse-geocoded centre's coordinates
						// instead of its own, so row 0 stands for the map centre. POIs skipped for
						// a null location are not counted here.
						if(mLocations.size() == 0 ){
							dataItem.latitude = data.latitude;
							dataItem.longitude = data.longitude;
						}else{
							dataItem.latitude = poiInfo.location.latitude;
							dataItem.longitude = poiInfo.location.longitude;
						}

						// Administrative fields come from the geocoded centre, not from the POI.
						dataItem.province = currLocData.province;
						dataItem.city = currLocData.city;
						dataItem.district = currLocData.district;
						dataItem.street = currLocData.street;
						dataItem.streetNumber = currLocData.streetNumber;
						dataItem.poiKey = currLocData.poiKey;

						dataItem.setFullAddress(poiInfo.address);

						// 添加到列表集合中，
						mLocations.add(dataItem);
					}
					// For example, with a capacity of 10 and 10 rows kept, the footer is shown and
					// scrolling can request page 1. With fewer rows, paging stops.
					if(searchedAdapter.getCount() >= LocalMapController.usePoiSearcher().pageCapacity()){
						layout_bottom_loading.setVisibility(View.VISIBLE);
					}else{
						layout_bottom_loading.setVisibility(View.GONE);
					}
					searchedAdapter.notifyDataSetChanged();
					// This result counts as page 0, so the next scroll load asks for page 1.
					poiSearchIndex = 1;

				}

			}
		});

	}

	/**
	 * 根据传递过来的经纬度检索周边地址列表
	 * 
	 */
	void searchAddressList(double lon, double lat, String key) {

		// Only a first-page search swaps the list for the spinner; later pages load below the
		// visible list.
		if (poiSearchIndex == 0) {
			lv_choices.setVisibility(View.GONE);// 隐藏列表视图
			pb_loading.setVisibility(View.VISIBLE);// 显示进度条视图
		}

		// A value of -1 is treated as page 0.
		int mIndex = poiSearchIndex != -1 ? poiSearchIndex : 0;
		LatLng latLng = new LatLng(lat, lon);

		// The result comes back to this activity through onGetPoiResult or onGetPoiError.
		LocalMapController.usePoiSearcher().searchNearBy(key, latLng, mIndex, this);// 搜索地址列表

	}

	/**
	 * 地图初始化设置
	 */
	@SuppressWarnings("deprecation")
	protected void uiSettingsInit() {
		uiSettings.setZoomGesturesEnabled(true);// 设置缩放手势
		uiSettings.setCompassEnabled(true);// 设置指南针
		uiSettings.setRotateGesturesEnabled(true);// 设置旋转手势
		uiSettings.setScrollGesturesEnabled(true);// 设置滑动手势
		uiSettings.setOverlookingGesturesEnabled(true);// 启用俯视手势
		mBaiduMap.showMapPoi(true);// 显示POI信息图层
		mBaiduMap.setMyLocationEnabled(true);// 设置View启用
		
		// 移除MapView中索引为1的子控件
		bmapView.removeViewAt(1);
		// 隐藏移除后位于索引1的子控件
		View scaleControl = this.bmapView.getChildAt(1);
		scaleControl.setVisibility(View.GONE);
		// 布局完成后再调整比例尺控件的位置
		this.bmapView.post(new Runnable() {
			public void run() {
				// Posted so that it runs after layout, when getLeft and getTop hold real values.
				// The control is raised by 49 dp converted to pixels.
				View scale = bmapView.getChildAt(2);
				Point point = new Point();// 手机坐标系统, 点的原点在左上角
				point.x = scale.getLeft();
				point.y = scale.getTop() - DensityUtils.dp2px(49);
				bmapView.setScaleControlPosition(point);
			}
		});
	}

	/**
	 * 再次定位
	 */
	void onMapLocPressed() {
		// The button is clickable by then, so onLocSuccess animates the map and leaves the list
		// reload to the status-change listener.
		LocalMapController.useLocationClient(this).start(this);
	}

	/**
	 * 检索Dialog
	 */
	void onSearchPressed() {
		try {

			// The button is disabled and re-enabled 50 ms later in the finally block. The finally
			// block also runs on the early return when city is null.
			findViewById(R.id.iv_search).setClickable(false);
			if (city == null) {
				return;
			}
			Intent intent = new Intent(LikedWxMapActivity.this, KMapSearchDialogActivity.class);
			intent.putExtra("city", city);
			// onActivityResult checks only the result code, not this request code.
			startActivityForResult(intent, 1000);

			//关闭activity动画
			overridePendingTransition(-1, -1);


		} finally {
			bmapView.postDelayed(new Runnable() {
				@Override
				public void run() {
					findViewById(R.id.iv_search).setClickable(true);
				}
			}, 50);
		}
	}

	/**
	 * 点击确认按钮
	 */
	void onConfirmPressed() {
		// A null currLocData makes this a no-op.
		if (currLocData != null) {
			if(EmptyUtils.isEmpty(chooseCityId)){
				errorDialog.setErrorMsg(R.string.no_city_selected);
				errorDialog.show();
				return;
			}
			// Rows from the list and from the search dialog carry a name, so they return at once.
			// Other entries are reverse-geocoded first.
			if (currLocData.briefAddressName != null) {
				Intent intent = new Intent();
				intent.putExtra("location", currLocData);
				intent.putExtra("choose_city_id", chooseCityId);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Without briefAddressName, the position is reverse-geocoded first. On a geocode
				// error the activity stays open.
				LatLng ll = new LatLng(currLocData.latitude, currLocData.longitude);
				LocalMapController.useGeoSearcher().reverseGeoCode(ll, new BDMapGeoSearcher.GeoSearchListener() {

					@Override
					public void onGeoSuccess(LocateMapData lld, List<PoiInfo> list) {
						// The result carries the freshly geocoded object, not currLocData.
						Intent intent = new Intent();
						intent.putExtra("location", lld);
						intent.putExtra("choose_city_id", chooseCityId);
						setResult(RESULT_OK, intent);
						finish();

					}

					@Override
					public void onGeoError() {
					}
				});
			}
		}

	}

	@Override
	protected void onResume() {
		bmapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		bmapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The location client and map receiver are released before the map view is destroyed and
		// its reference cleared.
		LocalMapController.useLocationClient(this).onDestroy();
		mBaiduMap.setMyLocationEnabled(false);
		LocalMapController.unRegisterMapReceiver(this);
		bmapView.onDestroy();
		bmapView = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onLocSuccess(LocateMapData data) {

		currLocData = data;
		city = data.city;
		// Same first-match city lookup as in searchCurrLocMapData.
		for(int i = 0; cityData != null && i < cityData.size(); i++){
			if(city.contains(cityData.get(i).city)){
				chooseCityId = cityData.get(i).id_city;
				tv_choose_city.setText(cityData.get(i).city);
				break;
			}
		}

		// 构造定位数据
		MyLocationData locData = new MyLocationData.Builder().accuracy(200).direction(100)
				.latitude(currLocData.latitude).longitude(currLocData.longitude).build();
		// 设置定位数据
		mBaiduMap.setMyLocationData(locData);

		// 地图定位到地理坐标处，并定义地图展现状态
		LatLng ll = new LatLng(currLocData.latitude, currLocData.longitude);
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(ll).zoom(16);
		// A clickable button means a location was already shown. The move is then animated, and
		// the status-change listener reloads the list. On the first fix, the map jumps and the
		// list is loaded directly.
		if(iv_back_tocurrloc.isClickable()){
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		}else{
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			searchCurrLocMapData(currLocData.longitude, currLocData.latitude);
		}
	}

	@Override
	public void onLocError(String errMsg) {
		// On failure, the error is shown and both map and list are hidden behind the reload view,
		// whose click restarts location.
		errorDialog.setErrorMsg(errMsg);
		errorDialog.show();
		ll_reload.setVisibility(View.VISIBLE);// 显示重新加载视图
		view_loading.setVisibility(View.GONE);
		fm_map.setVisibility(View.GONE);
		fm_choices.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. currLocData is overwritten in place with the dialog's
		// "latlng", "name" and "address" extras. Because the name is now set, onConfirmPressed
		// returns at once unless no city is chosen.
		if (resultCode == RESULT_OK) {

			LatLng latlng = data.getParcelableExtra("latlng");
			String address = data.getStringExtra("address");
			currLocData.latitude = latlng.latitude;
			currLocData.longitude = latlng.longitude;
			currLocData.briefAddressName = data.getStringExtra("name");
			Log.d("LikedWxMap", address);
			Log.d("LikedWxMap", data.getStringExtra("name"));
			currLocData.setFullAddress(address);
			onConfirmPressed();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		try{
			// A first-page result replaces the list and shows the footer provisionally.
			if(poiSearchIndex == 0){
				pb_loading.setVisibility(View.GONE);
				lv_choices.setVisibility(View.VISIBLE);
				layout_bottom_loading.setVisibility(View.VISIBLE);
				//清空mLocation内容和notifyDataSetChange
				mLocations.clear();
				searchedAdapter.notifyDataSetChanged();
			}

			// A null or empty result hides the footer. The finally block still advances the page
			// index.
			if (poiResult == null || poiResult.getAllPoi() == null || poiResult.getAllPoi().size() <= 0) {

				layout_bottom_loading.setVisibility(View.GONE);
				return;
			}
			// A short first page means there are no more pages. Later pages hide the footer only
			// when they are empty.
			if( poiSearchIndex == 0 && poiResult.getAllPoi().size() < LocalMapController.usePoiSearcher().pageCapacity()){
				layout_bottom_loading.setVisibility(View.GONE);
			}

			for (PoiInfo poiInfo : poiResult.getAllPoi()) {

				// 如果Poi的经纬度有效
				if (poiInfo.location == null) {
					continue;
				}

				LocateMapData data = new LocateMapData();
				data.briefAddressName = poiInfo.name;

				data.latitude = poiInfo.location.latitude;
				data.longitude = poiInfo.location.longitude;

				// As in searchCurrLocMapData, administrative fields come from currLocData.
				data.province = currLocData.province;
				data.city = currLocData.city;
				data.district = currLocData.district;
				data.street = currLocData.street;
				data.streetNumber = currLocData.streetNumber;
				data.poiKey = currLocData.poiKey;

				data.setFullAddress(poiInfo.name);
				mLocations.add(data);

			}
		}finally {
			// Runs on every path, including the early return. For example, after a reverse geocode
			// the index is 1, and each page result raises it to 2, 3 and so on.
			searchedAdapter.notifyDataSetChanged();
			poiSearchIndex = poiSearchIndex != -1 ? poiSearchIndex : 0;
			poiSearchIndex ++;
		}

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
	}

	@Override
	public void onGetPoiError() {
		// An error only hides the spinner. The list and footer stay as they are, and the page
		// index is not advanced.
		pb_loading.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v){
		switch (v.getId()){

			case R.id.back:
				onBackPressed();
				break;
			case R.id.tv_reload:
				// The reload view restarts location, the same path as the first fix.
				LocalMapController.useLocationClient(this).start(this);
				break;
			case R.id.tv_choose_city:
				requestCity();
				break;
			case R.id.iv_search:
				onSearchPressed();
				break;
			case R.id.iv_back_tocurrloc:
				onMapLocPressed();
				break;
		}
	}
}
