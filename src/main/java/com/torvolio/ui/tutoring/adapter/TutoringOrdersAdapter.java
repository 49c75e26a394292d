/*
 * Feeds a list view with one row per tutoring order, built from the same Tutor beans the tutor
 * list uses: photo, name, order time and paid price. The caller hands over the list with setDatas.
 * The list view then asks getCount for the number of rows and builds or recycles each one through
 * getView, which caches the row's child views in a ViewHolder stored as the view tag.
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
 * 订单列表适配器
 *
 */
public class TutoringOrdersAdapter extends BaseAdapter {
    /**
     * Held by reference from setDatas; it stays null until set, which getCount treats as zero
     * rows.
     */
    private ArrayList<Tutor> mDatas;
    private Context mContext;


    public TutoringOrdersAdapter(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * Replaces the reference without copying or notifying; whoever holds the adapter must call
     * notifyDataSetChanged for the list view to redraw.
     */
    public void setDatas(ArrayList data) {
        this.mDatas = data;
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are cached in a new ViewHolder tag; recycled rows read that tag instead of
        // looking the views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_tutoring_orders, null);

            holder = new ViewHolder();
            holder.teacher_photo = (CircleImageView) ViewFindUtils.hold(R.id.teacher_photo, convertView);
            holder.tv_name = (TextView) ViewFindUtils.hold(R.id.tv_name, convertView);
            holder.tv_payment_time = (TextView) ViewFindUtils.hold(R.id.tv_payment_time, convertView);
            holder.tv_payments = (TextView) ViewFindUtils.hold(R.id.tv_payments, convertView);
            holder.tv_payment_project = (TextView) ViewFindUtils.hold(R.id.tv_payment_project, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty avatar falls back to the default portrait; the else branch also replaces a
        // photo left over from the row this recycled view last showed.
        if (!EmptyUtils.isEmpty(mDatas.get(position).avatar)) {
            String imgUrl = mDatas.get(position).avatar;
            ImgLoader.load(imgUrl, holder.teacher_photo);
        } else {
            holder.teacher_photo.setImageResource(R.drawable.icon_jw_portrait);
        }
        holder.tv_name.setText(mDatas.get(position).name);
        // order_time is formatted by Common.TimeStamp2Date with the pattern yyyy-MM-dd HH:mm, and
        // the result fills the payment-time string resource.
        holder.tv_payment_time.setText(mContext.getString(R.string.training_order_payment_time, Common.TimeStamp2Date(mDatas.get(position).order_time, "yyyy-MM-dd HH:mm")));
        holder.tv_payments.setText(mContext.getString(R.string.training_order_payments, Common.getPrice(mDatas.get(position).price)));
        return convertView;
    }

    private static class ViewHolder {

        public CircleImageView teacher_photo;
        public TextView tv_name;
        public TextView tv_payment_time;
        public TextView tv_payments;
        public TextView tv_payment_project;

    }
}
