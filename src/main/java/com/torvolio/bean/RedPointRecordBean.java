package com.torvolio.bean;

import java.io.Serializable;

/**
 * Serializable record pairing a login user with an old version string; either constructor can set
 * both values, and the no-argument constructor leaves both fields null until their setters are
 * called.
 */
public class RedPointRecordBean implements Serializable {
    private String oldVersion;
    private String login_user;

    public RedPointRecordBean(String user) {
        login_user = user;
    }
    public RedPointRecordBean(String user,String oldVersion) {
        this.oldVersion = oldVersion;
        login_user = user;
    }

    public String getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public RedPointRecordBean() {

    }

    public String getLogin_user() {
        return login_user;
    }

    public void setLogin_user(String login_user) {
        this.login_user = login_user;
    }

}
