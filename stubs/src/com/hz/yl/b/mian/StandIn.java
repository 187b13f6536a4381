// Stand-in for the LuoMi (hz.yl) ad SDK (not available here): shared helper of the stand-in classes.
package com.hz.yl.b.mian;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class StandIn {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x66, 0x33, 0x99));
        view.setMinimumHeight(120);
        return view;
    }
}
