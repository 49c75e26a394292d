/*
 * Login screen for binding to a company: it shows the company name, the logo and an optional fixed
 * mobile number from the intent, then collects a password and hands submission to
 * CompanyBindLoginPresenter. The presenter gets this activity as its view and reads the intent
 * itself, then calls back into getMobileText and getPasswordText to read the inputs. The submit
 * button stays disabled until the password field has at least one character. A toggle switches the
 * password between masked and plain text.
 */
package com.torvolio.ui.login.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.login.presenter.CompanyBindLoginPresenter;
import com.torvolio.ui.login.view.I_BiLoginView;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.widgets.view.CustomEditText;

public class CompanyBindLoginActivity extends Activity implements View.OnClickListener, I_BiLoginView {
    private View bi_back;
    private CustomEditText bi_phone;
    private EditText bi_password;
    private TextView bi_submit;

    private CompanyBindLoginPresenter presenter;

    /**
     * False while the password is masked; flipped on each tap of the eye control.
     */
    private boolean isPasswordShowed;

    private View register_show_password;
    private ImageView hr_bind_head_portrait;
    private TextView hr_bind_rtv3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bicomp_hrlogin);
        findViews();
        addListeners();
        // The presenter is given its view before it reads the intent, and onClick relies on it
        // being non-null when submit is tapped.
        presenter = new CompanyBindLoginPresenter();
        presenter.setIView(this, this);
        presenter.dataFromIntent(getIntent());

        String compName = getIntent().getStringExtra("company_name");
        String mobile = getIntent().getStringExtra("mobile");
        hr_bind_rtv3.setText(compName);
        bi_phone.setText(mobile);
        // A supplied mobile number is locked in: the cursor goes to the end, the clear control is
        // off, the field is not editable, and hint and text share one colour so the disabled field
        // reads like normal text. A null or empty number leaves the field editable.
        if (mobile != null && mobile.length() > 0) {
            bi_phone.setSelection(mobile.length());
            bi_phone.setClearable(false);
            bi_phone.setEnabled(false);
            bi_phone.setHintTextColor(Color.parseColor("#333333"));
            bi_phone.setTextColor(Color.parseColor("#333333"));
            bi_phone.postInvalidate();
            bi_password.setText("");
        }

        String logo = getIntent().getStringExtra("company_logo");
        if (!EmptyUtils.isEmpty(logo)) {
            ImgLoader.load(Constant.URL.ImageBaseUrl + logo, hr_bind_head_portrait);
        }
    }

    private void findViews() {
        bi_back = ViewFindUtils.findViewById(R.id.bi_back, this);
        bi_phone = (CustomEditText) ViewFindUtils.findViewById(R.id.bi_phone, this);
        bi_password = (EditText) ViewFindUtils.findViewById(R.id.bi_password, this);
        // Masking is set here so the password starts hidden, which matches isPasswordShowed
        // starting false.
        bi_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        bi_submit = (TextView) ViewFindUtils.findViewById(R.id.bi_submit, this);
        register_show_password = ViewFindUtils.findViewById(R.id.register_show_password, this);
        hr_bind_head_portrait = (ImageView) ViewFindUtils.findViewById(R.id.hr_bind_head_portrait, this);
        hr_bind_rtv3 = (TextView) ViewFindUtils.findViewById(R.id.hr_bind_rtv3, this);
        // Starts disabled; only the password watcher enables it.
        bi_submit.setEnabled(false);
    }

    private void addListeners() {
        bi_back.setOnClickListener(this);
        bi_phone.setOnClickListener(this);
        bi_submit.setOnClickListener(this);
        register_show_password.setOnClickListener(this);
        bi_password.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_show_password:
                if (!isPasswordShowed) {
                    bi_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    register_show_password.setBackgroundResource(R.drawable.eye);
                } else {
                    bi_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    register_show_password.setBackgroundResource(R.drawable.eye_click);
                }
                // Flipped after restyling, so the flag always names the state just applied: the
                // icon is eye while plain text is visible and eye_click while masked.
                isPasswordShowed = !isPasswordShowed;
                //输入光标移动到文本末尾位置
                bi_password.setSelection(bi_password.getText().toString().length());
                break;
            case R.id.bi_back:
                onBackPressed();
                break;
            case R.id.bi_submit:
                presenter.onSubmitClicked();
                break;

        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // True when the password has text: typing "a" gives length 1 and enables submit, and
            // deleting it gives 0 and disables submit again. The phone field is not checked.
            boolean isEmptyPassword = bi_password.getText().length() > 0;
            if (isEmptyPassword) {
                bi_submit.setEnabled(true);
            } else {
                bi_submit.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public String getMobileText() {
        return bi_phone.getText().toString();
    }

    @Override
    public String getPasswordText() {
        return bi_password.getText().toString();
    }
}
