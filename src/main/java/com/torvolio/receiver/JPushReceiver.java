/*
 * Receives JPush broadcasts and routes them by intent action. Custom messages invalidate local
 * caches, post a system refresh through NotiCenter and call listeners held in static lists. Opened
 * notifications, for a logged-in user, have their JSON extras parsed; party comments and "party"
 * ads then launch CampaignDetailsActivity. The static register and unregister methods fill those
 * lists, which are created on first registration and shared by every receiver instance. A listener
 * stays in its list until it is unregistered or, for some lists, until clear() runs.
 */
package com.torvolio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.torvolio.bean.chatbean.ChatIntro;
import com.torvolio.dao.modeldao.AppliedjobsCacheUtils;
import com.torvolio.dao.modeldao.MansCacheUtils;
import com.torvolio.dao.modeldao.ProfileCacheUtils;
import com.torvolio.dao.modeldao.RecjobsCacheUtils;
import com.torvolio.dao.modeldao.RecmansCacheUtils;
import com.torvolio.dao.sp.SP;
import com.torvolio.support.Log;
import com.torvolio.ui.activity.secretary.data.NoticeContentBeanListBasic;
import com.torvolio.ui.activity.secretary.data.NoticeContentBeanListBasicSubFinal;
import com.torvolio.ui.activity.secretary.data.NoticeStringConstant;
import com.torvolio.ui.campaign.controll.CampaignControllCenter;
import com.torvolio.ui.campaign.ui.CampaignDetailsActivity;
import com.torvolio.ui.presenter.noticenter.NotiCenter;
import com.torvolio.utils.EmptyUtils;
import com.torvolio.utils.XLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver{
    public static final String TAG = JPushReceiver.class.getSimpleName();
    /**
     * Each listener list stays null until its first registration, so every notify and unregister
     * method checks for null before using it.
     */
    private static ArrayList<JpushConnNotifyer> connNotis;
    private static ArrayList<JpushChatNotifyer> chatNotis;
    private static ArrayList<JpushTrendNotifier> trendNotis;
    private static ArrayList<JpushSysNotifier> sysNotis;

    private static ArrayList<JpushSecretaryNotifyer> secretaryNotifyers;

    /**
     * Assigned the content type of the latest custom message in processCustomMessage.
     */
    private static String LatestType;
    /**
     * Registration events are only logged, and any action not matched here is logged as unhandled.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            XLog.d(TAG, "JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            XLog.d(TAG, "接受到推送下来的自定义消息");
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            XLog.d(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            XLog.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);
        } else {
            XLog.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Reads the title, alert and extras of a displayed notification and only logs them; nothing
     * else happens on arrival.
     */
    private void receivingNotification(Context context, Bundle bundle){
        XLog.d(TAG, "receivingNotification()");
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        XLog.d(TAG, "notification title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        XLog.d(TAG, "notification message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        XLog.d(TAG, "notification extras : " + extras);
    }

    private void openNotification(Context context, Bundle bundle){
        XLog.d(TAG, "openNotification()");
         String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // The stored user id serves as the login check: with none stored, tapping a notification
        // does nothing.
        String userId = SP.create().get("user_id");
        /////////////若未登陆就不执行////////////////
        if(EmptyUtils.isEmpty(userId)){
            return;
        }

        // A null or malformed extras string, a missing key or a value of the wrong type throws
        // inside this block and is caught below, so the tap is then ignored.
        try{
           String jsonString = extras;
            JSONObject json = new JSONObject(jsonString);
            String content_type = (String) json.get("content_type");
            // Switching on a null content_type throws and is caught. Types not listed here fall
            // through with no action.
            switch (content_type){
                case "party_comment":                                               //评论通知
                    // party_id must arrive as a JSON integer; a string such as "12" or a long
                    // value fails the cast and aborts the jump.
                    int party_id_not_stri = (int) json.get("party_id");
                    String party_id = String.valueOf(party_id_not_stri);
                    // comment_id must be a JSON string; a numeric id fails this cast.
                    String comment_id = (String) json.get("comment_id");
                    JumpCampaignDetail(context,bundle, party_id, comment_id);
                    break;

                case "party_comment_notify":                                        //有人回复活动通知
                    // These variables were declared in the previous case, since all switch cases
                    // share one scope.
                    party_id_not_stri = (int) json.get("party_id");
                    party_id = String.valueOf(party_id_not_stri);
                    JumpCampaignDetail(context,bundle, party_id, null);
                    break;


                case "ad":                                                          //广告消息推送类型
                    NoticeContentBeanListBasicSubFinal noticeContentBeanListBasicSubFinal = new NoticeContentBeanListBasicSubFinal();
                    // String.valueOf accepts any JSON value, so numeric and string ids both work
                    // here; only a missing key throws.
                    String generalize_type_not_stri =  String.valueOf(json.get("generalize_type"));
                    String generalize_id_not_stri = String.valueOf(json.get("generalize_id"));
                    String push_id = String.valueOf(json.get("push_id"));

                 noticeContentBeanListBasicSubFinal.generalize_type = generalize_type_not_stri;
                 noticeContentBeanListBasicSubFinal.generalize_id  = generalize_id_not_stri;
                 noticeContentBeanListBasicSubFinal.push_id =push_id;
                 handleAdMessage(noticeContentBeanListBasicSubFinal, context);

                    break;

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reuses the push bundle, so the activity gets the JPush extras plus the party id under
     * partyIdKey.
     */
    private void JumpCampaignDetail(Context context, Bundle bundle, String party_id, String comment_id)
    {        bundle.putString(CampaignControllCenter.partyIdKey, party_id);
        // A null or empty comment id, as passed for party_comment_notify, leaves comment_id out of
        // the extras.
        if(!EmptyUtils.isEmpty(comment_id)){
            bundle.putString("comment_id", comment_id);
        }

        Intent mainIntent = new Intent(context, CampaignDetailsActivity.class);
        if (null != bundle){ mainIntent.putExtras(bundle);}

        // REORDER_TO_FRONT brings an existing instance forward instead of stacking another.
        // NEW_TASK is needed because a receiver's context is not an Activity.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(mainIntent);
    }


    /**
     * Only the generalize_type "party" opens anything; other ad types are ignored.
     */
    private void handleAdMessage(NoticeContentBeanListBasicSubFinal noticeContentBeanListBasicSubFinal, final Context context) {
        if ("party".equals(noticeContentBeanListBasicSubFinal.generalize_type)) {
           notifyTypeActvity(noticeContentBeanListBasicSubFinal.generalize_id, noticeContentBeanListBasicSubFinal.push_id,context);
        }
    }

    /**
     *  跳转到 Party_id
     */
    private void notifyTypeActvity(String activityID, String messageID, Context context) {

                    // Unlike JumpCampaignDetail, this builds a fresh bundle that holds only the
                    // party id and the push id under adMessageID.
                    Bundle bundle = new Bundle();
                    bundle.putString(CampaignControllCenter.partyIdKey, activityID);
                    bundle.putString(CampaignControllCenter.adMessageID, messageID);

                    Intent mainIntent = new Intent(context, CampaignDetailsActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (null != bundle){ mainIntent.putExtras(bundle);}

                    context.startActivity(mainIntent);
    }

    private void processCustomMessage(final Context context, Bundle bundle) {
        XLog.d(TAG, "processCustomMessage");
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String content = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String contentType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
        // Only content types in NoticeStringConstant.getArray(false) update the last-notice title
        // and time. The time is stored in seconds, e.g. 1700000000123 ms becomes 1700000000.
        if (NoticeStringConstant.getArray(false).contains(contentType)) {
            SP.create().put("lastnoticcontent",title);
            SP.create().put("lastnotictime",System.currentTimeMillis()/1000);
        }



        // Secretary listeners receive only the message text in this bean.
        NoticeContentBeanListBasic beanlistBasic = new NoticeContentBeanListBasic();
        beanlistBasic.message =  message;
        LatestType =  contentType;




        XLog.d(TAG, "custom message title --> " + title);
        XLog.d(TAG, "custom message info --> " + message);
        XLog.d(TAG, "custom content --> " + content);
        XLog.d(TAG, "custom contentType --> " + contentType);

        // Every branch below posts this FOR_SYS_REFRESH message, so each custom message, even one
        // with an unknown or missing type, triggers a system refresh.
        NotiCenter.NotiMsg mm = NotiCenter.obtain();
        mm.type = NotiCenter.MsgType.FOR_SYS_REFRESH;
        // A missing contentType is treated like an unknown type: only the refresh is posted.
        if(contentType == null){
            mm.post(null);
        }else if(contentType.equals("connection")){
            XLog.d(TAG, "connection");
            // The contacts cache is invalidated and the refresh posted before the content is
            // parsed, so both still happen when the JSON is malformed.
            MansCacheUtils.cacheFailure();
            mm.post(null);

            try{
                // getString throws on any missing key, and a null content fails construction. In
                // both cases the exception is caught and the connection listeners are not called.
                JSONObject object = new JSONObject(content);
                String strUserId = object.getString("userid");
                String strHash = object.getString("hash");
                String usrIcon = object.getString("avatar");
                // these fields must be present, otherwise no notification is sent
                object.getString("company_name");
                object.getString("school_name");
                String name  = object.getString("name");
                object.getString("job_title");
                XLog.d(TAG, "notifyNewConn");
                notifyNewConn(name,strHash,strUserId,usrIcon);

            }catch (Exception e){
                e.printStackTrace();
            }

        }else if(contentType.equals("interview")){
            // Each branch first invalidates the cache that the message type affects, here applied
            // jobs, so the next read reloads it.
            AppliedjobsCacheUtils.cacheFailer();
            notifySecretaryMsg(beanlistBasic);

            mm.post(null);
        } else if(contentType.equals("jobrecommend")){
            // jobrecommend and event both invalidate the recommended-jobs cache.
            RecjobsCacheUtils.cacheFailer();

            notifySecretaryMsg(beanlistBasic);

            mm.post(null);
        }else if(contentType.equals("event")){
            RecjobsCacheUtils.cacheFailer();

            notifySecretaryMsg(beanlistBasic);

            mm.post(null);
        }else if(contentType.equals("bindcompany")){
            // bindcompany is the only type that invalidates the profile cache and wakes the system
            // listeners.
            ProfileCacheUtils.cacheFailure();
            notifySysNoti();

            notifySecretaryMsg(beanlistBasic);
            mm.post(null);
        }else if(contentType.equals("connrecommend")){
            RecmansCacheUtils.cacheFailure();

            notifySecretaryMsg(beanlistBasic);

            mm.post(null);

        }else if(contentType.equals("trends_like") || contentType.equals("trends_comment") ) {
               mm.post(null);
               notifyNewTrendMsg();

           }else if(contentType.equalsIgnoreCase("jobstats")){
            mm.post(null);
            notifySecretaryMsg(beanlistBasic);
        }
        else if(contentType.equalsIgnoreCase("resumestats")){
            mm.post(null);
            notifySecretaryMsg(beanlistBasic);
        } else if(contentType.equalsIgnoreCase("tutor_pay_failed")){
            mm.post(null);
            notifySecretaryMsg(beanlistBasic);
        }else if (contentType.equals("ad")) {                                       //广告类型
                     mm.post(null);
            notifySecretaryMsg(beanlistBasic);
                     }else if (contentType.equals("party_comment")) {                //活动评论
            mm.post(null);
            notifySecretaryMsg(beanlistBasic);
                     } else if (contentType.equals("party_comment_notify")) {      //活动回复
            mm.post(null);
            notifySecretaryMsg(beanlistBasic);
                     }else{
            mm.post(null);
        }
    }

    /**
     * Registering the same listener twice adds it twice, so it is then called twice; each remove
     * drops one occurrence.
     */
    public static void registerNotifyer(JpushChatNotifyer notifyer) {
        if (null == chatNotis)
            chatNotis = new ArrayList<JpushChatNotifyer>();
        chatNotis.add(notifyer);
    }

    public static void registerNotifyer(JpushConnNotifyer notifyer) {
        if (null == connNotis)
            connNotis = new ArrayList<JpushConnNotifyer>();
        connNotis.add(notifyer);
    }

    public static void registerNotifyer(JpushTrendNotifier notifier){
        if(null == trendNotis)
            trendNotis = new ArrayList<JpushTrendNotifier>();
        trendNotis.add(notifier);
    }

    /**
     * Does nothing if no trend listener was ever registered.
     */
    public static void unRegisterNotifyer(JpushTrendNotifier notifier){
        if(null != trendNotis)
            trendNotis.remove(notifier);
    }

    public static void registerNotifyer(JpushSysNotifier notifyer){
        if(null == sysNotis)
            sysNotis = new ArrayList<>();
        sysNotis.add(notifyer);
    }

    public static void unRegisterNotifyer(JpushChatNotifyer notifyer) {
        if (null != chatNotis)
            chatNotis.remove(notifyer);
    }

    public static void unRegisterNotifyer(JpushSysNotifier notifyer) {
        if (null != sysNotis)
            sysNotis.remove(notifyer);
    }

    public static void unRegisterNotifyer(JpushConnNotifyer notifyer) {
        if (null != connNotis)
            connNotis.remove(notifyer);
    }



    public static void registerNotifyer(JpushSecretaryNotifyer notifyer) {
        if (null == secretaryNotifyers)
            secretaryNotifyers = new ArrayList<JpushSecretaryNotifyer>();
        secretaryNotifyers.add(notifyer);
    }

    public static void unRegisterNotifyer(JpushSecretaryNotifyer notifyer) {
        if (null != secretaryNotifyers)
            secretaryNotifyers.remove(notifyer);
    }

    /**
     * Calls each secretary listener synchronously on the receiving thread. A listener must not
     * register or unregister during this callback, because the list is iterated directly.
     */
    private static void notifySecretaryMsg(NoticeContentBeanListBasic beanlistBasic) {
        if (secretaryNotifyers != null ) {

            Log.e("sss", "trendNOtis " + secretaryNotifyers.size());
            for (JpushSecretaryNotifyer notifier : secretaryNotifyers) {
                notifier.onNewTrendMsg(beanlistBasic);
            }
        }



    }

    private static void notifySysNoti(){
        // The Handler is bound to the looper of the thread calling onReceive, and the system
        // listeners run there 50 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(null != sysNotis)
                {
                    for (JpushSysNotifier notifier : sysNotis) {
                        notifier.onNotification();
                    }
                }


            }
        },50);

    }

    /**
     * Passes the chat intro to each registered chat listener in registration order.
     */
    private static void notifyNewMsg(ChatIntro msg) {
        if (null != chatNotis) {
            for (JpushChatNotifyer notifyer : chatNotis) {
                notifyer.msgNotifyer(msg);
            }
        }
    }

    private static void notifyNewTrendMsg(){
        if(null != trendNotis)
        {
            Log.e("sss", "trendNOtis " + trendNotis.size());
            for (JpushTrendNotifier notifier : trendNotis) {
                notifier.onNewTrendMsg();
            }
        }

    }

    /**
     * Null entries in the list are skipped.
     */
    private static void notifyNewConn(String name, String hash, String userId, String avatar) {
        if (null != connNotis) {
            for (JpushConnNotifyer temp : connNotis) {
                if (null != temp)
                    temp.onNewConn(name, hash, userId, avatar);
            }
        }
    }

    /**
     * Empties the connection, chat and system lists only; trend and secretary listeners stay
     * registered.
     */
    public static void clear() {
        if (null != connNotis)
            connNotis.clear();
        if (null != chatNotis)
            chatNotis.clear();
        if (null != sysNotis)
            sysNotis.clear();
    }
}
