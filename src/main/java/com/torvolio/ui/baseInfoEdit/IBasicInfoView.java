/*
 * Callbacks through which the basic-info presenter pushes display values into the edit screen;
 * BaseInfoEditActivity implements them.
 */
package com.torvolio.ui.baseInfoEdit;

import android.graphics.Bitmap;

public interface IBasicInfoView {

    public void setUserName(String text);

    public void setHeadurl(String url);

    public void setHeadBitmap(Bitmap bitmap);

    public void setSex(String sex);

    public void setMobile(String text);

    public void setEmail(String text);

    public void setCompanyaddr(String text);

    public void setCompanyindustry(String text);

    /**
     * The activity treats 0 as not verified and any other value as verified.
     */
    public void setEmailVerifyStatus(int status);

    public void setEmailStatusVisibility(int visibility);

    public void setBirthday(String birthday);

    public void setWorkTime(String time);

    public void setEnable();

    public void hideCompanyInfoArrows();
}
