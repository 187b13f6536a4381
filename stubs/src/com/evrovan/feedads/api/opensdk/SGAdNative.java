// Stand-in for the evrovan feed-ads SDK (not available here): loads placeholder ads on the main
// looper, no network.
package com.evrovan.feedads.api.opensdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SGAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final long COUNTDOWN_MILLIS = 3000;
    private final Context context;
    private Activity activity;

    public SGAdNative(Context context) {
        this.context = context;
    }

    public SGAdNative with(Activity activity) {
        this.activity = activity;
        return this;
    }

    private Context context() {
        return activity != null ? activity : context;
    }

    static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x33, 0x99, 0x66));
        view.setMinimumHeight(120);
        return view;
    }

    public void fetchSGSplashAd(final SGSplashAdListener listener, int timeoutMillis) {
        MAIN.post(() -> listener.onSGSplashLoad(new Splash(context())));
    }

    public void fetchSGSelfRenderingAd(final SGSelfRenderingADListener listener, int count) {
        final List<SGSelfRenderingData> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) ads.add(new Data(context()));
        MAIN.post(() -> listener.onSGSelfRenderingLoad(ads));
    }

    public interface SGSplashAdListener {
        void onSGSplashLoad(SGSplashAd ad);

        void onError(SGAdError error);
    }

    public interface SGSelfRenderingADListener {
        void onSGSelfRenderingLoad(List<SGSelfRenderingData> ads);

        void onError(SGAdError error);
    }

    private static final class Splash implements SGSplashAd {
        private final Context context;
        private int seconds = (int) (COUNTDOWN_MILLIS / 1000);

        Splash(Context context) {
            this.context = context;
        }

        @Override
        public View getSGSplashView(final AdInteractionListener listener) {
            View view = placeholder(context);
            view.setOnClickListener(v -> listener.onAdClick());
            MAIN.post(() -> {
                listener.onAdShow();
                listener.onAdTick(seconds * 1000);
            });
            MAIN.postDelayed(() -> {
                listener.onAdTimeOver();
                listener.onNext();
            }, seconds * 1000L);
            return view;
        }

        @Override public SGSplashAd setCanSkip(boolean isFlag) { return this; }
        @Override public SGSplashAd setCountDownTime(int timeInSeconds) { seconds = timeInSeconds; return this; }
        @Override public SGSplashAd setSkipView(View skipView) { return this; }
    }

    private static final class Data implements SGSelfRenderingData {
        private final Context context;
        private AdInteractionListener listener;

        Data(Context context) {
            this.context = context;
        }

        @Override public void destroy() { listener = null; }
        @Override public int getTemplateId() { return 101; }
        @Override public String getTitle() { return "AD"; }
        @Override public String getClient() { return "AD"; }
        @Override public String[] getImgList() { return new String[]{""}; }
        @Override public View getVideoView() { return placeholder(context); }
        @Override public boolean isDownLoadAd() { return false; }
        @Override public Bitmap getLogo(Context context) { return null; }

        @Override
        public void registerViewForInteraction(SGSelfRenderingContainer container, List<View> clickableList,
                                               List<View> creativeList, AdInteractionListener adInteractionListener) {
            listener = adInteractionListener;
            if (listener == null) return;
            if (clickableList != null) {
                for (View v : clickableList) v.setOnClickListener(view -> { if (listener != null) listener.onAdClick(); });
            }
            MAIN.post(() -> { if (listener != null) listener.onAdShow(); });
        }
    }
}
