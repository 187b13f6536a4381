package com.renmelio.common.fastread.doudou.common.util;

import c.f.b.g;
import c.l_2;

@l_2(
        a = "\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0003\u0018\u0000 \u00032\u00020\u0001:\u0001\u0003B\u0005¢\u0006\u0002\u0010\u0002¨\u0006\u0004"
        , b = {"Lcom/renmelio/common/fastread/doudou/common/util/ChangeColorUtils;", "", "()V", "Companion", "common_base_lib_release"}
)
public final class ChangeColorUtils {
    public static final ChangeColorUtils.Companion Companion = new ChangeColorUtils.Companion((g) null);

    @l_2(
            a = "\u0000\u001a\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\b\n\u0000\n\u0002\u0010\u0007\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\u001e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u0004¨\u0006\t"
            , b = {"Lcom/renmelio/common/fastread/doudou/common/util/ChangeColorUtils$Companion;", "", "()V", "evaluateColor", "", "fraction", "", "startValue", "endValue", "common_base_lib_release"}
    )
    public static final class Companion {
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

        public Companion(g $constructor_marker) {
            this();
        }
    }
}
