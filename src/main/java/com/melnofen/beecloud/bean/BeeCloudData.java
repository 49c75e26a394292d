package com.melnofen.beecloud.bean;

/** A bill to pay: its title, total in fen and number. */
public class BeeCloudData {
	public String billTitle;
	public int billTotalFee;
	public String billNum;
}
