/*
 * Holds one guide page's settings for Controller: the layout to inflate, its enter animation, a
 * callback that gets the inflated view, and highlight rectangles. Each setter returns the page for
 * chaining.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.guidemodel;

import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

/** One page of a guide: its layout, the areas it points at and how it comes in. */
public class GuidePage {
    /**
     * Rectangles in screen coordinates. addHighLight keeps the RectF object it is given.
     */
    public final List<RectF> highLights = new ArrayList<>();
    /**
     * 0 means no layout, and Controller then shows an empty layer for this page.
     */
    public int layoutRes;
    public Animation enterAnimation;
    public OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** The view's area on the screen, widened by padding on each side. */
    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, Object options) {
        // The location is read at call time, so the view must already be laid out; an unmeasured
        // view reports width and height 0.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Example: a 50×30 view at (100, 200) with padding 10 gives RectF(90, 190, 160, 240).
        highLights.add(new RectF(location[0] - padding, location[1] - padding,
                location[0] + view.getWidth() + padding, location[1] + view.getHeight() + padding));
        return this;
    }

    public GuidePage addHighLight(RectF rectF, HighLight.Shape shape, int round, Object relativeGuide) {
        highLights.add(rectF);
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuidePage setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }
}
