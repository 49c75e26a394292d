package com.torvolio.ui.activity;

import com.torvolio.ui.profilecenter.common.ui.PlainProfileActivity;

/**
 * 服务协议：标题和返回。
 */
public class AgreementActivity extends PlainProfileActivity {
}
