/*
 * A static field records which job list a job detail was opened from.
 */
package com.torvolio.ui.presenter.common;

/**
 * 职位详情的来源，打开详情前由列表设置。
 */
public class JobDetailPresenter {
	/** 来自推荐职位 */
	public static final int comeType1 = 1;
	/** 来自已申请职位 */
	public static final int comeType2 = 2;
	public static int comeFromType;
}
