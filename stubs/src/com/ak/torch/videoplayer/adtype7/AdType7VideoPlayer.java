// Stand-in for the 360 Torch ad SDK (not available here): the player of ad type 7.
package com.ak.torch.videoplayer.adtype7;

import android.app.Activity;

import com.ak.torch.base.ad.AdInfo;
import com.ak.torch.videoplayer.player.VideoPlayer;

public class AdType7VideoPlayer extends VideoPlayer {
    public AdType7VideoPlayer(Activity activity, AdInfo adInfo, boolean global) {
        super(activity, adInfo, global);
    }
}
