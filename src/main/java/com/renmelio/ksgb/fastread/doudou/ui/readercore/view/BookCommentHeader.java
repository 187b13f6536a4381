/*
 * Reader comment-list view that inflates a fixed header layout into itself. It implements
 * BookCommentView so it can be handled like the other comment views, and its content comes only
 * from that layout.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookReaderCommentBean;

public final class BookCommentHeader extends FrameLayout implements BookCommentView {

    @Override
    public void setData(BookReaderCommentBean bookReaderCommentBean) {
    }

    /**
     * The shorter constructors pass null attributes and style 0 down, so the layout is inflated
     * once, in the three-argument constructor.
     */
    public BookCommentHeader(Context context) {
        this(context, null, 0);
    }

    public BookCommentHeader(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BookCommentHeader(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        View.inflate(context, R.layout.item_book_comment_header, this);
    }
}
