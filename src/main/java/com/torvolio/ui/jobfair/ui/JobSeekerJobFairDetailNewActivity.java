package com.torvolio.ui.jobfair.ui;

/**
 * js 招聘会详情
 */
public class JobSeekerJobFairDetailNewActivity extends JobFairPlainActivity {
}
