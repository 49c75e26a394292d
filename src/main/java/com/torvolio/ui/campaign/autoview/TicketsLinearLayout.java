/*
 * Keeps a column of ticket views and, while any non-free ticket (view tag 1) is present, keeps one
 * refusal-message view (tag 2) as the last child. The overridden add and remove methods count
 * non-free tickets in notFreeNumber. They insert the refusal view when that count leaves zero and
 * drop it when the last non-free ticket goes, then renumber every child's postion field to match
 * its index. Each added child gets the current shared listener, so setOnItemClickListener must run
 * before children are added for them to use it. switchType, the data getters and the refusal
 * helpers all build on this ordering.
 */
package com.torvolio.ui.campaign.autoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torvolio.ui.campaign.bean.TicketData;
import com.torvolio.ui.campaign.controll.TicketControll;

import java.util.ArrayList;

public class TicketsLinearLayout extends LinearLayout {

    /**
     * While this is above zero, the methods below treat the child at getChildCount() - 1 as the
     * refusal view.
     */
    private int notFreeNumber = 0;    //非免费票的数量
    private static final int MAX = 3;
    private ArrayList<TicketData> ticketDatas = new ArrayList<>();

    /**
     * The default listener does nothing. A child keeps whichever listener was set when it was
     * added, so replacing the listener later does not affect existing children.
     */
    public OnItemWidgetClickListener listener = new OnItemWidgetClickListener() {
        @Override
        public void OnItemWidgetClick(View view, int postion) {

        }
    };

    public TicketsLinearLayout(Context context) {
        super(context);
    }

