/*
 * Runs the label-editing screen. It reads the member id, the user's labels and the full label list
 * from the intent extras, appends an input placeholder to the user's labels, and passes both lists
 * to LabelSetPresenter. The presenter then drives two LabelLayout containers through the
 * ILabelSetView callbacks: clv_add_label holds the user's labels and clv_all_label holds every
 * label. Removals and checked or delete-mark changes are posted with a 10 ms delay before they
 * touch the views. The enabled state of the save button also decides whether pressing back asks
 * for confirmation.
 */
package com.torvolio.ui.label.uis;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.ui.jobchoosor.widgts.flowlayout.impl.LabelLayout;
import com.torvolio.ui.label.bean.LabelBean;
import com.torvolio.ui.label.presenter.LabelSetPresenter;
import com.torvolio.ui.label.views.ILabelSetView;
import com.torvolio.ui.presenter.common.InjectByName;
import com.torvolio.ui.presenter.common.Injection;
import com.torvolio.utils.DensityUtils;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;

import java.util.ArrayList;

public class LabelSetActivity extends Activity implements ILabelSetView,View.OnClickListener
{

	@InjectByName
	LabelLayout clv_add_label;
	@InjectByName
	LabelLayout clv_all_label;
	
	@InjectByName
	TextView tv_save;
	@InjectByName
	TextView tv_back;
	@InjectByName
	TextView tv_title1;
	@InjectByName
	FrameLayout fl_all_label;
	/**
	 * WRITE is the tag_name and SHURU the tag_id of the placeholder label added in initAction;
	 * setRemoveAddItem(LabelBean) skips any view whose tag name equals WRITE.
	 */
	public static String WRITE = "输入标签";
	public static String SHURU = "write";
	
	private LabelSetPresenter presenter;
	
	/**
	 * Both lists are replaced by the intent extras in onCreate, and each falls back to an empty
	 * list when its extra is absent.
	 */
	private ArrayList<LabelBean> user_label = new ArrayList<LabelBean>();//用户标签
	private ArrayList<LabelBean> all_label = new ArrayList<LabelBean>();//所有的标签
	private String memberid = "";
	private CustomErrorDialog addDialog ;
	
	/**
	 * Pixel sizes computed in onCreate from 11 dp and 7 dp: the bounds of the delete icon and its
	 * padding in setChangeDelStatus.
	 */
	private int del_size;
	private int padding_size;
	
