/*
 * Keeps two lists in step with two view layouts: the member's labels, with the input placeholder
 * kept last, and all labels. setData must run first, because it builds every view and creates the
 * input field that input(), showInputManager, hindSoftKey, deleteAddItem and addInput use. Every
 * change goes through add or remove, which update the member list, tell the view and enable
 * saving. The view tracks the delete mark and the checked state of each label.
 */
package com.torvolio.ui.label.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.ui.label.bean.LabelBean;
import com.torvolio.ui.label.uis.LabelSetActivity;
import com.torvolio.ui.label.views.ILabelSetView;
import com.torvolio.utils.DensityUtils;
import com.torvolio.utils.XToast;

import java.util.ArrayList;

/**
 * Labels of a member. The member's labels end with the input placeholder (tag_id
 * LabelSetActivity.SHURU), drawn as an EditText: a typed name is added on "done", and the delete
 * key on an empty input first marks the last label, then removes it. Tapping a label of the member
 * marks it, tapping it again removes it; tapping one of all labels adds or removes it. Save posts
 * the names to "savetags".
 */
public class LabelSetPresenter {

	private Activity activity;
	private ILabelSetView view;
	private ArrayList<LabelBean> userLabels;
	private ArrayList<LabelBean> allLabels;
	private EditText input;

	public LabelSetPresenter(Activity activity, ILabelSetView view) {
		this.activity = activity;
		this.view = view;
	}

	/**
	 * Both lists are kept by reference and changed in place by later taps, so the caller's lists
	 * reflect the edits. Saving starts disabled and is enabled only once add or remove runs.
	 */
	public void setData(ArrayList<LabelBean> user, ArrayList<LabelBean> all) {
		userLabels = user;
		allLabels = all;
		for (LabelBean lb : user) {
			if (LabelSetActivity.SHURU.equals(lb.tag_id)) {
				input = new EditText(activity);
				input.setTag(lb);
				input.setHint(lb.tag_name);
				input.setTextSize(14);
				input.setSingleLine(true);
				input.setMinWidth(DensityUtils.dp2px(80));
				input.setImeOptions(EditorInfo.IME_ACTION_DONE);
				input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						addInput();
						return true;
					}
				});
				view.setAddItem(input);
			} else {
				view.setAddItem(userItem(lb));
			}
		}
		for (LabelBean lb : all) {
			// Selection is recomputed by name against the member's labels, with the placeholder
			// ignored. For example, if the member has "Java" plus the input and all labels are
			// "Java" and "Go", then only "Java" starts selected.
			lb.selected = find(user, lb.tag_name) != null;
			view.setAllItem(allItem(lb));
		}
		view.setSaveAble(false);
	}

	private TextView label(LabelBean lb, boolean selected) {
		TextView tv = new TextView(activity);
		tv.setTag(lb);
		tv.setText(lb.tag_name);
		tv.setTextSize(14);
		tv.setPadding(DensityUtils.dp2px(12), DensityUtils.dp2px(5), DensityUtils.dp2px(12), DensityUtils.dp2px(5));
		tv.setBackground(activity.getResources().getDrawable(selected ? R.drawable.bg_label_selector : R.drawable.bg_label_unselector));
		tv.setTextColor(Color.parseColor(selected ? "#ffffff" : "#666666"));
		return tv;
	}

	private TextView userItem(final LabelBean lb) {
		TextView tv = label(lb, true);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The presenter never sets delstatus itself; it relies on the view's
				// setChangeDelStatus to mark this same bean so that a second tap removes it.
				if (lb.delstatus) {
					remove(lb);
				} else {
					view.setChangeDelStatus(lb);
				}
			}
		});
		return tv;
	}

	private TextView allItem(final LabelBean lb) {
		TextView tv = label(lb, lb.selected);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Matching is by name, not id, so a typed label with a null id still pairs with
				// the all-label of the same name, and it is the member's own bean that gets
				// removed.
				LabelBean own = find(userLabels, lb.tag_name);
				if (own != null) {
					remove(own);
				} else {
					add(lb.tag_name, lb.tag_id);
					// remove later passes the member's bean to setUnChecked, not this all-label
					// bean.
					view.setChecked(lb);
				}
			}
		});
		return tv;
	}

	private LabelBean find(ArrayList<LabelBean> labels, String name) {
		for (LabelBean lb : labels) {
			// The placeholder is skipped so that its hint can never count as a label; names
			// compare case-sensitively.
			if (!LabelSetActivity.SHURU.equals(lb.tag_id) && lb.tag_name.equals(name)) {
				return lb;
			}
		}
		return null;
	}

	private void add(String name, String id) {
		LabelBean lb = new LabelBean();
		lb.tag_id = id;
		lb.tag_name = name;
		// Inserting at size-1 keeps the placeholder last: [A, input] plus B gives [A, B, input].
		// The view gets the matching slot, getAddSize()-1.
		userLabels.add(userLabels.size() - 1, lb);
		view.setAddItem(userItem(lb), view.getAddSize() - 1);
		view.setSaveAble(true);
	}

	private void remove(LabelBean lb) {
		// LabelBean does not override equals, so removal is by identity and needs the exact bean
		// held in userLabels.
		userLabels.remove(lb);
		view.setRemoveAddItem(lb);
		view.setUnChecked(lb);
		view.setSaveAble(true);
	}

	private void addInput() {
		String name = input.getText().toString().trim();
		// The field is cleared before the checks, so empty or duplicate entries are thrown away as
		// well.
		input.setText("");
		if (TextUtils.isEmpty(name) || find(userLabels, name) != null) {
			return;
		}
		LabelBean all = find(allLabels, name);
		// A typed name found among all labels takes that label's id and checks it there; an
		// unknown name is added with a null id.
		add(name, all == null ? null : all.tag_id);
		if (all != null) {
			view.setChecked(all);
		}
	}

	/** Focuses the input and opens the keyboard once the screen is laid out. */
	public void input() {
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, normally the main thread; the focus request then runs 500 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showInputManager();
			}
		}, 500);
	}

	public void showInputManager() {
		input.requestFocus();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
	}

	public void hindSoftKey() {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	public void deleteAddItem() {
		// Acts only when the input is empty and at least one real label precedes the placeholder,
		// and size-2 is that last real label. With [A, B, input], the first press marks B and a
		// second press removes it.
		if (input.getText().length() == 0 && userLabels.size() > 1) {
			LabelBean last = userLabels.get(userLabels.size() - 2);
			if (last.delstatus) {
				remove(last);
			} else {
				view.setChangeDelStatus(last);
			}
		}
	}

	public void postData(String memberid) {
		// The copy lets the trailing placeholder be dropped without touching the live list.
		final ArrayList<LabelBean> labels = new ArrayList<LabelBean>(userLabels);
		labels.remove(labels.size() - 1);
		StringBuilder tags = new StringBuilder();
		for (LabelBean lb : labels) {
			// For labels A and B this gives "A,B"; with no labels it is an empty string.
			tags.append(tags.length() > 0 ? "," : "").append(lb.tag_name);
		}
		HttpParams params = new HttpParams();
		params.put("memberid", memberid);
		params.put("tags", tags.toString());
		PipaApp.getHttpClient().post(Constant.URL.BaseUrl + "savetags", params, new TorvolioHttpCallBack<Object>(activity, Object.class) {
			@Override
			public void onSuccess(Object o) {
				XToast.show("保存成功");
				activity.finish();
			}
		});
	}
}
