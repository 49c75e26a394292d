/*
 * Turns a list of CampaignMans entries into rows built from campaign_enroll_list_adapter. setData
 * supplies the list, getCount and getView read it, and each row view keeps a ViewHolder in its tag
 * so a reused view skips the child lookups. getView picks the divider for the row's position and
 * then hands the entry to setViewContent, which fills in the avatar, verification badge, name,
 * gender and age badge, user-type icon, job line and location.
 */
package com.torvolio.ui.campaign.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.campaign.bean.CampaignMans;
import com.torvolio.utils.Common;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.widgets.view.CircleImageView;

import java.util.ArrayList;

public class EnrollListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stays null until setData is called, and getCount then reports 0, so an adapter with no data
     * draws no rows.
     */
    private ArrayList<CampaignMans> arrayList;
    private LayoutInflater layoutInflater;

    public EnrollListAdapter(Context context){
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller must call it
     * for an attached list to redraw with the new rows.
     */
    public void setData(ArrayList<CampaignMans> arrayList){
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Expects setData to have supplied a list that holds index i.
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow row order and change when the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A null view means a fresh row, which is inflated with its ViewHolder kept in the tag. A
        // reused view already carries one, so findViewById runs once per row view.
        if (view == null){
            view = layoutInflater.inflate(R.layout.campaign_enroll_list_adapter, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Only the last row shows enroll_line_end. Both lines are set in each branch because a
        // reused view may come from another position. With 3 items, position 2 shows the end line,
        // and positions 0 and 1 show enroll_line.
        if (i == arrayList.size() - 1){
            viewHolder.enroll_line_end.setVisibility(View.VISIBLE);
            viewHolder.enroll_line.setVisibility(View.GONE);
        }else {
            viewHolder.enroll_line_end.setVisibility(View.GONE);
            viewHolder.enroll_line.setVisibility(View.VISIBLE);
        }

        setViewContent(viewHolder, arrayList.get(i));

        return view;
    }

    /**
     * Writes every row field in both the filled and the empty case, so nothing shown for an
     * earlier entry stays on a reused view.
     */
    public void setViewContent(ViewHolder viewHolder, CampaignMans data){
        // avatar is a path appended to Constant.URL.ImageBaseUrl. Without one, the gray drawable
        // replaces whatever image the view held.
        if (!EmptyUtils.isEmpty(data.avatar)){
            String photoUrl = Constant.URL.ImageBaseUrl + data.avatar;
            ImgLoader.load(photoUrl, viewHolder.iv_photo);
        }else {
            viewHolder.iv_photo.setImageResource(R.drawable.border_rect_gray);
        }

        setVerify(viewHolder, data);

        if (!EmptyUtils.isEmpty(data.name)){
            viewHolder.tv_name.setText(data.name);
        }else {
            viewHolder.tv_name.setText("");
        }

        if (!EmptyUtils.isEmpty(data.sex)){
            // Matching is exact and case-sensitive, so only "F" and "M" show a badge. The badge
            // text is the number Common.getDifYear returns for the parsed birth date, or "" with
            // no birth date. Any other value hides both badges.
            if (data.sex.equals("F")){
                viewHolder.tv_gender_woman.setVisibility(View.VISIBLE);
                if (EmptyUtils.isEmpty(data.dateofbirth)){
                    viewHolder.tv_gender_woman.setText("");
                }else {
                    long time = Common.getTimeLong(data.dateofbirth);
                    viewHolder.tv_gender_woman.setText(""+ Common.getDifYear(time));
                }
                viewHolder.tv_gender_man.setVisibility(View.GONE);
            }else if (data.sex.equals("M")){
                viewHolder.tv_gender_man.setVisibility(View.VISIBLE);
                if (EmptyUtils.isEmpty(data.dateofbirth)){
                    viewHolder.tv_gender_man.setText("");
                }else {
                    long time = Common.getTimeLong(data.dateofbirth);
                    viewHolder.tv_gender_man.setText(""+ Common.getDifYear(time));
                }
                viewHolder.tv_gender_woman.setVisibility(View.GONE);
            }else {
                viewHolder.tv_gender_man.setVisibility(View.GONE);
                viewHolder.tv_gender_woman.setVisibility(View.GONE);
            }
        }else {
            viewHolder.tv_gender_man.setVisibility(View.GONE);
            viewHolder.tv_gender_woman.setVisibility(View.GONE);
        }

        if (!EmptyUtils.isEmpty(data.mb_usertype)){
            String userType = data.mb_usertype;
            // Lower-cased before the compare, so "JobSeeker" also hides the icon. Any other
            // non-empty type shows it, and an empty type hides it.
            if (userType.toLowerCase().equals("jobseeker")) {
                viewHolder.iv_hricon.setVisibility(View.GONE);
            }else {
                viewHolder.iv_hricon.setVisibility(View.VISIBLE);
            }
        }else {
            viewHolder.iv_hricon.setVisibility(View.GONE);
        }

        // Joins school or company and title with "-". "A" and "B" give "A-B", either one alone
        // gives just that one, and neither hides tv_job.
        if (!EmptyUtils.isEmpty(data.comp_school_name)){
            String job = data.comp_school_name;
            if (!EmptyUtils.isEmpty(data.job_major_title)){
                job = job + "-" + data.job_major_title;
                viewHolder.tv_job.setText(job);
                viewHolder.tv_job.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tv_job.setText(job);
                viewHolder.tv_job.setVisibility(View.VISIBLE);
            }
        }else {

            String job = data.job_major_title;
            if (!EmptyUtils.isEmpty(job)){
                viewHolder.tv_job.setText(job);
                viewHolder.tv_job.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tv_job.setVisibility(View.GONE);
            }

        }

        // State comes first, followed by a space, and city is added only when it differs. "X","Y"
        // gives "X Y", and "X","X" gives "X " (trailing space, still shown). An empty state gives
        // just the city, and both empty hides tv_local.
        String local = "";
        if (!EmptyUtils.isEmpty(data.state)){
            local = local + data.state + " ";
            if (!EmptyUtils.isEmpty(data.city) && !data.city.equals(data.state)){
                local = local + data.city;
            }
        }else {
            if (!EmptyUtils.isEmpty(data.city)){
                local = local + data.city;
            }
        }

        if (EmptyUtils.isEmpty(local)){
            viewHolder.tv_local.setVisibility(View.GONE);
        }else {
            viewHolder.tv_local.setText(local);
            viewHolder.tv_local.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断是否显示认证图片
     */
    private void setVerify(ViewHolder viewHolder , CampaignMans data){
        // validate_status decides when it is non-empty, and only "2" shows the badge. verified is
        // read only when validate_status is empty, and only "1" shows it there. A null entry hides
        // the badge.
        if(data != null){
            if(!EmptyUtils.isEmpty(data.validate_status)){
                if (data.validate_status.equals("2")) {
                    viewHolder.iv_renzheng.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.iv_renzheng.setVisibility(View.GONE);
                }
            }else {
                if (!EmptyUtils.isEmpty(data.verified)){
                    if (data.verified.equals("1")){
                        viewHolder.iv_renzheng.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.iv_renzheng.setVisibility(View.GONE);
                    }
                }else {
                    viewHolder.iv_renzheng.setVisibility(View.GONE);
                }
            }
        }else {
            viewHolder.iv_renzheng.setVisibility(View.GONE);
        }

    }

    /**
     * Holds the row's child views, looked up once in the constructor so getView can reuse them
     * through the view's tag.
     */
    public class ViewHolder{
        CircleImageView iv_photo;
        ImageView iv_renzheng;
        TextView tv_name;
        ImageView iv_hricon;
        TextView tv_gender_woman;
        TextView tv_gender_man;
        TextView tv_local;
        TextView tv_job;
        View enroll_line;
        View enroll_line_end;

        public ViewHolder(View view){
            iv_photo = (CircleImageView) view.findViewById(R.id.iv_photo);
            iv_renzheng = (ImageView) view.findViewById(R.id.iv_renzheng);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_hricon = (ImageView) view.findViewById(R.id.iv_hricon);
            tv_gender_woman = (TextView) view.findViewById(R.id.tv_gender_woman);
            tv_gender_man = (TextView) view.findViewById(R.id.tv_gender_man);
            tv_local = (TextView) view.findViewById(R.id.tv_local);
            tv_job = (TextView) view.findViewById(R.id.tv_job);
            enroll_line = view.findViewById(R.id.enroll_line);
            enroll_line_end = view.findViewById(R.id.enroll_line_end);
        }
    }
}
