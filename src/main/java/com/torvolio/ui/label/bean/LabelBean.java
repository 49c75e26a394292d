package com.torvolio.ui.label.bean;

import java.io.Serializable;

/** A label (tag) of a member; selected and delstatus are screen states only. */
public class LabelBean implements Serializable {
	public String tag_id;
	public String tag_name;
	public boolean selected;
	public boolean delstatus;
}
