/*
 * Collects a guide's settings and pages in public fields for Controller to read, through chained
 * setters. show() hands them to a new Controller and shows it at once, returning that controller
 * so the caller can remove the guide early.
 */
package com.renmelio.common.fastread.doudou.common.view.guide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.renmelio.common.fastread.doudou.common.view.guide.core.Controller;
import com.renmelio.common.fastread.doudou.common.view.guide.listener.OnGuideChangedListener;
import com.renmelio.common.fastread.doudou.common.view.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/** Builds a guide: pages shown one after another over an activity, each tap going on to the next. */
public class NewbieGuide {
    public final Activity activity;
    public String label = "";
    public boolean alwaysShow;
    public final List<GuidePage> pages = new ArrayList<>();
    public OnGuideChangedListener onGuideChangedListener;

    private NewbieGuide(Activity activity) {
        this.activity = activity;
    }

    public static NewbieGuide with(Activity activity) {
        return new NewbieGuide(activity);
    }

    public static NewbieGuide with(Fragment fragment) {
        // The fragment's activity is null when it is not attached; Controller.show then does
        // nothing.
        return new NewbieGuide(fragment.getActivity());
    }

    public NewbieGuide setLabel(String label) {
        this.label = label;
        return this;
    }

    /** Shows the guide even if a guide with this label was shown before. */
    public NewbieGuide alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public NewbieGuide addGuidePage(GuidePage page) {
        // Pages show in the order they are added.
        pages.add(page);
        return this;
    }

    public NewbieGuide setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public Controller show() {
        // Each call makes its own Controller, so calling show twice puts up two layers unless the
        // shown-once check stops the second.
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
