/*
 * Comment-list entry that inflates a prompt layout and turns a tap on it into a request to open
 * comment input. setData binds the click, and the bean given to it goes to whichever
 * OpenCommentInputListener is set when the tap happens. The listener can therefore be set before
 * or after binding.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookReaderCommentBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.OpenCommentInputListener;

public final class BookCommentSay extends FrameLayout implements BookCommentView {
    /**
     * May be null, and a tap then does nothing.
     */
    private OpenCommentInputListener openCommentInput;

    @Override
    public void setData(final BookReaderCommentBean bookReaderCommentBean) {
        ((FrameLayout) findViewById(R.id.i_want_to_say)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OpenCommentInputListener openCommentInput = BookCommentSay.this.getOpenCommentInput();
                if (openCommentInput != null) {
                    openCommentInput.open(bookReaderCommentBean);
                }
            }
        });
    }

    public BookCommentSay(Context context) {
        this(context, null, 0);
    }

    public BookCommentSay(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The two shorter constructors delegate here with null attributes and style 0, so the layout
     * is inflated exactly once.
     */
    public BookCommentSay(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        View.inflate(context, R.layout.item_reader_comment_say, this);
    }

    public final OpenCommentInputListener getOpenCommentInput() {
        return this.openCommentInput;
    }

    public final void setOpenCommentInput(OpenCommentInputListener openCommentInputListener) {
        this.openCommentInput = openCommentInputListener;
    }
}
