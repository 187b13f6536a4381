package com.renmelio.keeplive;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the one-pixel LiveActivity that keeps the process in the foreground while the screen is
 * off; the activity registers itself here when it is created.
 */
public class KeepLiveManager {
    private static KeepLiveManager sInstance;

    private final Context mContext;
    private WeakReference<Activity> mLiveActivity;

    private KeepLiveManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized KeepLiveManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KeepLiveManager(context);
        }
        return sInstance;
    }

    public void setLiveActivity(Activity activity) {
        mLiveActivity = new WeakReference<>(activity);
    }
}
