// Stand-in for the version-check library (see AllenVersionChecker): holds the mission in progress.
package com.allenliu.versionchecklib.v2.ui;

import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

public class VersionService {
    public static RequestVersionBuilder builder;

    /** The library's download service; the mission itself runs in RequestVersionBuilder. */
    public static void enqueueWork(Context context) {
    }
}
