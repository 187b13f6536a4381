package com.renmelio.books.fastread.doudou.module.book.utils;

import c.f.b.g;
import c.l_2;

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;

import java.util.List;

@l_2(a = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", b = {"Lcom/renmelio/books/fastread/doudou/module/book/utils/BookCommentFillingData;", "", "()V", "Companion", "module_book_release"})
public final class BookCommentFillingData {
    public static final Companion Companion = new Companion(null);

    @l_2(a = "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010 \n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J/\u0010\u0003\u001a\u00020\u00042\f\u0010\u0005\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\b2\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0007\u00a2\u0006\u0002\u0010\u000bJ1\u0010\u0003\u001a\u00020\u00042\u0018\u0010\u0005\u001a\u0014\u0012\u000e\b\u0001\u0012\n\u0012\u0006\u0012\u0004\u0018\u00010\b0\f\u0018\u00010\u00062\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0007\u00a2\u0006\u0002\u0010\r\u00a8\u0006\u000e", b = {"Lcom/renmelio/books/fastread/doudou/module/book/utils/BookCommentFillingData$Companion;", "", "()V", "fillingData", "", "result", "Lcom/renmelio/common/fastread/doudou/common/net/bean/BaseResult;", "data", "Lcom/renmelio/books/fastread/doudou/module/book/bean/BookCommentBean;", "viewType", "", "(Lcom/renmelio/common/fastread/doudou/common/net/bean/BaseResult;Lcom/renmelio/books/fastread/doudou/module/book/bean/BookCommentBean;Ljava/lang/Integer;)V", "", "(Lcom/renmelio/common/fastread/doudou/common/net/bean/BaseResult;Ljava/lang/Integer;)V", "module_book_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(g marker) {
            this();
        }

        public final void fillingData(BaseResult<?> baseResult, BookCommentBean bookCommentBean, Integer viewType) {
            if (baseResult != null) {
                if (bookCommentBean != null) {
                    bookCommentBean.cur_redis_pos = baseResult.result.cur_redis_pos;
                }
                if (bookCommentBean != null) {
                    bookCommentBean.cur_redis_end = baseResult.result.cur_redis_end;
                }
                if (bookCommentBean != null) {
                    bookCommentBean.next_redis_pos = baseResult.result.next_redis_pos;
                }
                if (bookCommentBean != null) {
                    bookCommentBean.total_num = baseResult.result.total_num;
                }
                if (bookCommentBean != null) {
                    bookCommentBean.book_comment_num = baseResult.result.book_comment_num;
                }
                if (bookCommentBean != null) {
                    bookCommentBean.chapter_comment_num = baseResult.result.chapter_comment_num;
                }
            }
            if (bookCommentBean != null) {
                bookCommentBean.viewType = viewType != null ? viewType.intValue() : -1;
            }
        }

        public final void fillingData(BaseResult<? extends List<? extends BookCommentBean>> baseResult, Integer viewType) throws InvalidDataException {
            List<? extends BookCommentBean> data;
            if (!(baseResult == null || (data = baseResult.data()) == null)) {
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    fillingData(baseResult, data.get(i), viewType);
                }
            }
        }
    }

    public static final void fillingData(BaseResult<?> baseResult, BookCommentBean bookCommentBean, Integer viewType) {
        Companion.fillingData(baseResult, bookCommentBean, viewType);
    }

    public static final void fillingData(BaseResult<? extends List<? extends BookCommentBean>> baseResult, Integer viewType) throws InvalidDataException {
        Companion.fillingData(baseResult, viewType);
    }
}
