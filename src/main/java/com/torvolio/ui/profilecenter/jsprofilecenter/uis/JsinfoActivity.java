package com.torvolio.ui.profilecenter.jsprofilecenter.uis;

import com.torvolio.ui.profilecenter.common.ui.PlainProfileActivity;

/** The jobseeker's profile page. */
public class JsinfoActivity extends PlainProfileActivity {
}
