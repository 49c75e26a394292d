package com.torvolio.ui.login.view;

/**
 * Exposes the mobile number and password the user entered as strings.
 */
public interface I_BiLoginView {

    String getMobileText();

    String getPasswordText();

}
