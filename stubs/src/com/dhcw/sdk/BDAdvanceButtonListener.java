// Stand-in for the BXM (dhcw) ad SDK (not available here): events of a button ad.
package com.dhcw.sdk;

public interface BDAdvanceButtonListener {
    void onActivityClosed();

    void onAdFailed();

    void onAdClicked();

    void onAdShow();
}
