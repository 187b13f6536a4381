// Stand-in for the 360 Torch ad SDK (not available here): the player of ad type 3.
package com.ak.torch.videoplayer.adtype3;

import android.app.Activity;

import com.ak.torch.base.ad.AdInfo;
import com.ak.torch.videoplayer.player.VideoPlayer;

public class AdType3VideoPlayer extends VideoPlayer {
    public AdType3VideoPlayer(Activity activity, AdInfo adInfo, boolean global) {
        super(activity, adInfo, global);
    }
}
