/*
 * Shows a three-page swipeable guide built in code, then leaves for the login or main screen. The
 * activity's touches go through a GestureDetector, and onFling decides whether to page back, page
 * forward or end the guide. Ending the guide happens on a leftward fling on the last page or a
 * click on that page. It writes "isFirst" as "false" through SP, opens LoginActivity when no
 * "user_account" is stored and MainOptimActivity otherwise, then finishes. The back key is
 * swallowed, so the guide cannot be left that way.
 */
package com.torvolio.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torvolio.android.changchun.R;
import com.torvolio.dao.sp.SP;
import com.torvolio.ui.login.activity.LoginActivity;
import com.torvolio.utils.DensityUtils;
import com.torvolio.utils.XLog;
import com.umeng.analytics.MobclickAgent;

public class GuidingActivity extends Activity implements View.OnClickListener, android.view.GestureDetector.OnGestureListener {
    private final static String tag=GuidingActivity.class.getSimpleName();
	/**
	 * Pages sit at indices 0 to 2, and onFling checks getDisplayedChild against those numbers, so
	 * adding or reordering pages means changing those checks.
	 */
	private ViewFlipper flipper;
	private GestureDetector detector;
	/**
	 * Four slide animations, each 400 ms and measured in the view's own width: next pages enter
	 * from the right and leave to the left, previous pages the reverse.
	 */
	private Animation nextInAnim;
	private Animation nextOutAnim;
	private Animation previousInAnim;
	private Animation previousOutAnim;
	protected void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);
	    // init must run before setContentView because the flipper it creates is the content view
	    // itself, and before any touch because onTouchEvent uses the detector.
	    init(this);
	    setContentView(flipper);
	}  
	private void init(Context context) {
		flipper = new ViewFlipper(context);
		flipper.setFlipInterval(600);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		// The loop index doubles as the child index passed to addView, so the pages land at
		// positions 0, 1 and 2 in order; with i limited to 0..2 the default branch is never taken.
		for (int i = 0; i < 3; i++) { 
		switch(i){
		case 0:
			XLog.d(tag, "view index i --> "+i);
			ImageView iv0 = new ImageView(context);
			iv0.setScaleType(ImageView.ScaleType.FIT_XY);
			iv0.setBackgroundResource(R.drawable.guide_1);
			flipper.addView(iv0, i,params);
			break;
		case 1:
			XLog.d(tag, "view index i --> "+i);
			ImageView iv1 = new ImageView(context);
			iv1.setScaleType(ImageView.ScaleType.FIT_XY);
			iv1.setBackgroundResource(R.drawable.guide_2);
			flipper.addView(iv1, i,params);
			break;
		case 2:
			XLog.d(tag, "view index i --> "+i);
			RelativeLayout endView = new RelativeLayout(context);
			endView.setBackgroundResource(R.drawable.guide_3);
			TextView ivStart = new TextView(context);
			ivStart.setPadding(DensityUtils.dp2px(25), DensityUtils.dp2px(7), DensityUtils.dp2px(25),DensityUtils.dp2px(7));
			ivStart.setBackgroundResource(R.drawable.circle_rect_enjoy);
			RelativeLayout.LayoutParams start_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			start_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			start_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			start_params.bottomMargin = DensityUtils.dp2px(55);
			ivStart.setText("开始体验");
			ivStart.setTextColor(0xffffffff);
			ivStart.setTextSize(20);
			ivStart.setOnClickListener(this);
			// Both the whole last page and its button get this activity as click listener, so a
			// tap anywhere on that page ends the guide through onClick.
			endView.setOnClickListener(this);
			endView.addView(ivStart,start_params);
			flipper.addView(endView, i,params);
			break;
		default:
			break;
		}
			
		}  
		detector = new GestureDetector(this);  
		// X runs from 1.0 to 0.0 of the view's width, so on a 1080 px wide view the page starts at
		// x = 1080 and slides to 0 over 400 ms.
		nextInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
		Animation.RELATIVE_TO_SELF, 0.0f);  
		nextInAnim.setDuration(400L);  
		nextOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
		Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
		Animation.RELATIVE_TO_SELF, 0.0f);  
		nextOutAnim.setDuration(400L);
		previousInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
		Animation.RELATIVE_TO_SELF, 0.0f);  
		previousInAnim.setDuration(400L);  
		previousOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
		Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
		Animation.RELATIVE_TO_SELF, 0.0f);  
		previousOutAnim.setDuration(400L);  
	}
	public boolean onTouchEvent(MotionEvent event) {  
        return this.detector.onTouchEvent(event);  
    }  
	@Override
	public void onClick(View v) {
			SP sp = SP.create();
			sp.put("isFirst", "false");
			String account = sp.get("user_account");
			Intent intent = new Intent();
			if(TextUtils.isEmpty(account)){
				intent.setClass(GuidingActivity.this , LoginActivity.class);
				intent.putExtra(LoginActivity.ARR_DST, MainOptimActivity.class.getCanonicalName());
			}else{
				intent.setClass(GuidingActivity.this , MainOptimActivity.class);
			}
			startActivity(intent); 
			finish(); 
	}
	public boolean onDown(MotionEvent e) {
		return false;
	}
	public void onShowPress(MotionEvent e) {
		
	}
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	public void onLongPress(MotionEvent e) {
		
	}
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Direction comes only from the start and end x; speed and vertical motion are ignored.
		// For example, down at x = 500 and up at x = 200 counts as leftward.
		float x1 = e1.getX();  
	    float x2 = e2.getX();  
	    if (x2 > x1) {  
	        // 显示上一张图片  
	    	if(flipper.getDisplayedChild()==0 || flipper.getDisplayedChild()==2){
	    	}else{
	    		flipper.setOutAnimation(previousOutAnim);  
		        flipper.setInAnimation(previousInAnim);  
		        flipper.showPrevious();  
	    	}
	    } else {  
	        // A leftward fling on the last page ends the guide with the same steps as onClick;
	        // equal start and end x also falls into this branch.
	        if (flipper.getDisplayedChild() == 2) {  
	        	SP sp = SP.create();
    			sp.put("isFirst", "false");
    			String account = sp.get("user_account");
    			Intent intent = new Intent();
    			if(TextUtils.isEmpty(account)){
    				intent.setClass(GuidingActivity.this , LoginActivity.class);
    				intent.putExtra(LoginActivity.ARR_DST, MainOptimActivity.class.getCanonicalName());
    			}else{
    				intent.setClass(GuidingActivity.this , MainOptimActivity.class);
    			}
    			startActivity(intent); 
	            finish(); 
	        }else{  
	            // 显示下一张图片  
	            flipper.setOutAnimation(nextOutAnim);  
	            flipper.setInAnimation(nextInAnim);  
	            flipper.showNext();  
	        }  
	    }  
	    return true;  
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Consumes the back key so it neither closes the guide nor reaches the superclass; other
        // keys go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking uses a name from a string resource; onPause ends the same name, so both
		// must use the same resource.
		MobclickAgent.onPageStart(getResources().getString(R.string.name_guiding_activity));
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getResources().getString(R.string.name_guiding_activity));
		MobclickAgent.onPause(this);
	}
}
