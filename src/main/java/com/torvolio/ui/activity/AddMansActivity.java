package com.torvolio.ui.activity;

import com.torvolio.ui.profilecenter.common.ui.PlainProfileActivity;

/**
 * 添加人脉（extras ADD_MANS_ACTIVITY）：标题、返回和调用方传入的数据。
 */
public class AddMansActivity extends PlainProfileActivity {
}
