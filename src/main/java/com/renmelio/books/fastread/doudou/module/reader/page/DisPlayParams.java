package com.renmelio.books.fastread.doudou.module.reader.page;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

import c.l_2;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;

@l_2(a = "\0B\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u000f\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0010\u0007\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0015\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\u000e\u0010?\u001a\u00020#2\u0006\u0010@\u001a\u00020AJ\u000e\u0010B\u001a\u00020#2\u0006\u0010@\u001a\u00020AJ\b\u0010C\u001a\u00020DH\u0016R\u0011\u0010\u0003\u001a\u00020\u0004¢\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0011\u0010\u0007\u001a\u00020\b¢\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u0011\u0010\u000b\u001a\u00020\u00048F¢\u0006\u0006\u001a\u0004\b\f\u0010\u0006R\u0011\u0010\r\u001a\u00020\u00048F¢\u0006\u0006\u001a\u0004\b\u000e\u0010\u0006R\u0011\u0010\u000f\u001a\u00020\u00048F¢\u0006\u0006\u001a\u0004\b\u0010\u0010\u0006R\u0011\u0010\u0011\u001a\u00020\u00048F¢\u0006\u0006\u001a\u0004\b\u0012\u0010\u0006R\u0011\u0010\u0013\u001a\u00020\u00048F¢\u0006\u0006\u001a\u0004\b\u0014\u0010\u0006R\u0011\u0010\u0015\u001a\u00020\u00048F¢\u0006\u0006\u001a\u0004\b\u0016\u0010\u0006R\u0014\u0010\u0017\u001a\u00020\u00188BX\u0082\u0004¢\u0006\u0006\u001a\u0004\b\u0019\u0010\u001aR\u001a\u0010\u001b\u001a\u00020\u0004X\u0086\u000e¢\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u0006\"\u0004\b\u001d\u0010\u001eR\u001a\u0010\u001f\u001a\u00020\u0004X\u0086\u000e¢\u0006\u000e\n\0\u001a\u0004\b \u0010\u0006\"\u0004\b!\u0010\u001eR\u0014\u0010\"\u001a\u00020#X\u0086D¢\u0006\b\n\0\u001a\u0004\b$\u0010%R\u0014\u0010&\u001a\u00020#X\u0086D¢\u0006\b\n\0\u001a\u0004\b'\u0010%R\u0011\u0010(\u001a\u00020\u0004¢\u0006\b\n\0\u001a\u0004\b)\u0010\u0006R\"\u0010*\u001a\n ,*\u0004\u0018\u00010+0+X\u0086\u000e¢\u0006\u000e\n\0\u001a\u0004\b-\u0010.\"\u0004\b/\u00100R\u0014\u00101\u001a\u00020#X\u0086D¢\u0006\b\n\0\u001a\u0004\b2\u0010%R\u000e\u00103\u001a\u00020\u0004X\u0082\u0004¢\u0006\u0002\n\0R\u000e\u00104\u001a\u00020\u0004X\u0082\u0004¢\u0006\u0002\n\0R\u0011\u00105\u001a\u00020\u0004¢\u0006\b\n\0\u001a\u0004\b6\u0010\u0006R\u000e\u00107\u001a\u00020\u0004X\u0082\u0004¢\u0006\u0002\n\0R\u000e\u00108\u001a\u00020\u0004X\u0082\u0004¢\u0006\u0002\n\0R\u000e\u00109\u001a\u00020\u0004X\u0082\u0004¢\u0006\u0002\n\0R\u000e\u0010:\u001a\u00020\u0004X\u0082\u0004¢\u0006\u0002\n\0R\u0011\u0010;\u001a\u00020\u0004¢\u0006\b\n\0\u001a\u0004\b<\u0010\u0006R\u0011\u0010=\u001a\u00020\b¢\u0006\b\n\0\u001a\u0004\b>\u0010\n¨\u0006E", b = {"Lcom/renmelio/books/fastread/doudou/module/reader/page/DisPlayParams;",
        "", "()V", "bottomTipHeight", "", "getBottomTipHeight", "()I", "bottomTipMargin", "Landroid/graphics/Rect;", "getBottomTipMargin", "()Landroid/graphics/Rect;", "contentBottomEdge", "getContentBottomEdge", "contentHeight", "getContentHeight", "contentLeftEdge", "getContentLeftEdge", "contentRightEdge", "getContentRightEdge", "contentTopEdge", "getContentTopEdge", "contentWidth", "getContentWidth", "context", "Landroid/content/Context;", "getContext", "()Landroid/content/Context;", "displayHeight", "getDisplayHeight", "setDisplayHeight", "(I)V", "displayWidth", "getDisplayWidth", "setDisplayWidth", "lineSpacingExtra", "", "getLineSpacingExtra", "()F", "lineSpacingMultiplier", "getLineSpacingMultiplier", "notchHeight", "getNotchHeight", "pageMode", "Lcom/renmelio/books/fastread/doudou/module/reader/page/PageMode;",
        "kotlin.jvm.PlatformType", "getPageMode", "()Lcom/renmelio/books/fastread/doudou/module/reader/page/PageMode;",
        "setPageMode", "(Lcom/renmelio/books/fastread/doudou/module/reader/page/PageMode;)V",
        "paragraphLineSpacingMultiplier", "getParagraphLineSpacingMultiplier", "px_30", "px_35", "px_400", "getPx_400",
        "px_50", "px_70", "px_80", "px_9", "topTipHeight", "getTopTipHeight", "topTipMargin", "getTopTipMargin",
        "getBottomTipTop", "paint", "Landroid/graphics/Paint;", "getTopTipTopEdge", "toString", "",
        "module_book_release"})
