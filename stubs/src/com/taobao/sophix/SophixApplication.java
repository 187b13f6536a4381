// Stand-in for the Sophix hot-fix SDK: the stub Application that loads the real one.
package com.taobao.sophix;

import android.app.Application;

public class SophixApplication extends Application {
}
