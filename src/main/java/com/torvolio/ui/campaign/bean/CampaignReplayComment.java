/*
 * Response model for a publisher's reply to a comment; data.content holds the posted reply as a
 * CampaignComment.
 */
package com.torvolio.ui.campaign.bean;

/**
 * @Description:活动发布者回复评论实体类
 */
public class CampaignReplayComment {
    public int error_code;
    public String error;
    public CommentRepalyData data;

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * CampaignReplayComment.
     */
    public class CommentRepalyData {
        public CampaignComment content; //回复的评论内容

        @Override
        public String toString() {
            return "CommentRepalyData{" +
                    "content=" + content +
                    '}';
        }
    }

    /**
     * Nests data's own toString output, so the reply comment's fields also appear.
     */
    @Override
    public String toString() {
        return "CampaignReplayComment{" +
                "error_code=" + error_code +
                ", error='" + error + '\'' +
                ", data=" + data +
                '}';
    }
}
