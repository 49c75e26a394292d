// Stand-in for cn.sharesdk.framework.Platform (ShareSDK social share, not served as a jar). There is
// no social network here: share() sends nothing and reports the share it was given (its params) to
// the listener's onComplete.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	private static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.map));
	}

	/** What to share, kept under ShareSDK's key names. */
	public static class ShareParams {
		final HashMap<String, Object> map = new HashMap<String, Object>();

		public void setText(String text) {
			map.put("text", text);
		}

		public void setTitle(String title) {
			map.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			map.put("titleUrl", titleUrl);
		}

		public void setSite(String site) {
			map.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			map.put("siteUrl", siteUrl);
		}

		public void setUrl(String url) {
			map.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			map.put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			map.put("imagePath", imagePath);
		}

		public void setShareType(int shareType) {
			map.put("shareType", shareType);
		}
	}
}
