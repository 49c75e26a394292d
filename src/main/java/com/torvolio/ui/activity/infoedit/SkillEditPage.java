/*
 * Lets the user enter a skill name and pick how long they have had it, then returns the edited
 * SkillIntro to the caller under the "resultValue" extra. getData reads the skill being edited and
 * the list of existing skills from the intent. The first onResume loads the static skill-level
 * table and fills the wheels and the name field from that skill. The complete button turns the
 * years choice into months and checks the name; for new skills it also rejects a duplicate name,
 * then finishes with RESULT_OK. viewInit hides the month and level wheels, so only the years wheel
 * and the name field can be seen.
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
import android.view.inputmethod.InputMethodManager;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.constdatabean.StaticDataBean;
import com.torvolio.bean.profilebean.SkillIntro;
import com.torvolio.dao.modeldao.ConstDataCache;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.utils.XToast;
import com.torvolio.widgets.view.CustomEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import net.simonvt.numberpicker.NumberPicker;

public class SkillEditPage extends Activity implements View.OnClickListener {

    public static final String Tag = SkillEditPage.class.getSimpleName();
    public static final String Default_Value = "skill";
    public static final String Result_Value = "resultValue";
    /**
     * Set in getData: true when no skill was passed or its tid is -1, and forced back to false
     * when the skill's is field is set; only a new skill is checked for a duplicate name on save.
     */
    private boolean isNew = false;
    /**
     * Skills already on the profile, from the "allskill" extra; while it is null, pressing
     * complete neither returns a result nor finishes.
     */
    private ArrayList<SkillIntro> allskill;

    /**
     * 选择年
     */
    private NumberPicker yearsWheel;
    private ArrayList<String> years;

    /**
     * 选择月
     */
    private NumberPicker monthsWheel;
    private ArrayList<String> months;

    /**
     * 输入技能
     */
    private CustomEditText skillInput;

    /**
     * 选择掌握程度
     */
    private NumberPicker skillLevelWheel;
    private ArrayList<String> levels;

    private View backView;
    private View completeView;

    /**
     * Static skill table loaded in onResume; once it is non-null, later resumes skip
     * defaultValueInit, so the wheels are filled only once per instance.
     */
    private StaticDataBean data;
    private SkillIntro defaultValue;
    /**
     * Parallel lists built from skill_exp in ascending key order, so value.get(i) is the label
     * shown at wheel index i and key.get(i) is its numeric key as a string.
     */
    private ArrayList<String> key;
    private ArrayList<String> value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_skilledit);
        viewInit();
        // Must run before the first onResume, because defaultValueInit dereferences defaultValue.
        getData(getIntent());

        PipaApp.registerActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData(intent);
    }

    private void getData(Intent intent) {
        defaultValue = (SkillIntro) intent.getSerializableExtra(SkillEditPage.Default_Value);
        allskill = (ArrayList<SkillIntro>) intent.getSerializableExtra("allskill");
        if (defaultValue == null) {
            defaultValue = new SkillIntro();
            isNew = true;
        } else if (defaultValue.tid == -1) {
            isNew = true;
        }
        // A non-null is field overrides both branches above, so a passed skill with tid -1 but an
        // is value counts as existing.
        if (defaultValue.is != null) {
            isNew = false;
        }
    }

    private void viewInit() {
        yearsWheel = ((NumberPicker) ViewFindUtils.findViewById(R.id.np_year, this));
        monthsWheel = (NumberPicker) ViewFindUtils.findViewById(R.id.np_month, this);
        monthsWheel.setVisibility(View.INVISIBLE);
        skillLevelWheel = (NumberPicker) ViewFindUtils.findViewById(R.id.np_skill, this);
        skillLevelWheel.setVisibility(View.INVISIBLE);
        skillInput = (CustomEditText) ViewFindUtils.findViewById(R.id.et_skill_name, this);
        backView = ViewFindUtils.findViewById(R.id.tv_back, this);
        completeView = ViewFindUtils.findViewById(R.id.tv_complete, this);
        dataInit();
        actionInit();
    }

    private void actionInit() {
        backView.setOnClickListener(this);
        completeView.setOnClickListener(this);
    }

    private void dataInit() {

        years = new ArrayList<String>();
        Collections.addAll(years, getResources().getStringArray(R.array.skill_years));

        // Stops the picker's first child view from taking focus.
        yearsWheel.getChildAt(0).setFocusable(false);
        yearsWheel.setMinValue(0);
        yearsWheel.setMaxValue(years.size() - 1);
        yearsWheel.setValue(0);
        yearsWheel.setDisplayedValues(years.toArray(new String[0]));

        months = new ArrayList<String>();
        // Labels run from "0月" to "11月", so wheel index i stands for i months.
        for (int i = 0; i < 12; i++) {
            months.add(String.valueOf(i) + "月");
        }

        monthsWheel.getChildAt(0).setFocusable(false);
        monthsWheel.setMinValue(0);
        monthsWheel.setMaxValue(months.size() - 1);
        monthsWheel.setValue(0);
        monthsWheel.setDisplayedValues(months.toArray(new String[0]));

    }

    private void defaultValueInit() {

        HashMap<Integer, String> arr = data.skill_exp;
        Object[] keys = arr.keySet().toArray();
        // Sorting makes the wheel order follow the keys, e.g. keys {3, 1, 2} give wheel entries
        // for 1, 2, 3.
        Arrays.sort(keys);

        key = new ArrayList<String>();
        for (Object sort_key : keys) {
            key.add((Integer) sort_key + "");
        }

        value = new ArrayList<String>();
        for (Object sort_key : keys) {
            value.add(arr.get((Integer) sort_key) + "");
        }

        levels = value;

        skillLevelWheel.setMinValue(0);
        skillLevelWheel.setMaxValue(levels.size() - 1);
        skillLevelWheel.getChildAt(0).setFocusable(false);

        skillLevelWheel.setDisplayedValues(levels.toArray(new String[0]));

        if (TextUtils.isEmpty(defaultValue.name)) {
            skillInput.setHint("输入技能名称");
            skillInput.setText(null);
            // A skill with no name starts at wheel index 1, the second level in sorted key order.
            skillLevelWheel.setValue(1);
            yearsWheel.setValue(0);
            monthsWheel.setValue(0);//default 0month
        } else {
            skillInput.setHint("输入技能名称");
            skillInput.setText(defaultValue.name);
            skillInput.setSelection(defaultValue.name.length());

            // Finds the wheel index by matching exp as text against the sorted keys; when there is
            // no match (-1) the wheel keeps its position.
            int defaultCurent = key.indexOf(defaultValue.exp + "");
            if (defaultCurent >= 0) {
                skillLevelWheel.setValue(defaultCurent);
            }

            // Splits the stored month count, e.g. month 30 gives year 2 and month 6; the year is
            // used directly as a years-wheel index.
            int months = defaultValue.month;
            int year = months / 12;
            months = months % 12;
            yearsWheel.setValue(year);
            monthsWheel.setValue(months);
        }

    }

    /**
     * Index 0 of the years wheel is stored as 6 months, index 6 as 72, and any other index as
     * index*12, e.g. index 3 becomes 36. The level and exp are always set to fixed values,
     * whatever the level wheel shows.
     */
    private void onSavepressed() {

        // 选中的年限换算为月数
        String year = years.get(yearsWheel.getValue());
        int index = years.indexOf(year);
        if (index == 0) {
            year = "6";
        } else if (index == 6) {
            year = "72";
        } else {
            year = index * 12 + "";
        }

        // Written to defaultValue before the name is checked, so it is set even when the save is
        // refused.
        defaultValue.month = Integer.parseInt(year);
        defaultValue.exp_level = "普通";
        defaultValue.exp = 2;
        final String skill_name = skillInput.getText().toString();
        if (TextUtils.isEmpty(skill_name)) {
            XToast.show("请输入技能名称");
        } else {
            if (allskill != null) {
                if (isNew) {
                    for (int i = 0; i < allskill.size(); i++) {
                        SkillIntro si = allskill.get(i);
                        // Case-insensitive match: against is for skills that are not isRec and
                        // have is set, or against name for skills with a null is.
                        if ((!si.isRec && si.is != null && si.is.toLowerCase().equals(skill_name.toLowerCase())) || (si.is == null && (si.name != null && si.name.toLowerCase().equals(skill_name.toLowerCase())))) {

                            XToast.show("该技能已存在");
                            return;
                        }
                    }
                }

                defaultValue.name = skill_name;
                postSkillData(defaultValue);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.tv_complete:
                onSavepressed();
                break;
        }
    }

    /**
     * A result is returned only when tid is not -1; otherwise the caller gets no data.
     */
    @Override
    public void onBackPressed() {
        if (defaultValue.tid != -1) {
            Intent data = new Intent();
            data.putExtra(SkillEditPage.Result_Value, defaultValue);
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    private void postSkillData(SkillIntro skill) {

        // Copying name into an empty is means that, if this skill is passed back in, getData
        // treats it as existing.
        if (skill.is == null || TextUtils.isEmpty(skill.is)) {
            skill.is = skill.name;
        }
        Intent data = new Intent();
        data.putExtra(SkillEditPage.Result_Value, skill);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (data == null) {
            data = (StaticDataBean) ConstDataCache.get(ConstDataCache.Column.Skill);
            defaultValueInit();
        }
        MobclickAgent.onPageStart(getResources().getString(R.string.name_skill_edit_page));
        MobclickAgent.onResume(this);
        // After every resume the soft keyboard is requested for the name field 500 ms later.
        Handler hand = new Handler();
        hand.postDelayed(new Runnable() {

            @Override
            public void run() {
                showInputManager();
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.name_skill_edit_page));
        MobclickAgent.onPause(this);
    }

    public void showInputManager() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(skillInput, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard using the name field's window token; any exception is only printed.
     */
    public void hindSoftKey() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(skillInput.getWindowToken(), 0); // 隐藏键盘
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
