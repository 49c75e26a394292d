/*
 * Shows an error text on a simple screen, with a back view that acts like the system back button.
 * onCreate inflates the views, creates an ErrorindexPresenter bound to this activity as its
 * IErrorindexPresentView, and passes it the launching Intent. setErrorStr is the view callback
 * that writes text into the code TextView. Each onResume tells the presenter loading is finished
 * and starts Umeng page tracking, which onPause ends.
 */
package com.torvolio.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.presenter.common.ErrorindexPresenter;
import com.torvolio.ui.presenter.presview.IErrorindexPresentView;
import com.torvolio.utils.ViewFindUtils;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("deprecation")
public class ErrorIndex extends Activity implements IErrorindexPresentView {

    public static final String ERROR_STR = "error_str";

    private final static String tag = ErrorIndex.class.getSimpleName();

    private TextView errorindex_tv_code;

    private Context context;

    private ErrorindexPresenter presenter;

    private View back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errorindex);
        context = this;
        inflate();
        // A new activity instance always starts with a null field, so a presenter is built on
        // every onCreate, including after recreation.
        if (presenter == null) {
            presenter = new ErrorindexPresenter(context);
            presenter.setPresentView(this);
        }
        // The view is attached before the intent is given, so the presenter already has somewhere
        // to report when it receives the intent.
        presenter.setIntent(getIntent());
        PipaApp.registerActivity(this);
    }

    protected void inflate() {
        // Depends on setContentView and on context being assigned first; both happen earlier in
        // onCreate.
        back = ViewFindUtils.findViewById(R.id.tv_back, context);
        errorindex_tv_code = (TextView) ViewFindUtils.findViewById(
                R.id.errorindex_tv_code,
                context);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorIndex.this.onBackPressed();
            }
        });
    }

    @Override
    public void setErrorStr(String errStr) {
        errorindex_tv_code.setText(errStr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, not only the first, including returns from other screens.
        presenter.didFinishLoading();
        MobclickAgent.onPageStart(getResources().getString(
                R.string.name_error_index));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(
                R.string.name_error_index));
        MobclickAgent.onPause(this);
    }

}
