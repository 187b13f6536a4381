/*
 * Wraps one video player chosen by ad type and drives it through the bridge's invoke method, which
 * maps integer command ids to player calls. The constructor creates the type 3 or type 7 player;
 * for any other type it only logs, so the player stays null. Every command except 77001 checks for
 * a null player and does nothing when there is none. After the dispose command clears the field,
 * later commands do nothing and 77001 returns null. Listener commands wrap the bridge argument in
 * a listener adapter, or clear the listener when no argument is given.
 */
package com.ak.torch.videoplayer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.RequiresApi;

import com.ak.common.log.Logger;
import com.ak.torch.base.ad.AdInfo;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.adtype3.AdType3VideoPlayer;
import com.ak.torch.videoplayer.adtype7.AdType7VideoPlayer;
import com.ak.torch.videoplayer.player.VideoPlayer;

public class PlayerProxy implements BridgeObject {

    /**
     * Null until the constructor matches a supported type, and set back to null by command 77010.
     */
    private VideoPlayer player = null;

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public PlayerProxy(Activity activity, AdInfo adInfo, boolean isGloble,
                       int adType) {
        // Only ad types 3 and 7 have a player here; isGloble is passed on unchanged.
        switch (adType) {
            case 3:
                this.player = new AdType3VideoPlayer(activity, adInfo, isGloble);
                break;
            case 7:
                this.player = new AdType7VideoPlayer(activity, adInfo, isGloble);
                break;
            default:
                // adInfo is dereferenced to build the message, so it must be non-null even for an
                // unsupported type.
                Logger.log("Unsupport ad type:" + adInfo.getKey() + "type: " + adType);
                break;
        }
    }

    // Dispatches a bridge call to the player by its command id.
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public Object invoke(int id, Object... args) {
        Logger.log("invoke:" + id);
        // Only the getter commands 77001, 77002, 77012 and 77017 return a value; every other path
        // reaches the final return null.
        switch (id) {
            case 77001:
                // Returned without a null check, so the caller can get null before a supported
                // type is set up or after dispose.
                return this.player;
            case 77002:
                if (this.player != null) {
                    return this.player.getStartInfo();
                }
                break;
            case 77003:
                if (this.player != null) {
                    this.player.start();
                }
                break;
            case 77004:
                if (this.player != null) {
                    // args[0] is unboxed to boolean, so a missing argument, a null element or a
                    // non-Boolean throws here.
                    this.player.pauseManually((boolean) args[0]);
                }
                break;
            case 77005:
                if (this.player != null) {
                    this.player.stopManually((boolean) args[0]);
                }
                break;
            case 77006:
                if (this.player != null) {
                    this.player.startMute();
                }
                break;
            case 77007:
                if (this.player != null) {
                    this.player.pause();
                }
                break;
            case 77008:
                if (this.player != null) {
                    this.player.resumeMute();
                }
                break;
            case 77009:
                if (this.player != null) {
                    this.player.resume();
                }
                break;
            case 77010:
                if (this.player != null) {
                    this.player.dispose();
                    // Clearing the field after dispose turns all later commands into no-ops.
                    this.player = null;
                }
                break;
            case 77011:
                if (this.player != null) {
                    // A missing or empty argument array clears the listener instead of throwing.
                    if (args != null && args.length > 0) {
                        this.player.setControlListener((BridgeObject) args[0]);
                    } else {
                        this.player.setControlListener((BridgeObject) null);
                    }
                }
                break;
            case 77012:
                if (this.player != null) {
                    return this.player.getControlView();
                }
                break;
            case 77013:
                if (this.player != null) {
                    // Expects an Integer and a Drawable in args[0] and args[1], with no length
                    // check, unlike 77011.
                    this.player.setControlInfo((Integer) args[0], (Drawable) args[1]);
                }
                break;
            case 77014:
                if (this.player != null) {
                    if (args != null && args.length > 0) {
                        // The bridge object is wrapped in a CustomControlListener before the
                        // player sees it.
                        this.player.setCustomControlListener(new CustomControlListener((BridgeObject) args[0]));
                    } else {
                        this.player.setCustomControlListener((CustomControlListener) null);
                    }
                }
                break;
            case 77015:
                if (this.player != null) {
                    if (args != null && args.length > 0) {
                        // The bridge object is wrapped in a BufferListener in the same way as
                        // 77014.
                        this.player.setBufferListener(new BufferListener((BridgeObject) args[0]));
                    } else {
                        this.player.setBufferListener((BufferListener) null);
                    }
                }
                break;
            case 77016:
                if (this.player != null) {
                    this.player.setCustomControlViewVisible((boolean) args[0]);
                }
                break;
            case 77017:
                if (this.player != null) {
                    return this.player.getPlayerTime();
                }
                break;
            default:
                break;
        }
        // Reached by unknown ids, by calls with no player, and by commands that return nothing.
        return null;
    }
}
