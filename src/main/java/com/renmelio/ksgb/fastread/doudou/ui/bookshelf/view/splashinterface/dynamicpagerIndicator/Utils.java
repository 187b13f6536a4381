/*
 * Small helpers for sizing and coloring: they convert sp to pixels, read the screen width, and
 * blend two ARGB colors linearly.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.splashinterface.dynamicpagerIndicator;

import android.content.Context;

public class Utils {

    public static int sp2px(Context context, float sp) {
        final float s = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, so 14sp at a
        // scaledDensity of 2.75 gives 38.5 + 0.5 = 39.
        return (int) (sp * s + 0.5f);
    }

    public static int calculateScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A fraction of 0 or less returns fromColor, and 1 or more returns toColor; in between, each
     * channel is blended on its own, so 0xFF000000 to 0xFFFFFFFF at 0.5 gives 0 + (int)(255 * 0.5)
     * = 127 per color channel, which is 0xFF7F7F7F.
     */
    public static int evaluateColor(int fromColor, int toColor, float fraction) {
        if (fraction <= 0) {
            return fromColor;
        } else if (fraction >= 1) {
            return toColor;
        }

        // The shift sign-extends negative colors, so the mask is needed to keep only the alpha
        // byte in the range 0 to 255.
        int fromA = (fromColor >> 24) & 0xff;
        int toA = (toColor >> 24) & 0xff;
        int newA = fromA + (int) ((toA - fromA) * fraction);
        int fromR = (fromColor >> 16) & 0xff;
        int toR = (toColor >> 16) & 0xff;
        int newR = fromR + (int) ((toR - fromR) * fraction);
        int fromG = (fromColor >> 8) & 0xff;
        int toG = (toColor >> 8) & 0xff;
        int newG = fromG + (int) ((toG - fromG) * fraction);
        int fromB = fromColor & 0xff;
        int toB = toColor & 0xff;
        int newB = fromB + (int) ((toB - fromB) * fraction);

        return (newA << 24) | (newR << 16) | (newG << 8) | newB;
    }

}
