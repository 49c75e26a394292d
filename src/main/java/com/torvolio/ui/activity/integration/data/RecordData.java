package com.torvolio.ui.activity.integration.data;

/**
 * Site root of the points pages; IntegralWebViewActivity sets it before building its url.
 */
public class RecordData {
	public static String INTEGRAL_WEB_VIEW;
}
