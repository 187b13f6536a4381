/*
 * Builds a measured, laid-out Texts view for a block of reader text, and reads single-line and
 * line-range heights from an Android Layout.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import android.content.Context;
import android.text.Layout;
import android.view.View;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.DisPlayParams;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyle;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.Texts;

public final class TextLayoutsKt {
    public static final Texts createLayoutTextView(Context context, DisPlayParams disPlayParams, float textSize, CharSequence text) {
        Texts obtain = Texts.Companion.obtain(context, 0, 0, PageStyle.def);
        obtain.setIncludeFontPadding(false);
        obtain.setLineSpacing(disPlayParams.getLineSpacingExtra(), disPlayParams.getLineSpacingMultiplier());
        obtain.setPadding(disPlayParams.getContentLeftEdge(), 0, disPlayParams.getContentLeftEdge(), 0);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize is in pixels.
        obtain.setTextSize(0, textSize);
        obtain.setText(text);
        // The width is fixed to the display width (1073741824 is MeasureSpec.EXACTLY). Height mode
        // 0 is UNSPECIFIED, so the view grows to fit all the text and contentHeight serves only as
        // a hint.
        obtain.measure(View.MeasureSpec.makeMeasureSpec(disPlayParams.getDisplayWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(disPlayParams.getContentHeight(), 0));
        obtain.layout(0, 0, obtain.getMeasuredWidth(), obtain.getMeasuredHeight());
        return obtain;
    }

    public static final int getLineHeight(Layout layout, int line) {
        if (line >= layout.getLineCount()) {
            return layout.getLineBottom(layout.getLineCount() - 1) - layout.getLineTop(layout.getLineCount() - 1);
        }
        return line <= 0 ? layout.getLineBottom(0) : layout.getLineBottom(line) - layout.getLineTop(line);
    }

    public static final int getHeight(Layout layout, int startLine, int endLine) {
        // Both ends are inclusive, so startLine 2 and endLine 4 cover three lines. The indexes are
        // not clamped.
        return layout.getLineBottom(endLine) - layout.getLineTop(startLine);
    }
}
