package com.torvolio.ui.activity.hr;

import com.torvolio.ui.profilecenter.common.ui.PlainProfileActivity;

/**
 * HR 资料编辑：标题、返回和调用方传入的数据。
 */
public class HrProfileEditActivity extends PlainProfileActivity {
}
