package com.torvolio.bean.localmodel;

import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.dao.db.DBAnno;

/** Cached profile of a user; a row of table LocalProfile. */
public class LocalProfile {
	public String userId;
	public long lastMillions;
	@DBAnno(type = "json")
	public ProfileBean profileBean;
}
