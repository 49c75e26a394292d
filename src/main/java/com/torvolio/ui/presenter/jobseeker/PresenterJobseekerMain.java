/*
 * Runs the jobseeker main screen: it builds the tab fragments, swaps them when a bottom radio
 * button is checked, fetches notification counts and spreads them to the tab badges, the jobs
 * fragment and NotiCenter messages, and loads the chat conversation list. The constructor
 * registers with NotiCenter and with the activity, and setPresenterview must run next, because the
 * view, the callbacks and the fragments that later calls use are set there. Global.RADIO_ID is
 * shared static state that remembers the last checked tab or jobs sub-tab across the screen's
 * lifetime. When the stored user type is hr, the fragments are removed and nulled, NotiCenter
 * stops delivering, and onChecked recreates any fragment it needs.
 */
package com.torvolio.ui.presenter.jobseeker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.torvolio.android.changchun.R;
import com.torvolio.application.PipaApp;
import com.torvolio.bean.userbean.NotificationBean;
import com.torvolio.bean.userbean.NotificationContentBean;
import com.torvolio.constants.Constant;
import com.torvolio.constants.Global;
import com.torvolio.dao.modeldao.UserDataCache;
import com.torvolio.dao.sp.SP;
import com.torvolio.http.TorvolioHttpCallBack;
import com.torvolio.imageloader.ImgLoader;
import com.torvolio.support.Log;
import com.torvolio.ui.activity.MainOptimActivity;
import com.torvolio.ui.fragment.DiscoveryFragment;
import com.torvolio.ui.fragment.MansFragment;
import com.torvolio.ui.fragment.MsgsFragment;
import com.torvolio.ui.fragment.jobseeker.JobsFragment;
import com.torvolio.ui.fragment.jobseeker.RecJobsFragment;
import com.torvolio.ui.presenter.noticenter.NotiCenter;
import com.torvolio.ui.presenter.presview.IMainPresentView;
import com.torvolio.ui.profilecenter.common.ui.JsUserCenterActivity;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.XLog;
import com.torvolio.utils.codehelper.CodeProcesser;
import com.torvolio.widgets.scanner.activity.CaptureActivity;
import com.melnofen.rong.ourapp.UserRefUtils;
import com.melnofen.rong.utils.RongStaticUtil;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

/**
 * Acts as a NotiCenter reader so other screens can ask for or change badge counts, and as the
 * activity's loadConversation callback so the activity can trigger toBind.
 */
public class PresenterJobseekerMain implements NotiCenter.MsgReader, MainOptimActivity.loadConversation {
    private static final String tag = PresenterJobseekerMain.class.getSimpleName();
    //主页面的四个底部入口的Fragment 任何时候都操作这四个
    private JobsFragment jobsFragment;
    private DiscoveryFragment discoveryFragment;
    private MansFragment fragHumans;
    private MsgsFragment fragMsgs;
    //上一个显示的Fragment
    private Fragment lastFrag;
    private Context context;
    private FragmentManager fm;
    /**
     * Hold the last transactions begun for the message tab and the conversation list; each is
     * replaced on every use.
     */
    private FragmentTransaction transaction3;
    private FragmentTransaction transaction2;
    private FragmentTransaction transaction4;
    private IMainPresentView view;
    /**
     * The three fragments other than the messages one go into this container; the messages
     * fragment lives in R.id.container_rongyun instead.
     */
    private int container;//从Activity中取出的ID号
    private SP sp;
    private RecJobsFragment.OnShowPopw onshow;
    private JobsFragment.OnTwiceChange mOnTwiceChange;
    /**
     * Set at most once through setChangeHrNum; requestData gives it the unfinished interview count
     * and whether any recommended jobs exist.
     */
    private changeHRRequest hrNumChange;


    /**
     * Latest notification payload from requestData; null until the first successful response.
     */
    private NotificationBean.NotificationData notification;
    /**
     * Holds 0 or 1 and is added as-is to the discovery badge total in requestData.
     */
    private int isRedShow = 0;  //动态是否显示红点 1 表示显示
     private boolean isShow =false;

    /**
     * The context must be a MainOptimActivity, because it is cast to one to register this
     * presenter for conversation loading.
     */
    public PresenterJobseekerMain(Context context, FragmentManager fm, int container) {
        this.context = context;
        this.fm = fm;
        this.container = container;
        this.sp = SP.create();
        // noNewMsg reads the view, so setPresenterview has to run before NotiCenter delivers any
        // message here.
        NotiCenter.register(this);
        ((MainOptimActivity) context).setLc(this);
    }

