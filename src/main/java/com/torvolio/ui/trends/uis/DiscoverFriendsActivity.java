package com.torvolio.ui.trends.uis;

import com.torvolio.ui.profilecenter.common.ui.PlainProfileActivity;

/**
 * 发现好友：标题、返回和调用方传入的数据。
 */
public class DiscoverFriendsActivity extends PlainProfileActivity {
}
