package com.torvolio.ui.profilecenter.common.ui;

/** The jobseeker's profile page. */
public class JsProfileActivity_Version160 extends PlainProfileActivity {
}
