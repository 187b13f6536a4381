// Stand-in for the GDT (Tencent ads) SDK: the plain placeholder that every stand-in ad shows.
package com.qq.e.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class AdPlaceholder {
    private AdPlaceholder() {
    }

    public static TextView create(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x55, 0x88, 0xCC));
        view.setMinHeight(120);
        return view;
    }
}
