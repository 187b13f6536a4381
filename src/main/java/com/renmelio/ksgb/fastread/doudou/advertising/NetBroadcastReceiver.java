/*
 * A broadcast receiver for connectivity changes. On each such broadcast it works out whether a
 * Wi-Fi or mobile network is connected and passes that boolean to the listener given at
 * construction.
 */
package com.renmelio.ksgb.fastread.doudou.advertising;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NetBroadcastReceiver extends BroadcastReceiver {
    private final Function1<Boolean, Unit> listener;

    public NetBroadcastReceiver(Function1<? super Boolean, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // The unchecked cast narrows the wildcard type, and invoke only ever passes a Boolean.
        this.listener = (Function1<Boolean, Unit>) listener;
    }

    public final Function1<Boolean, Unit> getListener() {
        return this.listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // Other actions are ignored. The state is read fresh from ConnectivityManager, not from
        // the intent's extras.
        if (Intrinsics.areEqual(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
            this.listener.invoke(Boolean.valueOf(AdCacheKt.isNetConnect(AdCacheKt.getNetWorkState(context))));
        }
    }
}
