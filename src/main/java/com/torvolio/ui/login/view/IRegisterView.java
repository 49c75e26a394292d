/*
 * Callbacks RegisterPresenter uses to read the mobile number, SMS code and password, and to update
 * the code button's text, colour, background, clickability and text watcher.
 */
package com.torvolio.ui.login.view;

public interface IRegisterView {

    public void changeGray();

    public void changeBlue();

    public void setWatcher();

    public void setIsGetClick(boolean isClick);

    public void setTimerText(String text);

    public void setTimerTextcolor(int color);

    public void setTimerClickable(boolean isclick);

    public void setTimerDrawable(int drawableid);

    public String getPassword();

    public String getMobile();

    public String getMsgcode();

}
