/*
 * Shared base for the fair screens that add nothing of their own. After the plain profile screen's
 * setup, it finds the fair in the intent and writes its filled fields into tv_info, one per line.
 */
package com.torvolio.ui.jobfair.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.ui.jobfair.bean.JobFairModule;
import com.torvolio.ui.jobfair.controll.JobFairControllCenter;
import com.torvolio.ui.profilecenter.common.ui.PlainProfileActivity;
import com.torvolio.utils.EmptyUtils;

/**
 * Plain job fair screen: the plain screen, showing the fair its caller put in the extras
 * (key "data" or "jobfair_detail_bean").
 */
abstract class JobFairPlainActivity extends PlainProfileActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JobFairModule fair = (JobFairModule) getIntent().getSerializableExtra(JobFairControllCenter.h5_bean);
        // The second key is read only when the first gives nothing.
        if (fair == null) {
            fair = (JobFairModule) getIntent().getSerializableExtra(JobFairControllCenter.jobfair_detail_bean);
        }
        // Without a fair in either extra, tv_info keeps its layout text.
        if (fair != null) {
            StringBuilder text = new StringBuilder();
            for (String line : new String[]{fair.title, fair.start_date, fair.start_time, fair.end_date,
                    fair.end_time, fair.city, fair.address, fair.url}) {
                // Empty fields are skipped and no labels are added; a fair with only title and
                // city gives two lines, each ending in a line break.
                if (!EmptyUtils.isEmpty(line)) {
                    text.append(line).append('\n');
                }
            }
            ((TextView) findViewById(R.id.tv_info)).setText(text);
        }
    }
}
