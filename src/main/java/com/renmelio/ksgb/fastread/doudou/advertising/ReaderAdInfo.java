/*
 * Serializable holder for the text, images, channel and layout of an ad shown in the reader. The
 * Bitmap and Uri fields are transient, so after Java deserialization they are null while the
 * String forms adImg and adContentLogo survive; callers must rebuild them from those strings.
 * Title, content and channel default to empty strings and reject null when set, while the other
 * references may stay null.
 */
package com.renmelio.ksgb.fastread.doudou.advertising;

import android.graphics.Bitmap;
import android.net.Uri;


import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class ReaderAdInfo implements Serializable {
    public static final Companion Companion = new Companion(null);
    /**
     * Values for orientation. A new instance has orientation 0, which is HORIZONTAL.
     */
    public static final int       HORIZONTAL = 0;
    public static final int       VERTICAL   = 1;
    /**
     * Marked transient because Bitmap is not Serializable and would otherwise break serialization.
     */
    private transient Bitmap   adChannelLogo;
    private int      orientation;
    /**
     * Defaults to false.
     */
    private boolean  videoRes;
    private String  adChannel   = "";
    private String  adContent   = "";
    /**
     * Has no default and may be null, unlike title, content and channel.
     */
    private String  adContentLogo;
    private transient Uri     adContentLogoUri;
    private String  adImg;
    private transient Uri     adImgUri;
    private String  adTitle     = "";

    /**
     * Empty companion, since the constants are plain static fields of the outer class.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final boolean getVideoRes() {
        return this.videoRes;
    }

    public final void setVideoRes(boolean videoRes) {
        this.videoRes = videoRes;
    }

    public final String getAdImg() {
        return this.adImg;
    }

    public final void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public final Uri getAdImgUri() {
        return this.adImgUri;
    }

    public final void setAdImgUri(Uri uri) {
        this.adImgUri = uri;
    }

    public final String getAdTitle() {
        return this.adTitle;
    }

    public final void setAdTitle(String adTitle) {
        // Rejects null, so adTitle stays non-null just as its empty default is.
        Intrinsics.checkParameterIsNotNull(adTitle, "<set-?>");
        this.adTitle = adTitle;
    }

    public final String getAdContent() {
        return this.adContent;
    }

    public final void setAdContent(String adContent) {
        Intrinsics.checkParameterIsNotNull(adContent, "<set-?>");
        this.adContent = adContent;
    }

    public final String getAdContentLogo() {
        return this.adContentLogo;
    }

    public final void setAdContentLogo(String adContentLogo) {
        this.adContentLogo = adContentLogo;
    }

    public final Uri getAdContentLogoUri() {
        return this.adContentLogoUri;
    }

    public final void setAdContentLogoUri(Uri uri) {
        this.adContentLogoUri = uri;
    }

    public final String getAdChannel() {
        return this.adChannel;
    }

    public final void setAdChannel(String adChannel) {
        Intrinsics.checkParameterIsNotNull(adChannel, "<set-?>");
        this.adChannel = adChannel;
    }

    public final Bitmap getAdChannelLogo() {
        return this.adChannelLogo;
    }

    public final void setAdChannelLogo(Bitmap bitmap) {
        this.adChannelLogo = bitmap;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    /**
     * The value is not range-checked, so any int is stored, not only HORIZONTAL or VERTICAL.
     */
    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
