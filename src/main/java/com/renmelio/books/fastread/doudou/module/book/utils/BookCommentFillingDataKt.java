/*
 * Adds a null check before delegating to the companion's list overload, boxing the int view type.
 */
package com.renmelio.books.fastread.doudou.module.book.utils;



import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;

import java.util.List;

public final class BookCommentFillingDataKt {
    public static final void fillingData(BaseResult<List<BookCommentBean>> baseResult, int viewType) throws InvalidDataException {
        // Unlike the companion, which quietly skips a null result, this entry point fails fast.
        if (baseResult == null) {
            throw new RuntimeException("BaseResult is null");
        }
        BookCommentFillingData.Companion.fillingData(baseResult, Integer.valueOf(viewType));
    }
}
