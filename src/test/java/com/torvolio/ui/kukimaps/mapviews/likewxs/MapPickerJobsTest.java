/*
 * Exercises the location picker LikedWxMapActivity against the Baidu classes as the tests set them
 * up: PlaceBook holds the places a search returns, and LocationClient holds the device fix. Each
 * test fills both and opens the picker, either from the publish screen or directly with the city
 * selector on. It then waits for the place list, picks a row or a search hit, and reads the
 * LocateMapData and the city id the picker returns. The @After method empties both, so no test
 * sees another test's places or fix.
 */
package com.torvolio.ui.kukimaps.mapviews.likewxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;
import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.campaign.controll.CampaignControllCenter;
import com.torvolio.ui.campaign.ui.SendCampaignActivity;
import com.torvolio.ui.kukimaps.bean.LocateMapData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class MapPickerJobsTest extends AppTestBase {
	@After
	public void resetBaidu() {
		PlaceBook.set(new ArrayList<PoiInfo>());
		LocationClient.setDeviceLocation(null);
	}

	/**
	 * Every place is put in 吉林省 and 朝阳区, with an address of city + area + name + "1号"; for
	 * example, 长春站 in 长春市 gives 长春市朝阳区长春站1号, which later shows as the publish screen's detail
	 * text.
	 */
	private static PoiInfo place(String name, String city, double lat, double lon) {
		PoiInfo p = new PoiInfo();
		p.name = name;
		p.city = city;
		p.province = "吉林省";
		p.area = "朝阳区";
		p.address = city + "朝阳区" + name + "1号";
		p.location = new LatLng(lat, lon);
		return p;
	}

	/** The device reports a fix at that point of that city. */
	private static void device(String city, double lat, double lon) {
		// A GPS-type fix; the city is passed as the second and the last argument of setAddress,
		// and the other parts are empty.
		BDLocation fix = new BDLocation();
		fix.setLocType(BDLocation.TypeGpsLocation);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setAddress("", city, "", "", "", city);
		LocationClient.setDeviceLocation(fix);
	}

	/** Waits until the picker lists places, the first one named as given. */
	private static ListView rows(Activity picker, final String first) throws Exception {
		// Waits for more than one row and a first row whose brief name equals first; a null first
		// matches a first row without a name, because eq treats two nulls as equal.
		final ListView list = (ListView) picker.findViewById(R.id.lv_choices);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() > 1 && eq(first, ((LocateMapData) list.getItemAtPosition(0)).briefAddressName);
			}
		});
		return list;
	}

	/**
	 * Null-safe equality: two nulls are equal, and a null and a string are not.
	 */
	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** The picker as the publish screen opens it (SendEditNewPresent.requestLocal, no place yet). */
	private static LikedWxMapActivity picker() {
		// SHOWCITYSELECTOR set to true, with no place extra, opens the picker with its city
		// chooser.
		return Robolectric.buildActivity(LikedWxMapActivity.class,
				new Intent().putExtra(LikedWxMapActivity.SHOWCITYSELECTOR, true)).setup().get();
	}

	private static Callable<Boolean> finished(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	/**
	 * Asserts RESULT_OK and finishing before reading the "location" extra, so a picker that has
	 * not returned fails here instead of yielding null.
	 */
	private static LocateMapData picked(Activity picker) {
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
		return (LocateMapData) shadowOf(picker).getResultIntent().getSerializableExtra("location");
	}

	@Test
	public void pickedPlaceAndCityReachPublishScreen() throws Exception {
		// The device fix is right beside 人民广场, which the list must show first; 长春站 is the second
		// row.
		PlaceBook.set(Arrays.asList(place("人民广场", "长春市", 43.880, 125.330), place("长春站", "长春市", 43.884, 125.332)));
		device("长春市", 43.8801, 125.3301);
		MainOptimActivity main = signIn();
		CampaignControllCenter.JumpToSendCampaignActivity(main, null);
		SendCampaignActivity send = next(main, SendCampaignActivity.class);
		send.findViewById(R.id.et_local).performClick();
		// The picker is built from the exact intent the publish screen started, so it sees that
		// screen's extras, and the same intent is handed back with the result.
		Intent open = started(send, LikedWxMapActivity.class);
		LikedWxMapActivity picker = Robolectric.buildActivity(LikedWxMapActivity.class, open).setup().get();

		ListView list = rows(picker, "人民广场");
		assertEquals("长春市", text(picker, R.id.tv_choose_city));
		// Position 1 is the second place, 长春站; no row view is needed for the click.
		list.performItemClick(null, 1, 1);
		assertEquals("长春站", picked(picker).briefAddressName);
		Intent result = shadowOf(picker).getResultIntent();
		// The city id travels in the result next to the place; each test expects the same id for
		// 长春市.
		assertEquals("10150", result.getStringExtra("choose_city_id"));

		// Delivering the result to the publish screen fills et_local with the brief name and
		// et_localdetail with the full address built in place().
		shadowOf(send).receiveResult(open, Activity.RESULT_OK, result);
		assertEquals("长春站", text(send, R.id.et_local));
		assertEquals("长春市朝阳区长春站1号", text(send, R.id.et_localdetail));
	}

	/** Located outside the listed cities: no city → dialog; a picked city lists its places; an unnamed one is looked up again. */
	@Test
	public void cityMustBeChosenAndUnnamedPlaceKeepsIt() throws Exception {
		// The fix is in 哈尔滨市, while 长春市 holds one unnamed place followed by 长春站.
		PlaceBook.set(Arrays.asList(place("中央大街", "哈尔滨市", 45.77, 126.62), place(null, "长春市", 43.880, 125.330),
				place("长春站", "长春市", 43.884, 125.332)));
		device("哈尔滨市", 45.7701, 126.6201);
		LikedWxMapActivity picker = picker();
		ListView list = rows(picker, "中央大街");
		// Picking a place while no city is chosen shows the choose-city dialog and keeps the
		// picker open.
		list.performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("请先选择城市", ((TextView) dialog.findViewById(R.id.dlg_msg)).getText().toString());
		assertTrue(!picker.isFinishing());

		picker.findViewById(R.id.tv_choose_city).performClick();
		Dialog cities = ShadowDialog.getLatestDialog();
		// The city dialog's content frame holds a layout whose first child is the city
		// NumberPicker; this lookup path breaks if that layout changes.
		NumberPicker city = (NumberPicker) ((LinearLayout) ((FrameLayout) cities.findViewById(R.id.dlg_content)).getChildAt(0)).getChildAt(0);
		// Selects 长春市 by its index among the picker's displayed names.
		city.setValue(Arrays.asList(city.getDisplayedValues()).indexOf("长春市"));
		cities.findViewById(R.id.dlg_right).performClick();
		// A null name waits for the unnamed 长春市 place to head the list once the city has changed.
		list = rows(picker, null);
		list.performItemClick(null, 0, 0);
		// The picker finishes only after the unnamed place is handled, so the test waits for
		// finishing instead of asserting at once.
		waitFor(finished(picker));
		LocateMapData place = picked(picker);
		// The brief name stays null while the city and city id follow the city chosen in the
		// dialog.
		assertNull(place.briefAddressName);
		assertEquals("长春市", place.city);
		assertEquals("10150", shadowOf(picker).getResultIntent().getStringExtra("choose_city_id"));
	}

	@Test
	public void searchedPlaceIsReturned() throws Exception {
		// Only the search step returns 净月潭; the list is checked just for 人民广场 first.
		PlaceBook.set(Arrays.asList(place("人民广场", "长春市", 43.880, 125.330), place("净月潭", "长春市", 43.79, 125.45)));
		device("长春市", 43.8801, 125.3301);
		LikedWxMapActivity picker = picker();
		rows(picker, "人民广场");
		picker.findViewById(R.id.iv_search).performClick();
		Intent open = started(picker, KMapSearchDialogActivity.class);
		// The search screen receives the picker's current city in the "city" extra.
		assertEquals("长春市", open.getStringExtra("city"));
		KMapSearchDialogActivity search = Robolectric.buildActivity(KMapSearchDialogActivity.class, open).setup().get();
		// The typed text 净月 becomes the returned brief name, while the full address and the
		// latitude come from the matching place 净月潭.
		type(search, R.id.et_search, "净月");
		search.findViewById(R.id.tv_search).performClick();
		waitFor(finished(search));

		// The search screen's result intent is fed back to the picker as its activity result,
		// after which the picker must itself finish with that place.
		shadowOf(picker).receiveResult(open, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		LocateMapData place = picked(picker);
		assertEquals("净月", place.briefAddressName);
		assertEquals("长春市朝阳区净月潭1号", place.fullAddress());
		assertEquals(43.79, place.latitude, 1e-9);
		assertEquals("10150", shadowOf(picker).getResultIntent().getStringExtra("choose_city_id"));
	}
}
