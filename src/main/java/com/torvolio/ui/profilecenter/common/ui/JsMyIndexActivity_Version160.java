package com.torvolio.ui.profilecenter.common.ui;

/** The jobseeker's own home page. */
public class JsMyIndexActivity_Version160 extends PlainProfileActivity {
}
