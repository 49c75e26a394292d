package com.torvolio.bean.trend;

import java.util.ArrayList;

/** A trend (post) of a user: type "trend" or "job". */
public class TrendData {
	public String id;
	public String type;
	public String user_id;
	public String hash;
	public String name;
	public String avatar;
	public String validate_status;
	public String verified;
	public String content;
	public Object extra_data;
	public Medias medias;

	public static class Medias {
		public ArrayList<Media> list;
	}

	public static class Media {
		public String file_url;
	}
}
