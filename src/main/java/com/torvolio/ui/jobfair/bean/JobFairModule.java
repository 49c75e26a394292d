/*
 * Serializable record of one job fair's details: title, place, dates and times, status, links,
 * logo and signup/follow counts. Every field is a public String annotated @DBAnno(type =
 * "string"). Because it is Serializable, an instance can be put into a Bundle with putSerializable
 * and read back in another screen.
 */
package com.torvolio.ui.jobfair.bean;

import com.torvolio.dao.db.DBAnno;

import java.io.Serializable;

public class JobFairModule implements Serializable {


    @DBAnno(type = "string")
    public String tips;

    @DBAnno(type = "string")
    public String address;

    @DBAnno(type = "string")
    public String floorplan;

    @DBAnno(type = "string")
    public String id_city;

    @DBAnno(type = "string")
    public String state;

    @DBAnno(type = "string")
    public String end_time;

    @DBAnno(type = "string")
    public String city;

    /**
     * Dates and times are held as separate raw strings, and nothing in this class parses or checks
     * them.
     */
    @DBAnno(type = "string")
    public String start_date;

    @DBAnno(type = "string")
    public String followed_time;

    @DBAnno(type = "string")
    public String logo;

    @DBAnno(type = "string")
    public String url;

    @DBAnno(type = "string")
    public String status;

    @DBAnno(type = "string")
    public String id_state;

    @DBAnno(type = "string")
    public String verified_time;

    @DBAnno(type = "string")
    public String jobfair_url;

    @DBAnno(type = "string")
    public String start_time;

    @DBAnno(type = "string")
    public String signup_time;

    /**
     * Counts are stored as strings like the other fields. Code doing arithmetic on them must parse
     * them and handle empty values.
     */
    @DBAnno(type = "string")
    public String num_company_signup;

    @DBAnno(type = "string")
    public String title;

    @DBAnno(type = "string")
    public String end_date;

    @DBAnno(type = "string")
    public String num_company_verifying;

    @DBAnno(type = "string")
    public String num_jobseeker_followed;

    @DBAnno(type = "string")
    public String jobfair_id;

}
