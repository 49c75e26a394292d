package com.torvolio.ui.activity.secretary.tools;

/**
 * Makes a notice's HTML fit for Html.fromHtml: drops scripts, styles and images, keeps line breaks.
 */
public class NoticeHtmlFilter {

	public static String result(String html) {
		return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "").replaceAll("(?i)<img[^>]*>", "")
				.replace("\n", "<br>");
	}
}
