/*
 * Handles a tap on a Umeng push notification. onMessage parses the intent's "body" extra into a
 * UMessage and decodes its custom payload with Gson into a MessageBean. When neither
 * SplashScreenActivity nor MainActivity is the base activity of a running task, it starts the
 * splash screen with the bean as an extra. Otherwise it posts the bean on the default EventBus for
 * the running app to handle. The activity finishes after either path, but stays open if the body
 * cannot be parsed as JSON.
 */
package com.renmelio.ksgb.fastread.doudou.ui;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renmelio.ksgb.fastread.doudou.ui.login.SplashScreenActivity;
import com.renmelio.ksgb.fastread.model.user.MessageBean;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击走推送消息
 */

public class PushActivity extends UmengNotifyClickActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // The body extra holds the full push message as a JSON string, which the UMessage
        // constructor reads.
        String body = intent.getStringExtra("body");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(body);
            UMessage msg = new UMessage(jsonObject);
            // Only the message's custom field is decoded, so the MessageBean reflects whatever
            // JSON the sender put there.
            MessageBean messageBean = new Gson().fromJson(msg.custom, MessageBean.class);
            Log.e("PushActivity", msg.custom);
            //程序未在运行 从启动页打开，否则发送消息事件
            if (!isExistMainActivity(SplashScreenActivity.class) && !isExistMainActivity(MainActivity.class)) {
                Intent splashIntent = new Intent(this, SplashScreenActivity.class);
                // Passed as an extra so the splash screen can hand the message on once the app has
                // started.
                splashIntent.putExtra("messageBean", messageBean);
                startActivity(splashIntent);
            } else {
                // Subscribers for MessageBean in the running app get it here instead of through an
                // intent.
                EventBus.getDefault().post(messageBean);
            }
            // Reached only after a successful parse; a JSONException skips it and the activity
            // stays open.
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private boolean isExistMainActivity(Class<?> localClass) {
        // Returns true only when the class resolves to a component and that component is the base
        // activity of one of up to ten tasks from getRunningTasks. An activity that is open but
        // not at the base of its task does not count.
        boolean isMainExist = false;
        Intent intent = new Intent(this, localClass);
        ComponentName cmpName = intent.resolveActivity(this.getPackageManager());
        // A class that does not resolve leaves the result false without querying tasks.
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            ActivityManager.RunningTaskInfo taskInfo = taskInfoList.get(0);
            int length = taskInfoList.get(0).numActivities;

            for (ActivityManager.RunningTaskInfo info : taskInfoList) {
                if (info.baseActivity.equals(cmpName)) {
                    isMainExist = true;
                    break;
                }
            }
        }
        return isMainExist;
    }
}
