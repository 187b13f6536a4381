// Stand-in for the GDT (Tencent) ad SDK (not available here): shared helper of the stand-in classes.
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Posts callbacks on the main looper and makes the placeholder view that the stand-in ads show. */
public final class StandIn {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() { }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void post(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    public static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x99, 0x33, 0x66));
        view.setMinimumHeight(120);
        return view;
    }
}
