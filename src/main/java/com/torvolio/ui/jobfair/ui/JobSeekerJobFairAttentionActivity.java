package com.torvolio.ui.jobfair.ui;

/**
 * js 招聘会关注
 */
public class JobSeekerJobFairAttentionActivity extends JobFairPlainActivity {
}
