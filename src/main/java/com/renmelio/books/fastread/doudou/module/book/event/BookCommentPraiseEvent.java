package com.renmelio.books.fastread.doudou.module.book.event;

import kotlin.Metadata;

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;

@Metadata(d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007"}, d2 = {"Lcom/renmelio/books/fastread/doudou/module/book/event/BookCommentPraiseEvent;", "", "bean", "Lcom/renmelio/books/fastread/doudou/module/book/bean/BookCommentBean;", "(Lcom/renmelio/books/fastread/doudou/module/book/bean/BookCommentBean;)V", "getBean", "()Lcom/renmelio/books/fastread/doudou/module/book/bean/BookCommentBean;", "module_book_release"})
public final class BookCommentPraiseEvent {
    
    private final BookCommentBean bean;
    
    public final BookCommentBean getBean() {
        return bean;
    }
    
    public BookCommentPraiseEvent(BookCommentBean bean) {
        this.bean = bean;
        SettingManager.getInstance().setCommentLike(this.bean.id);
    }
}
