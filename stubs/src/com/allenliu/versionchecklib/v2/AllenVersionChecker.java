// Stand-in for the version-check library (com.allenliu.versionchecklib, not served by Maven
// Central): asks the given URL for the newest version, lets the app build the answer and the
// dialogs, and downloads the package the app names.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }
}
