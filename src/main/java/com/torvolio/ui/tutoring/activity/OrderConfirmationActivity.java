/*
 * Shows the order confirmation screen for the Tutor passed in the launching intent. onCreate reads
 * the tutor before building the presenter with it, then looks up views, fills the service, price
 * and description text, and attaches the click handlers. The presenter reports back through the
 * view interface: setCommonBasicInfo fills the user's name and phone, and getNoteDescription
 * returns the note text. The enroll button triggers postData, and every resume forwards to the
 * presenter's onResume.
 */
package com.torvolio.ui.tutoring.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.ui.activity.integration.activity.IntegralWebViewActivity;
import com.torvolio.ui.tutoring.bean.Tutor;
import com.torvolio.ui.tutoring.presenter.OrderConfirmationPresenter;
import com.torvolio.ui.tutoring.views.IOrderConfirmationView;
import com.torvolio.utils.Common;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 订单确认页面
 */
public class OrderConfirmationActivity extends Activity implements IOrderConfirmationView, View.OnClickListener {

    private TextView tv_service_content, tv_Payments, tv_service_description, et_content, tv_user_name, tv_phone;
    private OrderConfirmationPresenter mPresenter;
    private PullToRefreshScrollView scroll;
    private Tutor mTutor;

    private View tv_back, rl_enroll_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView; Android throws once content has been
        // added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_confirmation);
        PipaApp.registerActivity(this);
        // Null when the extra is absent. setData then returns early and leaves the layout's
        // default text, while the presenter still receives null.
        mTutor = (Tutor) getIntent().getSerializableExtra(IntegralWebViewActivity.TUTOR);
        mPresenter = new OrderConfirmationPresenter(this, this, mTutor);
        initView();
        setData();
        initAction();
    }

    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        rl_enroll_button = findViewById(R.id.rl_enroll_button);
        scroll = (PullToRefreshScrollView) findViewById(R.id.scroll);
        // Pull-to-refresh is disabled, so this view acts as a plain scroll container.
        scroll.setMode(PullToRefreshBase.Mode.DISABLED);
        tv_service_content = (TextView) findViewById(R.id.tv_service_content);
        tv_Payments = (TextView) findViewById(R.id.tv_Payments);
        tv_service_description = (TextView) findViewById(R.id.tv_service_description);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_content = (TextView) findViewById(R.id.et_content);
    }

    private void setData() {
        if (mTutor == null) {
            return;
        }
        tv_service_content.setText(getString(R.string.training_order_confirmation_service_content));
        // Common.getPrice formats the tutor's price, which fills the placeholder in the payments
        // string resource.
        tv_Payments.setText(getString(R.string.training_order_confirmation_payments, Common.getPrice(mTutor.price)));
        tv_service_description.setText(getString(R.string.training_order_confirmation_service_description, mTutor.name));
    }

    private void initAction() {
        tv_back.setOnClickListener(this);
        rl_enroll_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.rl_enroll_button:
                mPresenter.postData();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Position 1 only closes the dialog; any other position finishes the activity.
     */
    private void showBackDialog() {
        final CustomErrorDialog errorDialog = new CustomErrorDialog(this,
                getResources().getString(R.string.error_dialog_cancel),
                getResources().getString(R.string.error_dialog_determine)
        );
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setErrorMsg(getString(R.string.training_order_confirmation_cancel_prompt));
        errorDialog.show();
        errorDialog.setOnClickListener(new CustomErrorDialog.OnClickListener() {
            @Override
            public void onClick(int position) {
                if (position == 1) {
                    errorDialog.dismiss();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public String getNoteDescription() {
        return et_content.getText().toString();
    }

    @Override
    public void setCommonBasicInfo(ProfileBean profileBean) {
        // Expects profileBean and its profile to be non-null; name and phone are shown exactly as
        // given.
        tv_user_name.setText(profileBean.profile.name);
        tv_phone.setText(profileBean.profile.phone);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is told first, then the page view is started; onPause ends it with the
        // same page name.
        mPresenter.onResume();
        MobclickAgent.onPageStart(getResources().getString(R.string.name_tutoring_orders_confirm_page));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.name_tutoring_orders_confirm_page));
        MobclickAgent.onPause(this);
    }
}
