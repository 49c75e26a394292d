package com.torvolio.ui.jobfair.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.ui.jobfair.bean.JobFairModule;
import com.torvolio.ui.jobfair.controll.JobFairControllCenter;
import com.torvolio.utils.EmptyUtils;

/**
 * Plain job fair screen: its manifest label as title, and the fair its caller put in the extras
 * (key "data" or "jobfair_detail_bean").
 */
abstract class JobFairPlainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_misc_plain);
        ((TextView) findViewById(R.id.tv_title)).setText(getTitle());
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        JobFairModule fair = (JobFairModule) getIntent().getSerializableExtra(JobFairControllCenter.h5_bean);
        if (fair == null) {
            fair = (JobFairModule) getIntent().getSerializableExtra(JobFairControllCenter.jobfair_detail_bean);
        }
        if (fair != null) {
            StringBuilder text = new StringBuilder();
            for (String line : new String[]{fair.title, fair.start_date, fair.start_time, fair.end_date,
                    fair.end_time, fair.city, fair.address, fair.url}) {
                if (!EmptyUtils.isEmpty(line)) {
                    text.append(line).append('\n');
                }
            }
            ((TextView) findViewById(R.id.tv_content)).setText(text);
        }
    }
}
