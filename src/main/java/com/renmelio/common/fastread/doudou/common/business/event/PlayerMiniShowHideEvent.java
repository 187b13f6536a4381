/*
 * Immutable event holding an action, SHOW or HIDE, and a bottom flag. The extra constructors
 * follow Kotlin's default-argument pattern.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PlayerMiniShowHideEvent {
    private final int action;
    private final boolean bottom;

    public static final PlayerMiniShowHideEvent.Companion Companion = new PlayerMiniShowHideEvent.Companion(null);
    public static final int SHOW = 1;
    public static final int HIDE = 2;

    public final int getAction() {
        return this.action;
    }

    public final boolean getBottom() {
        return this.bottom;
    }

    public PlayerMiniShowHideEvent(int action, boolean bottom) {
        this.action = action;
        this.bottom = bottom;
    }

    public PlayerMiniShowHideEvent(int action) {
        // Passes mask 2, so the masked constructor replaces false with true: new
        // PlayerMiniShowHideEvent(SHOW) ends with bottom == true.
        this(action, false, 2, null);
    }

    // Kotlin default-argument constructor: bit 2 of mask means "bottom" was omitted
    public PlayerMiniShowHideEvent(int action, boolean bottom, int mask, DefaultConstructorMarker marker) {
        // With mask 0 the given bottom value is kept.
        this(action, (mask & 2) != 0 ? true : bottom);
    }

        /**
         * Holds no members beyond its constructors, and the public one only calls the private one.
         */
        public static final class Companion {

        private Companion() {

        }
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
