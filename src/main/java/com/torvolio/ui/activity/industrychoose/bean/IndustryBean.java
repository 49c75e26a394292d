package com.torvolio.ui.activity.industrychoose.bean;

import java.io.Serializable;

/** An industry of ConstDataCache's industry table. */
public class IndustryBean implements Serializable {
	public int id;
	public String name;
}
