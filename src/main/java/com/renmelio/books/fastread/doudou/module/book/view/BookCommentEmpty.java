/*
 * A comment-list row shown from the item_reader_comment_empty layout, whose i_want_to_say text
 * asks for the comment input. The constructors inflate the layout. setData then finds that view
 * and attaches a click handler, and the click hands the bound bean to whichever
 * OpenCommentInputListener is set at that moment.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;
import com.renmelio.books.fastread.doudou.module.book.utils.OpenCommentInputListener;

public final class BookCommentEmpty extends FrameLayout implements BookCommentView {
    /**
     * Read by the click handler; stays null until setOpenCommentInput is called.
     */
    private OpenCommentInputListener openCommentInput;
    
    public final OpenCommentInputListener getOpenCommentInput() {
        return openCommentInput;
    }
    
    public final void setOpenCommentInput(OpenCommentInputListener openCommentInput) {
        this.openCommentInput = openCommentInput;
    }
    
    /**
     * Each call replaces the previous click handler, so a tap opens the bean from the latest call.
     * It relies on the layout the constructors inflated, and the bean is passed on to the listener
     * without a null check.
     */
    @Override
    public void setData(final BookCommentBean bean) {
        ((TextView) findViewById(R.id.i_want_to_say)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener is read at click time, so one set after setData still applies. With
                // none set, the click does nothing.
                OpenCommentInputListener openCommentInput = BookCommentEmpty.this.getOpenCommentInput();
                if (openCommentInput != null) {
                    openCommentInput.open(bean);
                }
            }
        });
    }
    
    /**
     * Every constructor ends here, so each instance inflates its layout once, with this view as
     * the parent.
     */
    public BookCommentEmpty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.item_reader_comment_empty, this);
    }
    
    public BookCommentEmpty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public BookCommentEmpty(Context context) {
        this(context, null, 0);
    }
}
