package com.torvolio.ui.profilecenter.widgets.business;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.trend.TrendData;
import com.torvolio.constants.Constant;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.utils.XToast;

import java.util.List;

/**
 * A person's trends, one row each (avatar, name, text, "评论"). "评论" asks the host to open its
 * comment input (TrendsViewCallback) and remembers the trend; onSendCommentPressed posts the text
 * as a comment on it ("posttrendcomment": trend_id, content).
 */
public class PersonTrendsView extends LinearLayout {
	private TrendsViewCallback callback;
	private TrendData commented;

	public interface TrendsViewCallback {
		/** position: the screen position of the bottom left of the row being commented on. */
		void onCommentVisibilityChanged(int visibility, String replyName, int[] position);
	}

	public PersonTrendsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setTrendsViewCallback(TrendsViewCallback callback) {
		this.callback = callback;
	}

	/** null empties the list. */
	public void setTrends(List<TrendData> trends) {
		removeAllViews();
		addTrends(trends);
	}

	public void addTrends(List<TrendData> trends) {
		if (trends == null) {
			return;
		}
		for (final TrendData trend : trends) {
			final View row = LayoutInflater.from(getContext()).inflate(R.layout.widgets_trend_item, this, false);
			((TextView) row.findViewById(R.id.trend_name)).setText(trend.name);
			((TextView) row.findViewById(R.id.trend_content)).setText(trend.content);
			if (trend.avatar != null) {
				ImgLoader.load(Constant.URL.ImageBaseUrl + trend.avatar, (ImageView) row.findViewById(R.id.trend_avatar));
			}
			row.findViewById(R.id.trend_comment).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					commented = trend;
					int[] position = new int[2];
					row.getLocationOnScreen(position);
					position[1] += row.getHeight();
					if (callback != null) {
						callback.onCommentVisibilityChanged(VISIBLE, null, position);
					}
				}
			});
			addView(row);
		}
	}

	public void onSendCommentPressed(String text) {
		HttpParams params = new HttpParams();
		params.put("trend_id", commented.id);
		params.put("content", text);
		PipaApp.getHttpClient().post(Constant.URL.BaseUrl + "posttrendcomment", params,
				new TorvolioHttpCallBack<Object>(getContext(), Object.class) {
					@Override
					public void onSuccess(Object data) {
						XToast.show(R.string.widgets_comment_sent);
					}
				});
	}
}
