// Stand-in for the BXM (dhcw) ad SDK (not available here): a tap on an app ad (1 download, 2 open).
package com.dhcw.sdk;

public interface BDAppNativeOnClickListener {
    void onClick(int type, String adId);

    void onActivityClosed();
}
