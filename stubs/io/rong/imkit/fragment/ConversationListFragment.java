// Stand-in for io.rong.imkit.fragment.ConversationListFragment (RongCloud IMKit chat UI, not served
// as a jar): a support-v4 Fragment listing the local conversations of the types its uri names, each
// by the user name kept for it (or its id), with "暂无会话" when there is none.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
	private Uri uri;

	public static ConversationListFragment getInstance() {
		return new ConversationListFragment();
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		List<String> rows = new ArrayList<String>();
		for (Conversation c : RongIMClient.getInstance().getConversationList()) {
			if (uri != null && uri.getQueryParameter(c.getConversationType().getName()) != null) {
				UserInfo user = RongIM.getInstance().getUserInfoCache(c.getTargetId());
				rows.add(user != null ? user.getName() : c.getTargetId());
			}
		}
		FrameLayout root = new FrameLayout(getActivity());
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		TextView empty = new TextView(getActivity());
		empty.setText("暂无会话");
		root.addView(list);
		root.addView(empty);
		list.setEmptyView(empty);
		return root;
	}
}