    /**
     * View初始化后，设置显示到界面部分
     *
     * @param view
     */
    public void setPresenterview(IMainPresentView view, RecJobsFragment.OnShowPopw onshow, JobsFragment.OnTwiceChange mOnTwiceChange) {
        this.view = view;
        this.onshow = onshow;
        this.mOnTwiceChange = mOnTwiceChange;
        view.setSecRadioVisiblity(true);
        jobsFragment = new JobsFragment();
        jobsFragment.set(onshow, mOnTwiceChange);
        jobsFragment.setPresenter(this);
        discoveryFragment = new DiscoveryFragment();
        discoveryFragment.setPresenter(this);
        fragHumans = new MansFragment();
        fragHumans.setPresenter(this);
        fragMsgs = new MsgsFragment();
        fragMsgs.setPresenter(this);
        // One transaction puts the jobs fragment up visible, adds discovery and contacts hidden in
        // the same container, and places the messages fragment in its own container.
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(container, jobsFragment);
        transaction.add(container, discoveryFragment).hide(discoveryFragment);
        transaction.add(container, fragHumans).hide(fragHumans);
        transaction.replace(R.id.container_rongyun, fragMsgs);
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, at the cost of that change not being kept on restore.
        transaction.commitAllowingStateLoss();
        view.setFirTopImage(R.drawable.job_button_selector);
    }


    //设置当前的标签页
    public void setCurrentTabs() {
        // The jobs fragment is null after a switch to the hr role, so there is nothing to restore
        // then.
        if (jobsFragment != null) { //保存上次访问的标签页面
            jobsFragment.setCurrentTab();
        }

    }

    /**
     * 页面加载时，预先请求数据
     */
    public void didFinishLoading() {
        //获取用户的状态，如果是hr，直接进行角色切换
        String userType = sp.get("user_type");
        if (EmptyUtils.isEmpty(userType)) {
            //预防出现意外 这里给出一个默认值 jobseeker
            userType = "jobseeker";
        }
        // The comparison is on the lower-cased value, so "HR", "Hr" and "hr" all take this branch.
        if (userType.toLowerCase().equals("hr")) {
            Log.d("Main", "UserType Change To HR");
            //当用户从求职者切换到人事的时候执行下面操作
            view.setFirBadgervalue(0);
            view.setSecBadgervalue(0);
            view.setThirBadgervalue(0);
            view.setFourBadgervalue(0);
            // Stops NotiCenter delivery so badge queries are no longer answered by this jobseeker
            // presenter.
            NotiCenter.unRegister(this);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(discoveryFragment);
            transaction.remove(jobsFragment);
            transaction.remove(fragHumans);
            transaction.remove(fragMsgs);
            transaction.commitAllowingStateLoss();
            // Forces the removals to run now, before the fields are nulled and the view switches
            // roles.
            fm.executePendingTransactions();
            discoveryFragment = null;
            jobsFragment = null;
            fragHumans = null;
            fragMsgs = null;
            view.changeToAnother(false);
        } else {
            //获取通知消息
            requestData();
            // An unset tab (-1 or 0) becomes rb_fir; a saved jobs sub-tab or any other tab is
            // kept, and the view is told to check it.
            if (Global.RADIO_ID == -1 || Global.RADIO_ID == 0 || Global.RADIO_ID == R.id.rec_jobs || Global.RADIO_ID == R.id.applied_jobs) {
                Global.RADIO_ID = Global.RADIO_ID == -1 || Global.RADIO_ID == 0 ? R.id.rb_fir : Global.RADIO_ID;
                view.setCheckedId(Global.RADIO_ID);
            } else {
                view.setCheckedId(Global.RADIO_ID);
            }
        }
    }

    /**
     * 加载头像
     *
     * @param ivHead
     */
    public void loadPerson(ImageView ivHead) {
        // The stored avatar is a path relative to ImageBaseUrl; with no avatar only the default
        // image is shown.
        String avator = SP.create().get("avatar");
        if (!EmptyUtils.isEmpty(avator)) {
            String url = Constant.URL.ImageBaseUrl + avator;
            // The default image is set first so it shows until the loader puts the remote image in
            // place.
            ivHead.setImageResource(R.drawable.me);
            ImgLoader.load(url, ivHead);

        } else {
            ivHead.setImageResource(R.drawable.me);

        }
    }

