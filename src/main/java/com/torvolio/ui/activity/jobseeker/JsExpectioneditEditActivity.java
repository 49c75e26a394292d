package com.torvolio.ui.activity.jobseeker;

import com.torvolio.ui.profilecenter.common.ui.PlainProfileActivity;

/**
 * 求职意向编辑：标题、返回和调用方传入的数据。
 */
public class JsExpectioneditEditActivity extends PlainProfileActivity {
}
