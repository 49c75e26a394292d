/*
 * Shows a campaign's comments as list rows with avatar, name, relative date, text and a publisher
 * marker, and reports row taps by position. Delete and reply taps go to the CommentEditListner
 * given at construction. An avatar tap opens the commenter's profile through
 * JobFairControllCenter. The comment list comes from the constructor or from setCommentsList, and
 * getCount and getView read it on every call.
 */
package com.torvolio.ui.campaign.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.constants.Constant;
import com.torvolio.dao.sp.SP;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.campaign.bean.CampaignComment;
import com.torvolio.ui.jobfair.controll.JobFairControllCenter;
import com.torvolio.utils.DateTransUtils;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.widgets.view.CircleImageView;

import java.util.List;

public class CampaignCommentsAdapter extends BaseAdapter {

	private List<CampaignComment> mCommentsList;

	private int mPosition;

	private Context mContext;

	private CommentEditListner mListenr;

	public CampaignCommentsAdapter(Context context, List<CampaignComment> List, CommentEditListner listener) {
		mCommentsList = List;
		mContext = context;
		mListenr = listener;

	}

	public CampaignCommentsAdapter(Context context, CommentEditListner listener) {
		mContext = context;
		mListenr = listener;
	}

	public CampaignCommentsAdapter() {
	}

	public void setCommentsList(List<CampaignComment> mCommentsList) {
		this.mCommentsList = mCommentsList;
	}

	@Override
	public int getCount() {
		// The list must be set, by the constructor or by setCommentsList, before the view asks for
		// the count.
		return mCommentsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A holder is built only for a newly inflated row. A recycled row already carries its
		// holder as its tag, and the line below reads it back in both cases.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_campaign_details_comment, null);

			ViewHolder viewHolder = new ViewHolder();

			viewHolder.comment_icon = (CircleImageView) convertView.findViewById(R.id.comment_icon);
			viewHolder.comment_type = convertView.findViewById(R.id.comment_type);
			viewHolder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
			viewHolder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
			viewHolder.comment_date = (TextView) convertView.findViewById(R.id.comment_date);
			viewHolder.comment_delete = (TextView) convertView.findViewById(R.id.comment_delete);

			convertView.setTag(viewHolder);
		}

		final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		CampaignComment bean = mCommentsList.get(position);

		// The avatar is a path appended to the image base URL. With a null avatar, no image load
		// is started for this bind.
		if (bean.getAvatar() != null) {
			String iconUrl = Constant.URL.ImageBaseUrl + bean.getAvatar() ;
			ImgLoader.load(iconUrl, viewHolder.comment_icon);
		}


		String comments = mContext.getString(R.string.campaign_details_comments_replay);
		// With a reply name, the resource string is formatted with the reply name first and the
		// comment second. Without one, the plain comment is shown.
		if (!EmptyUtils.isEmpty(bean.getReply_name())) {
			comments = String.format(comments, bean.getReply_name(), bean.getComment());
		} else {

			comments = bean.getComment();
		}

		// Delete is offered only when the stored user_id equals the comment's user id or its party
		// user id. Otherwise the button is removed from the layout.
		if (!SP.create().get("user_id").equals(bean.getUser_id()) && !SP.create().get("user_id").equals(bean.getParty_userid())) {
			viewHolder.comment_delete.setVisibility(View.GONE);
		} else {
			viewHolder.comment_delete.setVisibility(View.VISIBLE);
		}
		// An is_publisher value of 0 hides the marker but keeps its space (INVISIBLE), and any
		// other number shows it. Integer.valueOf throws on a non-numeric value.
		viewHolder.comment_type.setVisibility(Integer.valueOf(bean.getIs_publisher())==0?View.INVISIBLE:View.VISIBLE);
		viewHolder.comment_date.setText(DateTransUtils.timerDistForComment(bean.getComment_date()));
		viewHolder.comment_name.setText(bean.getName());
		viewHolder.comment_content.setText(comments);

		mPosition = position;

		// Listeners are set again on every bind, so a recycled row reports its current position
		// rather than the position it was created for.
		viewHolder.comment_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListenr.onDeleteComment(position);
			}
		});

		viewHolder.comment_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListenr.onRepalyComment(position);
			}
		});

		viewHolder.comment_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpUserInfo(position);
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		public CircleImageView comment_icon;

		public TextView comment_name;

		public TextView comment_content;

		public TextView comment_date;

		public TextView comment_delete;
		
		public View comment_type;

	}

	public interface CommentEditListner {
		public void onDeleteComment(int postion);
		public void onRepalyComment(int postion);
	}
	
	private void jumpUserInfo(int position){
		// The cast requires mContext to be an Activity.
		JobFairControllCenter.JumpToOtheirUserInfo((Activity) mContext, mCommentsList.get(position).user_id, mCommentsList.get(position).userhash);
	}

}
