package com.torvolio.bean.userbean;

import java.io.Serializable;

/** An HR person in charge of a job. */
public class HrBean implements Serializable {
	public String user_id;
	public String hash;
	public String name;
	public String avatar;
}
