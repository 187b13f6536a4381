// Stand-in for the Tuia (lechuan) ad SDK (not available here): ad callbacks.
package com.lechuan.midunovel.view;

public interface FoxNsTmListener {
    void onReceiveAd(String json);

    void onFailedToReceiveAd();

    void onAdActivityClose(String data);
}
