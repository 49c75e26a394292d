/*
 * Screen for editing a user's basic profile, which hands requests, data and saving to a
 * BasicinfoPresenter. onCreate reads the ProfileBean and flags from the launching intent and gives
 * them to the presenter before building the views, because contentInit writes into the presenter.
 * Taps on each row call a presenter request method. Values coming back from other screens arrive
 * in onActivityResult and are passed to the presenter, which sends display text back through the
 * IBasicInfoView setters. The presenter's edit flag decides whether back asks for confirmation and
 * whether save posts anything.
 */
package com.torvolio.ui.baseInfoEdit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.constdatabean.City;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.support.Log;
import com.torvolio.ui.activity.guide.bean.GuidCommonUtil;
import com.torvolio.ui.activity.industrychoose.bean.IndustryBean;
import com.torvolio.utils.CropBitmapUtils;
import com.torvolio.utils.FormatTools;
import com.torvolio.utils.PictureUtils;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.torvolio.widgets.dialog_normal.CustomPhotoSelectDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BaseInfoEditActivity extends Activity implements View.OnClickListener, IBasicInfoView {

    private View tv_back;
    private TextView title;
    private TextView menuTitle;

    /**
     * Boolean intent extra; true switches the screen to the completion-flow layout and back
     * behaviour.
     */
    public static final String IsCompleteInfo = "is_complete";
    /**
     * Boolean intent extra; true hides the industry and mobile arrows.
     */
    public static final String IsFromCompany = "IsFromCompany";

    /**
     * Extra key for the Serializable ProfileBean. If the extra is missing, null is handed to the
     * presenter as is.
     */
    public static final String JSBASICEDPROFILE = "jsbasicedprofile";
    private ProfileBean profileBean;

    private Context context;

    private CustomPhotoSelectDialog photoSelectDialog;

    private RadioGroup radioGroup;
    private RadioButton radioMale, radioFemale;

    private RelativeLayout headLayer, mobileLayer, mailLayer, birthLayer;
    private LinearLayout companyIndustryLayer;

    private ImageView ivHead;

    private TextView tvUsername, tvMobile, tvEMail, tvBirth;
    private TextView tvCompanyaddr2, tvCompanyindustry;

    private RelativeLayout companyaddrLayer2;

    private TextView tv_email_verifystatus;

    private TextView tv_work_years;

    private View workyears_layer;
    private View nameLayer;
    private View phone_underline, email_underline;
    private View arrow_industry, mobile_arrow;

    private boolean isFromCompany;
    private boolean isFromComplete = false;

    /**
     * Public so setPresenter can inject one. onCreate builds a new presenter only when none was
     * injected, and setPresenter has already registered this activity as the view of an injected
     * one.
     */
    public BasicinfoPresenter presenter;

    /**
     * Forwarded to the presenter. It stays empty when the intent has no extras, and
     * Bundle.getString makes it null when the extras lack that key.
     */
    String jump_sign = "";

    /**
     * getInt gives 0 when the JS_EXPECTION_EDIT_EDIT_ACTIVITY key is absent.
     */
    public int head_flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profileedit);
        context = this;
        PipaApp.registerActivity(this);
        profileBean = (ProfileBean) getIntent().getSerializableExtra(JSBASICEDPROFILE);
        if (getIntent().getExtras() != null) {
            jump_sign = getIntent().getExtras().getString(GuidCommonUtil.jump_sign);
            head_flag = getIntent().getExtras().getInt("JS_EXPECTION_EDIT_EDIT_ACTIVITY");
        }

        if (presenter == null) {
            presenter = new BasicinfoPresenter(context);
            presenter.setProfileBean(profileBean);
            presenter.setIView(this);
        } else {
            presenter.setProfileBean(profileBean);
        }
        presenter.setJumpSign(jump_sign);

        // Must run after presenter setup, because contentInit sets presenter.isCompleteInfo and
        // actionInit wires listeners that call the presenter.
        contentInit();

    }

    public void setPresenter(BasicinfoPresenter presenter) {
        this.presenter = presenter;
        this.presenter.setIView(this);
    }

    private void contentInit() {
        headLayer = (RelativeLayout) ViewFindUtils.findViewById(R.id.hr_header_layer, this);
        ivHead = (ImageView) ViewFindUtils.findViewById(R.id.iv_header, this);

        nameLayer = ViewFindUtils.findViewById(R.id.hr_name_layer, this);
        tvUsername = (TextView) ViewFindUtils.findViewById(R.id.tv_name, this);

        tv_back = ViewFindUtils.findViewById(R.id.actionbar_back, this);
        title = (TextView) ViewFindUtils.findViewById(R.id.action_bar_title, this);
        title.setText(getString(R.string.layout_hr_profile_edit_title));

        menuTitle = (TextView) ViewFindUtils.findViewById(R.id.actionbar_menu_text, this);

        radioGroup = (RadioGroup) ViewFindUtils.findViewById(R.id.radioGroup, this);
        radioMale = (RadioButton) ViewFindUtils.findViewById(R.id.radioMale, this);
        radioFemale = (RadioButton) ViewFindUtils.findViewById(R.id.radioFemale, this);

        mobileLayer = (RelativeLayout) ViewFindUtils.findViewById(R.id.hr_phone_layer, this);
        tvMobile = (TextView) ViewFindUtils.findViewById(R.id.tv_mobile, this);
        mobile_arrow = ViewFindUtils.findViewById(R.id.arrow_mobile, this);

        phone_underline = ViewFindUtils.findViewById(R.id.phone_underline, this);

        mailLayer = (RelativeLayout) ViewFindUtils.findViewById(R.id.hr_mail_layer, this);
        tvEMail = (TextView) ViewFindUtils.findViewById(R.id.tv_email, this);
        tv_email_verifystatus = (TextView) ViewFindUtils.findViewById(R.id.tv_email_verifystatus, this);
        email_underline = ViewFindUtils.findViewById(R.id.email_underline, this);

        birthLayer = (RelativeLayout) ViewFindUtils.findViewById(R.id.hr_birth_layer, this);
        tvBirth = (TextView) ViewFindUtils.findViewById(R.id.tv_birth, this);

        companyaddrLayer2 = (RelativeLayout) ViewFindUtils.findViewById(R.id.companyaddr_layer2, this);
        tvCompanyaddr2 = (TextView) ViewFindUtils.findViewById(R.id.companyaddr_text2, this);

        companyIndustryLayer = (LinearLayout) ViewFindUtils.findViewById(R.id.companyindustry_layer, this);
        tvCompanyindustry = (TextView) ViewFindUtils.findViewById(R.id.companyindustry_text, this);

        arrow_industry = ViewFindUtils.findViewById(R.id.arrow_industry, this);

        workyears_layer = ViewFindUtils.findViewById(R.id.workyears_layer, this);
        tv_work_years = (TextView) ViewFindUtils.findViewById(R.id.tv_work_years, this);

        photoSelectDialog = new CustomPhotoSelectDialog(context);

        isFromComplete = getIntent().getBooleanExtra(IsCompleteInfo, false);
        isFromCompany = getIntent().getBooleanExtra(IsFromCompany, false);
        presenter.isCompleteInfo = isFromComplete;

        if (isFromCompany) {
            arrow_industry.setVisibility(View.GONE);
            mobile_arrow.setVisibility(View.GONE);
        }

        if (isFromComplete) {//来自补全信息界面
            // In the completion flow the menu reads next, back is hidden, and the mobile and mail
            // rows are removed along with their dividers. The other branch shows them and labels
            // the menu save. Birthday is visible in both cases.
            menuTitle.setVisibility(View.VISIBLE);
            menuTitle.setText(getString(R.string.layout_label_next_title));
            tv_back.setVisibility(View.GONE);
            mailLayer.setVisibility(View.GONE);
            email_underline.setVisibility(View.GONE);
            birthLayer.setVisibility(View.VISIBLE);
            mobileLayer.setVisibility(View.GONE);
            phone_underline.setVisibility(View.GONE);
        } else {
            menuTitle.setVisibility(View.VISIBLE);
            menuTitle.setText(getString(R.string.layout_label_save_title));
            tv_back.setVisibility(View.VISIBLE);
            mobileLayer.setVisibility(View.VISIBLE);
            email_underline.setVisibility(View.VISIBLE);
            birthLayer.setVisibility(View.VISIBLE);
            mailLayer.setVisibility(View.VISIBLE);
            phone_underline.setVisibility(View.VISIBLE);
        }

        actionInit();
    }

    /**
     * Runs once, from contentInit. Each clickable row routes to onClick, while the sex radio group
     * and the photo dialog get their own listeners.
     */
    private void actionInit() {
        tv_back.setOnClickListener(this);
        menuTitle.setOnClickListener(this);
        headLayer.setOnClickListener(this);
        nameLayer.setOnClickListener(this);
        mobileLayer.setOnClickListener(this);
        mailLayer.setOnClickListener(this);
        birthLayer.setOnClickListener(this);
        workyears_layer.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // setChecked in setSex also fires this listener. isFristSetSex therefore decides
                // whether the change is stored without marking the profile edited, or marks it
                // edited first.
                switch (checkedId) {
                    case R.id.radioMale:
                        if (presenter.isFristSetSex()) {
                            presenter.setSex(getString(R.string.layout_profile_sex_male));
                        } else {
                            presenter.setEdit(true);
                            presenter.setSex(getString(R.string.layout_profile_sex_male));
                        }
                        break;
                    case R.id.radioFemale:
                        if (presenter.isFristSetSex()) {
                            presenter.setSex(getString(R.string.layout_profile_sex_female));
                        } else {
                            presenter.setEdit(true);
                            presenter.setSex(getString(R.string.layout_profile_sex_female));
                        }
                    default:
                        break;
                }
            }
        });
        companyaddrLayer2.setOnClickListener(this);
        companyIndustryLayer.setOnClickListener(this);

        // Options other than 1 and 2 do nothing.
        photoSelectDialog.setOnSelectedListener(new CustomPhotoSelectDialog.onSelectedListener() {

            @Override
            public void onSelected(int option) {
                if (option == 1) {//从相册中选择
                    presenter.fromAlbum();
                } else if (option == 2) {//拍照获取
                    presenter.fromCamera();
                }

            }
        });
    }

    /**
     * Maps each tapped row to its presenter request. The back arrow goes through onBackPressed and
     * the menu text through onSavepressed, so they share the same checks as the system back key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                onBackPressed();
                break;
            case R.id.hr_header_layer:
                photoSelectDialog.show();
                break;
            case R.id.hr_name_layer:
                presenter.requestUsername();
                break;
            case R.id.hr_birth_layer:
                presenter.requestBirthday();
                break;
            case R.id.hr_phone_layer:
                presenter.requestMobile();
                break;
            case R.id.hr_mail_layer:
                presenter.requestEmail();
                break;
            case R.id.actionbar_menu_text:
                onSavepressed();
                break;
            case R.id.workyears_layer:
                presenter.requestWorkYear();
                break;

            case R.id.companyaddr_layer2:
                presenter.requestCompanyaddr();
                break;

            case R.id.companyindustry_layer:
                presenter.requestCompanyindustry();
                break;
            default:
                break;
        }
    }

    @Override
    public void setBirthday(String text) {
        tvBirth.setText(text);
    }

    @Override
    public void setWorkTime(String time) {
        tv_work_years.setText(time);
    }

    /**
     * In the completion flow, back calls PipaApp exit(false) instead of finishing this screen.
     * Otherwise unsaved edits open a dialog that cannot be closed by touching outside it: button 1
     * dismisses it and editing continues, and any other button finishes without saving. With no
     * edits, the activity finishes directly.
     */
    @Override
    public void onBackPressed() {
        if (isFromComplete) {
            ((PipaApp) PipaApp.getInstance()).exit(false);
        } else {
            if (presenter.isEdit()) {
                presenter.finishDone = true;
                final CustomErrorDialog errorDialog = new CustomErrorDialog(
                        context, getResources().getString(R.string.error_dialog_cancel),
                        getResources().getString(R.string.error_dialog_determine));
                errorDialog.setCanceledOnTouchOutside(false);
                errorDialog.setErrorMsg(getResources().getString(
                        R.string.error_dialog_content));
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
            } else {
                ((Activity) context).finish();
            }
        }

    }

    @Override
    public void setEnable() {
    }

    @Override
    public void hideCompanyInfoArrows() {
        arrow_industry.setVisibility(View.GONE);
        mobile_arrow.setVisibility(View.GONE);
    }

    /**
     * Does nothing while presenter.isParamsEmpty() returns true. Edited data is posted with
     * finishDone set. An unedited form falls through to onBackPressed, which finishes, or in the
     * completion flow calls exit.
     */
    public void onSavepressed() {
        if (!presenter.isParamsEmpty()) {
            if (presenter.isEdit()) {
                presenter.finishDone = true;
                presenter.postBasicData();

            } else {
                onBackPressed();
            }
        }
    }

    /**
     * Analytics page timing pairs with onPause under the same title string. onActivityResult runs
     * before this method, so didonResume sees any value just delivered.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.layout_hr_profile_edit_title));
        MobclickAgent.onResume(BaseInfoEditActivity.this);
        presenter.didonResume();
    }

    /**
     * Only RESULT_OK is handled, so a cancelled screen changes nothing. Codes 1, 2 and 4 carry a
     * string under Result_Value for name, mobile and email.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            String value;
            switch (requestCode) {
                case 1:
                    value = data.getStringExtra("Result_Value");
                    presenter.setUsername(value);
                    break;
                case 2:
                    value = data.getStringExtra("Result_Value");
                    presenter.setMobile(value);
                    break;
                case 4:
                    value = data.getStringExtra("Result_Value");
                    presenter.setEmail(value);
                    break;
                case 19:
                    presenter.setHead(data);
                    break;
                // Code 18 reads the rotation of the image at presenter.path and crops
                // presenter.photoFile only if CropBitmapUtils.handlePic returns true. Code 17
                // crops the URI returned in data. Both call System.gc() first.
                case 18:
                    System.gc();
                    int degree = PictureUtils.readPictureDegree(presenter.path);
                    if (CropBitmapUtils.handlePic(presenter.path, degree))
                        presenter.cropPic(Uri.fromFile(presenter.photoFile));
                    break;
                case 17:
                    System.gc();
                    presenter.cropPic(data.getData());
                    break;
                // City names are joined with 、 and the trailing separator is cut off. Province and
                // ids are overwritten by each city, so the last one wins. For example, cities X
                // and Y give X、Y with Y's province and ids, and an empty list gives an empty city
                // text.
                case 26:
                    ArrayList<City> city = (ArrayList<City>) data
                            .getSerializableExtra("city");

                    StringBuffer sbcity = new StringBuffer("");//城市
                    City ci = new City();
                    for (City c : city) {
                        sbcity.append(c.city + "、");
                        ci.provincename = c.provincename;
                        ci.provinceid = c.provinceid;
                        ci.cityid = c.cityid;
                    }
                    if (sbcity.length() > 0)
                        ci.city = sbcity.substring(0, sbcity.length() - 1);
                    else
                        ci.city = sbcity.toString();

                    presenter.setCompanyaddr(ci.provincename, ci);
                    break;
                // Only the first industry is used, with its id passed as a string; an empty list
                // changes nothing.
                case 29:
                    ArrayList<IndustryBean> industry = (ArrayList<IndustryBean>) data
                            .getSerializableExtra("industry");
                    if (industry.size() > 0)
                        presenter.setCompanyindustry(
                                industry.get(0).name,
                                String.valueOf(industry.get(0).id));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setUserName(String text) {
        tvUsername.setText(text);
    }

    @Override
    public void setHeadurl(String text) {
        ImgLoader.load(text, ivHead);
    }

    @Override
    public void setHeadBitmap(Bitmap bitmap) {
        Log.d("HrBasic", "setHeadBitmap");
        ivHead.setImageBitmap(bitmap);
    }

    /**
     * Any value other than the male string checks female, and sex must not be null. Checking a
     * button also fires the radio listener set in actionInit.
     */
    @Override
    public void setSex(String sex) {
        if (sex.equals(getString(R.string.layout_profile_sex_male))) {
            radioMale.setChecked(true);
        } else {
            radioFemale.setChecked(true);
        }

    }

    @Override
    public void setMobile(String text) {
        tvMobile.setText(text);
    }

    /**
     * Text that fails FormatTools.isEmail is ignored, so the previous email stays on screen.
     */
    @Override
    public void setEmail(String text) {
        if (FormatTools.isEmail(text))
            tvEMail.setText(text);
    }

    /**
     * Status 0 shows the not-verified style and any other value shows verified. The label becomes
     * visible in both cases.
     */
    @Override
    public void setEmailVerifyStatus(int status) {
        tv_email_verifystatus.setVisibility(View.VISIBLE);
        if (status == 0) {
            tv_email_verifystatus
                    .setBackgroundResource(R.drawable.back_email_notverifyed);
            tv_email_verifystatus.setText("未验证");
        } else {
            tv_email_verifystatus
                    .setBackgroundResource(R.drawable.back_email_verifyed);
            tv_email_verifystatus.setText("已验证");
        }
    }

    @Override
    public void setEmailStatusVisibility(int visibility) {
        tv_email_verifystatus.setVisibility(visibility);
    }

    @Override
    public void setCompanyaddr(String text) {
        tvCompanyaddr2.setText(text);
    }

    @Override
    public void setCompanyindustry(String text) {
        tvCompanyindustry.setText(text);
    }


    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.layout_hr_profile_edit_title));
        MobclickAgent.onPause(BaseInfoEditActivity.this);
    }
}
