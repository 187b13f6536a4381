/*
 * A comment-list row that inflates item_reader_comment_dialog_expand_more into itself and keeps a
 * listener that callers set and read through its accessors.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;
import com.renmelio.books.fastread.doudou.module.book.utils.ExpandCommentListener;

/**
 * Item that only holds an ExpandCommentListener; setData ignores the bean.
 */
public final class BookCommentExpandMore extends FrameLayout implements BookCommentView {
    /**
     * Null until setListener is called; getListener returns it exactly as stored.
     */
    private ExpandCommentListener listener;
    
    public final ExpandCommentListener getListener() {
        return listener;
    }
    
    public final void setListener(ExpandCommentListener listener) {
        this.listener = listener;
    }
    
    /**
     * Empty body: the row's look comes only from the inflated layout, so any bean, null included,
     * has no effect.
     */
    @Override
    public void setData(BookCommentBean bean) {
    }
    
    public BookCommentExpandMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as parent, so the layout's content becomes children of this
        // FrameLayout.
        View.inflate(context, R.layout.item_reader_comment_dialog_expand_more, this);
    }
    
    /**
     * Passes 0 as defStyleAttr, so no default style attribute is looked up beyond the theme.
     */
    public BookCommentExpandMore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * For building the row in code with no XML attributes; it still reaches the constructor that
     * inflates the layout.
     */
    public BookCommentExpandMore(Context context) {
        this(context, null, 0);
    }
}
