/*
 * Row holder for the fair list: the constructor sets the row layout and runs Injection.init, after
 * which setData writes one fair into the four views. The view fields are never assigned in this
 * class, so they depend on that init call.
 */
package com.torvolio.ui.jobfair.adapters;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.jobfair.bean.JobFairModule;
import com.torvolio.ui.presenter.common.InjectByName;
import com.torvolio.ui.presenter.common.Injection;
import com.torvolio.ui.presenter.common.ViewHolder;

/**
 * One row of the public job fair list: logo, title, time and place.
 */
public class CommonJobFairAdapter extends ViewHolder {

    @InjectByName
    private ImageView iv_logo;

    @InjectByName
    private TextView tv_title;

    @InjectByName
    private TextView tv_time;

    @InjectByName
    private TextView tv_address;

    public CommonJobFairAdapter(Activity activity) {
        this.mContext = activity;
        setContentView(R.layout.adapter_jobfair_item);
        Injection.init(this, holder);
    }

    @Override
    public void setData(int position, Object data) {
        // data must be a JobFairModule, or the cast throws.
        JobFairModule fair = (JobFairModule) data;
        // The logo path is appended to the image base URL.
        ImgLoader.load(Constant.URL.ImageBaseUrl + fair.logo, iv_logo);
        tv_title.setText(fair.title);
        // Java string concatenation writes a missing field as "null"; for example, an absent
        // end_time ends the line with "null".
        tv_time.setText(fair.start_date + " " + fair.start_time + " - " + fair.end_date + " " + fair.end_time);
        tv_address.setText(fair.city + " " + fair.address);
    }
}
