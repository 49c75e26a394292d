// Stand-in for io.rong.imkit.fragment.ConversationListFragment (RongCloud IMKit chat UI, not served
// as a jar): a support-v4 Fragment; with no chat server the conversation list is always empty, so it
// shows "暂无会话".
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ConversationListFragment extends Fragment {
	public static ConversationListFragment getInstance() {
		return new ConversationListFragment();
	}

	public void setUri(Uri uri) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView empty = new TextView(getActivity());
		empty.setText("暂无会话");
		return empty;
	}
}
