/*
 * Process-wide holder of reader page geometry: a singleton whose static state every caller shares.
 * Fixed sizes come from dimension resources read once in the static block through the application
 * context, so the class must first be touched after that context is available. Display width,
 * display height and page mode are changed through setters. The content rectangle is derived from
 * these: the top and bottom tip bands and their margins are cut from the display height, and a
 * px_35 inset is taken from each side; the tip helpers give text baselines inside those bands.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.ksgb.fastread.doudou.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class DisPlayParams {
    public static final DisPlayParams INSTANCE = new DisPlayParams();
    /**
     * Always 0, so topTipMargin.top is just px_30.
     */
    private static final int notchHeight = 0;
    private static PageMode pageMode = PageMode.NONE;
    /**
     * Stays 0 until setDisplayHeight runs; the content bottom edge and the bottom tip baseline
     * depend on it.
     */
    private static int displayHeight;
    private static int displayWidth;
    private static final int topTipHeight;
    private static final Rect topTipMargin;
    private static final int bottomTipHeight;
    private static final Rect bottomTipMargin;
    private static final float lineSpacingMultiplier;
    private static final int px_9;
    private static final int px_30;
    private static final int px_35;
    private static final int px_50;
    private static final int px_70;
    private static final int px_80;
    private static final int px_400;

    private DisPlayParams() {
    }

    private final Context getContext() {
        ApplicationContext applicationContext = ApplicationContext.context();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "ApplicationContext.context()");
        return applicationContext;
    }

    public final int getPx_400() {
        return px_400;
    }

    public final int getNotchHeight() {
        return notchHeight;
    }

    public final PageMode getPageMode() {
        return pageMode;
    }

    public final void setPageMode(PageMode pageMode) {
        Intrinsics.checkParameterIsNotNull(pageMode, "<set-?>");
        DisPlayParams.pageMode = pageMode;
    }

    public final int getDisplayHeight() {
        return displayHeight;
    }

    public final void setDisplayHeight(int displayHeight) {
        DisPlayParams.displayHeight = displayHeight;
    }

    public final int getDisplayWidth() {
        return displayWidth;
    }

    public final void setDisplayWidth(int displayWidth) {
        DisPlayParams.displayWidth = displayWidth;
    }

    public final int getTopTipHeight() {
        return topTipHeight;
    }

    public final Rect getTopTipMargin() {
        return topTipMargin;
    }

    /**
     * Baseline for top tip text. Ascent is negative, so this is the margin top plus (tipHeight +
     * |ascent|) / 2, which centres the ascent span in the band. Example: tip height 80, ascent -30
     * and margin top 30 give 30 + 25 + 30 = 85.
     */
    public final float getTopTipTopEdge(Paint paint) {
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        return topTipMargin.top + (topTipHeight + paint.getFontMetrics().ascent) / 2.0F -
                paint.getFontMetrics().ascent;
    }

    public final int getBottomTipHeight() {
        return bottomTipHeight;
    }

    public final Rect getBottomTipMargin() {
        return bottomTipMargin;
    }

    /**
     * Baseline for bottom tip text, placed so the font's bottom extent sits bottomTipMargin.bottom
     * above the display bottom. Example: height 1920, fontMetrics.bottom 8 and margin 30 give
     * 1882.
     */
    public final float getBottomTipTop(Paint paint) {
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        return displayHeight - paint.getFontMetrics().bottom -
                bottomTipMargin.bottom;
    }

    @Override
    public String toString() {
        return "DisPlayParams(notchHeight=" + notchHeight + ", pageMode=" + pageMode + ", displayHeight=" + displayHeight + ", displayWidth=" + displayWidth + ", topTipHeight=" + topTipHeight + ", topTipMargin=" + topTipMargin + ", bottomTipHeight=" + bottomTipHeight + ", bottomTipMargin=" + bottomTipMargin + ", lineSpacingMultiplier=" + lineSpacingMultiplier + ")";
    }

    /**
     * Example: if px_80 and px_30 resolved to 80 and 30 pixels, content would start at 80 + 30 +
     * 30 = 140.
     */
    public final int getContentTopEdge() {
        return topTipHeight + topTipMargin.top + topTipMargin.bottom;
    }

    /**
     * Same example with px_50 = 50 on a 1920-pixel display: 1920 - (50 + 30 + 30) = 1810, so
     * getContentHeight gives 1810 - 140 = 1670.
     */
    public final int getContentBottomEdge() {
        return displayHeight - (bottomTipHeight + bottomTipMargin.top + bottomTipMargin.bottom);
    }

    public final int getContentLeftEdge() {
        return px_35;
    }

    /**
     * Example: a 1080-pixel-wide display with px_35 = 35 gives a right edge of 1045 and a content
     * width of 1010.
     */
    public final int getContentRightEdge() {
        return displayWidth - px_35;
    }

    public final int getContentHeight() {
        return getContentBottomEdge() - getContentTopEdge();
    }

    public final int getContentWidth() {
        return getContentRightEdge() - getContentLeftEdge();
    }

    public final float getLineSpacingMultiplier() {
        return lineSpacingMultiplier;
    }

    private static final float paragraphLineSpacingMultiplier = 2.0F;

    public final float getParagraphLineSpacingMultiplier() {
        return paragraphLineSpacingMultiplier;
    }

    private static final float lineSpacingExtra = 0.0F;

    public final float getLineSpacingExtra() {
        return lineSpacingExtra;
    }

    static {
        // Each call resolves a dimension resource to whole pixels for the current screen density;
        // the block runs once, on first access to the class.
        px_9 = INSTANCE.getContext().getResources().getDimensionPixelSize(R.dimen.px_9);
        px_30 = INSTANCE.getContext().getResources().getDimensionPixelSize(R.dimen.px_30);
        px_35 = INSTANCE.getContext().getResources().getDimensionPixelSize(R.dimen.px_35);
        px_50 = INSTANCE.getContext().getResources().getDimensionPixelSize(R.dimen.px_50);
        px_70 = INSTANCE.getContext().getResources().getDimensionPixelSize(R.dimen.px_70);
        px_80 = INSTANCE.getContext().getResources().getDimensionPixelSize(R.dimen.px_80);
        px_400 = INSTANCE.getContext().getResources().getDimensionPixelSize(R.dimen.px_400);
        topTipHeight = px_80;
        // notchHeight is added only to the top inset, so it moves the top band down without
        // changing its side margins.
        topTipMargin = new Rect(px_30, notchHeight + px_30, px_30,
                px_30);
        bottomTipHeight = px_50;
        // The bottom band's side insets reuse bottomTipHeight (px_50) rather than px_30, so its
        // side margins differ from the top band's.
        bottomTipMargin = new Rect(bottomTipHeight,
                px_30, bottomTipHeight, px_30);
        lineSpacingMultiplier = 1.3F;
    }
}
