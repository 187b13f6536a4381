package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.content.Context;
import android.text.Layout;
import android.view.View;

import c.f.b.k;
import c.l_2;

import com.renmelio.books.fastread.doudou.module.reader.page.DisPlayParams;
import com.renmelio.books.fastread.doudou.module.reader.page.PageStyle;
import com.renmelio.books.fastread.doudou.module.reader.page.Texts;

@l_2(a = "\0,\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0007\n\0\n\u0002\u0010\r\n\0\n\u0002\u0010\b\n\u0002\u0018\u0002\n\u0002\b\u0005\u001a&\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t\u001a\u001a\u0010\n\u001a\u00020\u000b*\u00020\f2\u0006\u0010\r\u001a\u00020\u000b2\u0006\u0010\u000e\u001a\u00020\u000b\u001a\u0012\u0010\u000f\u001a\u00020\u000b*\u00020\f2\u0006\u0010\u0010\u001a\u00020\u000b\u00a8\u0006\u0011", b = {"createLayoutTextView", "Lcom/renmelio/books/fastread/doudou/module/reader/page/Texts;", "context", "Landroid/content/Context;", "disPlayParams", "Lcom/renmelio/books/fastread/doudou/module/reader/page/DisPlayParams;", "textSize", "", "text", "", "getHeight", "", "Landroid/text/Layout;", "start", "end", "getLineHeight", "line", "module_book_release"})
public final class TextLayoutsKt {
    public static final Texts createLayoutTextView(Context context, DisPlayParams disPlayParams, float textSize, CharSequence text) {
        k.b(context, "context");
        k.b(disPlayParams, "disPlayParams");
        k.b(text, "text");
        Texts.Companion companion = Texts.Companion;
        PageStyle def = PageStyle.def;
        k.a(def, "PageStyle.def");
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
        k.b($receiver, "$this$getLineHeight");
        if (line >= $receiver.getLineCount()) {
            return $receiver.getLineBottom($receiver.getLineCount() - 1) - $receiver.getLineTop($receiver.getLineCount() - 1);
        }
        if (line <= 0) {
            return $receiver.getLineBottom(0);
        }
        return $receiver.getLineBottom(line) - $receiver.getLineTop(line);
    }

    public static final int getHeight(Layout $receiver, int start, int end) {
        k.b($receiver, "$this$getHeight");
        return $receiver.getLineBottom(end) - $receiver.getLineTop(start);
    }
}
