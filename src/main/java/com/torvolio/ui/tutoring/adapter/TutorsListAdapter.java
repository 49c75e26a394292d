/*
 * Feeds the tutor list with one row per Tutor, showing photo, name, title and charge. The data
 * comes either through the constructor or through setDatas. getView inflates a row layout only
 * when no recycled view is offered, and caches the child views in a ViewHolder tag. getCount
 * returns zero while no list is set, so the list view asks for no rows until data arrives.
 */
package com.torvolio.ui.tutoring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.tutoring.bean.Tutor;
import com.torvolio.utils.Common;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.ViewFindUtils;
import com.torvolio.widgets.view.CircleImageView;

import java.util.ArrayList;

/**
 * 导师列表适配器
 *
 */
public class TutorsListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Tutor> mDatas;

    public TutorsListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Lets callers supply the list when the adapter is created instead of through setDatas; both
     * keep the reference without copying it.
     */
    public TutorsListAdapter(Context context, ArrayList<Tutor> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * 设置数据
     *
     * @param datas 导师列表
     */
    public void setDatas(ArrayList<Tutor> datas) {
        // Swaps only the reference; the list view redraws after notifyDataSetChanged.
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The layout is inflated once per new row, and its child views are cached in the tag so
        // later rebinds skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_tutors, null);

            holder = new ViewHolder();
            holder.teacher_photo = (CircleImageView) ViewFindUtils.hold(R.id.teacher_photo, convertView);
            holder.tv_name = (TextView) ViewFindUtils.hold(R.id.tv_name, convertView);
            holder.tv_description = (TextView) ViewFindUtils.hold(R.id.tv_description, convertView);
            holder.tv_charge_standard = (TextView) ViewFindUtils.hold(R.id.tv_charge_standard, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty avatar shows the default portrait, which also clears the photo a recycled row
        // held before.
        if (!EmptyUtils.isEmpty(mDatas.get(position).avatar)) {
            String imgUrl = mDatas.get(position).avatar;
            ImgLoader.load(imgUrl, holder.teacher_photo);
        } else {
            holder.teacher_photo.setImageResource(R.drawable.icon_jw_portrait);
        }
        holder.tv_name.setText(mDatas.get(position).name);
        // The tutor's title fills the description view; the charge text comes from the price
        // passed through Common.getPrice into the career_counseling_payments string.
        holder.tv_description.setText(mDatas.get(position).title);
        holder.tv_charge_standard.setText(mContext.getString(R.string.career_counseling_payments, Common.getPrice(mDatas.get(position).price)));
        return convertView;
    }

    private static class ViewHolder {

        public CircleImageView teacher_photo;
        public TextView tv_name;
        public TextView tv_description;
        public TextView tv_charge_standard;

    }
}
