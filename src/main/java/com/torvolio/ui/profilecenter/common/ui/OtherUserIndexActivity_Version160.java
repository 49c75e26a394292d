package com.torvolio.ui.profilecenter.common.ui;

/** The another user's home page (extras userid, hash). */
public class OtherUserIndexActivity_Version160 extends PlainProfileActivity {
}
