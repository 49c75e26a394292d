package com.torvolio.ui.jobfair.ui;

/**
 * hr 招聘会报名
 */
public class HrJobFairEnrollActivity extends JobFairPlainActivity {
}
