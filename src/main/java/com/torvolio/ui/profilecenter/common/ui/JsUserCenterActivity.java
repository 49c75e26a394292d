package com.torvolio.ui.profilecenter.common.ui;

/** The jobseeker's personal center. */
public class JsUserCenterActivity extends PlainProfileActivity {
}
