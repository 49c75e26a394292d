package com.torvolio.bean.recommendbean;

/** A banner of the jobs page; sub_type tells what a click opens, api.options where. */
public class RocommendBanner {
	public String sub_type;
	/** Picture path under Constant.URL.ImageBaseUrl. */
	public String image;
	public Api api;

	public static class Api {
		public Options options;
	}

	public static class Options {
		public String app_recommend_id;
		public String url;
		public DetailData detail_data;
	}

	public static class DetailData {
		public String id;
		public String name;
		public String price;
	}
}
