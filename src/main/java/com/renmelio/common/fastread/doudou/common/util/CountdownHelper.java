/*
 * Runs a one-second countdown. A java.util.Timer task decrements the remaining seconds on its own
 * thread and posts a message. The Handler then gives each tick to the listener as dd:hh:mm:ss and
 * calls onFinish once the count reaches zero. init starts a run and replaces any running one, and
 * detach stops ticks and drops pending messages.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class CountdownHelper {

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_COUNT_DOWN_TICK) {
                if (mSeconds <= 0) {
                    if (mICountdownComplete != null) {
                        mICountdownComplete.onFinish();
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                    }
                } else {
                    if (mICountdownComplete != null) {
                        mICountdownComplete.onShowTime(second2TimeSecond(mSeconds));
                        // AbstractComplete listeners also receive the id on every tick, after the
                        // time.
                        if (CountdownHelper.this.mICountdownComplete instanceof AbstractComplete) {
                            ((AbstractComplete) CountdownHelper.this.mICountdownComplete )
                                    .onBackId(mId);
                        }
                    }
                }

            }
        }
    };
    TimerTask mTimerTask;
    Timer mTimer;
    long mSeconds;
    
    int mWhat = -1;
    /**
     * mWhat is declared above WHAT_COUNT_DOWN_TICK, so its -1 initialiser has already run when
     * that field's initialiser calls this. The Random has a fixed seed, so every instance gets the
     * same what value.
     */
    private int getWhat() {
    	if(mWhat == -1) {
    		mWhat = 1 + new Random(1000).nextInt();
    	}
    	return mWhat;
    }
    final int WHAT_COUNT_DOWN_TICK = getWhat();
    ICountdownComplete mICountdownComplete;
    String mId = "";

    public interface ICountdownComplete {
        void onShowTime(String time);

        void onFinish();
    }

    public void setOnCountdownComplete(ICountdownComplete iCountdownComplete) {
        mICountdownComplete = iCountdownComplete;
    }

    /**
     * 此处将秒数转成天天 时时 分分 秒秒
     */
    public static String second2TimeSecond(long second) {
        // Example: 90061 seconds is 1 day, 1 hour, 1 minute and 1 second, giving 01:01:01:01.
        // Fields below 10 get a leading zero, and days of 100 or more print all their digits.
        String time = "";

//        倒计时天数
        long days = second / (24 * 60 * 60);
//        倒计时小时
        long hours = (second % (24 * 60 * 60)) / (60 * 60);
//        倒计时分钟
        long minute = (second % (60 * 60)) / 60;
//        倒计时秒
        long seconds = second % 60;

        if (days<10){
            if (days==0)
                time += ("0" + "0");
            else
                time += ("0" + String.valueOf(days));
        }else{
            time += String.valueOf(days);
        }
        time += ":";

        if (hours < 10){
            if (hours==0)
                time += ("0" +"0");
            else
//                不足两位时补 0
                time += ("0" + String.valueOf(hours));
        }else{
            time += String.valueOf(hours);
        }
//        拼接 ':' 字符格式
        time += ":";

        if (minute < 10){
            if (minute==0)
                time += ("0" + "0");
            else
                time += ("0" + String.valueOf(minute));
        }else{
            time += String.valueOf(minute);
        }
        time += ":";

        if (seconds < 10){
            if (seconds == 0)
                time += ("0" + "0");
            else
                time += ("0" + String.valueOf(seconds));
        }else{
            time += String.valueOf(seconds);
        }

        return time;
    }

    private void start() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // A delay of 0 makes the first tick fire immediately, then one each second.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * The Timer is cancelled but kept; a later init cancels it again and replaces it.
     */
    public void detach() {
        mHandler.removeCallbacksAndMessages(null);
        if (null != mTimer) {
            mTimer.cancel();
        }
    }

    /**
     * A cancelled Timer cannot schedule again, and a TimerTask can be scheduled only once, so both
     * are recreated here. Example: init(2) shows 00:00:00:01 on the first tick and finishes on the
     * second. With zero or negative seconds the task posts nothing, so neither callback runs.
     */
    public void init(long seconds, ICountdownComplete iCountdownComplete) {
        LogUtil.logd("wcy$$$", "seconds:" + seconds);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mHandler.removeCallbacksAndMessages(null);
        }
        mSeconds = seconds;
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mSeconds > 0) {
                    mSeconds--;
                    mHandler.sendEmptyMessage(WHAT_COUNT_DOWN_TICK);
                }
            }
        };
        mICountdownComplete = iCountdownComplete;
        start();
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
