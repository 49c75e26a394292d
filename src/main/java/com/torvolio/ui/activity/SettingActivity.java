package com.torvolio.ui.activity;

import com.torvolio.ui.profilecenter.common.ui.PlainProfileActivity;

/**
 * 设置：标题、返回和调用方传入的数据。
 */
public class SettingActivity extends PlainProfileActivity {
}
