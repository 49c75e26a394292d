package com.torvolio.bean.constdatabean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Serializable set of lookup tables mapping integer codes to labels or objects for cities, job
 * types, industries and similar lists. Only entry_deadline is a TreeMap, so iterating it yields
 * keys in ascending order, while iteration order over the HashMap tables is not defined.
 */
public class StaticDataBean implements Serializable {
	public HashMap<Integer, City> city;
	public HashMap<Integer, Jobtypes> jobtypes;
	public HashMap<Integer, JobSpec> job_spec;
	public HashMap<Integer, String> job_categ; // 职位类型
	public TreeMap<Integer, String> entry_deadline; // 到岗时间
	public HashMap<Integer, String> jobtype; // 兼职类型
	public HashMap<Integer, String> province; // 省份
	public HashMap<Integer, String> marriage; // 婚姻状态
	public HashMap<Integer, String> industry; // 行业
	public HashMap<Integer, String> comp_type; // 公司类型
	public HashMap<Integer, String> comp_size_type; // 公司规模
	public HashMap<Integer, String> degree_level; // 学历列表
    public HashMap<Integer, String> current_stat; //求职状态
	public HashMap<Integer, String> skill_exp; // 专业技能
	public HashMap<Integer, JobPos> job_pos;
}
