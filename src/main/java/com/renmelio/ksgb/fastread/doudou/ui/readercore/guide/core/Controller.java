/*
 * Places a full-screen clickable FrameLayout over the activity's content view and steps through
 * the guide's pages on it. show() checks and sets the seen flag, adds the layer and shows page 0.
 * Each tap on the layer then shows index + 1, and going past the last page removes the layer.
 * index is the state the click handler and showPage share. Listeners hear onShowed once the layer
 * is added, onPageChanged before each page is inflated, and onRemoved when the layer comes off.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;


import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.guidemodel.GuidePage;

import java.util.List;

/** Shows a guide's pages in a layer over the activity's content and removes it after the last page. */
public class Controller {
    private static final String PREFS = "NewbieGuide";
    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> pages;
    private final com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.listener.OnGuideChangedListener listener;
    private final com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.listener.OnPageChangedListener pageListener;
    private FrameLayout layer;
    /**
     * Stays -1 until show() runs, then holds the position of the page on screen.
     */
    private int index = -1;

    Controller(Builder guide) {
        this.activity = guide.activity;
        this.label = guide.label;
        this.alwaysShow = guide.alwaysShow;
        this.pages = guide.pages;
        this.listener = guide.onGuideChangedListener;
        this.pageListener = guide.onPageChangedListener;
    }

    public void show() {
        if (activity == null || activity.isFinishing() || pages.isEmpty()) {
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        // Without alwaysShow, a label already marked true stops the guide, so of two guides with
        // the same label only the first one ever shows.
        if (!alwaysShow && sp.getBoolean(label, false)) {
            return;
        }
        // The flag is written before any view is added, so the guide counts as seen even if it is
        // removed at once.
        sp.edit().putBoolean(label, true).apply();
        ViewGroup content = activity.findViewById(android.R.id.content);
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.parseColor("#B3000000"));
        // The clickable layer takes the taps, so the content below gets none while the guide is
        // up.
        layer.setClickable(true);
        layer.setOnClickListener(v -> showPage(index + 1));
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShowed(this);
        }
        showPage(0);
    }

    private void showPage(int position) {
        // Running off the end is how the guide finishes: with 3 pages, the tap on page 2 calls
        // showPage(3), which removes the layer.
        if (position >= pages.size()) {
            remove();
            return;
        }
        index = position;
        if (pageListener != null) {
            pageListener.onPageChanged(position);
        }
        GuidePage page = pages.get(position);
        layer.removeAllViews();
        // A page with layoutRes 0 leaves the layer empty but still takes one tap.
        if (page.layoutRes != 0) {
            View view = LayoutInflater.from(activity).inflate(page.layoutRes, layer, false);
            layer.addView(view);
            if (page.enterAnimation != null) {
                view.startAnimation(page.enterAnimation);
            }
            if (page.onLayoutInflatedListener != null) {
                page.onLayoutInflatedListener.onLayoutInflated(view, this);
            }
        }
    }

    /** True while the guide's layer is over the activity. */
    public boolean isShowing() {
        return layer != null && layer.getParent() != null;
    }

    /** Removes the guide at once; the changed listener hears of it. */
    public void remove() {
        // A second call, or one made before show(), does nothing, so onRemoved is heard at most
        // once per layer.
        if (layer == null || layer.getParent() == null) {
            return;
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        if (listener != null) {
            listener.onRemoved(this);
        }
    }
}
