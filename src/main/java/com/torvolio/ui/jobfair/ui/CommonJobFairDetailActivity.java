package com.torvolio.ui.jobfair.ui;

/**
 * 公共招聘会详情
 */
public class CommonJobFairDetailActivity extends JobFairPlainActivity {
}