    public TicketsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child) {
        // A child with no tag keeps -1 and counts as neither a non-free ticket nor the refusal
        // view.
        int tag = -1;
        if (child.getTag() != null) {
            tag = (int) child.getTag();
        }
        if (tag == 1 ) {  //如果这个view的tag是1，说明它是非免费票
            // The first non-free ticket appends the refusal view first, so the ticket can then be
            // inserted above it.
            if (notFreeNumber == 0) {  //当前最后一张是免费票
                super.addView(new TicketControll(getContext()).getTicketView(2, true, null));  //添加拒绝留言
            }
            notFreeNumber++;
        }
        ((TicketBaseView) child).setOnWidgetClickListener(listener);
        if (notFreeNumber == 0) {
            super.addView(child);
        } else {
            // Inserting at getChildCount() - 1 keeps the refusal view last: with [free, non-free,
            // refusal] (count 3), the new ticket goes to index 2 and the refusal view moves to 3.
            super.addView(child, getChildCount() - 1);
        }

        // Reassigns postion to every child because the insertion shifted the indexes of the views
        // after it.
        for (int i = 0; i < getChildCount(); i++) {
            ((TicketBaseView) getChildAt(i)).postion = i;
        }
    }

    @Override
    public void addView(View child, int index) {
        int tag = -1;
        if (child.getTag() != null) {
            tag = (int) child.getTag();
        }
        if (tag == 1) {
            if (notFreeNumber == 0) {
                super.addView(new TicketControll(getContext()).getTicketView(2, true, null));
            }
            notFreeNumber++;
        }
        ((TicketBaseView) child).setOnWidgetClickListener(listener);
        // The caller's index is used as given, and unlike addView(View) it is not adjusted around
        // the refusal view.
        super.addView(child, index);
        for (int i = 0; i < getChildCount(); i++) {
            ((TicketBaseView) getChildAt(i)).postion = i;
        }
    }

    @Override
    public void removeView(View view) {
        int tag = -1;
        if (view.getTag() != null) {
            tag = (int) view.getTag();
        }

        if (tag == 1) {
            // The refusal view at the end is removed before the ticket itself, so it never
            // outlives the last non-free ticket.
            if (notFreeNumber == 1) {   //如果这一张票是最后的一张非免费票，并且下面有拒绝消息，拒绝消息也要删除。
                super.removeViewAt(getChildCount() - 1);
            }
            notFreeNumber--;
        }
        super.removeView(view);
        for (int i = 0; i < getChildCount(); i++) {
            ((TicketBaseView) getChildAt(i)).postion = i;
        }
    }

    @Override
    public void removeViewAt(int index) {
        int tag = -1;
        // The tag is read before removal because the child is gone once super.removeViewAt runs.
        if (getChildAt(index).getTag() != null) {
            tag = (int) getChildAt(index).getTag();
        }
        if (tag == 1) {
            if (notFreeNumber == 1) {   //如果这一张票是最后的一张非免费票，并且下面有拒绝消息，拒绝消息也要删除。
                super.removeViewAt(getChildCount() - 1);
            }
            notFreeNumber--;
        }
        super.removeViewAt(index);
        for (int i = 0; i < getChildCount(); i++) {
            ((TicketBaseView) getChildAt(i)).postion = i;
        }
    }

    public void setOnItemClickListener(OnItemWidgetClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemWidgetClickListener {
        public void OnItemWidgetClick(View view, int postion);
    }


    /**
     * 免费票、非免费票以及拒绝信息，都算作一种票，
     * 所以非免费票的数量不为0的时候，在全部票数上需要加一
     */
    public boolean hasEnoughTickets() {
        // Example: two free tickets give 2 children, so false. One free plus two non-free tickets
        // give 3 tickets plus the refusal view, 4 children, so true.
        return notFreeNumber == 0 ? getChildCount() >= 3 : getChildCount() >= 4;
    }

    /**
     * 切换票的类型，type为新类型
     */
    public void switchType(int postion, int type) {
        int tag = -1;
        if (getChildAt(postion).getTag() != null) {
            tag = (int) getChildAt(postion).getTag();
        }

        if (tag != type) {
            // Edits a clone of the ticket's data rather than the data of the view being removed.
            // Any type other than 0 sets type_id to 1.
            TicketData ticketData = (TicketData) ((TicketBaseView) getChildAt(postion)).getTicketData().clone();
            if (type == 0) {
                ticketData.type_id = 0;
            } else {
                ticketData.type_id = 1;
            }
            // Removing and re-adding through the overrides at the same index keeps notFreeNumber
            // and the refusal view consistent with the new type. Every position except 0 passes
            // true to getTicketView.
            removeViewAt(postion);
            addView(new TicketControll(getContext()).getTicketView(type, postion != 0, ticketData), postion);
        }
    }

    /**
     * 切换拒绝信息的内容显示，只在有非免费票时生效
     */
    public void switchRefuseType(boolean isChecked) {
        // The last child is cast as the refusal view only when a non-free ticket exists; otherwise
        // the call does nothing.
        if (notFreeNumber != 0) {
            View v = getChildAt(getChildCount() - 1);
            ((TicketRefuseView) v).setContentString(isChecked);
        }
    }

    /**
     * 获得所有的票的数据模型，不包括信息拒绝模型
     */
    public ArrayList<TicketData> getAllTicketsDataWithoutRefuse() {
        // Both getters clear and refill the same list object, so a list returned earlier changes
        // on the next call to either getter.
        ticketDatas.clear();
        for (int i = 0; i < getChildCount(); i++) {
            TicketBaseView personaTicketView = (TicketBaseView) getChildAt(i);
            // Children tagged 2 are the refusal view and are skipped; all other tags are collected
            // in display order.
            if ((Integer) personaTicketView.getTag() != 2) {    //这里去除掉拒绝信息
                ticketDatas.add(personaTicketView.getTicketData());
            }
        }
        return ticketDatas;
    }


    /**
     * 获得所有的票的数据模型，包括信息拒绝模型
     */
    public ArrayList<TicketData> getAllTicketsData() {
        ticketDatas.clear();
        for (int i = 0; i < getChildCount(); i++) {
            TicketBaseView personaTicketView = (TicketBaseView) getChildAt(i);
            ticketDatas.add(personaTicketView.getTicketData());
        }
        return ticketDatas;
    }

    /**
     * 设置拒绝信息
     */
    public void setRefuseMessage(TicketData ticketData) {
        // The refusal view is replaced only if it is already the last child; otherwise the call
        // has no effect. The super methods are used so that notFreeNumber is not touched.
        if (getChildAt(getChildCount() - 1) instanceof TicketRefuseView) {
            super.removeViewAt(getChildCount() - 1);
            super.addView(new TicketControll(getContext()).getTicketView(2, true, ticketData));
        }
    }
}
