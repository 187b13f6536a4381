/*
 * Interpolates a colour between two packed ARGB ints, exposed through a static Companion instance.
 */
package com.renmelio.common.fastread.doudou.common.util;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChangeColorUtils {
    public static final ChangeColorUtils.Companion Companion = new ChangeColorUtils.Companion((DefaultConstructorMarker) null);

        public static final class Companion {
        /**
         * Unpacks each 8-bit channel, moves it by fraction of the distance to the end channel,
         * truncated toward zero, and repacks it. Addition binds before the shifts, and the shifts
         * bind before the |. Example: fraction 0.5 from 0xFF000000 to 0xFFFFFFFF gives channels
         * 255, 127, 127, 127, which is 0xFF7F7F7F.
         */
        public final int evaluateColor(float fraction, int startValue, int endValue) {
            int startA = startValue >> 24 & 255;
            int startR = startValue >> 16 & 255;
            int startG = startValue >> 8 & 255;
            int startB = startValue & 255;
            int endA = endValue >> 24 & 255;
            int endR = endValue >> 16 & 255;
            int endG = endValue >> 8 & 255;
            int endB = endValue & 255;
            return startA + (int) (fraction * (float) (endA - startA)) << 24 | startR + (int) (fraction * (float) (endR - startR)) << 16 | startG + (int) (fraction * (float) (endG - startG)) << 8 | startB + (int) (fraction * (float) (endB - startB));
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
