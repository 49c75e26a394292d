package com.torvolio.ui.jobfair.ui;

/**
 * hr 招聘会详情
 */
public class HrJobFairDetailNewActivity extends JobFairPlainActivity {
}
