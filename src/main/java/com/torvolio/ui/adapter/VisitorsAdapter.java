/*
 * Binds a list of recent-visitor records into list rows, showing an avatar, a name with an age
 * badge, a verification badge, the area, and a work or study line. The caller hands in the list
 * through setData, and getCount and getView read that same list directly. The list must therefore
 * be set before the view asks for rows, and it should not change while it is displayed. Each
 * getView call inflates a row only when no recycled view is given, then fills every field from the
 * record at that position.
 */
package com.torvolio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.connbean.RecentVisitorBean;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.utils.DateTransUtils;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 浏览过我的人
 */
public class VisitorsAdapter extends BaseAdapter {

    /**
     * Used only to get a LayoutInflater for the row layout.
     */
    private Context context;
    private static final String tag = AdapterRecmans.class.getSimpleName();
    /**
     * Backing list assigned by setData without copying; null means zero rows. Changes the caller
     * makes to the same list show up on the next redraw.
     */
    private ArrayList<RecentVisitorBean.RecentVisitorDetail> mans;


    public VisitorsAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<RecentVisitorBean.RecentVisitorDetail> data) {
        mans = data;
    }


    @Override
    public int getCount() {
        return mans != null ? mans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shows the badge when validate_status parses to 2 or verified parses to 1. Null or empty
     * strings count as -1 and hide it. A non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void setVerify(int position, ImageView ta_verify_status) {
        //引入认证标签
        if (mans != null) {
            RecentVisitorBean.RecentVisitorDetail humanIntro = mans.get(position);
            int validate_status = -1;
            int verified = -1;
            if (!(humanIntro.validate_status == null || humanIntro.validate_status.equals(""))) {
                validate_status = Integer.parseInt(humanIntro.validate_status);
            }
            if (!(humanIntro.verified == null || humanIntro.verified.equals(""))) {
                verified = Integer.parseInt(humanIntro.verified);
            }
            // For example, validate_status "2" with verified null shows the badge, while
            // validate_status "1" with verified "0" hides it.
            if (validate_status == 2 || verified == 1) {
                ta_verify_status.setVisibility(View.VISIBLE);
            } else {
                ta_verify_status.setVisibility(View.GONE);
            }
        } else {
            ta_verify_status.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list view has none to recycle. A recycled row keeps the
        // text and visibility left by an earlier position, which is why the branches below set
        // both states.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_visitors, null);
        }


        ImageView ivHead = ViewFindUtils.hold(R.id.recmans_iv_photo, convertView);
        LinearLayout ll_name_layout = ViewFindUtils.hold(R.id.ll_name_layout, convertView);
        TextView tvName = ViewFindUtils.hold(R.id.recmans_tv_name, convertView);
        TextView tv_gender_man = ViewFindUtils.hold(R.id.tv_gender_man, convertView);
        TextView tv_gender_woman = ViewFindUtils.hold(R.id.tv_gender_woman, convertView);
        TextView tvCompany = ViewFindUtils.hold(R.id.recmans_tv_company, convertView);
        TextView tvArea = ViewFindUtils.hold(R.id.recmans_tv_area, convertView);
        ImageView ta_verify_status = ViewFindUtils.hold(R.id.ta_verify_status, convertView);
        setVerify(position, ta_verify_status);

        RecentVisitorBean.RecentVisitorDetail man = mans.get(position);

        // A missing user type defaults to jobseeker and is written back into the record, so later
        // calls see the default. Only hr, in any case, switches the work line to the hr_ fields.
        man.mb_usertype = (man.mb_usertype == null) ? "jobseeker" : man.mb_usertype;

        // Relative avatar paths get the image base URL prefixed. An empty avatar falls back to the
        // bundled portrait, so a recycled row never keeps the previous person's image.
        if (!EmptyUtils.isEmpty(man.avatar)) {
            String imgUrl = Constant.URL.ImageBaseUrl + man.avatar;
            ImgLoader.load(imgUrl, ivHead);
        } else {
            ivHead.setImageResource(R.drawable.icon_jw_portrait);
        }

        if (!EmptyUtils.isEmpty(man.name)) {
            tvName.setText(man.name);
            ll_name_layout.setVisibility(View.VISIBLE);

            Calendar ca = Calendar.getInstance();
            if (!EmptyUtils.isEmpty(man.sex)) {
                if (man.sex.toLowerCase().equals("f")) {
                    // -1 means no age. It stays -1 when dateofbirth is null, and a getAge result
                    // of -1 is treated the same way, leaving the badge text empty.
                    int tempAge = -1;
                    if (man.dateofbirth != null)
                        tempAge = DateTransUtils.getAge(man.dateofbirth);
                    if (tempAge != -1) {
                        String age = String.valueOf(tempAge);
                        tv_gender_man.setText(age);
                    } else {
                        tv_gender_man.setText("");
                    }
                    tv_gender_man.setVisibility(View.VISIBLE);
                    tv_gender_woman.setVisibility(View.GONE);
                } else if (man.sex.toLowerCase().equals("m")) {
                    int tempAge = -1;
                    if (man.dateofbirth != null)
                        tempAge = DateTransUtils.getAge(man.dateofbirth);
                    if (tempAge != -1) {
                        String age = String.valueOf(tempAge);
                        tv_gender_woman.setText(age);
                    } else {
                        tv_gender_woman.setText("");
                    }
                    tv_gender_woman.setVisibility(View.VISIBLE);
                    tv_gender_man.setVisibility(View.GONE);
                } else {
                    tv_gender_woman.setVisibility(View.GONE);
                    tv_gender_man.setVisibility(View.GONE);
                }
            } else {
                tv_gender_woman.setVisibility(View.GONE);
                tv_gender_man.setVisibility(View.GONE);
            }
        } else {
            ll_name_layout.setVisibility(View.GONE);
        }


        String state = man.state;
        String city = man.city;

        // Missing or empty parts become empty strings, so the concatenation below never shows the
        // text null.
        if (EmptyUtils.isEmpty(man.state)) {
            state = "";
        }
        if (EmptyUtils.isEmpty(man.city)) {
            city = "";
        }

        // The 不限 value is treated the same as an empty part.
        if (state.equals("不限")) {
            state = "";
        }
        if (city.equals("不限")) {
            city = "";
        }

        // State A and city B give "A B". State empty and city B give " B". Equal parts collapse to
        // the city alone, so two empty parts give an empty string and the area is hidden.
        String text_area = state + " " + city;
        if (state.equals(city)) {
            text_area = city;
        }

        if (!EmptyUtils.isEmpty(text_area)) {
            tvArea.setText(text_area);
            tvArea.setVisibility(View.VISIBLE);
        } else {
            tvArea.setVisibility(View.GONE);
        }

        String companyName, jobTitle;
        // Case-insensitive hr selects hr_company_name and hr_job_title; every other type uses
        // company_name and position.
        if (!((man.mb_usertype).toLowerCase().equals("hr"))) {
            companyName = man.company_name;
            jobTitle = man.position;
        } else {
            companyName = man.hr_company_name;
            jobTitle = man.hr_job_title;
        }

        companyName = (companyName == null) ? "" : companyName;
        jobTitle = (jobTitle == null) ? "" : jobTitle;

        // Builds company-title. For example, company C and title T give "C-T", company alone gives
        // "C-", and title alone gives "T".
        String text = "";
        if (!EmptyUtils.isEmpty(companyName)) {
            text += companyName + "-";
        }
        if (!EmptyUtils.isEmpty(jobTitle)) {
            text += jobTitle;
        }

        // With no company and no title, the line falls back to school-major, built the same way.
        // An empty line is set INVISIBLE rather than GONE, so its space stays reserved in the row
        // layout.
        if (EmptyUtils.isEmpty(text)) {

            String school_name = man.school_name;
            String major_name = man.major_name;
            if (!EmptyUtils.isEmpty(man.school_name)) {
                text += school_name + "-";
            }
            if (!EmptyUtils.isEmpty(man.major_name)) {
                text += major_name;
            }
            // A text made only of a dash is treated as empty.
            if (!EmptyUtils.isEmpty(text) && !("-").equals(text)) {
                tvCompany.setText(text);
                tvCompany.setVisibility(View.VISIBLE);
            } else {
                tvCompany.setVisibility(View.INVISIBLE);
            }

        } else {
            if (!"-".equals(text)) {
                tvCompany.setText(text);
                tvCompany.setVisibility(View.VISIBLE);
            } else {
                tvCompany.setVisibility(View.INVISIBLE);
            }
        }
        tvName.requestLayout();

        return convertView;
    }
}
