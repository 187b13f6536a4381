// Stand-in for Freeline (incremental build runtime): nothing to load outside its build tool.
package com.antfortune.freeline;

import android.app.Application;

public class FreelineCore {
    public static void init(Application application) {
    }
}
