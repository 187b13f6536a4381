/*
 * Immutable event pairing a success flag with an int type taken from TYPE_FREE_AD_READ_BOOK,
 * TYPE_LISTEN_BOOK or TYPE_AUTO_READ (0 to 2).
 */
package com.renmelio.common.fastread.doudou.common.business.event;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ViewVideoRemoveAdsEvent {
    private final boolean success;
    private final int type;

    public static final ViewVideoRemoveAdsEvent.Companion Companion = new ViewVideoRemoveAdsEvent.Companion(null);
    /**
     * A String constant, "TYPE", kept apart from the int type field and its codes.
     */
    public static final String TYPE = "TYPE";
    public static final int TYPE_FREE_AD_READ_BOOK = 0;
    public static final int TYPE_LISTEN_BOOK = 1;
    public static final int TYPE_AUTO_READ = 2;

    public final boolean getSuccess() {
        return this.success;
    }

    public final int getType() {
        return this.type;
    }

    public ViewVideoRemoveAdsEvent(boolean success, int type) {
        this.success = success;
        this.type = type;
    }

        /**
         * Empty holder whose public constructor only delegates to the private one.
         */
        public static final class Companion {

        private Companion() {

        }
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
