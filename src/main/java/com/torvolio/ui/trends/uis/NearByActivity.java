package com.torvolio.ui.trends.uis;

import com.torvolio.ui.profilecenter.common.ui.PlainProfileActivity;

/**
 * 附近的人：标题、返回和调用方传入的数据。
 */
public class NearByActivity extends PlainProfileActivity {
}
