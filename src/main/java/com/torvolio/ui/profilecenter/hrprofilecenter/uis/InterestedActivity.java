package com.torvolio.ui.profilecenter.hrprofilecenter.uis;

import com.torvolio.ui.profilecenter.common.ui.PlainProfileActivity;

/** 对我感兴趣的人：HR 主页的入口卡片打开的页面。 */
public class InterestedActivity extends PlainProfileActivity {
}
