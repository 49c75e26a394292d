/*
 * Tests the unread-trend cards UnreadMoodTrendView and UnreadShareJobTrendView by building them on
 * the signed-in main screen, filling them with setTotalInfos and reading their fields. trend()
 * builds a TrendData with an optional single picture. The tests check the content text, the verify
 * badge, the picture click, and where jumpToUserInfo leads. User "2" opens
 * OtherUserIndexActivity_Version160, while the signed-in user's own id "1" opens
 * JsMyIndexActivity_Version160.
 */
package com.torvolio.ui.trends.widgets;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.imgs.look_bigger_imgs.ImageKnifeActivity;
import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.bean.trend.TrendData;
import com.torvolio.constants.Constant;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.profilecenter.common.ui.JsMyIndexActivity_Version160;
import com.torvolio.ui.profilecenter.common.ui.OtherUserIndexActivity_Version160;

import org.junit.Test;

import java.util.ArrayList;

/** Nothing in the app shows the unread-trend cards yet: they are used as a view and jumpToUserInfo called, as a list would. */
public class TrendCardsJobsTest extends AppTestBase {

	/**
	 * hash is "h" plus the user id, so user 2 gives "h2", which the page intent must carry;
	 * validate and verified are the two strings the badge depends on.
	 */
	private static TrendData trend(String userId, String content, boolean picture, String validate, String verified) {
		TrendData t = new TrendData();
		t.type = "trend";
		t.user_id = userId;
		t.hash = "h" + userId;
		t.name = "李四";
		t.content = content;
		t.validate_status = validate;
		t.verified = verified;
		// With a picture, the trend gets one media whose URL lies under ImageBaseUrl; without one,
		// medias is not set.
		if (picture) {
			t.medias = new TrendData.Medias();
			t.medias.list = new ArrayList<TrendData.Media>();
			t.medias.list.add(new TrendData.Media());
			t.medias.list.get(0).file_url = Constant.URL.ImageBaseUrl + "/uploads/p.png";
		}
		return t;
	}

	private static String content(View card) {
		return ((TextView) card.findViewById(R.id.tv_content)).getText().toString();
	}

	@Test
	public void cardShowsTrendAndOpensUserPage() throws Exception {
		MainOptimActivity main = signIn();
		UnreadMoodTrendView card = new UnreadMoodTrendView(main);
		// With validate "2" and verified "0", the badge still shows.
		TrendData trend = trend("2", "找到新工作了", false, "2", "0");
		card.setTotalInfos(trend);
		assertEquals("李四", ((TextView) card.findViewById(R.id.tv_my_name)).getText().toString());
		assertEquals("找到新工作了", content(card));
		assertEquals(View.VISIBLE, card.findViewById(R.id.ta_verify_status).getVisibility());

		card.jumpToUserInfo(trend);
		Intent page = started(main, OtherUserIndexActivity_Version160.class);
		assertEquals("2", page.getStringExtra("userid"));
		assertEquals("h2", page.getStringExtra("hash"));
	}

	@Test
	public void pictureTextBadgeAndOwnPage() throws Exception {
		MainOptimActivity main = signIn();
		UnreadMoodTrendView mood = new UnreadMoodTrendView(main);
		// An own trend with empty text and a picture makes the mood card show 分享了图片 as content;
		// clicking the picture opens the image viewer.
		TrendData mine = trend("1", "", true, "0", "1");
		mood.setTotalInfos(mine);
		assertEquals("分享了图片", content(mood));
		assertEquals(View.VISIBLE, mood.findViewById(R.id.ta_verify_status).getVisibility());
		mood.findViewById(R.id.iv_picture).performClick();
		started(main, ImageKnifeActivity.class);
		mood.jumpToUserInfo(mine);
		started(main, JsMyIndexActivity_Version160.class);

		UnreadShareJobTrendView job = new UnreadShareJobTrendView(main);
		// The job card words the same case 分享图片, and validate "1" with verified "0" hides the
		// badge.
		job.setTotalInfos(trend("2", "", true, "1", "0"));
		assertEquals("分享图片", content(job));
		assertEquals(View.GONE, job.findViewById(R.id.ta_verify_status).getVisibility());
		// Reusing the card with no picture and empty text hides the content view, and empty
		// validate and verified strings hide the badge.
		job.setTotalInfos(trend("2", "", false, "", ""));
		assertEquals(View.GONE, job.findViewById(R.id.tv_content).getVisibility());
		assertEquals(View.GONE, job.findViewById(R.id.ta_verify_status).getVisibility());
	}
}
