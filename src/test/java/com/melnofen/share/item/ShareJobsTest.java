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

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareJobsTest extends AppTestBase {
	private final Map<String, Object> shared = new HashMap<String, Object>();
	private final PlatformActionListener listener = new PlatformActionListener() {
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			shared.clear();
			shared.putAll(res);
		}

		public void onError(Platform platform, int action, Throwable t) {
		}

		public void onCancel(Platform platform, int action) {
		}
	};

	/** What a platform is given to share. */
	private Map<String, Object> share(Platform.ShareParams params) throws Exception {
		Platform platform = new Platform();
		platform.setPlatformActionListener(listener);
		platform.share(params);
		idle(50);
		return new HashMap<String, Object>(shared);
	}

	private Map<String, Object> share(OnekeyShare oks) throws Exception {
		oks.setCallback(listener);
		oks.show(null);
		idle(50);
		return new HashMap<String, Object>(shared);
	}

	private static void check(Map<String, Object> params, String title, String text, String titleUrl) {
		assertEquals(title, params.get("title"));
		assertEquals(text, params.get("text"));
		assertEquals(titleUrl, params.get("titleUrl"));
	}

	@Test
	public void eachItemBuildsLinkAndTextFromARecommendedJob() throws Exception {
		MainOptimActivity main = signIn();
		final ListView lv = (ListView) main.findViewById(R.id.lv_jobs);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() > 2;
			}
		});
		JobIntro job = null;
		for (int i = 0; job == null; i++)
			if (lv.getAdapter().getItem(i) instanceof JobIntro)
				job = (JobIntro) lv.getAdapter().getItem(i);
		String link = Constant.getNetTYpe() + "/index.php/apps/share/mbposdetail?jobid=11&companyid=501";
		String body = "#走进职场#【长春光华科技】诚聘【Android 开发工程师】坐标：吉林省 长春, 薪资：8000-12000。";
		check(share(new QQSp(job, "职位分享").getPlatSp()), "职位分享", body, link);
		Map<String, Object> wechat = share(new WeiXinSp(job, "职位分享", Wechat.NAME).getPlatSp());
		check(wechat, "职位分享", body + link, link);
		assertEquals(link, wechat.get("url"));
		check(share(new WeiXinSp(job, "职位分享", WechatMoments.NAME).getPlatSp()), body + link, "职位分享", link);
		check(share(new SinaSp(job, "职位分享").getShareView()), "职位分享", body + link, link);
		String encoded = link.replace("&", "%26");
		check(share(new LinkedInSp(job, "职位分享").getShareView()), "职位分享", body + encoded, encoded);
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
		assertEquals("2027-01-20 14:00-17:00", campaign.close_date);
		String link = Constant.getNetTYpe() + "/index.php/apps/share/mbparty?partyid=31";
		String where = campaign.position;
		check(share(new QQSp(campaign, "活动分享").getPlatSp()), "活动分享",
				"长春 Android 技术沙龙\n时间：2027-01-20 14:00-17:00\n地点：" + where, link);
		String text = "长春 Android 技术沙龙 时间：2027-01-20 14:00-17:00 地点：" + where + " " + link;
		Map<String, Object> wechat = share(new WeiXinSp(campaign, "活动分享", Wechat.NAME).getPlatSp());
		check(wechat, "活动分享", text, link);
		assertEquals(Constant.URL.ImageBaseUrl + "/img/salon.png", wechat.get("imageUrl"));
		check(share(new WeiXinSp(campaign, "活动分享", WechatMoments.NAME).getPlatSp()), text, "活动分享", link);
		check(share(new SinaSp(campaign, "活动分享").getShareView()), "活动分享", text, link);
		check(share(new LinkedInSp(campaign, "活动分享").getShareView()), "活动分享", text, link);
	}
}
