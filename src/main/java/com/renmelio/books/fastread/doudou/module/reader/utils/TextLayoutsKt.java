/*
 * Builds an offscreen text view laid out like a reader page, and reads pixel heights of lines from
 * a text Layout. createLayoutTextView sets up an obtained Texts view, then measures and lays it
 * out so its lines are computed. The two Layout helpers then measure spans of lines in such a
 * layout.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.content.Context;
import android.text.Layout;
import android.util.TypedValue;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;


import com.renmelio.books.fastread.doudou.module.reader.page.DisPlayParams;
import com.renmelio.books.fastread.doudou.module.reader.page.PageStyle;
import com.renmelio.books.fastread.doudou.module.reader.page.Texts;

public final class TextLayoutsKt {
    public static final Texts createLayoutTextView(Context context, DisPlayParams disPlayParams, float textSize, CharSequence text) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(disPlayParams, "disPlayParams");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Texts.Companion companion = Texts.Companion;
        PageStyle def = PageStyle.def;
        Intrinsics.checkExpressionValueIsNotNull(def, "PageStyle.def");
        Texts texts = companion.obtain(context, 0, 0, def);
        texts.setIncludeFontPadding(false);
        texts.setLineSpacing(disPlayParams.getLineSpacingExtra(), disPlayParams.getLineSpacingMultiplier());
        // The left edge is used as both the left and the right padding, so the text band is
        // symmetric inside the display width.
        texts.setPadding(disPlayParams.getContentLeftEdge(), 0, disPlayParams.getContentLeftEdge(), 0);
        texts.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        texts.setText(text);
        // An EXACTLY width makes text wrap at the display width. An UNSPECIFIED height lets the
        // view grow to the full text length, so the content height acts only as a hint.
        texts.measure(View.MeasureSpec.makeMeasureSpec(disPlayParams.getDisplayWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(disPlayParams.getContentHeight(), View.MeasureSpec.UNSPECIFIED));
        // Laying out at the measured size gives the view its final bounds, so callers can read
        // lines and height straight from the returned view.
        texts.layout(0, 0, texts.getMeasuredWidth(), texts.getMeasuredHeight());
        return texts;
    }

    public static final int getLineHeight(Layout layout, int line) {
        Intrinsics.checkParameterIsNotNull(layout, "$this$getLineHeight");
        // An index past the end clamps to the last line. For example, with 3 lines and line=5 the
        // result is bottom(2) - top(2).
        if (line >= layout.getLineCount()) {
            return layout.getLineBottom(layout.getLineCount() - 1) - layout.getLineTop(layout.getLineCount() - 1);
        }
        if (line <= 0) {
            return layout.getLineBottom(0);
        }
        return layout.getLineBottom(line) - layout.getLineTop(line);
    }

    public static final int getHeight(Layout layout, int start, int end) {
        Intrinsics.checkParameterIsNotNull(layout, "$this$getHeight");
        // The span runs inclusively from the top of start to the bottom of end. Both must be valid
        // line indexes with start <= end for a non-negative result.
        return layout.getLineBottom(end) - layout.getLineTop(start);
    }
}
