// Stand-in for the version-check library (see AllenVersionChecker).
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    /** The answer's body; the app returns what to offer, or null when there is no update. */
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
