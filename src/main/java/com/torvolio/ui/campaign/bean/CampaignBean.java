/*
 * Serializable data holder for one campaign record, with public fields and no logic. Counts and
 * the signed-in and same-day flags are typed int or boolean. Most other values, including
 * coordinates, dates, times and the refundable and online flags, are strings.
 */
package com.torvolio.ui.campaign.bean;

import java.io.Serializable;

public class CampaignBean implements Serializable {

    public String id;
    public String title;
    public String description;    //活动描述
    public String location;    //活动地点
    /**
     * Latitude and longitude are strings, so they must be parsed before any numeric use.
     */
    public String latitude;    //纬度
    public String longitude;    //经度
    public String city;    //	城市
    public String id_city;   //	城市id
    public String id_state;    //	省id
    public String state;
    public String publish_time;
    public String start_date;
    public String start_time;
    public String end_date;
    public String end_time;
    public String payment;
    public String signup_ended;
    public boolean is_signin; //是否签到
    public String is_refundable; //是否退款
    public boolean is_same_day;
    public String is_online; //是否在线
    public String logo;
    public String create_time;
    public String update_time;
    public String address;
    public String status;
    public String user_id;
    /**
     * Unlike these int counts, the matching counts in CampaignDetail.DetailContent are strings.
     */
    public int signup_num;
    public int approved_num;
    public int cancelled_num;
    public int signin_num;
    public String progress_status;
    public String signup_status;
    public int people_num;



}
