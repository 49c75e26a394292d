package com.torvolio.bean.profilebean;

import java.io.Serializable;

/** A skill; tid -1 for one not saved yet. */
public class SkillIntro implements Serializable {
	public long tid = -1;
	public String name;
	/** Name as entered; null on the add tile. */
	public String is;
	public int exp;
	public int month;
	public String exp_level;
	/** A recommended skill, not yet one of the user's. */
	public boolean isRec;
	public boolean isNetData;

	public void copy(SkillIntro s) {
		tid = s.tid;
		name = s.name;
		is = s.is;
		exp = s.exp;
		month = s.month;
		exp_level = s.exp_level;
		isRec = s.isRec;
		isNetData = s.isNetData;
	}
}
