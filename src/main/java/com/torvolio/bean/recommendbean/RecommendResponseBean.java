package com.torvolio.bean.recommendbean;

import java.util.List;

/** Reply of getrecommendskills: the recommended skill names. */
public class RecommendResponseBean {
	public List<String> data;
}
