package com.renmelio.ksgb.fastread.doudou.view;

import android.os.Build;

public class SystemUtils {

    /** The phone's model name. */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
