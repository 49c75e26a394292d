/*
 * Serializable model of one campaign comment that can also carry the user it replies to. Each
 * field is public and also has a getter and setter, and toString prints them all. The first group
 * of fields describes the comment and its author. The reply_ group mirrors the author fields for
 * the person being answered.
 */
package com.torvolio.ui.campaign.bean;

import java.io.Serializable;

/**
 * @Description:活动评论：包含需要回复的评论和回复的评论
 */
public class CampaignComment implements Serializable {
    /**
     * Besides the comment's own ID, each comment carries the campaign ID and the ordering user's
     * ID, so it can be matched to its campaign without a parent object.
     */
    public String party_id; //活动ID
    public String party_userid ;//下单用户ID
    public String comment_id; //评论ID
    public String comment; //评论
    public String comment_date; //评论时间
    public String user_id; //发布人ID
    /**
     * The publisher, membership and verification flags are kept as strings, so callers compare
     * text values rather than booleans or numbers.
     */
    public String is_publisher; //是否活动发布人
    public String name; //真实姓名
    public String userhash; //用户hash
    public String avatar; //头像
    /**
     * mb_usertype and cb_usertype pair with reply_mb_usertype and reply_cb_usertype, so the same
     * badge logic can be applied to the author and to the replied-to user.
     */
    public String mb_usertype; //付费会员
    public String cb_usertype; //认证用户
    public String validate_status; //人才认证
    public String verified; //真实姓名认证
    /**
     * When a comment is not a reply, the reply_ fields may be empty. Code that reads them has to
     * check them before building reply text or loading an avatar.
     */
    public String reply_userid; //回复评论的发布人ID（可为空）
    public String reply_name; //被回复的发布人真实姓名（可为空）
    public String reply_userhash; //被回复的发布人userhash（可为空）
    public String reply_avatar; //被回复的发布人头像（可为空）
    public String reply_mb_usertype; //被回复的发布人付费会员（可为空）
    public String reply_cb_usertype; //被回复的发布人认证用户type（可为空）
    public String reply_validate_status; //被回复的发布人人才认证（可为空）
    public String reply_verified; //被回复的发布人真实姓名认证（可为空）

    /**
     * Each getter returns its public field and each setter assigns it with no checks or
     * conversion, so field access and accessors are interchangeable.
     */
    public String getParty_id() {
        return party_id;
    }

    public void setParty_id(String party_id) {
        this.party_id = party_id;
    }

    public String getParty_userid() {
        return party_userid;
    }

    public void setParty_userid(String party_userid) {
        this.party_userid = party_userid;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment_date() {
        return comment_date;
    }

    public void setComment_date(String comment_date) {
        this.comment_date = comment_date;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_publisher() {
        return is_publisher;
    }

    public void setIs_publisher(String is_publisher) {
        this.is_publisher = is_publisher;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserhash() {
        return userhash;
    }

    public void setUserhash(String userhash) {
        this.userhash = userhash;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMb_usertype() {
        return mb_usertype;
    }

    public void setMb_usertype(String mb_usertype) {
        this.mb_usertype = mb_usertype;
    }

    public String getCb_usertype() {
        return cb_usertype;
    }

    public void setCb_usertype(String cb_usertype) {
        this.cb_usertype = cb_usertype;
    }

    public String getValidate_status() {
        return validate_status;
    }

    public void setValidate_status(String validate_status) {
        this.validate_status = validate_status;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    /**
     * The reply accessors work the same way and add no checks, so an empty reply user is returned
     * exactly as stored.
     */
    public String getReply_userid() {
        return reply_userid;
    }

    public void setReply_userid(String reply_userid) {
        this.reply_userid = reply_userid;
    }

    public String getReply_name() {
        return reply_name;
    }

    public void setReply_name(String reply_name) {
        this.reply_name = reply_name;
    }

    public String getReply_userhash() {
        return reply_userhash;
    }

    public void setReply_userhash(String reply_userhash) {
        this.reply_userhash = reply_userhash;
    }

    public String getReply_avatar() {
        return reply_avatar;
    }

    public void setReply_avatar(String reply_avatar) {
        this.reply_avatar = reply_avatar;
    }

    public String getReply_mb_usertype() {
        return reply_mb_usertype;
    }

    public void setReply_mb_usertype(String reply_mb_usertype) {
        this.reply_mb_usertype = reply_mb_usertype;
    }

    public String getReply_cb_usertype() {
        return reply_cb_usertype;
    }

    public void setReply_cb_usertype(String reply_cb_usertype) {
        this.reply_cb_usertype = reply_cb_usertype;
    }

    public String getReply_validate_status() {
        return reply_validate_status;
    }

    public void setReply_validate_status(String reply_validate_status) {
        this.reply_validate_status = reply_validate_status;
    }

    public String getReply_verified() {
        return reply_verified;
    }

    public void setReply_verified(String reply_verified) {
        this.reply_verified = reply_verified;
    }

    /**
     * Prints every field in declaration order, each wrapped in single quotes. A null field appears
     * as the text null, so empty reply fields stay visible in the output.
     */
    @Override
    public String toString() {
        return "CampaignComment{" +
                "party_id='" + party_id + '\'' +
                ", party_userid='" + party_userid + '\'' +
                ", comment_id='" + comment_id + '\'' +
                ", comment='" + comment + '\'' +
                ", comment_date='" + comment_date + '\'' +
                ", user_id='" + user_id + '\'' +
                ", is_publisher='" + is_publisher + '\'' +
                ", name='" + name + '\'' +
                ", userhash='" + userhash + '\'' +
                ", avatar='" + avatar + '\'' +
                ", mb_usertype='" + mb_usertype + '\'' +
                ", cb_usertype='" + cb_usertype + '\'' +
                ", validate_status='" + validate_status + '\'' +
                ", verified='" + verified + '\'' +
                ", reply_userid='" + reply_userid + '\'' +
                ", reply_name='" + reply_name + '\'' +
                ", reply_userhash='" + reply_userhash + '\'' +
                ", reply_avatar='" + reply_avatar + '\'' +
                ", reply_mb_usertype='" + reply_mb_usertype + '\'' +
                ", reply_cb_usertype='" + reply_cb_usertype + '\'' +
                ", reply_validate_status='" + reply_validate_status + '\'' +
                ", reply_verified='" + reply_verified + '\'' +
                '}';
    }
}
