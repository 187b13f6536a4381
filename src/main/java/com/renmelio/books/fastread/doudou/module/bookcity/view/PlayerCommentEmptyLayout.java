package com.renmelio.books.fastread.doudou.module.bookcity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import c.f.b.g;
import c.f.b.k;
import c.l_2;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;
import com.renmelio.books.fastread.doudou.module.book.view.BookCommentSay;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;

@l_2(a = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002" +
        "\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n" +
        "\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001B%\b\u0007\u0012\u0006\u0010" +
        "\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012" +
        "\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bR\u0013\u0010\t\u001a" +
        "\u0004\u0018\u00010\n\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0013\u0010\r\u001a" +
        "\u0004\u0018\u00010\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0010\u00a8\u0006\u0011"
        , b = {"Lcom/renmelio/books/fastread/doudou/module/bookcity/view/PlayerCommentEmptyLayout;",
        "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;",
        "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V",
        "bookCommentSay", "Lcom/renmelio/books/fastread/doudou/module/book/view/BookCommentSay;", "getBookCommentSay", "()Lcom/renmelio/books/fastread/doudou/module/book/view/BookCommentSay;",
        "emptyLayout", "Lcom/renmelio/common/fastread/doudou/common/view/EmptyLayout;", "getEmptyLayout", "()Lcom/renmelio/common/fastread/doudou/common/view/EmptyLayout;", "module_book_release"})

public final class PlayerCommentEmptyLayout extends FrameLayout {
    private final EmptyLayout emptyLayout;
    private final BookCommentSay bookCommentSay;

    public PlayerCommentEmptyLayout(final Context context) {
        this(context, null, 0, 6, null);

    }

    public PlayerCommentEmptyLayout(Context context, final AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    // Default-argument constructor: bits in mask mark attrs (2) and defStyleAttr (4) as omitted
    public PlayerCommentEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, g marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public PlayerCommentEmptyLayout(Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        k.b(context, "context");
        View.inflate(context, R.layout.item_player_empty, this);
        ((EmptyLayout) findViewById(R.id.empty_layout)).setNoDataTip("留下你的精彩评论吧！", R.mipmap.ic_player_empty_comment);
        ((BookCommentSay) findViewById(R.id.book_comment_say)).setData(new BookCommentBean());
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
