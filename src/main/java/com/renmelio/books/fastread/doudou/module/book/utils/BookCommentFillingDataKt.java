package com.renmelio.books.fastread.doudou.module.book.utils;

import c.l_2;

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;

import java.util.List;

@l_2(a = "\0\u001a\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\u001a \u0010\0\u001a\u00020\u0001*\u0010\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u0003\u0018\u00010\u00022\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007", b = {"fillingData", "", "Lcom/renmelio/common/fastread/doudou/common/net/bean/BaseResult;", "", "Lcom/renmelio/books/fastread/doudou/module/book/bean/BookCommentBean;", "viewType", "", "module_book_release"})
public final class BookCommentFillingDataKt {
    public static final void fillingData(BaseResult<List<BookCommentBean>> baseResult, int viewType) throws InvalidDataException {
        if (baseResult == null) {
            throw new RuntimeException("BaseResult is null");
        }
        BookCommentFillingData.Companion.fillingData(baseResult, Integer.valueOf(viewType));
    }
}
