/*
 * Screen contract: takes a ProfileBean for display and returns the note text.
 */
package com.torvolio.ui.tutoring.views;

import com.torvolio.bean.profilebean.ProfileBean;

public interface IOrderConfirmationView {
    void setCommonBasicInfo(ProfileBean commonBasicInfo);

    String getNoteDescription();
}
