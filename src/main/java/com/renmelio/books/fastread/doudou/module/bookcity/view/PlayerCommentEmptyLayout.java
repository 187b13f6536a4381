/*
 * Builds a frame that shows an empty-comment placeholder. It inflates item_player_empty into
 * itself, sets the EmptyLayout's no-data tip text and image, and gives the BookCommentSay view a
 * new BookCommentBean. The two child views are then exposed through getters. The shorter
 * constructors pass through the mask constructor to the three-argument one, which does all the
 * setup.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;


import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;
import com.renmelio.books.fastread.doudou.module.book.view.BookCommentSay;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;


public final class PlayerCommentEmptyLayout extends FrameLayout {
    private final EmptyLayout emptyLayout;
    private final BookCommentSay bookCommentSay;

    public PlayerCommentEmptyLayout(final Context context) {
        // Mask 6 sets both bits, so attrs falls back to null and defStyleAttr to 0.
        this(context, null, 0, 6, null);

    }

    public PlayerCommentEmptyLayout(Context context, final AttributeSet attrs) {
        // Mask 4 keeps the given attrs and defaults only defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    // Default-argument constructor: bits in mask mark attrs (2) and defStyleAttr (4) as omitted
    public PlayerCommentEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public PlayerCommentEmptyLayout(Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Throws before any inflation if context is null.
        Intrinsics.checkParameterIsNotNull(context, "context");
        View.inflate(context, R.layout.item_player_empty, this);
        ((EmptyLayout) findViewById(R.id.empty_layout)).setNoDataTip("留下你的精彩评论吧！", R.mipmap.ic_player_empty_comment);
        ((BookCommentSay) findViewById(R.id.book_comment_say)).setData(new BookCommentBean());
        // The fields are looked up after setup and hold the same child views configured just
        // above.
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        bookCommentSay = (BookCommentSay) findViewById(R.id.book_comment_say);

    }

    public final EmptyLayout getEmptyLayout() {
        return emptyLayout;
    }


    public final BookCommentSay getBookCommentSay() {
        return bookCommentSay;
    }


}
