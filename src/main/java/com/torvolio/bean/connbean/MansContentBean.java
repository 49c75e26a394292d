package com.torvolio.bean.connbean;

import java.util.ArrayList;

/** Reply of getconnectionlist: the user's contacts. */
public class MansContentBean {
	public ArrayList<HumanResponceIntro> content;
}
