package com.torvolio.ui.login.view;

/**
 * Contract a login screen implements so its logic can drive loading dialogs, the code button's
 * countdown text and colour, login button state and closing the screen.
 */
public interface ILoginView {
    void showLoadingDialog(String msg);
    void dismissLoadingDialog();
    void isGetClick(boolean b);
    void setWatcher();
    void setCodeText(String s);
    void setCodeTextColor(int color);
    void finishActivity();
    void setTvVerificationClickEnable(boolean b);
    void setNetSwitchVisiable(int v, String domain);
    void setTvLoginEnable(boolean b);
}
