package com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** Starts a guide over an activity: pages shown one after another, each tap going on to the next. */
public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }
}
