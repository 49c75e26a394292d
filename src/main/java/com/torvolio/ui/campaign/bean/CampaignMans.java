/*
 * Holds one person on a campaign sign-up list, with every field kept as the string received, plus
 * the chosen ticket in ticket_detail; EnrollListPresenter pages lists of these.
 */
package com.torvolio.ui.campaign.bean;

import java.io.Serializable;

/**
 * 活动报名人员
 */
public class CampaignMans implements Serializable {
	public String user_id;
	public String hash;
	public String phone;
	public String avatar;
	public String name;
	public String sex;
	public String dateofbirth;
	public String state;
	public String city;
	public String comp_school_name;
	public String job_major_title;
	public String mb_usertype;
	public String verification_status;
	public String verified;
	public String validate_status;
	public String is_signin;
	public TicketBean ticket_detail;
}
