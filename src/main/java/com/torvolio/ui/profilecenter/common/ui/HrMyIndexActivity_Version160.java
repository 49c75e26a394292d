package com.torvolio.ui.profilecenter.common.ui;

/** The HR's own home page. */
public class HrMyIndexActivity_Version160 extends PlainProfileActivity {
}
