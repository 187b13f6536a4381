/*
 * Holds the reader's page geometry as static state behind a single INSTANCE. The static
 * initializer reads pixel sizes from resources through the app context, the notch height from
 * MMKVDefaultManager and the page mode from SettingManager, then builds fixed top and bottom tip
 * areas. Display width and height start at 0 and are supplied later through setters. The content
 * edges and sizes are worked out on each call from those two values and the fixed tip sizes, so
 * they only make sense after both setters have run.
 */
package com.renmelio.books.fastread.doudou.module.reader.page;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;



import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;

public final class DisPlayParams {
    /**
     * Stays 0 until setDisplayHeight is called, so the bottom edge and bottom tip baseline come
     * out negative before then.
     */
    private static int displayHeight;
    private static int displayWidth;
    private static final float lineSpacingExtra;
    public static final DisPlayParams INSTANCE;
    private static final int px_9;
    private static final int px_30;
    private static final int px_35;
    private static final int px_50;
    private static final int px_70;
    private static final int px_80;
    private static final int px_400;
    private static final int notchHeight;
    /**
     * Seeded from SettingManager once at class load; afterwards only setPageMode changes it.
     */
    private static PageMode pageMode;
    private static final int topTipHeight;
    private static final Rect topTipMargin;
    private static final int bottomTipHeight;
    private static final Rect bottomTipMargin;
    private static float lineSpacingMultiplier;
    private static float paragraphLineSpacingMultiplier;

    private final Context getContext() {
        return Xutils.getContext();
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

    public final void setPageMode(PageMode pagerMode) {
        pageMode = pagerMode;
    }

    public final int getDisplayHeight() {
        return displayHeight;
    }

    public final void setDisplayHeight(int value) {
        displayHeight = value;
    }

    public final int getDisplayWidth() {
        return displayWidth;
    }

    public final void setDisplayWidth(int value) {
        displayWidth = value;
    }

    public final int getTopTipHeight() {
        return topTipHeight;
    }

    public final Rect getTopTipMargin() {
        return topTipMargin;
    }

    // Baseline of the top tip text, centred vertically within the tip area
    public final float getTopTipTopEdge(Paint paint) {
        // Ascent is negative, so with a tip height of 80 and ascent -30 the baseline lands 55
        // below the margin top and the glyphs span 25 to 55, leaving 25 above and 25 below.
        return topTipMargin.top + ((float) topTipHeight + paint.getFontMetrics().ascent) / (float) 2 - paint.getFontMetrics().ascent;
    }

    public final int getBottomTipHeight() {
        return bottomTipHeight;
    }

    public final Rect getBottomTipMargin() {
        return bottomTipMargin;
    }

    public final float getBottomTipTop(Paint paint) {
        // Places the baseline so the font's bottom extent ends exactly at the bottom margin; with
        // height 1920, font bottom 8 and margin 30 this gives 1882.
        return (float) displayHeight - paint.getFontMetrics().bottom - (float) bottomTipMargin.bottom;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DisPlayParams(notchHeight=").append(notchHeight).append(", pageMode=").append(pageMode).append(", displayHeight=").append(displayHeight).append(", displayWidth=").append(displayWidth).append(", topTipHeight=").append(topTipHeight).append(", topTipMargin=").append(topTipMargin).append(", bottomTipHeight=").append(bottomTipHeight).append(", bottomTipMargin=").append(bottomTipMargin).append(", lineSpacingMultiplier=").append(lineSpacingMultiplier).append(')');
        return stringBuilder.toString();
    }

    public final int getContentTopEdge() {
        // The top margin already includes notchHeight, so content starts below the notch, the tip
        // and both vertical margins; a tip of 80, no notch and margins of 30 give 140.
        return topTipHeight + topTipMargin.top + topTipMargin.bottom;
    }

    public final int getContentBottomEdge() {
        // Mirrors the top edge by reserving the bottom tip height and both its vertical margins
        // from displayHeight.
        return displayHeight - (bottomTipHeight + bottomTipMargin.top + bottomTipMargin.bottom);
    }

    public final int getContentLeftEdge() {
        // The horizontal inset is px_35 on both sides and does not use the left or right margins
        // of either tip rectangle.
        return px_35;
    }

    public final int getContentRightEdge() {
        return displayWidth - px_35;
    }

    public final int getContentHeight() {
        return getContentBottomEdge() - getContentTopEdge();
    }

    public final int getContentWidth() {
        // With displayWidth 1080 and an inset of 35 this gives 1080 - 35 - 35 = 1010.
        return getContentRightEdge() - getContentLeftEdge();
    }

    public final float getLineSpacingMultiplier() {
        return lineSpacingMultiplier;
    }

    public final float getParagraphLineSpacingMultiplier() {
        return paragraphLineSpacingMultiplier;
    }

    public final float getLineSpacingExtra() {
        return lineSpacingExtra;
    }

    private DisPlayParams() {
    }
    static {
        // Runs once, on first use of the class, so the Xutils context, MMKVDefaultManager and
        // SettingManager must already be usable; the pixel sizes and notch height read here stay
        // fixed for the life of the process.
        lineSpacingExtra = 0.0F;
        lineSpacingMultiplier = 1.3F;
        paragraphLineSpacingMultiplier = 2.0F;
        // INSTANCE has to exist before the dimension reads because getContext is an instance
        // method.
        INSTANCE = new DisPlayParams();
        px_9 = INSTANCE.getContext().getResources().getDimensionPixelSize(R.dimen.px_9);
        px_30 = INSTANCE.getContext().getResources().getDimensionPixelSize(R.dimen.px_30);
        px_35 = INSTANCE.getContext().getResources().getDimensionPixelSize(R.dimen.px_35);
        px_50 = INSTANCE.getContext().getResources().getDimensionPixelSize(R.dimen.px_50);
        px_70 = INSTANCE.getContext().getResources().getDimensionPixelSize(R.dimen.px_70);
        px_80 = INSTANCE.getContext().getResources().getDimensionPixelSize(R.dimen.px_80);
        px_400 = INSTANCE.getContext().getResources().getDimensionPixelSize(R.dimen.px_400);
        MMKVDefaultManager mMKVDefaultManager = MMKVDefaultManager.getInstance();
        notchHeight = mMKVDefaultManager.getNotchHeight();
        SettingManager settingManager = SettingManager.getInstance();
        pageMode = settingManager.getPageMode();
        topTipHeight = px_80;
        // Rect takes left, top, right, bottom, and only the top value adds notchHeight so the tip
        // clears the notch.
        topTipMargin = new Rect(px_30, notchHeight + px_30, px_30, px_30);
        bottomTipHeight = px_50;
        bottomTipMargin = new Rect(px_50, px_30, px_50, px_30);
        lineSpacingMultiplier = 1.3F;
        paragraphLineSpacingMultiplier = 2.0F;
    }
}
