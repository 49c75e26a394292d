/*
 * Response model for a campaign detail request: an error code and message around data.content,
 * which holds the campaign's fields, its tickets, its signed-up users and its comments. The nested
 * classes hold data only. The outer class is not Serializable, but every nested class is, so the
 * detail content can be passed on its own.
 */
package com.torvolio.ui.campaign.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CampaignDetail {
    /**
     * error_code and error carry the response status alongside data.
     */
    public int error_code;
    public String error;
    public DetailData data;



    public static class DetailData implements Serializable {
        public DetailContent content;
    }

    public static class DetailContent implements Serializable{
        public String id;
        public String is_online;
        public String logo;
        public String title;
        public String city;
        public String id_city;
        public String is_refundable;
        public String state; //所在省
        public String id_state; //所在省id
        public boolean is_same_day;
        /**
         * is_mypub is a boolean, whereas is_online and is_refundable are strings.
         */
        public boolean is_mypub; //用来判断 该活动是否为自己所发布
        public String publish_time;
        public String start_date;
        public String start_time;
        public String end_date;
        public String end_time;
        public String signup_ended;//截止报名时间
        public String publisher; //发布人
        public String deadline_date; //截止日期
        public String deadline_time; //截止时间
        public String location; //活动地点
        public String longitude; //经度
        public String latitude; //纬度
        public String description; //活动描述
        /**
         * Tickets, signed-up users and comments are nested here, so one response fills the whole
         * detail screen.
         */
        public ArrayList<TicketBean> tickets; //门票
        public String refund_notice; //退款说明
        public DetailSignUpUsers signup_users; //参报用户
        public CommentsData comments; //评论
        public String user_id; //发布人用户ID
        public String hash; //发布人用户hash
        public String avatar; //发布人头像
        public String status;
        /**
         * signup_status is an int here, whereas CampaignBean keeps its signup_status as a string.
         */
        public int signup_status; //报名状态
        public String address;
        /**
         * These counts are strings here, while CampaignBean types the same fields as int.
         */
        public String signup_num; //报名数量
        public String approved_num; //审核数量
        public String cancelled_num; //取消数量
        public String signin_num; //签到数量
        public String people_num; //名额
        public String create_time;
        public String update_time;

    }

    /**
     * total is a separate field from the size of list.
     */
    public static class DetailSignUpUsers implements Serializable {
        public int total;
        public ArrayList<CampaignDetailSignUser> list;
    }


    public static class CommentsData implements Serializable {
        public int total;
        public ArrayList<CampaignComment> list;
    }
}
