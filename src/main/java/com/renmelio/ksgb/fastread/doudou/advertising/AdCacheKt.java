/*
 * Reports device connectivity as one of three codes and ties a connectivity broadcast receiver to
 * a FragmentActivity's lifecycle. getNetWorkState reads the active network from
 * ConnectivityManager and maps it to NETWORK_WIFI, NETWORK_MOBILE or NETWORK_NONE, and
 * isNetConnect reduces that code to a boolean. register creates a NetBroadcastReceiver on
 * ON_CREATE and unregisters it on ON_DESTROY. That receiver calls back into getNetWorkState and
 * isNetConnect on each connectivity change, so listeners get true or false rather than the raw
 * code.
 */
package com.renmelio.ksgb.fastread.doudou.advertising;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AdCacheKt {
    private static final int NETWORK_MOBILE;
    private static final int NETWORK_NONE;
    private static final int NETWORK_WIFI;

    static {
        NETWORK_MOBILE = 0;
        NETWORK_NONE = -1;
        NETWORK_WIFI = 1;
    }

    // Ties a connectivity receiver to the activity's lifecycle and forwards connection changes to the listener.
    static final void register(final Context context, final Function1<? super Boolean, Unit> listener) {
        // A context that is not a FragmentActivity, such as an Application, gets no observer and
        // no receiver, so the listener is never called.
        if (context instanceof FragmentActivity) {
            LifecycleObserver lifecycleObserver = new LifecycleObserver() {
                // Assigned in onCreate. Reading it through the getter before that throws
                // UninitializedPropertyAccessException.
                public BroadcastReceiver netBroadcastReceiver;

                public final BroadcastReceiver getNetBroadcastReceiver() {
                    BroadcastReceiver broadcastReceiver = this.netBroadcastReceiver;
                    if (broadcastReceiver == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("netBroadcastReceiver");
                    }
                    return broadcastReceiver;
                }

                public final void setNetBroadcastReceiver(BroadcastReceiver broadcastReceiver) {
                    Intrinsics.checkParameterIsNotNull(broadcastReceiver, "<set-?>");
                    this.netBroadcastReceiver = broadcastReceiver;
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
                public final void onCreate() {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    // The lambda hands the receiver's boolean straight to the caller's listener
                    // and returns Unit to satisfy Function1.
                    this.netBroadcastReceiver = new NetBroadcastReceiver(connected -> {
                        listener.invoke(connected);
                        return Unit.INSTANCE;
                    });
                    // Any exception from registerReceiver is swallowed, so onCreate never throws
                    // and the listener simply receives nothing.
                    try {
                        BroadcastReceiver receiver = this.netBroadcastReceiver;
                        if (receiver == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("netBroadcastReceiver");
                        }
                        // The receiver is registered on the activity context, and ON_DESTROY must
                        // unregister this same instance on the same context.
                        context.registerReceiver(receiver, intentFilter);
                    } catch (Exception ignored) {
                    }
                }

                // After the same receiver is unregistered, no further listener calls arrive. If
                // registration had failed, unregisterReceiver throws IllegalArgumentException,
                // which the catch absorbs.
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public final void onDestory() {
                    try {
                        BroadcastReceiver receiver = this.netBroadcastReceiver;
                        if (receiver == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("netBroadcastReceiver");
                        }
                        context.unregisterReceiver(receiver);
                    } catch (Exception ignored) {
                    }
                }
            };
            ((FragmentActivity) context).getLifecycle().addObserver(lifecycleObserver);
        }
    }

    /**
     * Returns NETWORK_NONE when the service is missing, no network is active, or the active
     * network is not connected. Otherwise type 1 (ConnectivityManager.TYPE_WIFI) maps to
     * NETWORK_WIFI and type 0 (TYPE_MOBILE) maps to NETWORK_MOBILE. A connected network of any
     * other type, such as ethernet, also yields NETWORK_NONE.
     */
    public static final int getNetWorkState(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Object systemService = context.getSystemService("connectivity");
        // A result that is not a ConnectivityManager, including null, is treated as absent and
        // ends in NETWORK_NONE.
        if (!(systemService instanceof ConnectivityManager)) {
            systemService = null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return NETWORK_NONE;
            }
            if (activeNetworkInfo.getType() == 1) {
                return NETWORK_WIFI;
            }
            if (activeNetworkInfo.getType() == 0) {
                return NETWORK_MOBILE;
            }
            return NETWORK_NONE;
        }
        return NETWORK_NONE;
    }

    /**
     * True only for NETWORK_WIFI or NETWORK_MOBILE. For example, 1 gives true, 0 gives true, -1
     * gives false and 5 gives false.
     */
    public static final boolean isNetConnect(int state) {
        if (state != NETWORK_WIFI) {
            if (state != NETWORK_MOBILE) {
                if (state == NETWORK_NONE) {
                    return false;
                }
                return false;
            }
        }
        return true;
    }
}
