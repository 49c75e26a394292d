/*
 * Response model for a campaign's participant list: an error code and message, then data.content
 * with a total, the list of entries and the per-status sign-up counts.
 */
package com.torvolio.ui.campaign.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CampaignMansResponseBean implements Serializable {

    public int error_code;
    public String error;
    public CampaignMansData data;

    public static class CampaignMansData implements Serializable{
        public CampaignContent content;

    }

    public static class CampaignContent implements Serializable{
        public int total;
        public ArrayList<CampaignMans> list;
        /**
         * statistics adds reject_num, a count that CampaignBean does not have.
         */
        public SignupUsersNum statistics;

    }


    public static class SignupUsersNum implements Serializable{
        public int signup_num;
        public int approved_num;
        public int reject_num;
        public int cancelled_num;
        public int signin_num;
    }

}
