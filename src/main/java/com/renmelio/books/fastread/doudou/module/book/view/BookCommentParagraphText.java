package com.renmelio.books.fastread.doudou.module.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;

@Metadata(a = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u00012\u00020\u0002B%\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH\u0016\u00a8\u0006\u000e", b = {"Lcom/renmelio/books/fastread/doudou/module/book/view/BookCommentParagraphText;", "Landroid/widget/FrameLayout;", "Lcom/renmelio/books/fastread/doudou/module/book/view/BookCommentView;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "setData", "", "bean", "Lcom/renmelio/books/fastread/doudou/module/book/bean/BookCommentBean;", "module_book_release"})
public final class BookCommentParagraphText extends FrameLayout implements BookCommentView {
    // Default-argument constructor: bits set in mask select which arguments fall back to their defaults.
    public BookCommentParagraphText(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public BookCommentParagraphText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        View.inflate(context, R.layout.item_reader_comment_paragraph_text, (ViewGroup) this);
    }

    @Override
    public void setData(BookCommentBean bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        TextView paragraph = (TextView) findViewById(R.id.paragraph);
        Intrinsics.checkExpressionValueIsNotNull(paragraph, "paragraph");
        paragraph.setText((CharSequence) bean.paragraph);
    }

    public BookCommentParagraphText(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public BookCommentParagraphText(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }
}
