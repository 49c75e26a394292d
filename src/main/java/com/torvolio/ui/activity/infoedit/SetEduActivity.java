/*
 * Shows a form for adding or editing one education entry of a user's profile, and posts it to the
 * saveprofile endpoint. The form covers school, major, degree, start and end dates and a
 * description. onCreate reads the entry and mode flags from the intent, binds views in lazyInit
 * and wires dialog listeners in actionInit. initData then fills the form once the static degree
 * table is present, loading it from the constant-data cache if needed. Every dialog listener
 * writes into the shared educationBean and sets isEdit on a change. Saving validates required
 * fields, posts them, stores the entry in the cached profile and returns it as the activity
 * result.
 */
package com.torvolio.ui.activity.infoedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.constdatabean.StaticDataBean;
import com.torvolio.bean.profilebean.EducationExpIntro;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.bean.profilebean.ResponseBean;
import com.torvolio.constants.Constant;
import com.torvolio.dao.modeldao.ConstDataCache;
import com.torvolio.dao.modeldao.ProfileCacheUtils;
import com.torvolio.dao.sp.SP;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.support.Log;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.presenter.jobseeker.ExperiencesPresenter;
import com.torvolio.ui.profilecenter.datas.ProfileDataLogic;
import com.torvolio.utils.DateTransUtils;
import com.torvolio.utils.DensityUtils;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.utils.XLog;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.torvolio.widgets.dialog_normal.CustomLoadingDialog;
import com.torvolio.widgets.dialog_normal.CustomLongTextEditDialog;
import com.torvolio.widgets.dialog_normal.CustomShortTextEditDialog;
import com.torvolio.widgets.dialog_normal.CustomSingleSelectionDialog;
import com.torvolio.widgets.dialog_numberpicker.CustomWheelChoiceDialog_NumberPicker;
import com.torvolio.widgets.dialog_numberpicker.SetBeginDateDialog_NumberPicker;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * One onClick serves the back and save views and every field row, while the delete button and the
 * two confirmation dialogs get their own listeners in initAction.
 */
