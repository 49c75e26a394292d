/*
 * Shows one unread shared-job trend row built from a TrendData. It follows the same sequence as
 * the mood row: inflate, look up views, attach the picture listener, then let setTotalInfos store
 * the item and fill name, text, HR badge, thumbnail or avatar, and verification badge. The
 * difference is the text line, which is hidden when the item has neither text nor media. The
 * picture click handler reads the item stored by setTotalInfos, so that call must come before any
 * tap. jumpToUserInfo opens either the user's own index page or another user's page.
 */
package com.torvolio.ui.trends.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.imgs.look_bigger_imgs.ImageKnifeActivity;
import com.torvolio.android.changchun.R;
import com.torvolio.bean.trend.TrendData;
import com.torvolio.constants.Constant;
import com.torvolio.dao.sp.SP;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.ui.profilecenter.common.ui.HrMyIndexActivity_Version160;
import com.torvolio.ui.profilecenter.common.ui.JsMyIndexActivity_Version160;
import com.torvolio.ui.profilecenter.common.ui.OtherUserIndexActivity_Version160;
import com.torvolio.utils.DensityUtils;
import com.torvolio.utils.EmptyUtils;

public class UnreadShareJobTrendView extends LinearLayout{
	private ImageView iv_my_head 		=null;
	private ImageView iv_picture 		=null;
	private TextView  tv_my_name 		=null;
	private ImageView iv_hricon 		=null;
	private TextView  tv_content 		=null;
	private View ping_icon 				=null;
	private View sharejob_layer         =null;
	/**
	 * Null until setTotalInfos runs; setVerify and the picture click handler read it without a
	 * null check.
	 */
	private TrendData data              =null;
	private ImageView tv_job_logo       =null;
	private ImageView ta_verify_status  =null;

	public UnreadShareJobTrendView(Context context) {
		this(context, null);
	}
	public UnreadShareJobTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.layout_unreadtrend_sharejob, this);
		initWidgets();
		addListeners();
	}
	/**
	 * Badge rule: visible when validate_status parses to 2 or verified parses to 1. For example,
	 * "0"/"1" shows it and "0"/"0" hides it. A null or empty field hides it.
	 */
	private void setVerify(ImageView ta_verify_status){
		if(data.validate_status!=null&&data.verified!=null&&!data.validate_status.equals("")&&!data.verified.equals("")){
			int validate_status = Integer.parseInt(data.validate_status);
			int verified = Integer.parseInt(data.verified);
			if(validate_status==2||verified==1){
				ta_verify_status.setVisibility(View.VISIBLE);
			}else{
				ta_verify_status.setVisibility(View.GONE);
			}

		}else{
			ta_verify_status.setVisibility(View.GONE);
		}
	}
	/**
	 * The lookups find nothing unless the constructor has already inflated the layout.
	 */
	private void initWidgets(){
		iv_my_head			 = (ImageView)findViewById(R.id.iv_my_head);
		iv_picture			 = (ImageView)findViewById(R.id.iv_picture);
		tv_my_name           = (TextView)findViewById(R.id.tv_my_name);
		iv_hricon            = (ImageView)findViewById(R.id.iv_hricon);
		tv_content           = (TextView)findViewById(R.id.tv_content);
		ping_icon            = findViewById(R.id.ping_icon);
		sharejob_layer       = findViewById(R.id.sharejob_layer);
		tv_job_logo          = (ImageView)findViewById(R.id.tv_job_logo);
		ta_verify_status     = (ImageView)findViewById(R.id.ta_verify_status);
	}
	private void addListeners(){
		iv_picture.setOnClickListener(new OnClickListener() {
			// 查看动态大图
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getContext(), ImageKnifeActivity.class);
				// The large view asks for 500dp converted to pixels as both width and height. The
				// list check in setTotalInfos keeps get(0) from reaching an empty list, because
				// the picture stays hidden otherwise.
				int size=DensityUtils.dp2px(500);
				String imgurl  = data.medias.list.get(0).file_url+"?iopcmd=thumbnail&width="+size+"&height="+size+"&type=6";
				intent.putExtra("ImagePath",imgurl);
				getContext().startActivity(intent);
			}
		});

	}
	public void setTotalInfos(TrendData data){
		this.data =data;
		if(data.type.equals("trend")){

		}else if(data.type.equals("job")){
			if(data.extra_data!=null){

			}
		}
		tv_my_name.setText(data.name);
		// Empty content with at least one media item shows the label. Empty content with no media
		// hides the line. Any other content is shown as is. Visibility is set on every path, so
		// refilling the view with a new item cannot keep an old state.
		if(EmptyUtils.isEmpty(data.content)){
			if(data.medias!=null&&data.medias.list!=null&&data.medias.list.size()>0){
				tv_content.setVisibility(View.VISIBLE);
				tv_content.setText("分享图片");
			}else{
				tv_content.setVisibility(View.GONE);
			}
		}
		else{
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText(data.content);
		}
		// An empty stored type falls back to jobseeker, and other values are lowercased before the
		// "hr" check.
		String userType = SP.create().get("user_type");
		if (EmptyUtils.isEmpty(userType)) {
			userType = "jobseeker";
		} else {
			userType = userType.toLowerCase();
		}
		if(userType.equals("hr")){
			iv_hricon.setVisibility(View.VISIBLE);
		}else{
			iv_hricon.setVisibility(View.GONE);
		}
		// Only the first media entry is shown, at a fixed 100 by 100 request, and the placeholder
		// is set before loading. Without media, the default portrait is shown, then replaced by
		// the avatar when one exists.
		if(data.medias!=null&&data.medias.list!=null&&data.medias.list.size()>0){
			iv_my_head.setVisibility(View.GONE);
			iv_picture.setVisibility(View.VISIBLE);
			iv_picture.setImageResource(R.drawable.image_rect);
			String imgurl  = data.medias.list.get(0).file_url+"?iopcmd=thumbnail&width=100&height=100&type=8";
			ImgLoader.load(imgurl, iv_picture);
		}else{
			iv_picture.setVisibility(View.GONE);
			iv_my_head.setVisibility(View.VISIBLE);
			iv_my_head.setImageResource(R.drawable.icon_jw_portrait);
			if(data.avatar!=null){
				String user_url = Constant.URL.ImageBaseUrl + data.avatar;
				ImgLoader.load(user_url,iv_my_head);
			}
		}
		setVerify(ta_verify_status);
	}
	public void jumpToUserInfo(TrendData data) {
		String myId = SP.create().get("user_id");
		Intent intent=null;
		// A matching stored id opens the jobseeker index for a jobseeker and the HR index for any
		// other type. Otherwise another user's page opens, with userid and hash as extras.
		if(myId.equals("" + data.user_id)) {
			String userType = SP.create().get("user_type");
			if (EmptyUtils.isEmpty(userType)) {
				userType = "jobseeker";
			}
			if (userType.toLowerCase().equals("jobseeker")) {
				intent = new Intent(getContext(), JsMyIndexActivity_Version160.class);
			} else {
				intent = new Intent(getContext(), HrMyIndexActivity_Version160.class);
			}

		}else{
			intent =new Intent(getContext(), OtherUserIndexActivity_Version160.class);
			intent.putExtra("userid",""+data.user_id);
			intent.putExtra("hash",data.hash);
		}
		getContext().startActivity(intent);
	}
}
