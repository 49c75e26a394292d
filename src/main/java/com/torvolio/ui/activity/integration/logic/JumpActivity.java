/*
 * Callbacks that the web page bridge uses to open native screens; the two task methods get the
 * finished and total counts read from the page's JSON.
 */
package com.torvolio.ui.activity.integration.logic;

public interface JumpActivity {
    void setJumpAddMansActivity(String finishNum, String totalNum);
    void setJumpShareAppActivity(String finishNum, String totalNum);
    void setJumpJsExpectionEditActivity();
    void setJumpJsBasiceditEditActivity();
    void setJumpHRVerifyActivity();
    void setJsProfileActivity_Version160();
    void setJumpHrProfileEditActivity();
    void buyCourseImmediately();
}