public class SetEduActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra key under which the entry arrives and is handed back in the result; postEduData
     * also sends this value as the section parameter.
     */
    public static final String Default_Value = "education";
    /**
     * Boolean extra for the profile-completion flow: saving then starts the main screen, and the
     * back key always finishes without asking.
     */
    public static final String COMPLETE = "complete";
    /**
     * Boolean extra that hides the back text view when true.
     */
    public static final String IS_DIRECTLY_JUMP = "isDirectlyJump";

    /**
     * Values of CURRENT that tell the shared short-text dialog which field its result belongs to.
     */
    private static final int FOR_MAJOR = 1;
    private static final int FOR_SCHOOLNAME = 2;

    private RelativeLayout rlMajor;
    private RelativeLayout rlSchoolName;
    private RelativeLayout rlDegree;
    private RelativeLayout rlMajorDesc;
    private RelativeLayout rlSchoolTime;
    private TextView tvSchoolName;
    private TextView tvMajor;
    private TextView tvDegree;
    private TextView tvMajorDesc;
    private TextView tvSchoolTime;
    private String lastStartTime;

    private TextView tvMajorDescTitle;
    private TextView tvBack;
    private TextView tvSave;
    private Button btn_delete_information;
    private RelativeLayout eduexp_end_time;
    private TextView eduexp_tv_end_time;

    /**
     * Set just before the short-text dialog opens; -1 matches no case in its listener, so a result
     * is dropped until a row has set it.
     */
    private int CURRENT = -1;
    private TextView tv_title;

    private CustomWheelChoiceDialog_NumberPicker wheelChoiceDialog;
    private CustomErrorDialog deleteDialog;
    private CustomErrorDialog addDialog;
    private CustomShortTextEditDialog shortTextEditDialog;
    private CustomLongTextEditDialog longTextEditDialog;
    private CustomSingleSelectionDialog singleSelectionDialog;

    /**
     * Both pickers are the same widget type; the begin one feeds school_year_start and the end one
     * school_year_end.
     */
    private SetBeginDateDialog_NumberPicker beginDateDialog, endDateDialog;

    private ExperiencesPresenter presenter;
    private CustomLoadingDialog loadingDialog;

    /**
     * The entry being edited; null from the intent means adding, and initData then replaces it
     * with a fresh instance that all listeners mutate in place.
     */
    private EducationExpIntro educationBean;
    /**
     * Set by any dialog result that differs from the stored value or replaces a null one; nothing
     * resets it, so back still asks for confirmation after a change is reverted.
     */
    private boolean isEdit;
    /**
     * Intent flag that hides the delete button in edit mode.
     */
    private boolean isOne;
    /**
     * Degree names ordered by their integer id, built in initData and fed to the single-selection
     * dialog.
     */
    private ArrayList<String> degreeStrs;

    private String section;
    private String action;

    /**
     * Static, so the loaded constant data outlives this instance; onCreate reloads it only when it
     * or its degree_level map is missing.
     */
    public static StaticDataBean staticData;
    private static final String Tag = SetEduActivity.class.getSimpleName();

    /**
     * Read from the intent only to be logged.
     */
    private int flag = 0;
    private boolean isFromComplete = false;  // 完善信息
    private boolean isDirectlyJump = false;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, or the window rejects the request.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_edu);
        isFromComplete = getIntent().getBooleanExtra(COMPLETE, false);
        isDirectlyJump = getIntent().getBooleanExtra(IS_DIRECTLY_JUMP, false);
        flag = getIntent().getIntExtra("JS_PROFILE_ACTIVITY_VERSION160", 0);
        Log.d("Magic", "edu_flag=" + flag);
        context = this;
        if (presenter == null) {
            presenter = new ExperiencesPresenter(context);
        }
        // The stored description uses <br/> tags; turning them into newlines lets the text view
        // and the edit dialog show real line breaks.
        educationBean = (EducationExpIntro) getIntent().getSerializableExtra(Default_Value);
        if (educationBean != null && !EmptyUtils.isEmpty(educationBean.school_desc)) {
            educationBean.school_desc = educationBean.school_desc.replace("<br/>", "\n");
        }
        isOne = getIntent().getBooleanExtra("isOne", false);
        // lazyInit has to run before the title and delete button are used below, because it is
        // what assigns them.
        lazyInit();

        // Confirmation shown when leaving with unsaved changes; its handler in initAction treats
        // position 1 as stay and any other button as leave.
        addDialog = new CustomErrorDialog(context, getResources().getString(R.string.error_dialog_cancel), getResources().getString(R.string.error_dialog_determine));
        addDialog.setErrorMsg(getResources().getString(R.string.error_dialog_content));
        addDialog.setMsgCenter(true);

        // Edit mode needs both an incoming entry and a caller outside the completion flow;
        // otherwise the screen is titled as add, even when an entry was passed in.
        if (educationBean != null && !isFromComplete) {
            tv_title.setText("编辑教育经历");
            if (isOne) {
                btn_delete_information.setVisibility(View.GONE);
            } else {
                btn_delete_information.setVisibility(View.VISIBLE);
            }
            // The delete dialog is only created in edit mode, so its listener is attached only
            // then, by initAction's null check.
            deleteDialog = new CustomErrorDialog(context, "删除", "取消");
            deleteDialog.setErrorMsg("是否确认删除");
            deleteDialog.setMsgCenter(true);
        } else {
            tv_title.setText("添加教育经历");
            btn_delete_information.setVisibility(View.GONE);
        }
        // initAction has to follow the dialog creation above, since it only wires dialogs that
        // already exist.
        initAction();
        // initData needs staticData.degree_level to build degreeStrs, so the cache is read first
        // when that table is absent.
        if (staticData != null && staticData.degree_level != null) {
            initData();
        } else {
            requestData();
        }

        PipaApp.registerActivity(this);
    }

    /**
     * Attaches listeners to the delete button and the two confirmation dialogs; it must run after
     * those dialogs are built.
     */
    private void initAction() {
        if (btn_delete_information != null) {
            btn_delete_information.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.show();
                }
            });
        }

        if (deleteDialog != null) {
            deleteDialog.setOnClickListener(new CustomErrorDialog.OnClickListener() {
                @Override
                public void onClick(int position) {
                    // Position 1 is the confirming button; the presenter is handed the delete and
                    // the screen closes without waiting for its outcome.
                    if (position == 1) {
                        presenter.deleteEduData(educationBean);
                        ((Activity)context).finish();
                    }
                }
            });
        }

        if (addDialog != null) {
            addDialog.setOnClickListener(new CustomErrorDialog.OnClickListener() {
                @Override
                public void onClick(int i) {
                    // Position 1 keeps the user on the form; any other button discards the edits
                    // by finishing.
                    if (i == 1) {
                        addDialog.dismiss();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Binds every view and creates the reusable dialogs, then calls actionInit, which needs all of
     * them to be non-null.
     */
    private void lazyInit() {
        tv_title = (TextView) ViewFindUtils.findViewById(R.id.tv_title, context);
        btn_delete_information = (Button) ViewFindUtils.findViewById(R.id.btn_delete_information, context);
        tvBack = (TextView) ViewFindUtils.findViewById(R.id.tv_back, context);
        if (isDirectlyJump){
            tvBack.setVisibility(View.GONE);
        }else {
            tvBack.setVisibility(View.VISIBLE);
        }
        tvSave = (TextView) ViewFindUtils.findViewById(R.id.tv_save, context);

        eduexp_end_time = (RelativeLayout)ViewFindUtils.findViewById(R.id.eduexp_end_time, context);
        eduexp_tv_end_time = (TextView)ViewFindUtils.findViewById(R.id.eduexp_tv_end_time, context);
        // The end-date row is wired here rather than in actionInit, but it leads to the same
        // onClick.
        eduexp_end_time.setOnClickListener(this);

        rlSchoolTime = (RelativeLayout) ViewFindUtils.findViewById(R.id.eduexp_layer_time, context);
        tvSchoolTime = (TextView) ViewFindUtils.findViewById(R.id.eduexp_tv_time, context);

        rlSchoolName = (RelativeLayout) ViewFindUtils.findViewById(R.id.eduexp_layer_schoolname, context);
        tvSchoolName = (TextView) ViewFindUtils.findViewById(R.id.eduexp_tv_schoolname, context);
        rlMajor = (RelativeLayout) ViewFindUtils.findViewById(R.id.eduexp_layer_major, context);
        tvMajor = (TextView) ViewFindUtils.findViewById(R.id.eduexp_tv_major, context);

        rlDegree = (RelativeLayout) ViewFindUtils.findViewById(R.id.eduexp_layer_degree, context);
        tvDegree = (TextView) ViewFindUtils.findViewById(R.id.eduexp_tv_degree, context);

        rlMajorDesc = (RelativeLayout) ViewFindUtils.findViewById(R.id.eduexp_layer_majordesc, context);
        tvMajorDesc = (TextView) ViewFindUtils.findViewById(R.id.eduexp_tv_majordesc, context);
        tvMajorDesc.setLineSpacing(DensityUtils.dp2px(5), 1);
        tvMajorDescTitle = (TextView) ViewFindUtils.findViewById(R.id.eduexp_tv_majordesc_title, context);
        // Each dialog is created once and reused; every opening only updates its title, data and
        // default.
        wheelChoiceDialog = new CustomWheelChoiceDialog_NumberPicker(context);
        loadingDialog = new CustomLoadingDialog(context);
        beginDateDialog = new SetBeginDateDialog_NumberPicker(context, 1970, 0);
        endDateDialog = new SetBeginDateDialog_NumberPicker(context, 1970, 10);
        shortTextEditDialog = new CustomShortTextEditDialog(context);
        longTextEditDialog = new CustomLongTextEditDialog(context);
        singleSelectionDialog = new CustomSingleSelectionDialog(context);

        actionInit();
    }

    /**
     * Each dialog listener compares its result with the current bean field to update isEdit, then
     * writes the result into educationBean and into the matching view.
     */
    private void actionInit() {
        tvBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        rlSchoolTime.setOnClickListener(this);
        rlSchoolName.setOnClickListener(this);
        rlMajor.setOnClickListener(this);
        rlDegree.setOnClickListener(this);
        rlMajorDesc.setOnClickListener(this);

        // Degree picker handled the same way as singleSelectionDialog below; onClick only ever
        // opens the single-selection one.
        wheelChoiceDialog.setListener(new CustomWheelChoiceDialog_NumberPicker.SelectionListener() {
            @Override
            public void onSelected(String selectOne) {
                if (educationBean.degree_level != null) {
                    if (!educationBean.degree_level.equals(selectOne)) {
                        isEdit = true;
                    }
                } else {
                    isEdit = true;
                }

                tvDegree.setText(selectOne);
                // Maps the chosen name back to its id by a linear scan; if no name matches, the
                // view shows the choice while the bean keeps its previous id and name.
                for (Map.Entry<Integer, String> entry : staticData.degree_level.entrySet()) {
                    String degreeStr = entry.getValue();
                    int degreeId = entry.getKey();
                    if (degreeStr.equals(selectOne)) {
                        educationBean.id_degree_level = degreeId;
                        educationBean.degree_level = degreeStr;
                        return;
                    }
                }
            }

        });

        // Accepts a new start only if it lies strictly before the displayed end, or if no end can
        // be read from the end label.
        beginDateDialog.setListener(new SetBeginDateDialog_NumberPicker.OnCompleteListener() {
            @Override
            public void onComplete(String beginDate) {
                if (educationBean.school_year_start != null) {
                    if (!educationBean.school_year_start.equals(beginDate)) {
                        isEdit = true;
                    }
                } else {
                    isEdit = true;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM");
                String endTime = null;
                java.util.Date startDate = null;
                java.util.Date enDate = null;

                try {
                    // The picker result may come as yyyy.MM or yyyy-MM, so the pattern is picked
                    // by whether a dot is present.
                    if (beginDate.contains(".")) {
                        startDate = sdf2.parse(beginDate);
                    } else {
                        startDate = sdf.parse(beginDate);
                    }

                    // endTime starts out null, so this branch always takes the end label's text.
                    if (EmptyUtils.isEmpty(endTime)) {
                        endTime = eduexp_tv_end_time.getText().toString();
                    }

                    // The open-ended end label is replaced by the current year and unpadded month,
                    // e.g. month 3 of year Y gives Y.3, so the start must fall before the current
                    // month.
                    if (endTime.equals("至今")) {
                        Calendar calendar = Calendar.getInstance();
                        endTime = calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1);
                    }

                    if (endTime.contains(".")) {
                        enDate = sdf2.parse(endTime);
                    } else {
                        enDate = sdf.parse(endTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // An empty end label leaves endTime empty; its parse throws and is caught, and the
                // start is accepted without any comparison.
                if (EmptyUtils.isEmpty(endTime)) {
                    lastStartTime = educationBean.school_year_start;

                    educationBean.school_year_start = beginDate;
                    String s1 = DateTransUtils.dateToYearAndMonthDot(beginDate);

                    tvSchoolTime.setText(s1);
                } else if (startDate.getTime() < enDate.getTime()) {
                    lastStartTime = educationBean.school_year_start;

                    educationBean.school_year_start = beginDate;
                    String s1 = DateTransUtils.dateToYearAndMonthDot(beginDate);
                    tvSchoolTime.setText(s1);
                } else {
                    Toast.makeText(context, "在校时间设置不合理，请重新设置", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Rejects an end before the stored start; equal months pass here, unlike in the begin
        // listener.
        endDateDialog.setListener(new SetBeginDateDialog_NumberPicker.OnCompleteListener() {
            @Override
            public void onComplete(String endDate) {
                if (educationBean.school_year_end != null) {
                    if (!educationBean.school_year_end.equals(endDate)) {
                        isEdit = true;
                    }
                } else {
                    isEdit = true;
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                // Both values are parsed as yyyy-MM; if either fails, the exception is only logged
                // and the end is accepted without the order check.
                try {
                    if (educationBean.school_year_start != null) {
                        java.util.Date startDate = sdf.parse(educationBean.school_year_start);
                        java.util.Date enDate = sdf.parse(endDate);
                        if (startDate.getTime() > enDate.getTime()) {
                            Toast.makeText(context, "在校时间设置不合理，请重新设置", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                educationBean.school_year_end = endDate;
                // Choosing an explicit end marks the entry as not current school, which also
                // satisfies the end-date check on save.
                educationBean.currentschool = "0";
                String endTime = DateTransUtils.dateToYearAndMonthDot(endDate);
                eduexp_tv_end_time.setText(endTime);
            }
        });

        shortTextEditDialog.setListener(new CustomShortTextEditDialog.OnCompleteListener() {
            @Override
            public void onCompleteEdit(String string) {
                // CURRENT, set by onClick before the dialog opens, routes the text either to the
                // major or to the school name.
                switch (CURRENT) {
                    case FOR_MAJOR:
                        if (educationBean.major_name != null) {
                            if (!educationBean.major_name.equals(string)) {
                                isEdit = true;
                            }
                        } else {
                            isEdit = true;
                        }
                        educationBean.major_name = string;
                        if (EmptyUtils.isEmpty(string)) {
                            tvMajor.setText("");
                        } else {
                            tvMajor.setText(string);
                        }
                        break;
                    case FOR_SCHOOLNAME:
                        if (educationBean.school_name != null) {
                            if (!educationBean.school_name.equals(string)) {
                                isEdit = true;
                            }
                        } else {
                            isEdit = true;
                        }
                        educationBean.school_name = string;
                        if (EmptyUtils.isEmpty(string)) {
                            tvSchoolName.setText("");
                        } else {
                            tvSchoolName.setText(string);
                        }
                        break;
                }
            }
        });

        longTextEditDialog.setListener(new CustomLongTextEditDialog.OnCompleteListener() {
            @Override
            public void onCompleteEdit(String string) {
                if (educationBean.school_desc != null) {
                    if (!educationBean.school_desc.equals(string)) {
                        isEdit = true;
                    }
                } else {
                    isEdit = true;
                }

                educationBean.school_desc = string;
                tvMajorDesc.setText(string);

                // The description placeholder title is shown only while the text is empty.
                if (android.text.TextUtils.isEmpty(string)) {
                    tvMajorDescTitle.setVisibility(View.VISIBLE);
                } else {
                    tvMajorDescTitle.setVisibility(View.GONE);
                }
            }
        });

        singleSelectionDialog.setListener(new CustomSingleSelectionDialog.OnSelectListener() {
            @Override
            public void onSelect(String selectOne) {
                if (educationBean.degree_level != null) {
                    if (!educationBean.degree_level.equals(selectOne)) {
                        isEdit = true;
                    }
                } else {
                    isEdit = true;
                }
                tvDegree.setText(selectOne);
                for (Map.Entry<Integer, String> entry : staticData.degree_level.entrySet()) {
                    String degreeStr = entry.getValue();
                    int degreeId = entry.getKey();
                    if (degreeStr.equals(selectOne)) {
                        educationBean.id_degree_level = degreeId;
                        educationBean.degree_level = degreeStr;
                        return;
                    }
                }
            }
        });
    }

    /**
     * Creates a blank entry when adding; when editing, copies its fields into the views, with the
     * stored range split between the start and end rows.
     */
    private void initData() {
        if (educationBean == null) {
            educationBean = new EducationExpIntro();
        } else {
            tvSchoolName.setText(educationBean.school_name);
            String s1;
            String yearStart = DateTransUtils.dateToYearAndMonthDot(educationBean.school_year_start);

            // A missing end, or one that formats to 0000.00, is shown as the open-ended label in
            // the end row.
            if (!EmptyUtils.isEmpty(educationBean.school_year_end)) {
                String yearEnd = DateTransUtils.dateToYearAndMonthDot(educationBean.school_year_end);

                if (!yearEnd.equals("0000.00")) {
                    s1 = yearStart + "-" + yearEnd;
                    tvSchoolTime.setText(yearStart);
                    eduexp_tv_end_time.setText(yearEnd);

                } else {
                    s1 = yearStart + "-至今";
                    tvSchoolTime.setText(yearStart);
                    eduexp_tv_end_time.setText("至今");

                }
            } else {
                s1 = yearStart + "-至今";
                tvSchoolTime.setText(yearStart);
                eduexp_tv_end_time.setText("至今");
            }

            tvDegree.setText(educationBean.degree_level);
            tvMajor.setText(educationBean.major_name);
            if (EmptyUtils.isEmpty(educationBean.school_desc)) {
                tvMajorDescTitle.setVisibility(View.VISIBLE);
            } else {
                tvMajorDesc.setText(educationBean.school_desc);
                tvMajorDescTitle.setVisibility(View.GONE);
            }
        }
        // The save request sends this action value whether or not an eid is present.
        action = "save";

        // Copying into a TreeMap orders the names by ascending degree id, whatever the order of
        // the source map.
        TreeMap<Integer, String> datas = new TreeMap<>(staticData.degree_level);
        degreeStrs = new ArrayList<>(datas.values());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Leaving asks for confirmation only after a change; onBackPressed uses the same
                // rule, except in the completion flow.
                if (isEdit) {
                    addDialog.show();
                } else {
                    finish();
                }
                break;
            case R.id.tv_save:
                // Required fields are checked in this order and only the first missing one is
                // reported; nothing is sent until every check passes.
                if (TextUtils.isEmpty(educationBean.school_name)) {
                    Toast.makeText(context, "学校名称为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(educationBean.degree_level)) {
                    Toast.makeText(context, "学历未选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(educationBean.school_year_start)) {
                    Toast.makeText(context, "教育经历开始时间未选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty end date is allowed only when currentschool holds a value other than 0.
                if (TextUtils.isEmpty(educationBean.school_year_end) && (EmptyUtils.isEmpty(educationBean.currentschool) || educationBean.currentschool.equals("0"))) {
                    Toast.makeText(context, "教育经历结束时间未选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(educationBean.major_name)) {
                    Toast.makeText(context, "专业输入为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                postEduData();
                break;
            case R.id.eduexp_layer_schoolname:
                // CURRENT has to be set before the dialog shows, because its single listener
                // branches on it.
                CURRENT = FOR_SCHOOLNAME;
                shortTextEditDialog.setHintText("学校名称");
                // Only a non-empty value is pushed into the dialog as its default.
                if (!EmptyUtils.isEmpty(educationBean.school_name)) {
                    shortTextEditDialog.setDefault(educationBean.school_name);
                }
                shortTextEditDialog.show();
                break;
            case R.id.eduexp_layer_degree:
                singleSelectionDialog.setTitle("学历");

                singleSelectionDialog.setData(degreeStrs);
                if (educationBean != null && !EmptyUtils.isEmpty(educationBean.degree_level)) {
                    singleSelectionDialog.setDefault(educationBean.degree_level);
                } else {
                    singleSelectionDialog.setDefault(null);
                }
                singleSelectionDialog.show();
                break;
            case R.id.eduexp_layer_time:
                beginDateDialog.setTitle("起始时间");
                if (!EmptyUtils.isEmpty(educationBean.school_year_start)) {
                    // i and j are the first and last dash, so with one dash the month runs to the
                    // end and with two it stops before the day, e.g. 2015-09-01 gives 2015 and 09.
                    int i = educationBean.school_year_start.indexOf("-");
                    int j = educationBean.school_year_start.lastIndexOf("-");

                    String y = educationBean.school_year_start.substring(0, i);
                    String m;
                    if (j <= i) {
                        m = educationBean.school_year_start.substring(i + 1);
                    } else {
                        m = educationBean.school_year_start.substring(i + 1, j);
                    }
                    beginDateDialog.setDefault(y, m);
                } else if (!EmptyUtils.isEmpty(educationBean.school_year_end) && !educationBean.school_year_end.equals("至今")) {
                    if (!EmptyUtils.isEmpty(educationBean.school_year_end) && !educationBean.school_year_end.equals("至今")) {
                        beginDateDialog.setDefault(String.valueOf(Integer.parseInt(educationBean.school_year_end.split("-")[0]) - 4), "09");
                    } else {
                        String year = educationBean.school_year_end.split("-")[0];
                        beginDateDialog.setDefault(String.valueOf(Integer.parseInt(year) - 4), "09");
                    }
                } else {
                    // With neither date set, the default start is four years before the current
                    // year, in month 09.
                    long currentMillions = System.currentTimeMillis();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
                    String year = formatter.format(currentMillions).split("-")[0];
                    beginDateDialog.setDefault(String.valueOf(Integer.parseInt(year) - 4), "09");
                }
                beginDateDialog.show();
                break;
            case R.id.eduexp_end_time:
                endDateDialog.setTitle("结束时间");
                if (!EmptyUtils.isEmpty(educationBean.school_year_end)) {
                    // A real end date is split like the start above; the open-ended marker or
                    // 0000-00-00 falls back to month 06 of the current year.
                    if (!educationBean.school_year_end.equals("至今") && !educationBean.school_year_end.equals("0000-00-00")) {
                        int i = educationBean.school_year_end.indexOf("-");
                        int j = educationBean.school_year_end.lastIndexOf("-");

                        String y = educationBean.school_year_end.substring(0, i);
                        String m;
                        if (j <= i) {
                            m = educationBean.school_year_end.substring(i + 1);
                        } else {
                            m = educationBean.school_year_end.substring(i + 1, j);
                        }
                        endDateDialog.setDefault(y, m);
                    } else {
                        long currentMillions = System.currentTimeMillis();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
                        String year = formatter.format(currentMillions).split("-")[0];
                        endDateDialog.setDefault(year, "06");
                    }
                } else {
                    long currentMillions = System.currentTimeMillis();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
                    String year = formatter.format(currentMillions).split("-")[0];
                    // Without an end, the default end is the start year plus four, or the current
                    // year when the start is at or past it, always in month 06; e.g. with current
                    // year 2020, start 2018 gives 2022 and start 2020 gives 2020.
                    if (EmptyUtils.isEmpty(educationBean.school_year_start)) {
                        endDateDialog.setDefault(year, "06");
                    } else {
                        String yearstart = educationBean.school_year_start.split("-")[0];
                        int years = Integer.parseInt(yearstart);

                        if(years >= Integer.parseInt(year)){
                            years = Integer.parseInt(year);
                        }else{
                            years += 4;
                        }
                        endDateDialog.setDefault(String.valueOf(years), "06");
                    }
                }
                endDateDialog.show();
                break;
            case R.id.eduexp_layer_major:
                CURRENT = FOR_MAJOR;
                shortTextEditDialog.setHintText("专业");
                if (!EmptyUtils.isEmpty(educationBean.major_name)) {
                    shortTextEditDialog.setDefault(educationBean.major_name);
                }
                shortTextEditDialog.show();
                break;
            case R.id.eduexp_layer_majordesc:
                longTextEditDialog.setHintText(getResources().getString(R.string.layout_set_edu_professional_description_hint));
                if (!EmptyUtils.isEmpty(educationBean.school_desc)) {
                    longTextEditDialog.setDefault(educationBean.school_desc);
                }
                longTextEditDialog.show();
                break;
            default:
                break;
        }
    }


    /**
     * Builds the saveprofile form from educationBean, shows the loading dialog and posts it; on
     * success the callback updates the cached profile and finishes with the entry as the result.
     */
    private void postEduData() {
        String url = Constant.URL.BaseUrl + "saveprofile";
        HttpParams params = new HttpParams();
        section = Default_Value;

        params.put("section", section);
        params.put("action", action);

        // An eid of -1 is not sent at all.
        if (educationBean.eid != -1) {
            params.put("eid", "" + educationBean.eid);
        }

        params.put("school_year_start", educationBean.school_year_start);
        params.put("school_year_end", educationBean.school_year_end);

        // currentschool is filled in only when unset: 0 if an end date exists, otherwise 1, and
        // the value stays in the bean returned to the caller.
        if (educationBean.currentschool == null) {
            if (educationBean.school_year_end != null) {
                educationBean.currentschool = "0";
            } else {
                educationBean.currentschool = "1";// 默认当前在校
            }

        }

        params.put("currentschool", educationBean.currentschool);
        params.put("school_name", educationBean.school_name);
        params.put("major_name", educationBean.major_name);
        // The degree is sent as its numeric id, not its name.
        params.put("degree_level", "" + educationBean.id_degree_level);
        // An empty or null description is sent as an empty string rather than left out.
        if (!EmptyUtils.isEmpty(educationBean.school_desc)) {
            params.put("description", educationBean.school_desc);
        } else {
            params.put("description", "");
        }

        loadingDialog.setMessage("正在提交数据");
        loadingDialog.show();
        PipaApp.getHttpClient().post(url, params, new TorvolioHttpCallBack<ResponseBean>(context, ResponseBean.class) {
            @Override
            public void onSuccess(String responseBody) {
                XLog.d(Tag, "fetch success " + responseBody);
                loadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // A nonzero error_code in the response body is handed to onServerError with
                    // the server's message, and the form stays open.
                    int errorCode = jsonObject.getInt("error_code");
                    if (errorCode != 0) {
                        String errorMsg = jsonObject.getString("error");
                        this.onServerError(errorMsg, errorCode);
                    } else {
                        // The server's content id becomes the key in the profile's schoollist map,
                        // so saving under an existing id replaces that entry.
                        Long schoolId = jsonObject.getJSONObject("data").getJSONObject("content").getLong("id");
                        ProfileBean profileBean = ProfileDataLogic.getProfile();

                        if (profileBean.schoollist != null) {

                        } else {
                            profileBean.schoollist = new HashMap<>();
                        }
                        profileBean.schoollist.put(schoolId, educationBean);
                        ProfileDataLogic.saveProfile(profileBean);
                        ProfileCacheUtils.cacheFailure();
                        MobclickAgent.onEvent(SetEduActivity.this, "pipa_seeker_save_edu_success");
                        JSONObject object = jsonObject.getJSONObject("data").getJSONObject("content");
                        final CustomLoadingDialog cld = new CustomLoadingDialog(context);
                        cld.setMessage("保存成功");
                        cld.show();
                        // In the completion flow the new-user flag is cleared and the main screen
                        // brought forward, and the result is set a second later so the success
                        // message stays visible; otherwise the message is dismissed at once.
                        if (isFromComplete) {
                            SP sp = SP.create();
                            sp.put("isNewUser", false);
                            Intent intent = new Intent(context, MainOptimActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            context.startActivity(intent);

                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    cld.dismiss();
                                    Intent data = new Intent();
                                    data.putExtra(Default_Value, educationBean);
                                    SetEduActivity.this.setResult(Activity.RESULT_OK, data);
                                    SetEduActivity.this.finish();
                                }
                            }, 1000);
                        } else {
                            cld.dismiss();
                            Intent data = new Intent();
                            data.putExtra(Default_Value, educationBean);
                            SetEduActivity.this.setResult(Activity.RESULT_OK, data);
                            SetEduActivity.this.finish();
                        }
                    }
                } catch (Exception e) {
                    // Any parse or cache error is only logged; the loading dialog is already
                    // dismissed and the screen stays open.
                    XLog.e(Tag, e);
                }
            }

            @Override
            public void onPreStart() {
                XLog.d(Tag, "start fetch to " + url);
                XLog.d(Tag, "fetch params " + params);
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String responseString) {
                // On failure the form stays open for a retry; the failure notice is dismissed
                // after a second unless the activity is finishing.
                loadingDialog.dismiss();
                final CustomLoadingDialog cld = new CustomLoadingDialog(context);
                cld.setMessage("保存失败");
                cld.show();

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if(!((Activity)context).isFinishing()) {
                            cld.dismiss();
                        }
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The completion flow never asks for confirmation on back.
        if (isFromComplete) {
            finish();
        } else if (isEdit) {
            addDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Fills staticData from ConstDataCache in the calling thread, then initData builds the form
     * from it.
     */
    private void requestData() {
        staticData = ConstDataCache.get(ConstDataCache.Column.ALL);
        loadingDialog.dismiss();
        initData();
    }

    @Override
    protected void onResume() {
        // Analytics page start here pairs with the page end in onPause, using the same page name
        // resource.
        super.onResume();
        MobclickAgent.onPageStart(getResources().getString(R.string.name_set_edu_activity)); //统计页面
        MobclickAgent.onResume(this);
        PipaApp.registerActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.name_set_edu_activity)); //统计页面
        MobclickAgent.onPause(this); //统计时长
    }
}
