package com.torvolio.ui.activity.guide.bean;

/**
 * 新用户引导用到的公共值。
 */
public class GuidCommonUtil {
	/** Intent 中记录从哪里跳到完善资料页的键 */
	public static final String jump_sign = "jump_sign";
	/** 刚注册完成时为 true */
	public static boolean showFirstFialog = false;
}
