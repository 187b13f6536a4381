/*
 * Holds one guide page's settings in public fields that Controller reads, set through chained
 * setters that return this. The highlights list grows with each add call.
 */
package com.renmelio.common.fastread.doudou.common.view.guide.model;

import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;

import com.renmelio.common.fastread.doudou.common.view.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

/** One page of a guide: its layout, what it points at and how it comes and goes. */
public class GuidePage {
    public final List<HighLight> highLights = new ArrayList<>();
    public int layoutRes;
    public Animation enterAnimation;
    public Animation exitAnimation;
    public OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, Object options) {
        // Builds the HighLight from the view, passing null where the rectangle form passes its
        // RectF.
        highLights.add(new HighLight(view, null, shape, round, padding));
        return this;
    }

    public GuidePage addHighLight(RectF rectF, HighLight.Shape shape, int round, Object relativeGuide) {
        // Builds it from the fixed rectangle with null for the view and 0 in the last slot, where
        // the view form passes its padding.
        highLights.add(new HighLight(null, rectF, shape, round, 0));
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        // Controller inflates this layout into its layer when the page shows; 0 means nothing is
        // inflated.
        this.layoutRes = layoutRes;
        return this;
    }

    public GuidePage setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public GuidePage setExitAnimation(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }
}