    /**
     * 进入个人中心
     */
    public void jumpToProfile() {
        Intent intent = new Intent(context, JsUserCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 二维码扫描
     */
    public void startScan() {
        Intent intent = new Intent(context, CaptureActivity.class);
        ((Activity)context).startActivityForResult(intent, -1);
    }

    /**
     * 条码扫描的回传
     *
     * @param code
     * @param type
     */
    public void handleCode(String code, int type) {
        CodeProcesser.handleCode(context, code);
    }

    /**
     * 底部radioButton点击的变化
     *
     * @param id
     */
    public void onChecked(int id) {
        // Hides the three container fragments up front; the messages fragment is not touched here
        // because it sits in a separate container.
        FragmentTransaction transaction = fm.beginTransaction();
        if (jobsFragment != null)
            transaction.hide(jobsFragment);
        if (discoveryFragment != null)
            transaction.hide(discoveryFragment);
        if (fragHumans != null)
            transaction.hide(fragHumans);
        // rec_jobs and applied_jobs have no break and fall into the rb_fir case. For id rec_jobs,
        // RADIO_ID is set to rec_jobs, then applied_jobs, then back to rec_jobs before the shared
        // code finishes, because id itself is not rb_fir.
        switch (id) {
            case R.id.rec_jobs:
                Global.RADIO_ID = R.id.rec_jobs;
            case R.id.applied_jobs:
                Global.RADIO_ID = R.id.applied_jobs;
            case R.id.rb_fir: //推荐职位栏
                view.setRongYunVisibility(View.GONE);
                MobclickAgent.onEvent(context, "pipa_seeker_recommend");
                //在这边对用户已聘和未被聘的向同时响应
                if (id == R.id.rb_fir) {
                    if (Global.RADIO_ID == R.id.rec_jobs || Global.RADIO_ID == R.id.applied_jobs) {
                        id = Global.RADIO_ID;
                    } else {
                        if (jobsFragment == null) {
                            id = R.id.rec_jobs;
                        } else if (jobsFragment.getCurrentTab() == 1) {
                            id = R.id.rec_jobs;
                        } else {
                            id = R.id.applied_jobs;
                        }
                    }
                }
                Global.RADIO_ID = id;
                view.setFirRadiotext("职位");
                if (lastFrag != null) {
                    if (lastFrag != jobsFragment)
                        transaction.hide(lastFrag);
                }
                // Rebuilt here, with the same callbacks and presenter as in setPresenterview, when
                // the hr switch has nulled it.
                if (jobsFragment == null) {
                    jobsFragment = new JobsFragment();
                    jobsFragment.set(onshow, mOnTwiceChange);
                    jobsFragment.setPresenter(this);
                    transaction.add(container, jobsFragment);
                }
                // The sub-tab is set on the fragment after the show has been committed, using the
                // id resolved above.
                transaction.show(jobsFragment).commitAllowingStateLoss();
                if (id == R.id.rec_jobs) {
                    jobsFragment.setCheckId(R.id.rec_jobs);
                } else {
                    jobsFragment.setCheckId(R.id.applied_jobs);
                }
                // lastFrag lets the next tab switch hide whichever fragment was shown before.
                lastFrag = jobsFragment;
                break;
            case R.id.rb_sec: //动态栏
                view.setRongYunVisibility(View.GONE);
                Global.RADIO_ID = id;
                MobclickAgent.onEvent(context, "pipa_seeker_apply");
                if (lastFrag != null) {
                    if (lastFrag != discoveryFragment)
                        transaction.hide(lastFrag);
                }
                if (discoveryFragment == null) {
                    discoveryFragment = new DiscoveryFragment();
                    discoveryFragment.setPresenter(this);
                    transaction.add(container, discoveryFragment);
                }
                transaction.show(discoveryFragment).commitAllowingStateLoss();
                lastFrag = discoveryFragment;
                break;
            case R.id.rb_thir: //人脉
                view.setRongYunVisibility(View.GONE);
                Global.RADIO_ID = id;
                MobclickAgent.onEvent(context, "pipa_seeker_human");
                if (lastFrag != null) {

                    if (lastFrag != fragHumans)
                        transaction.hide(lastFrag);
                }
                if (fragHumans == null) {
                    fragHumans = new MansFragment();
                    fragHumans.setPresenter(this);
                    transaction.add(container, fragHumans);
                }
                transaction.show(fragHumans).commitAllowingStateLoss();
                lastFrag = fragHumans;
                break;
            // Each visit builds a fresh messages fragment in the chat container and makes that
            // container visible, then binds the conversation list once the activity reports it is
            // loaded and refreshes all counts.
            case R.id.rb_four: //消息栏
                Global.RADIO_ID = id;

                MobclickAgent.onEvent(context, "pipa_seeker_message");
                view.setRongYunVisibility(View.VISIBLE);
                transaction3 = fm.beginTransaction();
                fragMsgs = new MsgsFragment();
                fragMsgs.setPresenter(this);
                transaction3.replace(R.id.container_rongyun, fragMsgs);
                transaction3.commitAllowingStateLoss();
                if (MainOptimActivity.isLoad) {
                    toBind();
                }
                requestData();
                break;
        }
    }

    /**
     * The four FOR_ query types are answered by writing the current badge into the message and
     * posting it back: applied jobs maps to the second badge, recommended jobs to the first,
     * system to the fourth and contacts to the third.
     */
    @Override
    public void noNewMsg(NotiCenter.NotiMsg msg) {
        //获得其中新的消息，用于显示其他Fragment消息
        switch (msg.type) {
            case FOR_APLDJOBSNUM:
                XLog.d(NotiCenter.tag, "PresenterJobseeker Receive A  Msg --> FOR_APLDJOBSNUM");
                msg.intValue = view.getSecBadgervalue();
                msg.post(PresenterJobseekerMain.this);
                break;
            case FOR_RECJOBSNUM:
                XLog.d(NotiCenter.tag, "PresenterJobseeker Receive A  Msg --> FOR_RECJOBSNUM");
                msg.intValue = view.getFirBadgervalue();
                msg.post(PresenterJobseekerMain.this);
                break;
            case FOR_SYSNUM:
                XLog.d(NotiCenter.tag, "PresenterJobseeker Receive A  Msg --> FOR_SYSNUM");
                msg.intValue = view.getFourBadgervalue();
                msg.post(PresenterJobseekerMain.this);
                break;
            case FOR_MANSNUM:
                XLog.d(NotiCenter.tag, "PresenterJobseeker Receive A  Msg --> FOR_MANSNUM");
                msg.intValue = view.getThirBadgervalue();
                msg.post(PresenterJobseekerMain.this);
                break;

            case FOR_SYS_REFRESH:
                XLog.d(NotiCenter.tag, "PresenterJobseeker Receive A  Msg --> FOR_SYS_REFRESH");
                //跳转到消息请求的方法  重新发起请求
                requestData();
                break;

            // Adds to the fourth badge rather than replacing it: a badge of 3 with intValue 2
            // becomes 5.
            case SET_SYSNUM:
                XLog.d(NotiCenter.tag, "PresenterJobseeker Receive A  Msg --> SET_SYSNUM");
                //显示已有的红点数字，不仅仅是显示一个
                int currNum = view.getFourBadgervalue();
                currNum += msg.intValue;
                view.setFourBadgervalue(currNum);
                break;
        }

    }

    /**
     * 获取通知数量，更新各入口的红点
     */
    private void requestData() {
        //获取消息并显示
        String url = Constant.URL.BaseUrl + "getnotification";
        //http请求
        PipaApp.getHttpClient().get(url, null, new TorvolioHttpCallBack<NotificationContentBean>(context, NotificationContentBean.class) {
            @Override
            public void onSuccess(NotificationContentBean t) {
                // Reads t.content.notification directly, so the response must carry both objects.
                notification = t.content.notification;
                Log.d("求职者消息数", "推荐职位数 : -> " + notification.jobrecommend + " 人脉消息数 -> " + notification.connection + " 未读应聘消息 -> " + notification.interview);

                if (hrNumChange != null) {
                    hrNumChange.setNum(notification.interview_unfinish);
                    if (notification.jobrecommend > 0) {
                        hrNumChange.hasRecJobs(true);
                    } else {
                        hrNumChange.hasRecJobs(false);
                    }
                }
                // 推荐职位的数量
                int recJobnum = notification.jobrecommend;
                // 应聘数
                int applyJobnum = notification.interview;

                // The jobs tab badge sums four counts: jobrecommend 2, interview 1, apply_unfinish
                // 0 and applied 3 give 6, of which 2 go to the recommended sub-tab and 4 to the
                // applied sub-tab below.
                view.setFirBadgervalue(recJobnum + applyJobnum + notification.apply_unfinish + notification.applied);
                // 设置推荐职位数量
                jobsFragment.recJobNewNums(recJobnum);
                // 设置已查看数量
                Log.d("Magic", "" + notification.apply_unfinish);
                Log.d("Magic", "" + notification.applied);
                Log.d("Magic", "" + notification.interview);
                jobsFragment.appliedJobNewNums(notification.apply_unfinish +applyJobnum + notification.applied );

                //设置动态消息
                view.setSecBadgervalue(notification.trend);

                //设置人脉的消息数
                XLog.d(NotiCenter.tag, "PresenterJobseeker Set Mans Number");
                int connNum = notification.connection;
                view.setThirBadgervalue(connNum);
                // Tells NotiCenter readers the new contacts count so other screens can update.
                NotiCenter.NotiMsg mansMsg = NotiCenter.obtain();
                mansMsg.type = NotiCenter.MsgType.FOR_MANSNUM;
                mansMsg.intValue = connNum;
                XLog.d(NotiCenter.tag, "PresenterJobseeker Send Mans Number");
                mansMsg.post(PresenterJobseekerMain.this);

                //设置系统通知的消息数目
                NotiCenter.NotiMsg sysMsg = NotiCenter.obtain();

                // The system total adds six kinds of notice: for example 1 broadcast, 0 events, 2
                // job stats, 0 fair notices, 0 party notices and 1 ad give 4.
                int msgNum = notification.boardcast + notification.event + notification.jobstats +
                        notification.jobfairnotice + notification.partynotice + notification.ad;
                sysMsg.type = NotiCenter.MsgType.SET_SYSNUM;
                sysMsg.intValue = msgNum;
                XLog.d(NotiCenter.tag, "PresenterJobseeker Send Sysmsgs Number");
                sysMsg.post(PresenterJobseekerMain.this);

                int sysNum = msgNum;
                Log.e("Rong", "Sys noti sysNum " + sysNum);
                // Sets the fourth badge outright, so it ends at msgNum whatever the SET_SYSNUM
                // post did to it.
                view.setFourBadgervalue(sysNum);

                //发送动态消息的消息
                int disNum = notification.trends_like + notification.trends_comment + notification.unreadjobfairs
                +isRedShow;
                // The same message object is filled again as TRENDS_NUM, carrying likes plus
                // comments (3 in that example) and the unread fairs (1) separately, without the
                // red dot flag.
                sysMsg.type = NotiCenter.MsgType.TRENDS_NUM;
                sysMsg.intValue = (notification.trends_like + notification.trends_comment);
                sysMsg.intJobFairValue = notification.unreadjobfairs;
                sysMsg.post(PresenterJobseekerMain.this);
                view.setSecBadgervalue(disNum);
            }

        });
    }


    @Override
    public void toBind() {
        // Does nothing after the hr switch has nulled the messages fragment or while the activity
        // is finishing.
        if(fragMsgs == null)return;
        if (((Activity) context).isFinishing()) {
            return;
        }
        Log.d("MainOptimActivity", "rc_load == toBind");
        transaction2 = fm.beginTransaction();
        SP sp = SP.create();
        // The conversation list is only built when the stored rc_load flag is exactly "true".
        if (sp.getRong("rc_load").equals("true")) {
            ConversationListFragment fragment2 = new ConversationListFragment();
            // Refreshes the current user's chat profile under the id "user_id|hash", with the
            // cached user name and the full avatar URL.
            RongStaticUtil.refFriendInfo(sp.get("user_id") + "|" + sp.get("hash"), UserDataCache.getMUserData().user_name, Uri.parse(Constant.URL.ImageBaseUrl + sp.get("avatar")));
            Uri uri2 = Uri
                    .parse("rong://" + PipaApp.getInstance().getPackageName())
                    .buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(
                            Conversation.ConversationType.PRIVATE.getName(),
                            "false").build();
            fragment2.setUri(uri2);
            // Places the list in R.id.tv_rong, replacing whatever list was bound before.
            transaction2.replace(R.id.tv_rong, fragment2);
            transaction2.commitAllowingStateLoss();
            UserRefUtils.refAllConversion();
        }
    }

    /**
     * Receives counts from requestData: the number of unfinished interviews and whether any
     * recommended jobs exist.
     */
    public interface changeHRRequest {
        void setNum(int num);

        void hasRecJobs(boolean b);
    }

    /**
     * Only the first listener passed in is kept; later calls are ignored while one is set.
     */
    public void setChangeHrNum(changeHRRequest hrNumChange) {
        if (this.hrNumChange == null) {
            this.hrNumChange = hrNumChange;
        }
    }


    /**
     * The flag becomes 0 or 1 and only shows on the discovery badge the next time requestData
     * succeeds.
     */
    public  void isRedShow(boolean isShow){
        if(isShow){
            isRedShow = 1;
        }else{
            isRedShow = 0;
        }
    }
}
