package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.content.Context;
import android.text.Layout;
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
        texts.setPadding(disPlayParams.getContentLeftEdge(), 0, disPlayParams.getContentLeftEdge(), 0);
        texts.setTextSize(0, textSize);
        texts.setText(text);
        texts.measure(View.MeasureSpec.makeMeasureSpec(disPlayParams.getDisplayWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(disPlayParams.getContentHeight(), 0));
        texts.layout(0, 0, texts.getMeasuredWidth(), texts.getMeasuredHeight());
        return texts;
    }

    public static final int getLineHeight(Layout $receiver, int line) {
        Intrinsics.checkParameterIsNotNull($receiver, "$this$getLineHeight");
        if (line >= $receiver.getLineCount()) {
            return $receiver.getLineBottom($receiver.getLineCount() - 1) - $receiver.getLineTop($receiver.getLineCount() - 1);
        }
        if (line <= 0) {
            return $receiver.getLineBottom(0);
        }
        return $receiver.getLineBottom(line) - $receiver.getLineTop(line);
    }

    public static final int getHeight(Layout $receiver, int start, int end) {
        Intrinsics.checkParameterIsNotNull($receiver, "$this$getHeight");
        return $receiver.getLineBottom(end) - $receiver.getLineTop(start);
    }
}
