/*
 * Tests the campaign screens end to end, each starting from sign-in and usually from a notice of
 * the secretary. They cover publishing a free and a paid campaign, the publish form's checks and
 * time rules, editing, comments, signing up with a paid ticket, the own-campaign tabs, reviewing
 * sign-ups and browsing by city. Some static helpers act on the latest dialog (message, press,
 * dismissed, choose, pickYear), so each must follow the action that opens that dialog. Others
 * build conditions for waitFor (rows, shown, first) or replay results Robolectric does not deliver
 * (back, albumLogo, place). resetCity restores CampaignControllCenter's static city state after
 * every test, because browsing by city changes it.
 */
package com.torvolio.ui.campaign.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.activity.secretary.activity.NoticeSecretaryActivity;
import com.torvolio.ui.activity.secretary.data.NoticeContentBeanListBasic;
import com.torvolio.ui.campaign.bean.CampaignBean;
import com.torvolio.ui.campaign.bean.CampaignCity;
import com.torvolio.ui.campaign.controll.CampaignControllCenter;
import com.torvolio.ui.kukimaps.bean.LocateMapData;
import com.torvolio.ui.kukimaps.mapviews.likewxs.LikedWxMapActivity;
import com.torvolio.utils.DateTransUtils;

import cn.beecloud.BCPay;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

/** The campaign jobs, each from the start: notices of the secretary lead to the campaign screens. */
public class CampaignJobsTest extends AppTestBase {
	/**
	 * The account that publishes campaigns and gets their audit and sign-up notices; ACCOUNT is
	 * the member who joins them.
	 */
	private static final String PUBLISHER = "13800000002";

	@After
	public void resetCity() {
		// These fields are static and outlive the activities, so they go back to 0 and "0" after
		// each test.
		CampaignControllCenter.chooseId = 0;
		CampaignControllCenter.idCity = CampaignControllCenter.lastIdCity = "0";
	}

	/** Signs in and opens the secretary's notices from the message tab. */
	private NoticeSecretaryActivity notices(String account) throws Exception {
		MainOptimActivity main = signIn(account, PASSWORD);
		main.findViewById(R.id.rb_four).performClick();
		idle(100);
		((View) main.findViewById(R.id.tv_secretary).getParent()).performClick();
		NoticeSecretaryActivity s = next(main, NoticeSecretaryActivity.class);
		// -1 accepts any non-empty list.
		waitFor(rows((ListView) s.findViewById(R.id.lv_notices), -1));
		return s;
	}

	/** Taps the first notice of that type. */
	private static NoticeSecretaryActivity tap(NoticeSecretaryActivity s, String type) {
		ListView lv = (ListView) s.findViewById(R.id.lv_notices);
		int i = 0;
		// Scans in adapter order for the first notice of the type.
		while (!type.equals(((NoticeContentBeanListBasic) lv.getAdapter().getItem(i)).type))
			i++;
		// The row is built fresh from the adapter, so the notice need not be on screen; the types
		// tapped here are expected to have an extend area.
		row(lv, i).findViewById(R.id.ll_extend).performClick();
		return s;
	}

	private NoticeSecretaryActivity notice(String account, String type) throws Exception {
		return tap(notices(account), type);
	}

