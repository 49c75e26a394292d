package com.torvolio.ui.tutoring.activity;

import com.torvolio.ui.profilecenter.common.ui.PlainProfileActivity;

/**
 * 功能介绍: opened from the tutor list's header image; the plain screen, titled by its label.
 */
public class IntroduceFunctionActivity extends PlainProfileActivity {
}
