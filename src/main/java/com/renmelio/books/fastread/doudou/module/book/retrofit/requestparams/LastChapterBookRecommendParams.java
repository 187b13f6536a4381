package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

@Metadata(d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\b\u00a8\u0006\t"}, d2 = {"Lcom/renmelio/books/fastread/doudou/module/book/retrofit/requestparams/LastChapterBookRecommendParams;", "Lcom/renmelio/common/fastread/doudou/common/net/bean/PageRequestParams;", "book_id", "", "bookNum", "", "(Ljava/lang/String;I)V", "getBook_id", "()Ljava/lang/String;", "module_book_release"})
public final class LastChapterBookRecommendParams extends PageRequestParams {
    private final String book_id;

    // the count defaults to 5 when bit 2 of the mask is set
    public LastChapterBookRecommendParams(String bookId, int num, int mask, DefaultConstructorMarker marker) {
        this(bookId, (mask & 2) != 0 ? 5 : num);
    }

    public LastChapterBookRecommendParams(String bookId, int num) {
        this.book_id = bookId;
        this.num = num;
    }

    public final String getBook_id() {
        return this.book_id;
    }
}
