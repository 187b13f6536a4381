// Stand-in for Umeng push's vivo vendor channel (not available here): registration accepted, no
// channel opened.
package org.android.agoo.vivo;

import android.app.Application;
import android.content.Context;

public class VivoRegister {
    public static void register(Application application) {
    }
}