public final class DisPlayParams {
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
    private static PageMode pageMode;
    private static final int topTipHeight;
    private static final Rect topTipMargin;
    private static final int bottomTipHeight;
    private static final Rect bottomTipMargin;
    private static float lineSpacingMultiplier;
    private static float paragraphLineSpacingMultiplier;

    private final Context getContext() {
        Context context = Xutils.getContext();
        return context;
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
        return topTipMargin.top + ((float) topTipHeight + paint.getFontMetrics().ascent) / (float) 2 - paint.getFontMetrics().ascent;
    }

    public final int getBottomTipHeight() {
        return bottomTipHeight;
    }

    public final Rect getBottomTipMargin() {
        return bottomTipMargin;
    }

    public final float getBottomTipTop(Paint paint) {
        return (float) displayHeight - paint.getFontMetrics().bottom - (float) bottomTipMargin.bottom;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DisPlayParams(notchHeight=").append(notchHeight).append(", pageMode=").append(pageMode).append(", displayHeight=").append(displayHeight).append(", displayWidth=").append(displayWidth).append(", topTipHeight=").append(topTipHeight).append(", topTipMargin=").append(topTipMargin).append(", bottomTipHeight=").append(bottomTipHeight).append(", bottomTipMargin=").append(bottomTipMargin).append(", lineSpacingMultiplier=").append(lineSpacingMultiplier).append(')');
        return stringBuilder.toString();
    }

    public final int getContentTopEdge() {
        return topTipHeight + topTipMargin.top + topTipMargin.bottom;
    }

    public final int getContentBottomEdge() {
        return displayHeight - (bottomTipHeight + bottomTipMargin.top + bottomTipMargin.bottom);
    }

    public final int getContentLeftEdge() {
        return px_35;
    }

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

    public final float getParagraphLineSpacingMultiplier() {
        return paragraphLineSpacingMultiplier;
    }

    public final float getLineSpacingExtra() {
        return lineSpacingExtra;
    }

    private DisPlayParams() {
    }
    static {
        lineSpacingExtra = 0.0F;
        lineSpacingMultiplier = 1.3F;
        paragraphLineSpacingMultiplier = 2.0F;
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
        topTipMargin = new Rect(px_30, notchHeight + px_30, px_30, px_30);
        bottomTipHeight = px_50;
        bottomTipMargin = new Rect(px_50, px_30, px_50, px_30);
        lineSpacingMultiplier = 1.3F;
        paragraphLineSpacingMultiplier = 2.0F;
    }
}
