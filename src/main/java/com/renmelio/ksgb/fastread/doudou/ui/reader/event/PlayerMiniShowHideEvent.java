/*
 * Immutable event for the mini player that carries an action code, SHOW (1) or HIDE (2), and a
 * bottom flag. The single-argument constructor passes mask 2 to the mask constructor, so bottom
 * becomes true there. With the two-argument constructor, the caller sets bottom directly.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.event;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class PlayerMiniShowHideEvent {
    public static final int HIDE = 2;
    public static final Companion Companion = new Companion(null);
    public static final int SHOW = 1;
    private final int action;
    private final boolean bottom;

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public PlayerMiniShowHideEvent(int action, boolean bottom) {
        this.action = action;
        this.bottom = bottom;
    }

    public final int getAction() {
        return this.action;
    }

    public final boolean getBottom() {
        return this.bottom;
    }

    public PlayerMiniShowHideEvent(int action) {
        this(action, false, 2, null);
    }

    // Applies Kotlin default arguments for the parameters flagged in the mask
    public PlayerMiniShowHideEvent(int action, boolean bottom, int mask, DefaultConstructorMarker marker) {
        // Only bit 2 is checked because action has no default. With mask 2, any bottom value
        // passed in, including the false from the single-argument constructor, is replaced by
        // true.
        this(action, (mask & 2) != 0 ? true : bottom);
    }
}
