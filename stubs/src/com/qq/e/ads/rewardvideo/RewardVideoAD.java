// Stand-in for the GDT (Tencent) ad SDK (not available here): a reward video; loadAD reports loaded
// and cached, showAD "plays" it at once: show, exposure, complete, reward, close; all on the main
// looper.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.StandIn;

import java.util.HashMap;

public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, null, posId, listener);
    }

    public void loadAD() {
        StandIn.post(() -> {
            expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60_000;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        shown = true;
        StandIn.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
    }

    public boolean hasShown() { return shown; }

    public long getExpireTimestamp() { return expireTimestamp; }
}
