/*
 * Serializable record of one tutoring order. Every field, including the fees, the refundable flag
 * and the timestamps, is a String, so callers parse any numbers or times themselves.
 */
package com.torvolio.ui.tutoring.bean;

import java.io.Serializable;

/**
 * 订单详情
 *
 */
public class TutoringOrderDetail implements Serializable {
    public String id;
    public String user_id;
    public String item_id;
    public String bill_no;
    public String fee_type;
    public String thirdparty_account;
    public String app_channel;
    public String channel_type;
    public String sub_channel_type;
    public String is_refundable;
    public String confirmed_fee;
    public String transaction_fee;
    public String item_type;
    public String status;
    public String message_detail;
    public String optional;
    public String create_time;
    public String update_time;
}
