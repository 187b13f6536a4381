// Stand-in for the Tuia (lechuan) ad SDK (not available here): SDK start-up.
package com.lechuan.midunovel.view;

import android.app.Application;

public class FoxSDK {
    public static void init(Application application) { }
}
