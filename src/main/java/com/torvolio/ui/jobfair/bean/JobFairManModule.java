package com.torvolio.ui.jobfair.bean;

import java.io.Serializable;

/**
 * A person shown in a job fair's people rows. sex "m" is male; is_invited "0" means not yet
 * invited.
 */
public class JobFairManModule implements Serializable {
    public String avatar;
    public String name;
    public String sex;
    public String dateofbirth;
    public String state;
    public String city;
    public String job_title;
    public String company_name;
    public String school_name;
    public String major_name;
    public String degree_level;
    public String is_invited;
}
