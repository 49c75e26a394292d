package com.torvolio.ui.profilecenter.common.ui;

/** The HR's personal center. */
public class HrUserCenterActivity extends PlainProfileActivity {
}
