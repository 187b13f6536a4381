// Stand-in for the Baidu ad SDK (not available here): a request answers on the main looper with one
// placeholder native ad.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each makeRequest posts one placeholder ad on the main looper and never a failure, whereas the
 * Baidu SDK fetches ads over the network.
 */
public class BaiduNative {
    private final BaiduNativeNetworkListener listener;
    private final FeedLpCloseListener lpListener;

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
        this.lpListener = null;
    }

    public BaiduNative(Context context, String adPlaceId, FeedLpCloseListener listener) {
        this.listener = null;
        this.lpListener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNativeLoad(new ArrayList<>(Collections.singletonList(new XAdNativeResponse())));
            if (lpListener != null) lpListener.onNativeLoad(new ArrayList<>(Collections.singletonList(new XAdNativeResponse())));
        });
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);
    }

    public interface FeedLpCloseListener {
        void onLpClosed();

        void onNativeLoad(List<? extends NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);
    }
}
