/*
 * Collects a guide's settings for Controller, which reads these package-private fields directly.
 * Instances are made only inside the package, for example through NewbieGuide.with. Each setter
 * returns the builder for chaining, and show() hands everything to a new Controller and starts it.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.core;

import android.app.Activity;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.guidemodel.GuidePage;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.listener.OnGuideChangedListener;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.listener.OnPageChangedListener;

import java.util.ArrayList;
import java.util.List;

/** A guide being put together: its label, whether it repeats, its pages and listeners. */
public class Builder {
    final Activity activity;
    /**
     * The label is the SharedPreferences key that marks the guide as seen, so all guides left with
     * the empty default share one key.
     */
    String label = "";
    boolean alwaysShow;
    /**
     * Controller keeps this same list, not a copy, so pages added after show() also reach it.
     */
    final List<GuidePage> pages = new ArrayList<>();
    OnGuideChangedListener onGuideChangedListener;
    OnPageChangedListener onPageChangedListener;

    Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** Shows the guide even if a guide with this label was shown before. */
    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public Builder setOnPageChangedListener(OnPageChangedListener listener) {
        this.onPageChangedListener = listener;
        return this;
    }

    /**
     * Each call makes a new Controller, so calling it twice with alwaysShow set puts two layers
     * over the activity.
     */
    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
