/*
 * Holds one cached ad slot: its view container, an id and a status code. The status moves among
 * the idle, loading, loaded and used codes, but nothing here enforces an order, so callers set it.
 * Call getAdViewInitialized before getAdView, because getAdView throws while the view is unset.
 */
package com.renmelio.ksgb.fastread.doudou.advertising;

import android.widget.FrameLayout;


import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CacheAdBean {
    /**
     * The codes are public and non-final, so the Companion getters return whatever these fields
     * currently hold.
     */
    public static int STATUS_IDLE = 1;
    public static int STATUS_LOADED = 3;
    public static int STATUS_LOADING = 2;
    public static int STATUS_USED = 4;
    public static final Companion Companion = new Companion(null);
    /**
     * Null means unset, even though setAdView rejects null.
     */
    public FrameLayout    adView;
    private String        id     = "";

    /**
     * A new bean starts with the idle status.
     */
    private int status = STATUS_IDLE;

    /**
     * Exposes the status codes through getters, in the style of a Kotlin companion object.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getSTATUS_IDLE() {
            return CacheAdBean.STATUS_IDLE;
        }

        public final int getSTATUS_LOADING() {
            return CacheAdBean.STATUS_LOADING;
        }

        public final int getSTATUS_LOADED() {
            return CacheAdBean.STATUS_LOADED;
        }

        public final int getSTATUS_USED() {
            return CacheAdBean.STATUS_USED;
        }
    }

    public final void setAdView(FrameLayout frameLayout) {
        Intrinsics.checkParameterIsNotNull(frameLayout, "<set-?>");
        this.adView = frameLayout;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.id = id;
    }

    /**
     * Throws UninitializedPropertyAccessException while adView is null.
     */
    public final FrameLayout getAdView() {
        FrameLayout frameLayout = this.adView;
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
        }
        return frameLayout;
    }

    public final boolean getAdViewInitialized() {
        return this.adView != null;
    }
}