	/** Hands the result of an activity started for a result back to its caller. */
	private static void back(Activity caller, Activity callee) {
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return (T) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static String message() {
		return ((TextView) dialog().findViewById(R.id.dlg_msg)).getText().toString();
	}

	/** Taps a button (1 left, 2 right) of the latest message dialog. */
	private static void press(int which) {
		// 1 presses the left button; any other value presses the right one.
		dialog().findViewById(which == 1 ? R.id.dlg_left : R.id.dlg_right).performClick();
	}

	/** The message of the latest dialog, closed with its left button. */
	private static String dismissed() {
		// The text is read first, because the left button closes the dialog.
		String text = message();
		press(1);
		return text;
	}

	/** Taps the item of the latest list dialog. */
	private static void choose(int position) {
		// The list sits somewhere in the dialog's decor view; the position is passed as both
		// position and id.
		find(dialog().getWindow().getDecorView(), ListView.class).performItemClick(null, position, position);
	}

	/** Opens a date picker of the form, picks 1 January 00:00 that many years from now and confirms. */
	private static void pickYear(Activity a, int field, int years) {
		a.findViewById(field).performClick();
		// The pickers are siblings under the first NumberPicker's parent. Child 0 gets the current
		// year plus years and children 1 to 4 get their minimums, giving 1 January 00:00; press(2)
		// then confirms.
		ViewGroup pickers = (ViewGroup) find(dialog().getWindow().getDecorView(), NumberPicker.class).getParent();
		for (int i = 1; i < 5; i++)
			((NumberPicker) pickers.getChildAt(i)).setValue(((NumberPicker) pickers.getChildAt(i)).getMinValue());
		((NumberPicker) pickers.getChildAt(0)).setValue(Calendar.getInstance().get(Calendar.YEAR) + years);
		press(2);
	}

	/** A list with n items (-1: any). */
	private static Callable<Boolean> rows(final ListView lv, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// No adapter yet gives false. A negative n accepts any non-empty list; otherwise
				// the count must equal n exactly.
				return lv.getAdapter() != null && (n < 0 ? lv.getAdapter().getCount() > 0 : lv.getAdapter().getCount() == n);
			}
		};
	}

	private static Callable<Boolean> shown(final Activity a, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(id).getVisibility() == View.VISIBLE;
			}
		};
	}

	private static Callable<Boolean> first(final ListView lv, final String title) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// True once the first campaign has the given title, as after a new one heads the
				// list.
				return title.equals(item(lv, 0).title);
			}
		};
	}

	private static View row(ListView lv, int position) {
		// A null convertView builds a fresh row, so positions off screen can be reached.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static CampaignBean item(ListView lv, int position) {
		return (CampaignBean) lv.getAdapter().getItem(position);
	}

	/** Scrolls a pull-to-refresh view to its end and pulls it up. */
	private static void pullUp(PullToRefreshBase<?> v) {
		View inner = v.getRefreshableView();
		// Scrolls at most 50 times, 200 pixels at a time for a list or to a very large offset for
		// other views, until the view can't scroll further down.
		for (int i = 0; i < 50 && inner.canScrollVertically(1); i++)
			if (inner instanceof ListView)
				((ListView) inner).scrollListBy(200);
			else
				inner.scrollTo(0, 1 << 20);
		// A synthetic press at y 500, then a move to y 100, is an upward drag of 400 pixels fed to
		// onInterceptTouchEvent. The tests expect it to start loading the next page at the end.
		v.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
		v.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
	}

	private static CampaignDetailsActivity detail(Activity from) throws Exception {
		CampaignDetailsActivity d = next(from, CampaignDetailsActivity.class);
		// The detail's root view becomes visible once its data has loaded.
		waitFor(shown(d, R.id.sv_root));
		return d;
	}

	/** The publisher's campaigns, opened from the notice of an audit, on the tab of published ones. */
	private MyCampaignActivity published() throws Exception {
		MyCampaignActivity my = next(notice(PUBLISHER, "party_audit_notify"), MyCampaignActivity.class);
		// The published tab's first page holds 10 campaigns.
		waitFor(rows((ListView) my.findViewById(R.id.lv_list), 10));
		return my;
	}

	/** Picks a preset logo through the photo dialog and the preset screen. */
	private static void presetLogo(Activity form, int opener, int preset) throws Exception {
		form.findViewById(opener).performClick();
		// Item 2 of the photo dialog opens the preset icons; albumLogo uses item 1 for the album.
		choose(2);
		CampaignPartyDefaultsIconsActivity icons = next(form, CampaignPartyDefaultsIconsActivity.class);
		icons.findViewById(preset).performClick();
		back(form, icons);
	}

	/** Picks a logo from the album: the album hands back a picture, the cropper its crop, which is uploaded. */
	private static void albumLogo(Activity form, int opener) throws Exception {
		form.findViewById(opener).performClick();
		choose(1);
		Intent pick = shadowOf(form).getNextStartedActivity();
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(form).getNextStartedActivity();
		// The picked URI goes to the crop action, whose result is a 300 × 150 bitmap.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888)));
		// Idling gives the upload of the crop time to finish.
		idle(1000);
	}

	/** Picks a place: the map picker hands back the place and its city. */
	private static void place(SendCampaignActivity send) throws Exception {
		send.findViewById(R.id.et_local).performClick();
		Intent map = started(send, LikedWxMapActivity.class);
		LocateMapData place = new LocateMapData();
		place.latitude = 43.9;
		place.longitude = 125.3;
		place.briefAddressName = "长春图书馆";
		place.setFullAddress("吉林省长春市同志街 1 号");
		// The map result carries the place under location and a city id under choose_city_id.
		shadowOf(send).receiveResult(map, Activity.RESULT_OK,
				new Intent().putExtra("location", place).putExtra("choose_city_id", "10150"));
	}

	/** The publisher publishes a free campaign (preset logo) and a paid one (uploaded logo, tickets); both head "my published". */
	@Test
	public void publishesFreeAndPaidCampaigns() throws Exception {
		MyCampaignActivity my = published();
		ListView lv = (ListView) my.findViewById(R.id.lv_list);
		// Two passes: paid 0 publishes a free campaign with a preset logo, and paid 1 publishes a
		// ticketed one with an uploaded logo.
		for (int paid = 0; paid < 2; paid++) {
			my.findViewById(R.id.iv_edit).performClick();
			SendCampaignActivity send = next(my, SendCampaignActivity.class);
			if (paid == 0)
				presetLogo(send, R.id.iv_party_icon, R.id.iv_business);
			else
				albumLogo(send, R.id.iv_party_icon);
			type(send, R.id.et_name, paid == 0 ? "Java 读书会" : "简历精修工作坊");
			place(send);
			// A start one year ahead and an end two years ahead keep both in the future, with the
			// end after the start.
			pickYear(send, R.id.tv_start_time_data, 1);
			pickYear(send, R.id.tv_end_time_data, 2);
			type(send, R.id.tv_num, "30");
			type(send, R.id.et_content, "每周一次的交流。");
			if (paid == 1) {
				send.findViewById(R.id.rl_ticket_setting).performClick();
				CampaignTicketActivity t = next(send, CampaignTicketActivity.class);
				ViewGroup tickets = (ViewGroup) t.findViewById(R.id.ll_tickets);
				t.findViewById(R.id.tv_add_ticket).performClick();
				// The first ticket's type is switched before its name and price are set; the
				// second ticket gets only a name and is expected to be stored with price 0.
				tickets.getChildAt(0).findViewById(R.id.tv_ticket_type).performClick();
				((TextView) tickets.getChildAt(0).findViewById(R.id.et_ticket_name)).setText("普通票");
				((TextView) tickets.getChildAt(0).findViewById(R.id.et_ticket_value)).setText("50");
				// After two tickets, the third child of ll_tickets holds the refund reason field.
				t.findViewById(R.id.tv_add_ticket).performClick();
				((TextView) tickets.getChildAt(1).findViewById(R.id.et_ticket_name)).setText("学生票");
				((TextView) tickets.getChildAt(2).findViewById(R.id.et_refuse_reason)).setText("不予退款");
				t.findViewById(R.id.tv_sure).performClick();
				back(send, t);
				assertEquals("已设置", text(send, R.id.tv_free_value));
			}
			send.findViewById(R.id.tv_sure).performClick();
			// The right button confirms the publish prompt; idling lets the request finish.
			press(2);
			idle(2500);
			back(my, send);
			// The new campaign heads the published list, and its payment is "0" for free and "1"
			// for paid, matching the pass index.
			waitFor(first(lv, paid == 0 ? "Java 读书会" : "简历精修工作坊"));
			assertEquals(String.valueOf(paid), item(lv, 0).payment);
		}
		// After the loop, item 0 is the paid campaign. Its stored logo must be an uploaded jpg, it
		// must not be refundable, and the price entered as 50 is expected back as 5000.0, a factor
		// of 100.
		String reply = backend("getpartydetail?party_id=" + item(lv, 0).id);
		assertTrue(reply, reply.matches(".*\"logo\":\"/uploads/\\d+\\.jpg\".*") && reply.contains("\"is_refundable\":\"0\"")
				&& reply.contains("{\"ticket_name\":\"普通票\",\"ticket_desc\":\"\",\"price\":\"5000.0\"")
				&& reply.contains("\"ticket_name\":\"学生票\",\"ticket_desc\":\"\",\"price\":\"0\""));
	}

	/** Each check of the publish form stops it with its message, in order, until the confirmation. */
	@Test
	public void publishChecksInOrder() throws Exception {
		MyCampaignActivity my = published();
		my.findViewById(R.id.iv_edit).performClick();
		SendCampaignActivity send = next(my, SendCampaignActivity.class);
		send.findViewById(R.id.tv_sure).performClick();
		// With nothing filled in, the first check is the logo, which must be set before the loop's
		// checks.
		assertEquals("请选择活动图片", dismissed());
		presetLogo(send, R.id.iv_party_icon, R.id.iv_subject);
		String[] expected = { "请填写活动名称", "活动名称不能少于5个字", "请选择活动地点", "请填写详细地址", "请选择开始时间", "请选择结束时间",
				"请填写活动人数", "活动人数需在1~9999之间", "请填写活动描述", "确定发布该活动吗？" };
		// Each pass presses publish, expects the next message and then fills in only the field
		// that message named, so the next press stops at the following check. The last message is
		// the confirmation, closed with its left button, so nothing is published.
		for (int step = 0; step < expected.length; step++) {
			send.findViewById(R.id.tv_sure).performClick();
			assertEquals(expected[step], dismissed());
			// "Java" has 4 characters, below the 5-character minimum behind step 1's message; the
			// longer name has 8.
			if (step == 0)
				type(send, R.id.et_name, "Java");
			else if (step == 1)
				type(send, R.id.et_name, "Java 读书会");
			else if (step == 2) {
				place(send);
				// The map result fills the detail address from the full address; clearing it makes
				// step 3's check fire.
				assertEquals("吉林省长春市同志街 1 号", text(send, R.id.et_localdetail));
				type(send, R.id.et_localdetail, "");
			} else if (step == 3)
				type(send, R.id.et_localdetail, "同志街 1 号");
			else if (step == 4)
				pickYear(send, R.id.tv_start_time_data, 1);
			else if (step == 5)
				pickYear(send, R.id.tv_end_time_data, 2);
			else if (step == 6) {
				type(send, R.id.tv_num, "12345678901");
				// The 11-digit entry is capped to 9999; the 0 typed next triggers the range check
				// at step 7.
				assertEquals("9999", text(send, R.id.tv_num));
				type(send, R.id.tv_num, "0");
			}
			else if (step == 7)
				type(send, R.id.tv_num, "30");
			else if (step == 8)
				type(send, R.id.et_content, "每周一次的交流。");
		}
		assertFalse(send.isFinishing());
	}

	/** The time pickers reject a time not ahead, an end not after the start or before the close, a close after the end. */
	@Test
	public void publishTimeRules() throws Exception {
		MyCampaignActivity my = published();
		my.findViewById(R.id.iv_edit).performClick();
		SendCampaignActivity send = next(my, SendCampaignActivity.class);
		// 0 years ahead gives 1 January 00:00 of this year, which is not ahead of now, so a toast
		// rejects it and the field stays empty.
		pickYear(send, R.id.tv_start_time_data, 0);
		assertEquals("开始时间需晚于当前时间", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(send, R.id.tv_start_time_data));
		pickYear(send, R.id.tv_start_time_data, 1);
		// Start +1 and close +3 are set first. End +1 equals the start and is rejected, end +2
		// falls before the close and is rejected, and end +3 is accepted.
		pickYear(send, R.id.tv_sign_up_close_time, 3);
		pickYear(send, R.id.tv_end_time_data, 1);
		assertEquals("结束时间需晚于开始时间", dismissed());
		pickYear(send, R.id.tv_end_time_data, 2);
		assertEquals("结束时间不能早于报名截止时间", dismissed());
		pickYear(send, R.id.tv_end_time_data, 3);
		// Close +4 is after the end at +3, and start +3 equals the end; both are rejected, so
		// start +1, end +3 and close +3 remain.
		pickYear(send, R.id.tv_sign_up_close_time, 4);
		assertEquals("报名截止时间不能晚于活动结束时间", dismissed());
		pickYear(send, R.id.tv_start_time_data, 3);
		assertEquals("开始时间需早于结束时间", dismissed());
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Shown times have two spaces between the date and the time.
		assertEquals((year + 1) + "-01-01  00:00 " + (year + 3) + "-01-01  00:00 " + (year + 3) + "-01-01  00:00",
				text(send, R.id.tv_start_time_data) + " " + text(send, R.id.tv_end_time_data) + " " + text(send, R.id.tv_sign_up_close_time));
	}

	/** Edit logo, number and description of my campaign; its detail shows them. */
	@Test
	public void editsMyCampaign() throws Exception {
		MyCampaignActivity my = published();
		ListView lv = (ListView) my.findViewById(R.id.lv_list);
		// Row 9 is the last of the first page; its management dialog offers the edit.
		row(lv, 9).findViewById(R.id.fl_activity_management).performClick();
		dialog().findViewById(R.id.tv_edit_campaign).performClick();
		final MySendCampaignEditActivity edit = next(my, MySendCampaignEditActivity.class);
		// The form fills its fields after loading the campaign, so the test waits for the
		// description.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(edit, R.id.et_content).length() > 0;
			}
		});
		assertEquals("20", text(edit, R.id.tv_num));
		presetLogo(edit, R.id.fl_party_icon, R.id.iv_outside);
		type(edit, R.id.tv_num, "80");
		type(edit, R.id.et_content, "改为每月一次。");
		edit.findViewById(R.id.tv_sure_release).performClick();
		idle(2500);
		back(my, edit);
		waitFor(rows(lv, 10));
		lv.performItemClick(null, 9, 9);
		CampaignDetailsActivity d = detail(my);
		assertEquals("活动人数：80人", text(d, R.id.tv_activity_peoplenum));
		assertEquals("改为每月一次。", text(d, R.id.tv_campaign_content));
		// The publisher's own campaign shows a disabled button on its detail.
		assertFalse(d.findViewById(R.id.tv_button).isEnabled());
		// The outdoor preset is stored as this image path.
		assertTrue(backend("getpartydetail?party_id=" + item(lv, 9).id).contains("\"logo\":\"/img/outdoors.png\""));
	}

	/** Leaving before the campaign has come closes; the edit checks in order; leaving with changes asks first. */
	@Test
	public void editChecks() throws Exception {
		MyCampaignActivity my = published();
		View manage = row((ListView) my.findViewById(R.id.lv_list), 0).findViewById(R.id.fl_activity_management);
		manage.performClick();
		dialog().findViewById(R.id.tv_edit_campaign).performClick();
		MySendCampaignEditActivity early = next(my, MySendCampaignEditActivity.class);
		// Back pressed before the campaign's data has loaded finishes the form without asking.
		early.findViewById(R.id.tv_campaign_back).performClick();
		assertTrue(early.isFinishing());
		manage.performClick();
		dialog().findViewById(R.id.tv_edit_campaign).performClick();
		final MySendCampaignEditActivity edit = next(my, MySendCampaignEditActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(edit, R.id.et_content).length() > 0;
			}
		});
		// Values and messages pair by index, with the description cleared first. An empty number
		// gives the first message and 0 the range message; 5 passes, so the empty description is
		// reported.
		String[] values = { "", "0", "5" }, expected = { "请填写活动人数", "活动人数需在1~9999之间", "请填写活动描述" };
		type(edit, R.id.et_content, "");
		for (int i = 0; i < values.length; i++) {
			type(edit, R.id.tv_num, values[i]);
			edit.findViewById(R.id.tv_sure_release).performClick();
			assertEquals(expected[i], dismissed());
		}
		type(edit, R.id.et_content, "新的描述");
		edit.findViewById(R.id.tv_campaign_back).performClick();
		// With a changed description, back asks first; the left button keeps the form open.
		assertEquals("确定放弃本次编辑吗？", dismissed());
		assertFalse(edit.isFinishing());
	}

	/** The detail (times, deadline, who signed up); an empty comment, a comment, a reply, deleting my comment; a comment's date. */
	@Test
	public void commentsOnCampaign() throws Exception {
		CampaignDetailsActivity d = detail(notice(ACCOUNT, "party_will_start"));
		assertEquals("长春 Android 技术沙龙", text(d, R.id.tv_campaign_title));
		assertEquals("2027-01-20 14:00-17:00", text(d, R.id.tv_campaign_time));
		d.findViewById(R.id.tv_sign_up).performClick();
		// The sign-up button's dialog is expected to show the campaign's start time.
		assertEquals("2027-01-20 14:00", ((TextView) dialog().findViewById(R.id.tv_dialog_content)).getText().toString());
		d.findViewById(R.id.ll_info_mans).performClick();
		EnrollListActivity enrolled = next(d, EnrollListActivity.class);
		// Tapping the sign-up count opens the enrolled list with 4 people.
		waitFor(rows(((PullToRefreshListView) enrolled.findViewById(R.id.lv_enroll)).getRefreshableView(), 4));
		d.findViewById(R.id.tv_add_comment).performClick();
		d.findViewById(R.id.comment_input_send).performClick();
		// Sending with nothing typed is refused with a dialog.
		assertEquals("评论不能为空", dismissed());
		d.findViewById(R.id.tv_add_comment).performClick();
		type(d, R.id.comment_input_edit, "我会准时参加");
		d.findViewById(R.id.comment_input_send).performClick();
		ListView comments = (ListView) d.findViewById(R.id.comments_list);
		waitFor(rows(comments, 1));
		// Tapping a comment's text makes the next send a reply to its author, shown with a reply
		// prefix and the author's name.
		row(comments, 0).findViewById(R.id.comment_content).performClick();
		type(d, R.id.comment_input_edit, "补充一句");
		d.findViewById(R.id.comment_input_send).performClick();
		waitFor(rows(comments, 2));
		assertEquals("回复张伟：补充一句", ((TextView) row(comments, 1).findViewById(R.id.comment_content)).getText().toString());
		assertEquals("评论（2）", text(d, R.id.tv_comment_num));
		// Deleting the first comment after confirming leaves only the reply.
		row(comments, 0).findViewById(R.id.comment_delete).performClick();
		press(2);
		waitFor(rows(comments, 1));
		assertEquals("回复张伟：补充一句", ((TextView) row(comments, 0).findViewById(R.id.comment_content)).getText().toString());
		Calendar yearAgo = Calendar.getInstance();
		yearAgo.add(Calendar.YEAR, -1);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(yearAgo.getTime());
		assertEquals(date, DateTransUtils.timerDistForComment(date + " 10:00")); // a year old: its day, not today's time
	}

	/** Sign up with the second of two tickets, paid (unpaid first); the detail then waits for review; a paid, non-refundable one can't be left. */
	@Test
	public void signsUpWithTicket() throws Exception {
		NoticeSecretaryActivity s = notice(ACCOUNT, "common");
		final CampaignDetailsActivity d = detail(s);
		assertEquals("我要报名", text(d, R.id.tv_button));
		d.findViewById(R.id.tv_button).performClick();
		// Item 1 picks the second of the two tickets.
		choose(1);
		final EnrollEditActivity enroll = next(d, EnrollEditActivity.class);
		assertEquals("VIP 票  ¥99", text(enroll, R.id.tv_ticket));
		enroll.findViewById(R.id.tv_submit).performClick();
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		type(enroll, R.id.et_name, "张伟");
		type(enroll, R.id.et_phone, "13800000001");
		// a priced ticket is paid as a tutoring order: unpaid, the form stays
		pay(enroll);
		// Without a paid outcome the payment fails with a toast and the form stays open.
		assertEquals("支付失败 no payment service here", ShadowToast.getTextOfLatestToast());
		assertFalse(enroll.isFinishing());
		// setTestPaid switches the payment outcome to paid; the finally block turns it back so
		// later tests see unpaid payments.
		BCPay.setTestPaid(true);
		try {
			pay(enroll);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return enroll.isFinishing();
				}
			});
		} finally {
			BCPay.setTestPaid(false);
		}
		// The form's result reaches the detail, which then shows the waiting-for-review label with
		// a disabled button.
		back(d, enroll);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "等待审核".equals(text(d, R.id.tv_button));
			}
		});
		assertFalse(d.findViewById(R.id.tv_button).isEnabled());
		// a paid campaign that refunds nothing can't be left: the prompt only closes
		MyCampaignActivity my = next(tap(s, "party_signin_success"), MyCampaignActivity.class);
		// tap hands back the same notice screen s, so the earlier notice list is reused to open
		// the joined campaigns.
		ListView lv = (ListView) my.findViewById(R.id.lv_list);
		waitFor(rows(lv, 3));
		assertEquals("求职面试工作坊", item(lv, 1).title);
		// fl_status_four on a joined campaign is the leave action. For this paid, non-refundable
		// campaign only a refusal shows, and the list keeps 3 rows after idling.
		row(lv, 1).findViewById(R.id.fl_status_four).performClick();
		assertEquals("该活动不支持退款，无法退出。", dismissed());
		idle(2500);
		assertEquals(3, lv.getAdapter().getCount());
	}

	/** Submits the sign-up form and pays its bill by WeChat in the payment choice. */
	private static void pay(Activity enroll) throws Exception {
		Dialog choice = paymentChoiceAfter(enroll.findViewById(R.id.tv_submit));
		// The amount is the VIP ticket's 99.
		assertEquals("支付金额：99元", ((TextView) choice.findViewById(R.id.tv_payment_text)).getText().toString());
		choice.findViewById(R.id.tv_wechat_pay).performClick();
		idle(200);
	}

	/** Published tab by pages of 10 to its end, the empty signed-up tab, cancelling a campaign (its review then fails). */
	@Test
	public void myCampaignsOfPublisher() throws Exception {
		NoticeSecretaryActivity s = notices(PUBLISHER);
		MyCampaignActivity my = next(tap(s, "party_audit_notify"), MyCampaignActivity.class);
		ListView lv = (ListView) my.findViewById(R.id.lv_list);
		waitFor(rows(lv, 10));
		// The first page has 10 rows; one pull from the end adds 3 more, 13 in all, which is the
		// last page.
		PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) my.findViewById(R.id.refresh_content);
		idle(300);
		pullUp(refresh);
		waitFor(rows(lv, 13));
		idle(300);
		// After the last page the list is expected to allow only pulling from the start.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, refresh.getMode());
		my.findViewById(R.id.tab_myattend).performClick();
		// The publisher has joined nothing, so the signed-up tab shows its empty view.
		waitFor(shown(my, R.id.tv_attend_nodata));
		my.findViewById(R.id.tab_send).performClick();
		waitFor(rows(lv, 13));
		// The last row, position 12, is the campaign cancelled below.
		assertEquals("长春 Android 技术沙龙", item(lv, 12).title);
		row(lv, 12).findViewById(R.id.fl_activity_management).performClick();
		dialog().findViewById(R.id.tv_cancel_campaign).performClick();
		assertEquals("确定取消该活动吗？", message());
		press(2);
		// The cancelled campaign leaves the list, so 12 rows remain.
		waitFor(rows(lv, 12));
		// its sign-ups can no longer be reviewed
		ExamineCampaignActivity ex = next(tap(s, "party_user_signup"), ExamineCampaignActivity.class);
		// Its sign-up notice now opens a review screen that shows the reload view.
		waitFor(shown(ex, R.id.ll_reload));
	}

	/** The signed-up tab of a member: leave a free campaign; the empty published tab after a publish, then back. */
	@Test
	public void leavesJoinedCampaign() throws Exception {
		MyCampaignActivity my = next(notice(ACCOUNT, "party_signin_success"), MyCampaignActivity.class);
		ListView lv = (ListView) my.findViewById(R.id.lv_list);
		waitFor(rows(lv, 2));
		// Row 0 shows the signed-up flag.
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.tv_sign_flag_show).getVisibility());
		assertEquals("长春 Android 技术沙龙", item(lv, 1).title);
		// Leaving the free campaign asks first and removes it from the list once confirmed.
		row(lv, 1).findViewById(R.id.fl_status_four).performClick();
		assertEquals("确定退出该活动吗？", message());
		press(2);
		waitFor(rows(lv, 1));
		// a publish's result turns to the (empty) published tab; the signed-up tab answers again
		my.findViewById(R.id.iv_edit).performClick();
		// A RESULT_OK for the publish intent is replayed as if a campaign had been published.
		shadowOf(my).receiveResult(started(my, SendCampaignActivity.class), Activity.RESULT_OK, null);
		waitFor(shown(my, R.id.tv_send_nodata));
		my.findViewById(R.id.tab_myattend).performClick();
		// Back on the signed-up tab, the list view shows again.
		waitFor(shown(my, R.id.refresh_content));
	}

	/** Approve, reject with a reason, check in; the tab counts; search with no keyword, no hit, a hit. */
	@Test
	public void reviewsSignUps() throws Exception {
		ExamineCampaignActivity ex = next(notice(PUBLISHER, "party_user_signup"), ExamineCampaignActivity.class);
		ListView lv = (ListView) ex.findViewById(R.id.lv_list);
		waitFor(rows(lv, 2));
		idle(300);
		assertEquals(View.VISIBLE, ex.findViewById(R.id.ll_remain_text).getVisibility());
		// Two sign-ups wait for review. Approving row 1 leaves 1, and refusing row 0 with a reason
		// leaves none.
		assertEquals("待审核(2)", text(ex, R.id.tv_title_text));
		row(lv, 1).findViewById(R.id.ll_pass).performClick();
		idle(2500);
		assertEquals("待审核(1)", text(ex, R.id.tv_title_text));
		row(lv, 0).findViewById(R.id.ll_refuse_layer).performClick();
		((TextView) dialog().findViewById(R.id.et_reason)).setText("名额已满");
		dialog().findViewById(R.id.tv_confirm).performClick();
		idle(2500);
		assertEquals("暂无待审核的报名", text(ex, R.id.tv_nodata));
		ex.findViewById(R.id.tv_title).performClick();
		// The title opens a status menu; item 1 lists the approved sign-up, which is then checked
		// in.
		choose(1);
		waitFor(rows(lv, 1));
		row(lv, 0).findViewById(R.id.rl_sign_layer).performClick();
		idle(2500);
		ex.findViewById(R.id.tv_title).performClick();
		ListView options = find(dialog().getWindow().getDecorView(), ListView.class);
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < 5; i++)
			labels.append(options.getAdapter().getItem(i)).append(' ');
		// After the check-in the menu counts 0 pending, 0 approved, 1 checked in, 1 refused and 0
		// cancelled; item 2 then lists the checked-in sign-up.
		assertEquals("待审核(0) 已通过(0) 已签到(1) 未通过(1) 取消报名(0) ", labels.toString());
		choose(2);
		waitFor(rows(lv, 1));
		ex.findViewById(R.id.tv_search).performClick();
		Dialog search = dialog();
		TextView keyword = (TextView) search.findViewById(R.id.et_mobile);
		// The search runs from the keyboard's search action. An empty keyword is refused, a
		// keyword with no match gives a message, and a matching one fills the search list with 3
		// rows.
		keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索内容", dismissed());
		keyword.setText("王");
		keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		idle(500);
		assertEquals("没有找到相关报名人员", dismissed());
		keyword.setText("赵");
		keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		ListView found = ((PullToRefreshListView) search.findViewById(R.id.lv_search)).getRefreshableView();
		waitFor(rows(found, 3));
	}

	/** The recommend page's campaign banner opens the list: pages of 10, a city, a campaign. */
	@Test
	public void browsesByCity() throws Exception {
		MainOptimActivity main = signIn();
		// The banner pager is the slide view's first child; the test waits for its three pages,
		// and the third opens the campaign list.
		final ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.slide_view)).getChildAt(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getChildCount() == 3;
			}
		});
		pager.getChildAt(2).performClick();
		CampaignListActivity list = next(main, CampaignListActivity.class);
		PullToRefreshListView refresh = (PullToRefreshListView) list.findViewById(R.id.lv_campaign);
		ListView lv = refresh.getRefreshableView();
		// The list starts with 12 rows, and one pull from the end brings it to 15.
		waitFor(rows(lv, 12));
		pullUp(refresh);
		waitFor(rows(lv, 15));
		list.findViewById(R.id.tv_city).performClick();
		android.widget.GridView cities = (android.widget.GridView) list.findViewById(R.id.gv_city);
		int i = 0;
		// Scans the city grid for the city by name; choosing it sets the label and reloads 12
		// rows.
		while (!"吉林市".equals(((CampaignCity) cities.getAdapter().getItem(i)).city))
			i++;
		cities.performItemClick(null, i, i);
		assertEquals("吉林市", text(list, R.id.tv_city));
		waitFor(rows(lv, 12));
		// Position 1 opens that city's campaign detail, whose title is checked.
		lv.performItemClick(null, 1, 1);
		CampaignDetailsActivity d = detail(list);
		assertEquals("吉林市户外拓展 10", text(d, R.id.tv_campaign_title));
	}
}
