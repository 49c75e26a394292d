package com.torvolio.ui.activity;

import com.torvolio.ui.profilecenter.common.ui.PlainProfileActivity;

/**
 * 公司主页（extras company_id, cometype）：标题、返回和调用方传入的数据。
 */
public class CompanyActivity extends PlainProfileActivity {
}
