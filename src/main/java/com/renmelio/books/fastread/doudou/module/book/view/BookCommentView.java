package com.renmelio.books.fastread.doudou.module.book.view;

import kotlin.Metadata;

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;

@Metadata(a = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006", b = {"Lcom/renmelio/books/fastread/doudou/module/book/view/BookCommentView;", "", "setData", "", "bean", "Lcom/renmelio/books/fastread/doudou/module/book/bean/BookCommentBean;", "module_book_release"})
public interface BookCommentView {
    void setData(BookCommentBean bean);
}
