/*
 * Immutable result of watching a video to remove ads: a success flag and a type code from the
 * TYPE_ constants, where 0 is free-ad reading, 1 is listening and 2 is auto read.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.event;


import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ViewVideoRemoveAdsEvent {
    public static final Companion Companion = new Companion(null);
    /**
     * String constant separate from the int type codes; nothing in this class reads it.
     */
    public static final String TYPE = "TYPE";
    public static final int TYPE_AUTO_READ = 2;
    public static final int TYPE_FREE_AD_READ_BOOK = 0;
    public static final int TYPE_LISTEN_BOOK = 1;
    private final boolean success;
    private final int type;

    public ViewVideoRemoveAdsEvent(boolean success, int type) {
        this.success = success;
        this.type = type;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Empty companion holder; the marker constructor only delegates to the private one and holds
     * no state.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
