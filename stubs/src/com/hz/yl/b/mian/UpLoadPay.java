// Stand-in for the LuoMi (hz.yl) ad SDK (not available here): show and click reports, only logged.
package com.hz.yl.b.mian;

import android.content.Context;
import android.util.Log;

import com.hz.yl.b.HhInfo;

public class UpLoadPay {
    private static final UpLoadPay INSTANCE = new UpLoadPay();

    public static UpLoadPay getInstance() {
        return INSTANCE;
    }

    public void upLoadNativeShow(Context context, HhInfo info) {
        Log.d("LuoMi", "show " + info.wenzi);
    }

    public void upLoadNativeClick(Context context, HhInfo info) {
        Log.d("LuoMi", "click " + info.wenzi);
    }
}
