/*
 * Result of a tutor list request: an error code and message, plus data.content holding the total
 * count and the tutors for this page.
 */
package com.torvolio.ui.tutoring.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 导师列表结果
 *
 */
public class TutorsListBean implements Serializable {

    public int error_code;
    public String error;
    public TutorsList data;

    public class TutorsList {
        public TutorsContent content;
    }

    public class TutorsContent {

        public int total;
        public ArrayList<Tutor> list;
    }

}
