package com.torvolio.ui.jobfair.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of getjobfairlist: data.content holds the fairs.
 */
public class JobFairModuleBean implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable {
        public ArrayList<JobFairModule> content;
    }
}
