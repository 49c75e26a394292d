/*
 * Drives a profile basic-info edit screen: it loads the user's profile, fills an IBasicInfoView,
 * and turns picker, dialog and activity results into changes on the shared profileBean.
 * didonResume must run before any request or setter, because they all read profileBean.profile.
 * Avatar changes go camera or album, then crop, then setHead, then an immediate upload. Text
 * fields are only held locally until isParamsEmpty passes and postBasicData sends them. On a
 * successful save, postFinish refreshes the caches and picks the next screen.
 */
package com.torvolio.ui.baseInfoEdit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.hs.hshttplib.HttpParams;
import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.constdatabean.City;
import com.torvolio.bean.localmodel.LocalProfile;
import com.torvolio.bean.profilebean.ProfileBean;
import com.torvolio.constants.Constant;
import com.torvolio.constants.Global;
import com.torvolio.dao.file.FileDao;
import com.torvolio.dao.modeldao.ChatCache;
import com.torvolio.dao.modeldao.ProfileCacheUtils;
import com.torvolio.dao.modeldao.ProfileqrcodeCache;
import com.torvolio.dao.modeldao.UserDataCache;
import com.torvolio.dao.sp.SP;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.net.HttpNet;
import com.torvolio.net.NetBaseHelper;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.activity.citychoose.view.CityAddActivity;
import com.torvolio.ui.activity.edtmobile.EditMobileActivity;
import com.torvolio.ui.activity.industrychoose.bean.IndustryBean;
import com.torvolio.ui.activity.industrychoose.view.IndustryAddActivity;
import com.torvolio.ui.activity.infoedit.SetEduActivity;
import com.torvolio.ui.activity.infoedit.ShortInputPage;
import com.torvolio.ui.profilecenter.datas.ProfileDataLogic;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.FormatTools;
import com.torvolio.utils.NewUserUtil;
import com.torvolio.utils.XLog;
import com.torvolio.utils.XToast;
import com.torvolio.utils.logicenter.ProfileCenter;
import com.torvolio.widgets.dialog_normal.CustomCompanyDialog;
import com.torvolio.widgets.dialog_normal.CustomErrorDialog;
import com.torvolio.widgets.dialog_normal.CustomLoadingDialog;
import com.torvolio.widgets.dialog_numberpicker.CustomExperenceDialog_NumberPicker;
import com.torvolio.widgets.dialog_numberpicker.SetDateDialog_NumberPicker;
import com.melnofen.rong.utils.RongStaticUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONObject;

public class BasicinfoPresenter {
	public static final String TAG = "BasicinfoPresenter";
	/**
	 * One file is shared by the camera output, the cropped bitmap written by setHead, and the
	 * upload in upLoadFile, so all three read and write the same image.
	 */
	public String path;
	public File photoFile;
	private Context context;
	private IBasicInfoView view;
	private Bitmap bmHead;
	private ProfileBean profileBean;
	private SetDateDialog_NumberPicker setBirthView;
	private CustomExperenceDialog_NumberPicker setWorktimeView;
	/**
	 * Set to true by most request methods (requestMobile is the exception) and read back by the
	 * host through isEdit().
	 */
	private boolean isEdit = false;
	/**
	 * True once a stored sex value has been shown by basicInit; cleared again when the user picks
	 * a sex through setSex.
	 */
	private boolean isFristSetSex = false;
	private CustomLoadingDialog loadingDialog;
	/**
	 * Marks the first-time completion flow. It locks the phone and industry entries for bound,
	 * approved accounts and changes where postFinish navigates.
	 */
	public boolean isCompleteInfo = false;
	/**
	 * Created on the constructing thread, so Runnables posted from network callbacks run back on
	 * that thread.
	 */
	private Handler handler = new Handler();
	private String jump_sign = "";
	private boolean changeIndustry = false;
	/**
	 * When set, postFinish only closes the screen after a save and skips cache refresh and
	 * navigation.
	 */
	public boolean isWebTask;
	/**
	 * Loaded from SharedPreferences in isParamsEmpty and read by postBasicData to decide whether
	 * the email is sent.
	 */
	private boolean isNewUser;

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public boolean isFristSetSex() {
		return isFristSetSex;
	}

	public void setFristSetSex(boolean isFristSetSex) {
		this.isFristSetSex = isFristSetSex;
	}

