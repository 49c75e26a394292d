package com.torvolio.ui.login.view;

/**
 * Exposes the entered mobile number and password text as strings.
 */
public interface I_BiexistedMobileView {

    String getMobileText();

    String getPasswordText();

}