	public static int FromOtheir = 10000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label_set);
		
		// With no extras, memberid stays "" and both lists keep their empty defaults; with extras
		// but no "memberid" key, Bundle.getString yields null.
		Bundle b = getIntent().getExtras();
		if(b!=null)
		{
			memberid = b.getString("memberid");
			user_label = (ArrayList<LabelBean>) b.getSerializable("tag_list");
			all_label = (ArrayList<LabelBean>) b.getSerializable("all_tags_list");
			
		}
		
		// A missing serializable extra gives null here, and initAction's add would then throw, so
		// an empty list is put in its place.
		if(user_label==null)
		{
			user_label = new ArrayList<LabelBean>();
		}
		if(all_label==null)
		{
			all_label = new ArrayList<LabelBean>();
		}
		addDialog = new CustomErrorDialog(this, getResources().getString(R.string.error_dialog_cancel), getResources().getString(R.string.error_dialog_determine));
		
		del_size = DensityUtils.dp2px(11);
		padding_size = DensityUtils.dp2px(7);
		
		// Must run before initAction, which dereferences the injected views.
		Injection.init(this);
		
		initAction();
		
		
		// On a newly created activity presenter is still null at this point, so it is built here
		// with this activity as both context and view.
		if(presenter==null)
		{
			presenter = new LabelSetPresenter(this,this);
		}
		
		// user_label already ends with the placeholder from initAction when it is handed over, so
		// the presenter sees it as the list's last entry.
		presenter.setData(user_label,all_label);
		
		
		PipaApp.registerActivity(this);
	}
	
	/**
	 * 初始化事件监听
	 */
	private void initAction()
	{
		tv_back.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		tv_title1.setOnClickListener(this);
		
		clv_add_label.setOnClickListener(this);
		
		
		// The placeholder is appended in place to the list taken from the extras, so that same
		// list object also grows by one.
		LabelBean tag = new LabelBean();
		tag.tag_id = SHURU;
		tag.tag_name = WRITE;
		user_label.add(tag);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, including a return to the screen, not only after onCreate.
		presenter.input();
	}
	
	
	@Override
	public void setAllItem(View view)
	{
		// Adding is done at once, unlike removal; refView then re-lays out both containers.
		clv_all_label.addView(view);
		refView();
	}

	@Override
	public void setAddItem(View view)
	{
		clv_add_label.addView(view);
		refView();
	}
	
	
	@Override
	public void setAllItem(View view, int position)
	{
		clv_all_label.addView(view,position);
		refView();
	}

	@Override
	public void setAddItem(View view, int position)
	{
		clv_add_label.addView(view,position);
		refView();
	}

	@Override
	public void setRemoveAllItem(final int position)
	{
		// The view is removed 10 ms later on a Handler for this thread, and position is applied
		// when the runnable runs, so a child added or removed in between shifts which view it
		// hits.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				clv_all_label.removeViewAt(position);
				refView();
			}
		}, 10);
		
	}

	@Override
	public void setRemoveAllItem(final View view)
	{
		new Handler().postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				clv_all_label.removeView(view);
				refView();
			}
		}, 10);
		
	}
	
	@Override
	public void setRemoveAddItem(final View view)
	{
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				clv_add_label.removeView(view);
				refView();
			}
		}, 10);
		
	}
	
	@Override
	public void setRemoveAddItem(final int position)
	{
		new Handler().postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				clv_add_label.removeViewAt(position);
				refView();
			}
		}, 10);
	}
	
	@Override
	public void setRemoveAddItem(final LabelBean lb)
	{
		
			// Removes the first child whose tag's tag_name equals lb.tag_name, ignoring untagged
			// views and the placeholder. For children [A, B, placeholder] and lb named B, i = 1 is
			// removed after 10 ms. Unlike the other removals, no refView call follows.
			for(int i=0;i<clv_add_label.getChildCount();i++)
			{
				View view = clv_add_label.getChildAt(i);
				LabelBean view_lab = (LabelBean) view.getTag();
				if(view_lab!=null)
				{
					if(!view_lab.tag_name.equals(WRITE))
					{
						if(view_lab.tag_name.equals(lb.tag_name))
						{ 
							final int finalI = i;
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									if(clv_add_label!=null)
									{
										clv_add_label.removeViewAt(finalI);
									}
								}
							}, 10);
							
							break;
						}
					}
				}
			}
		
	}
	

	/**
	 * Every child of clv_all_label is cast to TextView and its tag read without a null check. Only
	 * the first child with a matching name is marked selected and restyled.
	 */
	@Override
	public void setChecked(final LabelBean tag)
	{
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				for(int i=0;i<clv_all_label.getChildCount();i++)
				{
					TextView tv = (TextView) clv_all_label.getChildAt(i);
					LabelBean tv_lsb = (LabelBean) tv.getTag();
					if(tv_lsb.tag_name.equals(tag.tag_name))
					{
						tv_lsb.selected = true;
						
						Drawable bg_label_selector = getResources().getDrawable(R.drawable.bg_label_selector);
						tv.setBackground(bg_label_selector);
						tv.setTextColor(Color.parseColor("#ffffff"));
						break;
					}
				}
				refView();
			}
		}, 10);

	}
	
	/**
	 * Mirror of setChecked: the first child with a matching name is unmarked and given the
	 * unselected background and grey text.
	 */
	@Override
	public void setUnChecked(final LabelBean tag)
	{
		new Handler().postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				for(int i=0;i<clv_all_label.getChildCount();i++)
				{
					TextView tv = (TextView) clv_all_label.getChildAt(i);
					LabelBean tv_lsb = (LabelBean) tv.getTag();
					if(tv_lsb.tag_name.equals(tag.tag_name))
					{
						tv_lsb.selected = false;
						
						Drawable bg_label_unselector = getResources().getDrawable(R.drawable.bg_label_unselector);
						tv.setBackground(bg_label_unselector);
						tv.setTextColor(Color.parseColor("#666666"));
						break;
					}
				}
				refView();
			}
		}, 10);

	}
	
	/**
	 * Each tagged child of clv_add_label is examined with no break. Every name match gets
	 * delstatus true and the delete icon, and every other tagged child is cleared, so with
	 * distinct names one view at most shows the icon.
	 */
	@Override
	public void setChangeDelStatus(final LabelBean tag)
	{

		new Handler().postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				for(int i=0;i<clv_add_label.getChildCount();i++)
				{
					TextView tv = (TextView) clv_add_label.getChildAt(i);
					LabelBean tv_lsb = (LabelBean) tv.getTag();
					if(tv_lsb!=null)
					{
						if(tv_lsb.tag_name.equals(tag.tag_name))
						{
							tv_lsb.delstatus = true;

							Drawable drawable_del = getResources().getDrawable(R.drawable.icon_setlabel_del);
							// setCompoundDrawables draws with the drawable's own bounds, so they
							// are set to del_size square here.
							drawable_del.setBounds(0, 0, del_size,del_size);
							tv.setCompoundDrawables(null, null, drawable_del, null);
							tv.setCompoundDrawablePadding(padding_size);
						}else
						{
							tv_lsb.delstatus = false;
							tv.setCompoundDrawables(null, null, null, null);
							tv.setCompoundDrawablePadding(0);
						}
					}
				}
				refView();
			}
		}, 10);
		
	}
	
	/**
	 * Requests a new layout and a redraw for every child of both containers and for the containers
	 * themselves, so inserted, removed or restyled labels reflow.
	 */
	private void refView()
	{
	    for(int i=0;i<clv_add_label.getChildCount();i++)
	    {
	        View view = clv_add_label.getChildAt(i);
	        view.requestLayout();
	        view.postInvalidate();
	    }
	    clv_all_label.postInvalidate();
	    
	    for(int i=0;i<clv_all_label.getChildCount();i++)
        {
            View view = clv_all_label.getChildAt(i);
            view.requestLayout();
            view.postInvalidate();
            
        }
        clv_add_label.requestLayout();
        clv_add_label.postInvalidate();
	}
	
	/**
	 * Clears delstatus and the delete icon on every tagged child of clv_add_label after the same
	 * 10 ms delay.
	 */
	@Override
	public void setUnDelStatus()
	{
		
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				for(int i=0;i<clv_add_label.getChildCount();i++)
				{
					TextView tv = (TextView) clv_add_label.getChildAt(i);
					LabelBean tv_lsb = (LabelBean) tv.getTag();
					if(tv_lsb!=null)
					{
						tv_lsb.delstatus = false;
						tv.setCompoundDrawables(null, null, null, null);
						tv.setCompoundDrawablePadding(0);
					}
				}
				refView();
			}
		}, 10);
	}

	/**
	 * Both sizes are the containers' current child counts and can differ from the bean lists while
	 * delayed removals are pending.
	 */
	@Override
	public int getAllSize()
	{
		return clv_all_label.getChildCount();
	}

	@Override
	public int getAddSize()
	{
		return clv_add_label.getChildCount();
	}

	/**
	 * Enabled and clickable are always set together, and onBackPressed checks both.
	 */
	@Override
	public void setSaveAble(boolean able)
	{
		tv_save.setEnabled(able);
		tv_save.setClickable(able);
		if(able)
		{
			tv_save.setTextColor(getResources().getColor(R.color.white));
		}else
		{
			tv_save.setTextColor(getResources().getColor(R.color.label_unable));
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		
		case R.id.tv_title1:
			presenter.hindSoftKey();
			break;
		case R.id.tv_back:
			onBackPressed();
			break;
		case R.id.tv_save:
			presenter.postData(memberid);
			break;
		// Tapping the user-label area first clears any delete marks, then asks the presenter to
		// show input.
		case R.id.clv_add_label:
			setUnDelStatus();
			presenter.showInputManager();
			break;
		
		}
	}
	
	@Override
	public void onBackPressed()
	{
		
		// While saving is possible, back shows a dialog instead of leaving: button position 1 only
		// dismisses it, and any other position finishes the activity.
		if(tv_save.isEnabled()&&tv_save.isClickable())
        {
			addDialog.setErrorMsg(getResources().getString(R.string.error_dialog_content));
			addDialog.setMsgCenter(true);
			addDialog.setOnClickListener(new CustomErrorDialog.OnClickListener()
			{
				@Override
				public void onClick(int position)
				{
					if(position==1)
					{
						addDialog.dismiss();
					}else
					{
						finish();
					}
				}
			});
			addDialog.show();
        }else
        {
        	finish();
        }
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		// KEYCODE_DEL is forwarded to the presenter and then still passed to super, so the event
		// is not consumed here.
		if(keyCode==KeyEvent.KEYCODE_DEL)
		{
			presenter.deleteAddItem();
		}
		return super.onKeyDown(keyCode, event);
	}
}
