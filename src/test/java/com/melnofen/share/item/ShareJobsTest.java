/*
 * Robolectric test that follows a campaign from the notices list to its share screen. It signs in,
 * opens the fourth tab and the secretary notices, taps the extension of the party_will_start
 * notice and waits for the campaign page. It then taps share and takes the intent that starts the
 * share screen. That intent is replayed into a RecordingShare once per platform button, and each
 * run's shared title, text and link are checked.
 */
package com.melnofen.share.item;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.constants.Constant;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.activity.secretary.activity.NoticeSecretaryActivity;
import com.torvolio.ui.activity.secretary.data.NoticeContentBeanListBasic;
import com.torvolio.ui.campaign.ui.CampaignDetailsActivity;
import com.melnofen.share.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.sharesdk.framework.Platform;

public class ShareJobsTest extends AppTestBase {
	/** The app's share screen, keeping what the platform reported as shared. */
	public static class RecordingShare extends ShareActivity {
		/**
		 * Set from the platform callback before the screen's own handling, so share() can read it
		 * after the screen finishes.
		 */
		HashMap<String, Object> shared;

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
			shared = result;
			super.onComplete(platform, action, result);
		}
	}

	/** Opens the share screen from the intent and taps the item; what it shared. */
	private static Map<String, Object> share(Intent intent, int item) throws Exception {
		// A new screen is built on each call, so every platform is tried from the same starting
		// intent.
		RecordingShare screen = Robolectric.buildActivity(RecordingShare.class, copy(intent)).setup().get();
		screen.findViewById(item).performClick();
		idle(50);
		// Each share is expected to close the share screen.
		assertTrue(screen.isFinishing());
		return screen.shared;
	}

	private static void check(Map<String, Object> params, String title, String text, String titleUrl) {
		assertEquals(title, params.get("title"));
		assertEquals(text, params.get("text"));
		assertEquals(titleUrl, params.get("titleUrl"));
	}

	@Test
	public void aCampaignSharedFromItsPageLinksTheCampaign() throws Exception {
		MainOptimActivity main = signIn();
		main.findViewById(R.id.rb_four).performClick();
		idle(300);
		((View) main.findViewById(R.id.tv_secretary).getParent()).performClick();
		NoticeSecretaryActivity notices = next(main, NoticeSecretaryActivity.class);
		final ListAdapter list = ((ListView) notices.findViewById(R.id.lv_notices)).getAdapter();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() > 0;
			}
		});
		// Every notice of type party_will_start has its extension tapped.
		for (int i = 0; i < list.getCount(); i++)
			if ("party_will_start".equals(((NoticeContentBeanListBasic) list.getItem(i)).type))
				list.getView(i, null, null).findViewById(R.id.ll_extend).performClick();
		final CampaignDetailsActivity detail = next(notices, CampaignDetailsActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.sv_root).getVisibility() == View.VISIBLE;
			}
		});
		detail.findViewById(R.id.iv_detail_share).performClick();
		Intent intent = started(detail, ShareActivity.class);
		JobIntro campaign = (JobIntro) intent.getSerializableExtra("shareJob");
		assertEquals("活动分享", intent.getStringExtra("sharetitle"));
		// The close date holds the day and the time range in one string, and the share texts
		// repeat it unchanged.
		assertEquals("2027-01-20 14:00-17:00", campaign.close_date);
		String link = Constant.getNetTYpe() + "/index.php/apps/share/mbparty?partyid=31";
		String where = campaign.position;
		// QQ gets the name, time and place joined by newlines, with the link only as titleUrl.
		check(share(intent, R.id.share_qq), "活动分享", "长春 Android 技术沙龙\n时间：2027-01-20 14:00-17:00\n地点：" + where, link);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The other platforms get the same parts joined by spaces, with the link appended to the
		// text.
		String text = "长春 Android 技术沙龙 时间：2027-01-20 14:00-17:00 地点：" + where + " " + link;
		Map<String, Object> wechat = share(intent, R.id.share_wechat);
		check(wechat, "活动分享", text, link);
		assertEquals(Constant.URL.ImageBaseUrl + "/img/salon.png", wechat.get("imageUrl"));
		// Moments swaps the two fields: the full text is the title and "活动分享" is the text.
		check(share(intent, R.id.share_moments), text, "活动分享", link);
		check(share(intent, R.id.share_weibo), "活动分享", text, link);
		check(share(intent, R.id.share_linkedin), "活动分享", text, link);
	}
}
