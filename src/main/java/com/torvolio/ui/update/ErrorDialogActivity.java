/*
 * Dialog-styled activity that UpdateManager starts when an update must be downloaded over a
 * non-WIFI connection; it asks whether to go ahead. Confirm starts the download service through
 * UpdateManager. Cancel and back store the current time as the mobile-network rejection, both in
 * UpdateManager's static field and in its preferences. While that time is under seven days old,
 * the prompt and the update check stay quiet on such networks.
 */
package com.torvolio.ui.update;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.utils.AppInfoUtil;
import com.torvolio.utils.ViewFindUtils;

public class ErrorDialogActivity extends Activity implements View.OnClickListener{

    private TextView tv_cancel, tv_confirm, tv_errinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        // A zero color is fully transparent, so only the layout's own background shows around the
        // dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.activity_infodialog);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Width is 80% of the screen width, truncated to an int; for example, 1080 px gives 864.
        attributes.width = (int) (AppInfoUtil.getScreenWidth() * 0.8F);
        getWindow().setAttributes(attributes);
        // Touching outside does not close it, so the only ways out are a button or back, and each
        // one records a choice.
        setFinishOnTouchOutside(false);
        tv_cancel = (TextView) ViewFindUtils.findViewById(R.id.tv_cancel, this);
        tv_confirm = (TextView) ViewFindUtils.findViewById(R.id.tv_confirm, this);
        tv_errinfo = (TextView) ViewFindUtils.findViewById(R.id.tv_errinfo, this);
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_cancel:
                UpdateManager.Last_4G_Reject_Millions = System.currentTimeMillis();
                UpdateManager.upsp.edit()
                        .putLong("Last_4G_Reject_Millions", UpdateManager.Last_4G_Reject_Millions)
                        .commit();
                finish();
                break;
            case R.id.tv_confirm:
                UpdateManager.updateDownloadService(this);
                 finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        UpdateManager.Last_4G_Reject_Millions = System.currentTimeMillis();
        UpdateManager.upsp.edit().putLong("Last_4G_Reject_Millions", UpdateManager.Last_4G_Reject_Millions).commit();
        finish();
        super.onBackPressed();
    }

 
}
