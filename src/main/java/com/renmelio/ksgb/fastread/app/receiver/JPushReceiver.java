/*
 * Handles JPush broadcasts and one local broadcast, choosing the work by the intent action. A
 * registration id is saved to preferences. A custom message is parsed into a MessageBean and given
 * to MessageCenter. Opening a notification builds a target intent from the "notify" JSON in the
 * extras and starts it. For a local PUSH_RECEIVER_ACTION broadcast, the wrapped "realIntent" is
 * started and the click is reported. When the app's main activity is not already around, it is
 * started first so the target opens on top of it.
 */
package com.renmelio.ksgb.fastread.app.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.common.util.ActivityMgr;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.OSUtils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.message.PushUtils;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;
import com.renmelio.ksgb.fastread.module.message.bean.NotifyBean;
import com.renmelio.ksgb.fastread.module.message.manager.MessageCenter;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: ");

        // The registration id is persisted under Constants.JPUSH_REG_ID in the "config" preference
        // file.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            StorageUtils.setPreference(context, Constants.SP_NAME,
                    Constants.JPUSH_REG_ID, regId, true);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            String msg = bundle.getString("cn.jpush.android.MESSAGE");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + msg);
            handleCustomMsg(msg);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // In this branch the notification id is only logged; no activity is started.
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            final Bundle bundleTemp = intent.getExtras();
            final String extra = bundle.getString("cn.jpush.android.EXTRA");


            try {

                // The extra must be JSON with a "notify" string. If it is not, getString or the
                // parse throws, the catch below logs the error, and nothing is started.
                JSONObject jsonObject = new JSONObject(extra);
                String notify = jsonObject.getString("notify");
                final Intent targetIntent = new Intent();
                // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP
                // removes activities above an existing instance of the target.
                targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NotifyBean notifyBean = JsonUtils.json2BeanByFastJson(notify, NotifyBean.class);
                // The target is decided by MessageCenter.createIntent, which receives the flagged
                // intent and the parsed bean.
                MessageCenter.createIntent(context, targetIntent, notifyBean);

                // EMUI 上延迟启动目标页面
                if (OSUtils.isEMUI()) {
                    // On EMUI the start is posted to the main looper 2000 ms later, and the
                    // main-activity check of the other branch is not made.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            context.startActivity(targetIntent);
                        }
                    }, 2000);
                } else {

                    // If ActivityMgr tracks no AppMainActivity, the main activity is started
                    // first, so backing out of the target lands in the app.
                    if (!ActivityMgr.getInstance().existActivity(AppMainActivity.class)) {
                        Intent mainIntent = new Intent(context, AppMainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    }
                    context.startActivity(targetIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            // 富媒体推送回调不做处理

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else if (Constants.PUSH_RECEIVER_ACTION.equals(intent.getAction())) {
            // This is a locally sent broadcast, told apart only by its action string.
            handleCustomNotify(context, intent);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 处理自定义推送消息
     *
     * @param message
     */
    private void handleCustomMsg(String message) {
        try {
            // The text is parsed and re-serialized, so invalid JSON throws here and MessageCenter
            // is never called. Only the log line records the failure.
            JSONObject jsonObject = new JSONObject(message);
            String messageObject = jsonObject.toString();
            MessageBean messageBean = JsonUtils.json2Bean(messageObject, MessageBean.class);
            MessageCenter.getInstance().handleMessage(messageBean);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "handleCustomMsg exception:" + e.getMessage());
        }
    }

    /**
     * 处理自定义推送通知，以Intent方式本地发起的广播
     *
     * @param intent
     */
    private void handleCustomNotify(final Context context, Intent intent) {
        // The wrapped intent to open travels as the "realIntent" parcelable extra. If it is
        // absent, the broadcast is ignored.
        Intent customIntent = intent.getParcelableExtra("realIntent");
        if (customIntent != null && context != null) {
            // Defaults to 1 when the wrapped intent has no "message_id".
            int notify_id = customIntent.getIntExtra("message_id", 1);
            // A count of 0 or 1 tracked activities means the main screen may not be behind the
            // target, so it is started first.
            if (ActivityMgr.getInstance().getActivityCount() <= 1) {
                Intent mainIntent = new Intent(context, AppMainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
            context.startActivity(customIntent);
            // The click is reported with the id converted to a string and a second argument of 0.
            PushUtils.countMessageClick(notify_id + "", 0);
        }
    }

    /**
     * Parses the "notify" object from a JSON message and asks MessageCenter to show it. Null beans
     * and parse errors result in no notification.
     */
    private void handleCustomNotification(Context context, String message) {
        try {
            JSONObject notification = new JSONObject(message);
            String notifyStr = notification.getString("notify");
            NotifyBean notifyBean = JsonUtils.json2BeanByFastJson(notifyStr, NotifyBean.class);
            if (notifyBean != null) {
                MessageCenter.getInstance().sendNotification(context, notifyBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
