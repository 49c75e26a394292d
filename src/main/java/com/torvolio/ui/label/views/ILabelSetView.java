package com.torvolio.ui.label.views;

import android.view.View;

import com.torvolio.ui.label.bean.LabelBean;

/**
 * View side of the label screen: the member's labels ("add" layout, ending with the input) and
 * all labels ("all" layout).
 */
public interface ILabelSetView {

	void setAllItem(View view);

	void setAddItem(View view);

	void setAllItem(View view, int position);

	void setAddItem(View view, int position);

	void setRemoveAllItem(int position);

	void setRemoveAllItem(View view);

	void setRemoveAddItem(View view);

	void setRemoveAddItem(int position);

	void setRemoveAddItem(LabelBean lb);

	void setChecked(LabelBean tag);

	void setUnChecked(LabelBean tag);

	void setChangeDelStatus(LabelBean tag);

	void setUnDelStatus();

	int getAllSize();

	int getAddSize();

	void setSaveAble(boolean able);
}
