package com.renmelio.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric steps each view animation on its own frame callback and, with no handler given,
 * the animation calls its listener's end at once, in the middle of the frame. On a device a view
 * hands its animation the window's handler when it first draws it (View.applyLegacyAnimation), so
 * the end is posted and runs after the frame, once every animation of that frame has stepped.
 * A listener that waits for two animations started together (D's book-opening animation: the page
 * and the cover) sees both ended only in that order. This shadow gives each animation, once
 * initialized (which clears the handler), the main looper's handler, as the device's view does.
 */
@Implements(Animation.class)
public class ShadowAnimationEndAfterFrame {

    @RealObject
    private Animation realAnimation;

    @Implementation
    protected void initialize(int width, int height, int parentWidth, int parentHeight) {
        reflector(AnimationReflector.class, realAnimation).initialize(width, height, parentWidth, parentHeight);
        realAnimation.setListenerHandler(new Handler(Looper.getMainLooper()));
    }

    @ForType(Animation.class)
    interface AnimationReflector {
        @Direct
        void initialize(int width, int height, int parentWidth, int parentHeight);
    }
}
