/*
 * A FrameLayout that inflates a paragraph layout into itself and, via setData, copies the bean's
 * paragraph text into its paragraph TextView. It implements the same comment-view contract as the
 * header, so callers can feed either view the same bean.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;

public final class BookCommentParagraphText extends FrameLayout implements BookCommentView {
    // Default-argument constructor: bits set in mask select which arguments fall back to their defaults.
    public BookCommentParagraphText(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public BookCommentParagraphText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The inflated children become direct children of this view, so the later findViewById for
        // paragraph resolves within it.
        View.inflate(context, R.layout.item_reader_comment_paragraph_text, this);
    }

    @Override
    public void setData(BookCommentBean bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        TextView paragraph = (TextView) findViewById(R.id.paragraph);
        Intrinsics.checkExpressionValueIsNotNull(paragraph, "paragraph");
        // The text is replaced on every call, so rebinding with a new bean overwrites the previous
        // paragraph.
        paragraph.setText(bean.paragraph);
    }

    public BookCommentParagraphText(Context context) {
        // Mask 6 sets bits 2 and 4, so both attrs and defStyleAttr take their defaults, null and
        // 0.
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public BookCommentParagraphText(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }
}
