/*
 * Drives the job seeker's skills editing screen. It keeps a working copy of the profile's skills
 * with an add placeholder at the end, draws each skill as a tag TextView through the view
 * interface, and shows server-recommended skills that the user can tap to add. The view must be
 * set before didonResume, which builds the list once and then requests recommendations. After
 * that, each change to the list runs loadSkills and recommendSkills again to redraw both rows.
 * Edits go through SkillEditPage with request code 22, and setSkill merges the result using the
 * lastSkill chosen by editSkill. isChange tracks unsaved edits for close, and postAllSkillData
 * saves the list and finishes the Activity on success.
 */
package com.torvolio.ui.presenter.jobseeker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.localmodel.LocalProfile;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.bean.profilebean.ResponseBean;
import com.torvolio.bean.profilebean.SkillIntro;
import com.torvolio.bean.recommendbean.RecommendResponseBean;
import com.torvolio.constants.Constant;
import com.torvolio.dao.modeldao.ProfileCacheUtils;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.ui.activity.infoedit.SkillEditPage;
import com.torvolio.ui.presenter.presview.IFeaturejobseekerView;
import com.torvolio.utils.DensityUtils;
import com.torvolio.utils.SortUtils;
import com.torvolio.utils.XLog;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.torvolio.widgets.dialog_normal.CustomLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureinfoPresenter {
	public static final String Tag = FeatureinfoPresenter.class.getSimpleName();
	private IFeaturejobseekerView view;
	private JobseekerProfileEditPresenter parent;
	/**
	 * Working copy of the profile's skills, sorted once when it is created, with the add
	 * placeholder kept as its last element; methods that insert use size() - 1 so they stay in
	 * front of it.
	 */
	private ArrayList<SkillIntro> features;
	/**
	 * Tag views keyed by skill tid, which setSkill and removeSkill use to find a skill's view;
	 * when skills share a tid, only the view put last is kept.
	 */
	private HashMap<Long, TextView> featuresMap;
	private Context context;
	private ProfileBean profileBean;
	/**
	 * Set by setSkill and deleteSkillData; when it is true, close asks for confirmation before
	 * finishing.
	 */
	private boolean isChange = false;
	private CustomErrorDialog errorDialog;
	public boolean finishDone=false;
	private ArrayList<SkillIntro> recommendFeatures;
	private HashMap<Long, TextView> recommendFeaturesMap;
	private GradientDrawable featureNormalD;

	/**
	 * One confirmation dialog shared by all skill tags; each long-press replaces its click
	 * listener, so confirming deletes the skill that was pressed last.
	 */
	private CustomErrorDialog deleteView;

	/**
	 * The context must be an Activity, since editSkill, close and the save callbacks cast it to
	 * start an activity or to finish.
	 */
	public FeatureinfoPresenter(Context context) {
		this.context = context;
		featureNormalD = new GradientDrawable();
		featureNormalD.setShape(GradientDrawable.RECTANGLE);
		featureNormalD.setStroke(DensityUtils.dp2px(1), Color.parseColor("#049ff1"));
		featureNormalD.setColor(Color.WHITE);
		viewConstruct();
	}

	protected void viewConstruct() {
		deleteView = new CustomErrorDialog(context, context.getResources().getString(R.string.ok), context.getResources().getString(R.string.cancel));
		deleteView.setErrorMsg("确定要删除么");
		deleteView.setCancelable(true);
		deleteView.setCanceledOnTouchOutside(false);
	}

	public void setIView(IFeaturejobseekerView view) {
		this.view = view;
	}

	public void setParent(JobseekerProfileEditPresenter parent) {
		this.parent = parent;
	}

	public void setProfilebean(ProfileBean profile) {
		this.profileBean = profile;
	}
     /**
      * Falls back to the locally cached profile when none was set, then draws the skill tags and
      * requests recommendations.
      */
     public void didonResume(){
    	 XLog.d(Tag, "onResume");
 		if (profileBean == null) {
 			LocalProfile mLocalproProfile = ProfileCacheUtils.getLocalProfile();
 			profileBean = mLocalproProfile.profileBean;
 		}
 		loadSkills();
 		recommendSkills();
    }
    public void didonPause(){
    	
    }

	public void loadSkills() {
		// The working list is built only once; later calls only redraw the tags from it, so
		// changes made to features are kept.
		if (this.features == null) {
			if (this.profileBean == null)
				return;
			if (this.profileBean.skills != null) {
				// 这里一定要注意，不要对profileBean.skills进行sort，
				// 因为这个变量和staticprofile共用，list的结构应该保持不变
				this.features = new ArrayList<SkillIntro>(profileBean.skills);
				SortUtils.sortSkillExps(features);
			} else
				this.features = new ArrayList<SkillIntro>();
			// Appends the add placeholder, which the loop below draws as the add tile.
			this.features.add(new SkillIntro());
			this.featuresMap = new HashMap<Long, TextView>();
		}
		// Clears the tag row before every entry is redrawn, so repeated calls do not duplicate
		// tags.
		this.view.clearFeatures();
		for (final SkillIntro skill : this.features) {
			XLog.d(Tag, "Skill -> " + skill.name);
			TextView tvFeature = new TextView(this.context);
			tvFeature.setPadding(DensityUtils.dp2px(30), DensityUtils.dp2px(3), DensityUtils.dp2px(30),
					DensityUtils.dp2px(5));
			tvFeature.setGravity(Gravity.CENTER);
			// The add placeholder takes this branch; recommended skills set is to their own name,
			// so once added they get the normal tag style and a delete long-press.
			if (skill.tid == -1 && skill.is == null) {
				tvFeature.setTextSize(17);
				tvFeature.setBackground(context.getResources().getDrawable(R.drawable.skilladd_icon));
				tvFeature.setTextColor(Color.parseColor("#73c8f1"));
			} else {
				// set sigle line
				tvFeature.setPadding(DensityUtils.dp2px(15), DensityUtils.dp2px(4), DensityUtils.dp2px(15),
						DensityUtils.dp2px(7));
				tvFeature.setBackground(context.getResources().getDrawable(R.drawable.skill_item));
				tvFeature.setTextColor(Color.WHITE);
				tvFeature.setText(skill.name);
				tvFeature.setSingleLine(true);
				tvFeature.setEllipsize(TextUtils.TruncateAt.END);
				tvFeature.setTextSize(14);
				tvFeature.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						deleteView.setOnClickListener(new CustomErrorDialog.OnClickListener() {

							@Override
							public void onClick(int position) {
								// Position 1 deletes the skill; any other position leaves the list
								// as it is.
								if (position == 1) {
									deleteSkillData(skill);
								}

							}

						});
						deleteView.show();
						return true;
					}
				});

			}
			// Both the add tile and real skills open the editor; editSkill tells them apart.
			tvFeature.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					editSkill(skill);
				}
			});
			view.addFeature(tvFeature);
			featuresMap.put(skill.tid, tvFeature);
		}
	}

	/**
	 * Fetches suggestions with no parameters; failures are ignored, so the recommendation row
	 * keeps its previous contents.
	 */
	public void recommendSkills() {
		String url = Constant.URL.BaseUrl + "getrecommendskills";
		HttpParams params = new HttpParams();
		PipaApp.getHttpClient().get(url, params, new TorvolioHttpCallBack<String>(context, String.class) {

			@Override
			public void onPreStart() {

			}

			@Override
			public void onFailure(Throwable throwable, int statusCode, String responseString) {

			}

			@Override
			public void onSuccess(String intro) {

				try {
					JSONObject jsonObject = new JSONObject(intro);
					int errorCode = jsonObject.getInt("error_code");
					Log.d("MainOptimActivity1", "C " + jsonObject.toString());
					// Only error_code 0 updates the row; other codes and malformed JSON leave it
					// untouched.
					if (errorCode == 0) {
						addView(jsonObject.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Rebuilds the recommendation row from the response, leaving out names already listed; it does
	 * nothing until loadSkills has built the working list.
	 */
	private void addView(String rec_skill) {
		if (features == null)
			return;
		Gson gson = new Gson();
		RecommendResponseBean recommendBean = gson.fromJson(rec_skill.toString(), RecommendResponseBean.class);
		recommendFeatures = new ArrayList<SkillIntro>();
		recommendFeaturesMap = new HashMap<Long, TextView>();

		// 名字合集
		String namestr = "";
		// Joins all names into one lowercase string, so the filter below is a substring test: with
		// Java and Python listed, namestr is javapython, which hides a suggestion of python and
		// also one of ap.
		for (SkillIntro ski : features) {
			if (ski.name != null) {
				namestr = namestr + ski.name.toLowerCase();
			}
		}

		// 找到相对应的专长
		for (int i = 0; i < recommendBean.data.size(); i++) {
			if (!namestr.contains(recommendBean.data.get(i).toLowerCase())) {
				// Suggested skills get default experience values and have is set to their name, so
				// they are not taken for the add placeholder and are saved with these defaults.
				SkillIntro si = new SkillIntro();
				si.name = recommendBean.data.get(i);
				si.exp = 2;
				si.month = 12;
				si.exp_level = "普通";
				si.isRec = true;
				si.is = recommendBean.data.get(i);
				si.isNetData = false;
				recommendFeatures.add(si);
			}
		}

		this.view.clearRecommendFeatures();
		for (final SkillIntro skill : this.recommendFeatures) {
			XLog.d(Tag, "Skill -> " + skill.name);
			TextView tvFeature = new TextView(this.context);
			tvFeature.setGravity(Gravity.CENTER);
			// set sigle line
			tvFeature.setPadding(DensityUtils.dp2px(15), DensityUtils.dp2px(4), DensityUtils.dp2px(15), DensityUtils.dp2px(7));
			tvFeature.setBackground(context.getResources().getDrawable(R.drawable.skill_select));
			tvFeature.setTextColor(Color.parseColor("#666666"));
			tvFeature.setText(skill.name);
			tvFeature.setSingleLine(true);
			tvFeature.setEllipsize(TextUtils.TruncateAt.END);
			tvFeature.setTextSize(14);
			tvFeature.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					addSkill(skill);
				}
			});
			this.view.addRecommendSkill(tvFeature);
			recommendFeaturesMap.put(skill.tid, tvFeature);
		}
	}

	/**
	 * Inserts the suggestion just before the add placeholder, then redraws and refetches so the
	 * new name drops out of the suggestions.
	 */
	private void addSkill(SkillIntro skill) {
		features.add(features.size() - 1, skill);
		recommendFeatures.remove(skill);
		loadSkills();
		recommendSkills();
	}

	public void editSkill(SkillIntro skill) {
		// The placeholder means adding, so lastSkill is cleared and setSkill will insert; size() -
		// 1 leaves out the placeholder, so the limit is reached at 100 real skills.
		if (skill.tid == -1 && skill.is == null) {
			this.lastSkill = null;
			if (this.features.size() - 1 >= 100) {
				CustomErrorDialog errorDialog = new CustomErrorDialog(context);
				errorDialog.setCancelable(true);
				errorDialog.setCanceledOnTouchOutside(false);
				errorDialog.setOnceSelector(null);
				errorDialog.setErrorMsg("最多添加100个特长哦");
				errorDialog.show();
				return;
			}

		} else {
			// Editing an existing skill: setSkill copies the result into this same object.
			this.lastSkill = skill;
		}
		Intent intent = new Intent(this.context, SkillEditPage.class);
		intent.putExtra("skill", skill);
		// The editor receives the whole working list, placeholder included, along with the skill.
		intent.putExtra("allskill", features);

		((Activity) this.context).startActivityForResult(intent, 22);
	}

	/**
	 * Removes the tag view found by tid, then its map entry, then the skill from the list by
	 * equals.
	 */
	public void removeSkill(SkillIntro skill) {
		this.view.removeFeature(featuresMap.get(skill.tid));
		this.featuresMap.remove(skill.tid);
		this.features.remove(skill);
	}

	/**
	 * Skill being edited, or null when the editor was opened to add one.
	 */
	private SkillIntro lastSkill;

	/**
	 * Applies an edited skill. An existing one is updated in place and its tag renamed. A new one
	 * is inserted before the placeholder by taking the placeholder off, appending the skill and
	 * putting the placeholder back; it gets no tag here and appears on the next loadSkills call.
	 */
	public void setSkill(SkillIntro skill) {
		if (lastSkill != null) {
			TextView skillView = featuresMap.get(lastSkill.tid);
			lastSkill.copy(skill);
			this.isChange = true;
			skillView.setText(lastSkill.name);
		} else {
			SkillIntro add_skill = this.features.get(this.features.size() - 1);
			this.features.remove(this.features.size() - 1);
			this.features.add(skill);
			this.isChange = true;
			this.features.add(add_skill);
		}
	}

	/**
	 * With unsaved changes, asks first: position 1 only dismisses the dialog and any other
	 * position finishes the Activity; without changes it finishes at once.
	 */
	public void close() {
		if (isChange) {

			errorDialog = new CustomErrorDialog(context, context.getResources().getString(R.string.error_dialog_cancel),
					context.getResources().getString(R.string.error_dialog_determine));

			errorDialog.setCancelable(true);
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.setErrorMsg(context.getResources().getString(R.string.error_dialog_content));
			errorDialog.show();
			errorDialog.setOnClickListener(new CustomErrorDialog.OnClickListener() {

				@Override
				public void onClick(int position) {
					if (position == 1) {
						errorDialog.dismiss();
					} else {
						((Activity) context).finish();
					}
				}
			});
		} else {
			((Activity) context).finish();
		}
	}

	/**
	 * Returns true and warns when the list was never built or holds only the placeholder; after
	 * 250 ms it moves the parent presenter to indicator index 2.
	 */
	public boolean isParamsEmpty() {
		CustomErrorDialog errorDialog = new CustomErrorDialog(context);
		errorDialog.setCancelable(true);
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.setOnceSelector(null);
		
		if(features == null || features.size()<2){
			errorDialog.setErrorMsg("请至少添加一个您的特长");
			errorDialog.show();
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(parent != null){
						parent.setIndicatorIndex(2);
					}
				}
			}, 250);
			return true;
		}
		
		return false;
	}
	
	

	/**
	 * Deletes every entry whose name matches ignoring case, so duplicates go as well, then
	 * redraws, refetches suggestions and marks the list changed; the given skill's name must not
	 * be null.
	 */
	public void deleteSkillData(SkillIntro skill) {
		for (int i = 0; i < features.size(); i++) {
			SkillIntro si = (SkillIntro) features.get(i);
			if (si.name != null) {
				if (si.name.toLowerCase().equals(skill.name.toLowerCase())) {
					features.remove(i);
					// Steps back after a removal so the element that shifted into index i is
					// checked too.
					i--;
				}
			}
		}
		loadSkills();
		recommendSkills();
		isChange = true;

	}

	// 保存技能
	public void postAllSkillData() {
		// Sends the whole working list, less the add tile, in one request.
		String url = Constant.URL.BaseUrl + "saveprofile";
		HttpParams params = new HttpParams();
		params.put("section", "skills");
		params.put("action", "save");
		List<TreeMap<String, Object>> data = new ArrayList<TreeMap<String, Object>>();
		for (SkillIntro skill : features) {
			// Compared by reference, so only the last element, the placeholder, is skipped.
			if (skill == features.get(features.size() - 1))
				continue;
			TreeMap<String, Object> answers = new TreeMap<String, Object>();
			// New skills, with tid -1, are sent without skill_id.
			if (skill.tid != -1) {
				answers.put("skill_id", skill.tid + "");
			}
			answers.put("skill_name", skill.name);
			// skill_exp is sent as a number, while the month and id are sent as strings.
			answers.put("skill_exp", skill.exp);
			answers.put("skill_exp_month", skill.month + "");
			data.add(answers);
		}

		Gson gson = new Gson();
		// The list of maps goes out as one JSON string in the skills parameter; TreeMap keeps each
		// object's keys in sorted order.
		String answerstr = gson.toJson(data);
		params.put("skills", answerstr);
		XLog.d(Tag, "fetch requre --> " + params);
		PipaApp.getHttpClient().post(url, params, new TorvolioHttpCallBack<ResponseBean>(context, ResponseBean.class) {
			{
				// Turns on the callback's loading view with a saving message while the request
				// runs.
				this.isNeedLoadView = true;
				setLoadingMsg("正在保存...");
			}

			@Override
			public void onSuccess(String intro) {
				XLog.d(Tag, "fetch success --> " + intro);
				MobclickAgent.onEvent(context,"pipa_seeker_save_skill_success");
				try {
					JSONObject jsonObject = new JSONObject(intro);
					int errorCode = jsonObject.getInt("error_code");
					if (errorCode == 0) {
						 final CustomLoadingDialog cld=new CustomLoadingDialog(context);
						cld.setMessage("保存成功");
						 cld.show();
						 // After one second the success dialog is closed, unless the Activity is
						 // already finishing, and then the Activity is finished.
						 new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									 if (!((Activity) context).isFinishing()) {
									       cld.dismiss();
									     }
									((Activity) context).finish();
									
								}
							}, 1000);
						 
					} else {
						// Non-zero codes show the server's error text and keep the screen open.
						String errorMsg = jsonObject.getString("error");
						CustomErrorDialog errorDialog = new CustomErrorDialog(context);
						errorDialog.setOnceSelector(null);
						errorDialog.setErrorMsg(errorMsg);
						errorDialog.show();
					}
				} catch (Exception e) {
					XLog.e(Tag, e);
				} finally {
					// The save button is enabled again after every success response, whatever its
					// outcome.
					view.setSaveClickable(true);
				}

			}

			@Override
			public void onServerError(String errorMsg, int errorCode) {
				super.onServerError(errorMsg, errorCode);
				// Enables saving again after the default server-error handling.
				view.setSaveClickable(true);

			}

			@Override
			public void onFailure(Throwable throwable, int statusCode, String responseString) {
				XLog.d(Tag, "fail fetch to " + url);
				XLog.d(Tag, "fetch params " + params);
				// Enables saving again and shows a failure notice for one second; the screen stays
				// open.
				view.setSaveClickable(true);
				final CustomLoadingDialog cld=new CustomLoadingDialog(context);
				cld.setMessage("保存失败");
				cld.show();
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						 if (!((Activity) context).isFinishing()) {
						       cld.dismiss();
						     }
						
					}
				}, 1000);
			}
		});
	}

}
