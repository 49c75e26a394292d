package com.torvolio.ui.activity.hr;

import com.torvolio.ui.profilecenter.common.ui.PlainProfileActivity;

/**
 * HR 认证：标题、返回和调用方传入的数据。
 */
public class HRVerifyActivity extends PlainProfileActivity {
}
