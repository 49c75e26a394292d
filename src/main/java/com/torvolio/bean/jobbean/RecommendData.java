package com.torvolio.bean.jobbean;

import com.torvolio.bean.recommendbean.RocommendBanner;
import com.torvolio.dao.db.DBAnno;

import java.util.ArrayList;

/** The recommended banners of the jobs page; kept as a row of table RecommendData. */
public class RecommendData {
	@DBAnno(type = "json")
	public Content content;

	public static class Content {
		public Banners list;
	}

	public static class Banners {
		public ArrayList<RocommendBanner> banner;
	}
}