	public boolean finishDone = false;

	public BasicinfoPresenter(Context context) {
		this.context = context;
		// The file is created empty up front so the camera app has an existing target to write
		// into through EXTRA_OUTPUT.
		path = context.getExternalFilesDir("img").getPath() + "/hr_head.jpg";
		photoFile = new File(path);
		if (!photoFile.exists()) {
			try {
				photoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		loadingDialog = new CustomLoadingDialog(context);
		viewConstruct();
	}

	protected void viewConstruct() {
		// Both picker dialogs are built once and reused; their listeners send the chosen values
		// back into setBirthday and setWorktime.
		setBirthView = new SetDateDialog_NumberPicker(context, 18, 65);
		setBirthView
				.setCompleteListener(new SetDateDialog_NumberPicker.CompleteListener() {
					@Override
					public void onComplete(String birthday) {
						setBirthday(birthday);
					}
				});
		// 设置工作经验
		setWorktimeView = new CustomExperenceDialog_NumberPicker(context);
		setWorktimeView.setListener(new CustomExperenceDialog_NumberPicker.OnCompeteListener() {

			@Override
			public void onCompete(int months) {
				setWorktime(months);
			}
		});
	}

	public void setIView(IBasicInfoView view) {
		this.view = view;
	}

	public void setProfileBean(ProfileBean profileBean) {
		this.profileBean = profileBean;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void didonResume() {
		// A profile passed in through setProfileBean is shown at once; otherwise it is fetched and
		// basicInit is posted to the handler so view updates run on the constructing thread. On
		// load error only the dialog closes, and the fields stay unfilled.
		if (profileBean != null && profileBean.profile != null) {
			basicInit();
		} else {
			loadingDialog.show();
			ProfileCenter.requestProfile(context, new ProfileCenter.Callback() {
				@Override
				public void loadSuccess(LocalProfile profile) {
					loadingDialog.dismiss();
					profileBean = profile.profileBean;
					handler.post(new Runnable() {
						@Override
						public void run() {
							basicInit();
						}
					});
				}

				@Override
				public void loadError(String errMsg) {
					loadingDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Each field is pushed to the view only when the profile holds a value, so blank fields keep
	 * whatever the layout shows.
	 */
	public void basicInit() {
		// 设置头像
		if (!EmptyUtils.isEmpty(profileBean.profile.avatar)) {
			String imgUrl = Constant.URL.ImageBaseUrl
					+ profileBean.profile.avatar;
			view.setHeadurl(imgUrl);
		}
		// 设置用户名
		if (!EmptyUtils.isEmpty(profileBean.profile.name)) {
			view.setUserName(profileBean.profile.name);
		}

		// 设置性别
		if (!EmptyUtils.isEmpty(profileBean.profile.sex)) {
			setFristSetSex(true);
			// Only the codes "M" and "F" produce a label; any other value leaves the sex field
			// unchanged.
			if (profileBean.profile.sex.equals("M")) {
				view.setSex(context
						.getString(R.string.layout_profile_sex_male));
			} else if (profileBean.profile.sex.equals("F")) {
				view.setSex(context
						.getString(R.string.layout_profile_sex_female));
			}
		}

		// 设置手机
		if (!EmptyUtils.isEmpty(profileBean.profile.phone)) {
			view.setMobile(profileBean.profile.phone);
		}

		// 设置邮箱
		if (!EmptyUtils.isEmpty(profileBean.profile.profile_email)
				&& FormatTools.isEmail(profileBean.profile.profile_email)) {
			view.setEmail(profileBean.profile.profile_email);
			view.setEmailVerifyStatus(profileBean.profile.approved);
		}

		// 设置生日
		if (!EmptyUtils.isEmpty(profileBean.profile.dateofbirth)) {
			String date = profileBean.profile.dateofbirth;
			// Placeholder all-zero dates are nulled in the model, so isParamsEmpty later reports
			// the birthday as missing.
			if (date.equals("0000年00月") || date.equals("0000年00月00日")
					|| date.equals("0000-00-00")) {
				profileBean.profile.dateofbirth = null;
				view.setBirthday("");
			} else {
				view.setBirthday(date);
			}
		}

		// 城市
		if (!EmptyUtils.isEmpty(profileBean.profile.state)) {
			// When province and city are equal, the name is shown once instead of twice.
			if (profileBean.profile.state.equals(profileBean.profile.city)) {
				view.setCompanyaddr(profileBean.profile.state);
			} else {
				view.setCompanyaddr(profileBean.profile.state + " "
						+ profileBean.profile.city);
			}
		}

		if (!TextUtils.isEmpty(profileBean.profile.current_industry)) {
			view.setCompanyindustry(profileBean.profile.current_industry);
		}

		if (isCompleteInfo) {
			if (profileBean.profile.bind_approved == 1)
				view.hideCompanyInfoArrows();
		}

		// A value of -1 stands for a fresh graduate. Any other value is a month count, split into
		// years and months, which are also cached in workYear/workMonth for requestWorkYear and
		// postBasicData.
		if (profileBean.profile.workexp == -1) {
			view.setWorkTime("应届毕业生");
		} else {
			int year = profileBean.profile.workexp / 12;
			int month = profileBean.profile.workexp % 12;
			profileBean.profile.workYear = year;
			profileBean.profile.workMonth = month;
			String time = null;
			if (year != 0) {
				time = year + "年";
			}
			if (month != 0) {
				if (time != null) {
					time += month + "月";
				} else {
					time = month + "月";
				}
			}
			// Example: 27 months gives "2年3月", 24 gives "2年", 5 gives "5月". Zero leaves time null,
			// so an empty label is shown.
			view.setWorkTime(time == null ? "" : time);
		}
	}

	// 点击用户名
	public void requestUsername() {
		isEdit = true;
		// The result arrives under request code 1 with the text typed on ShortInputPage.
		Intent intent = new Intent(context, ShortInputPage.class);
		intent.putExtra("input_type", "default");
		intent.putExtra("title_value", "姓名");
		intent.putExtra("default_value", profileBean.profile.name);
		intent.putExtra("hint_value", "请输入姓名");
		((Activity) context).startActivityForResult(intent, 1);
	}

	// 点击手机号
	public void requestMobile() {
		// The phone number can't be edited while completing info on an account whose binding is
		// approved; the click then does nothing.
		if (!(isCompleteInfo && profileBean.profile.bind_approved == 1)) {// 如果没有绑定，则可以修改
			Intent intent = new Intent(context, EditMobileActivity.class);
			((Activity) context).startActivityForResult(intent, 2);
		}
	}

	// 点击邮箱
	public void requestEmail() {
		// Opens the same short-input page in email mode under request code 4, prefilled only with
		// a valid stored address.
		isEdit = true;
		Intent intent = new Intent(context, ShortInputPage.class);
		intent.putExtra("input_type", "email");
		intent.putExtra("title_value", "邮箱");
		if (!EmptyUtils.isEmpty(profileBean.profile.profile_email)
				&& FormatTools.isEmail(profileBean.profile.profile_email)) {
			intent.putExtra("default_value", profileBean.profile.profile_email);
		}
		intent.putExtra("hint_value", "请填写您的个人邮箱");
		((Activity) context).startActivityForResult(intent, 4);
	}

	// 点击生日
	public void requestBirthday() {
		isEdit = true;
		if (!EmptyUtils.isEmpty(profileBean.profile.dateofbirth)) {
			// Parsing expects dash-separated numbers with at least year and month. For example,
			// "1990-05" gives 1990, 5 with the day defaulting to 1, and "1990-05-20" also sets day
			// 20.
			String dates[] = profileBean.profile.dateofbirth.split("-");
			int year = Integer.parseInt(dates[0]), month = Integer
					.parseInt(dates[1]), day = 1;
			if (dates.length == 3)
				day = Integer.parseInt(dates[2]);
			setBirthView.setDefault(year, month, day);
		}
		setBirthView.show();
	}

	// 点击城市
	public void requestCompanyaddr() {
		isEdit = true;
		// An empty list means no city is preselected; max 1 limits the choice to one city,
		// returned under code 26.
		ArrayList<City> city = new ArrayList<City>();
		Intent intent = new Intent(context, CityAddActivity.class);
		intent.putExtra("city", city);
		intent.putExtra("max", 1);
		intent.putExtra("citytitle", "选择地区");
		((Activity) context).startActivityForResult(intent, 26);
	}

	// 点击所属行业
	public void requestCompanyindustry() {
		isEdit = true;
		// Locked entirely in the completion flow for approved bindings. Outside it, an approved
		// binding first shows a warning that changing the industry unbinds the company, and the
		// picker opens only if the user confirms with button position 1.
		if (!(isCompleteInfo && profileBean.profile.bind_approved == 1)) {
			if (profileBean.profile.bind_approved == 1) {
				CustomCompanyDialog cld = new CustomCompanyDialog(context);
				cld.setTitle("更改公司名称或行业，您将与公司解除绑定:");
				cld.setTitleSize(20);
				cld.setMsgCenter(false);
				cld.setErrorMsg("1、您将与现公司解除绑定关系;\n2、您将失去认证身份;\n3、您将无法获得招聘动态。");
				cld.setMsgPadding(15, 5, 15, 10);
				cld.setTitlePadding(15, 10, 15, 0);
				cld.setOnClickListener(new CustomCompanyDialog.OnClickListener() {

					@Override
					public void onClick(int position) {
						if (position == 1) {
							ArrayList<IndustryBean> industry = new ArrayList<IndustryBean>();
							Intent intent = new Intent(context,
									IndustryAddActivity.class);
							intent.putExtra("industry", industry);
							intent.putExtra("max", 1);
							((Activity) context).startActivityForResult(intent,
									29);
						}
					}
				});
				cld.show();
			} else {
				ArrayList<IndustryBean> industry = new ArrayList<IndustryBean>();
				Intent intent = new Intent(context, IndustryAddActivity.class);
				intent.putExtra("industry", industry);
				intent.putExtra("max", 1);
				((Activity) context).startActivityForResult(intent, 29);
			}
		}
	}

	// 拍照 REQUEST_CODE：18
	public void fromCamera() {
		// The full-size photo is written into photoFile rather than returned in the result; code
		// 18 marks this path.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		((Activity) context).startActivityForResult(intent, 18);
	}

	// 相册 REQUEST_CODE：17
	public void fromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, 17);
	}

	public void cropPic(Uri uri) {
		// Cropping to a 1:1 ratio at 350x350 with return-data true makes the crop activity return
		// the bitmap in the "data" extra that setHead reads. The result arrives under code 19.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 350);
		intent.putExtra("outputY", 350);
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		((Activity) context).startActivityForResult(intent, 19);
	}

	// 获取返回的照片
	public void setHead(Intent data) {
		if (bmHead != null) {
		}
		// The cropped bitmap replaces the file content at path, so upLoadFile sends the cropped
		// image and not the raw camera photo.
		bmHead = data.getParcelableExtra("data");
		FileDao fileDao = FileDao.create();
		fileDao.saveFile(Bitmap.class, bmHead, path);
		System.gc();
		upLoadFile();
	}

	public void setUsername(String username) {
		// The model keeps the empty value, while the view gets a single space so the field is
		// visibly cleared.
		profileBean.profile.name = username;
		if (!EmptyUtils.isEmpty(username)) {
			view.setUserName(username);
		} else {
			view.setUserName(" ");
		}
	}

	public void setSex(String value) {
		setFristSetSex(false);
		// Any label other than the male string is stored as "F".
		if (value.equals(context
				.getString(R.string.layout_profile_sex_male))) {
			profileBean.profile.sex = "M";
		} else {
			profileBean.profile.sex = "F";
		}
	}

	public void setMobile(String value) {
		profileBean.profile.phone = value;
		if (!EmptyUtils.isEmpty(value)) {
			view.setMobile(value);
		} else {
			view.setMobile(" ");
		}
	}

	public void setEmail(String value) {
		if (!EmptyUtils.isEmpty(value)) {
			view.setEmail(value);
			// Verification status carries over only when the new address equals the stored one. A
			// new or first address shows status 0. The comparison must run before the model is
			// overwritten at the end of the method.
			if (profileBean.profile.profile_email == null) {
				view.setEmailVerifyStatus(0);
			} else if (profileBean.profile.profile_email.equals(value)) {
				view.setEmailVerifyStatus(profileBean.profile.approved);
			} else {
				view.setEmailVerifyStatus(0);
			}
		} else {
			view.setEmail("");
			view.setEmailStatusVisibility(View.GONE);
		}
		profileBean.profile.profile_email = value;
	}

	public void setBirthday(String birthDay) {
		profileBean.profile.dateofbirth = birthDay;
		String date = profileBean.profile.dateofbirth;
		view.setBirthday(date);

	}

	public void setCompanyaddr(String provice, City city) {
		// The address is stored as "province city" with a space; postBasicData strips the spaces
		// before sending.
		profileBean.profile.address = provice + " " + city.city;
		profileBean.profile.city = city.city;
		profileBean.profile.id_city = city.cityid;
		profileBean.profile.state = provice;
		profileBean.profile.id_state = city.provinceid;
		if (city.city.equals(provice)) {
			view.setCompanyaddr(provice);
		} else {
			view.setCompanyaddr(profileBean.profile.address);
		}
	}

	public void setCompanyindustry(String name, String id) {
		// Records whether the selected industry differs from the current one. The id string must
		// parse as an int, or parseInt throws.
		if (name.equals(profileBean.profile.current_industry)) {
			changeIndustry = false;
		} else {
			changeIndustry = true;
		}
		profileBean.profile.current_industry = name;
		profileBean.profile.current_id_industry = Integer.parseInt(id);
		view.setCompanyindustry(name);
	}

	// 判断用户提交的信息是否为空
	public boolean isParamsEmpty() {
		// Returns true when something is missing, including when no profile is loaded, so the
		// caller submits only on false.
		boolean flag = true;
		if (profileBean != null) {
			// A missing preference parses to false. This method must run before postBasicData,
			// since that call reads isNewUser.
			isNewUser = Boolean.valueOf(SP.create().get("isNewUser"));
			CustomErrorDialog errorDialog = new CustomErrorDialog(context);
			errorDialog.setCancelable(true);
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.setOnceSelector(null);
			// Checks run in a fixed order, and only the first missing field is reported in the
			// dialog.
			if (EmptyUtils.isEmpty(profileBean.profile.name)) {
				errorDialog
						.setErrorMsg(context
								.getString(R.string.layout_profile_name_prompt));
				errorDialog.show();
			} else if (EmptyUtils.isEmpty(profileBean.profile.sex)) {
				errorDialog
						.setErrorMsg(context
								.getString(R.string.layout_profile_sex_prompt));
				errorDialog.show();
			} else if (EmptyUtils.isEmpty(profileBean.profile.phone)) {
				errorDialog
						.setErrorMsg(context
								.getString(R.string.layout_profile_phone_prompt));
				errorDialog.show();
			} else if (EmptyUtils.isEmpty(profileBean.profile.dateofbirth)) {
				errorDialog
						.setErrorMsg(context
								.getString(R.string.layout_profile_brithday_prompt));
				errorDialog.show();
			} else if (profileBean.profile.workexp == 0) {
				errorDialog
						.setErrorMsg(context
								.getString(R.string.layout_profile_work_prompt));
				if (!errorDialog.isShowing()) {
					errorDialog.show();
				}
			} else if (EmptyUtils.isEmpty(profileBean.profile.current_industry)) {
				errorDialog
						.setErrorMsg(context
								.getString(R.string.layout_profile_company_prompt));
				errorDialog.show();
			} else if (EmptyUtils.isEmpty(profileBean.profile.city)) {
				errorDialog
						.setErrorMsg(context
								.getString(R.string.layout_profile_live_prompt));
				errorDialog.show();
			} else {
				flag = false;
			}
		}
		return flag;
	}

	private void upLoadFile() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		// The empty map is filled with the request signature; the image goes in the "Filedata"
		// form field.
		map = HttpNet.signatureParams(map);
		String url = Constant.URL.BaseUrl + "uploadphoto";
		HttpNet.uploadFile(url, map, path, "Filedata", new HttpNet.StateListener() {

			@Override
			public void onSuccess(HttpNet.NetIntro intro) {
				XLog.d(TAG, "fetch success " + intro.resJson);
				NetBaseHelper.loadingCompete();
				MobclickAgent.onEvent(context, "pipa_hr_update_head_success");
				try {
					JSONObject jsonObject = new JSONObject(intro.resJson);
					int error = jsonObject.getInt("error_code");
					// An error_code of 0 means success; the new avatar path is read from
					// data.content.avatar. Any other code goes to NetBaseHelper.codeError.
					if (error == 0) {
						jsonObject = jsonObject.getJSONObject("data");
						jsonObject = jsonObject.getJSONObject("content");
						profileBean.profile.avatar = jsonObject
						        .getString("avatar");
						// The image loader cache is cleared and the view shows the local file, so
						// the old avatar isn't served from cache.
						ImgLoader.clearCache();
						view.setHeadBitmap(BitmapFactory
						        .decodeFile(path));
						SP.create().put("avatar",
						        profileBean.profile.avatar);
						if (!EmptyUtils
						        .isEmpty(profileBean.profile.user_id)) {
							ChatCache.updateIdLogo(
							        profileBean.profile.user_id,
							        profileBean.profile.avatar);
						} else {
							ChatCache.updateIdLogo(profileBean.profile.userid,
							        profileBean.profile.avatar);
						}
						UserDataCache.updateUser(
						        new String[] { profileBean.profile.avatar },
						        new UserDataCache.User[] { UserDataCache.User.Avatar });
						XToast.show("上传成功");
						// The profile and QR code caches are invalidated so both are rebuilt with
						// the new avatar.
						ProfileCacheUtils.cacheFailure();
						ProfileqrcodeCache.cacheFailure();
						// This cast requires the host to be a BaseInfoEditActivity. When it was
						// opened with head_flag 1004, the screen closes with RESULT_OK right after
						// the upload.
						if (((BaseInfoEditActivity)context).head_flag == 1004){
							((BaseInfoEditActivity)context).setResult(Activity.RESULT_OK);
							((BaseInfoEditActivity)context).finish();
						}
					} else {
						NetBaseHelper.codeError(jsonObject, context, error);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPre(HttpNet.NetIntro intro) {
				XLog.d(TAG, "start fetch to " + intro.url);
				XLog.d(TAG, "fetch params " + intro.params);
				NetBaseHelper.setLoadView(null);
				NetBaseHelper.startLoading(context, "");
			}

			@Override
			public void onFailed(HttpNet.NetIntro intro) {
				NetBaseHelper.netError(context);
			}
		});
	}

	public void postBasicData() {
		String url = Constant.URL.BaseUrl + "saveprofile";
		HttpParams params = new HttpParams();
		params.put("section", "basic");
		params.put("action", "save");
		params.put("name", profileBean.profile.name);
		params.put("phone", profileBean.profile.phone);
		// New users don't send an email; isNewUser comes from the last isParamsEmpty call.
		if (!isNewUser) {
			params.put("email", profileBean.profile.profile_email);
		}
		params.put("sex", profileBean.profile.sex);
		params.put("dateofbirth", profileBean.profile.dateofbirth);
		params.put("state", profileBean.profile.state);
		params.put("city", profileBean.profile.city);
		params.put("id_city", profileBean.profile.id_city + "");
		params.put("id_state", profileBean.profile.id_state + "");
		if (!EmptyUtils.isEmpty(profileBean.profile.address)) {
			// Example: "A B" is sent as "AB", and the model keeps the stripped form.
			profileBean.profile.address = profileBean.profile.address
					.replaceAll(" ", "");
			params.put("address", profileBean.profile.address);
		} else {
			params.put("address", "");
		}

		params.put("current_id_industry", profileBean.profile.current_id_industry + "");

		// 工作经验
		if (profileBean.profile.workexp == -1) {
			params.put("workexp_year", "0");
			params.put("workexp_month", "-1");
		} else {
			params.put("workexp_year",
					profileBean.profile.workYear == -1 ? "0"
							: profileBean.profile.workYear + "");
			params.put("workexp_month",
					profileBean.profile.workMonth == -1 ? "-1"
							: profileBean.profile.workMonth + "");
		}
		
		loadingDialog.setMessage("正在保存...");
		loadingDialog.show();
		PipaApp.getHttpClient().post(url, params, new TorvolioHttpCallBack<Object>(
				context, Object.class){
			@Override
			public void onSuccess(Object f) {// f 为解析后的数据对象
				// On success the loading dialog stays open, because postFinish reuses it for the
				// "保存成功" message.
				super.onSuccess(f);
				UserDataCache.updateUser(new String[] { profileBean.profile.name },
								new UserDataCache.User[] { UserDataCache.User.Name });
				// 内存和数据库都保存输入过的数据
				ProfileDataLogic.saveProfile(profileBean);
				// 结束当前页面
				postFinish();
				SP.create().put("isNewUser", false);
				SP.create().put("user_name", profileBean.profile.name);
			}
			
			@Override
			public void onServerError(String message, int statusCode) {
				super.onServerError(message, statusCode);
				loadingDialog.dismiss();
			}
			
			@Override
			public void onFailure(Throwable e, int errorNo, String strMsg) {
				super.onFailure(e, errorNo, strMsg);
				loadingDialog.dismiss();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
                // Runs after success or failure, so the view's submit control is re-enabled either
                // way.
                view.setEnable();
			}
		});

	}

	private void postFinish() {
		XLog.d(TAG, "isWebTask:" + isWebTask);
		// The flag is flipped back so a later save on the same presenter takes the normal path.
		if (isWebTask) {
			isWebTask = !isWebTask;
			loadingDialog.dismiss();
			((Activity) context).finish();
		} else {
			String userid;
			// Prefers userid and falls back to user_id, the reverse order of upLoadFile.
			if (EmptyUtils.isEmpty(profileBean.profile.userid)) {
				userid = profileBean.profile.user_id;
			} else {
				userid = profileBean.profile.userid;
			}
			XLog.d(TAG, "userid:" + userid);
			// The chat identity key is the user id joined to the profile hash with "|", sent with
			// the name and full avatar URL.
			RongStaticUtil.refFriendInfo(userid + "|"
			        + profileBean.profile.hash, profileBean.profile.name,
			        Uri.parse(Constant.URL.ImageBaseUrl
			                + profileBean.profile.avatar));

			loadingDialog.setMessage("保存成功");
			// All post-save navigation happens when this dialog is dismissed, either by the user
			// or by the 1-second timer below.
			loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					ProfileCacheUtils.cacheFailure();
					UserDataCache.updateUser(new String[]{profileBean.profile.name, profileBean.profile.profile_email},
							new UserDataCache.User[]{UserDataCache.User.Name, UserDataCache.User.Email});
					// In the completion flow, a profile that still needs education opens
					// SetEduActivity and sets isNewUser back to true. Otherwise the completion
					// flow opens the main screen on tab 0, and all other cases just close the
					// screen.
					if (NewUserUtil.isNeedCopleteEdu(profileBean) && isCompleteInfo) {
						Intent intent = new Intent(context,
								SetEduActivity.class);
						intent.putExtra("complete", true);
						context.startActivity(intent);
						SP.create().put("isNewUser", true);
					} else {
						if (isCompleteInfo) {
							Intent intent = new Intent(context,
									MainOptimActivity.class);
							context.startActivity(intent);
							Global.RADIO_ID = 0;
							((Activity) context).finish();
						} else {
							((Activity) context).finish();
						}
					}
				}
			});
			loadingDialog.show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The isFinishing check stops the dismiss from running on an activity that is
					// already closing.
					if (loadingDialog != null && loadingDialog.isShowing()
					        && !((Activity) context).isFinishing()) {
						loadingDialog.dismiss();
					}
				}
			}, 1000);
		}
	}

	public void setJumpSign(String sign) {
		jump_sign = sign;
	}

	public void requestWorkYear() {
		isEdit = true;
		// For fresh graduates both defaults are -1, as stored by setWorktime.
		setWorktimeView.setDefault(profileBean.profile.workYear,
				profileBean.profile.workMonth);
		setWorktimeView.show();
	}

	public void setWorktime(int months) {
		// Zero or negative months are stored as the graduate value -1 in all three fields, so
		// workexp never becomes 0 through the picker.
		if (months <= 0) {
			profileBean.profile.workMonth = -1;
			profileBean.profile.workYear = -1;
			profileBean.profile.workexp = -1;
			view.setWorkTime("应届毕业生");
		} else {
			// Example: 14 months gives workYear 1 and workMonth 2, shown as "1年2月".
			int year = months / 12;
			int month = months % 12;
			profileBean.profile.workexp = months;
			profileBean.profile.workYear = year;
			profileBean.profile.workMonth = month;
			String time = null;
			if (year != 0) {
				time = year + "年";
			}
			if (month != 0) {
				if (time != null) {
					time += month + "月";
				} else {
					time = month + "月";
				}
			}
			view.setWorkTime(time == null ? "" : time);
		}
	}
}
