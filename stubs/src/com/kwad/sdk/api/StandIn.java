// Stand-in for the Kuaishou ad SDK, its later "api" package (not available here): shared helper.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Posts callbacks on the main looper and makes the placeholder view that the stand-in ads show. */
final class StandIn {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static void post(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0xcc, 0x66, 0x00));
        view.setMinimumHeight(120);
        return view;
    }
}
