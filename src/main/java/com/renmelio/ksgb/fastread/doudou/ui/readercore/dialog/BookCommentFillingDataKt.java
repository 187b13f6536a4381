/*
 * Rejects a null result with a RuntimeException, then boxes the int view type, so the shared
 * filler's fallback to -1 for a null view type is never taken on this path.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean;

import java.util.List;

public final class BookCommentFillingDataKt {
    public static final void fillingData(BaseResult<List<BookCommentBean>> result, int viewType) throws Throwable {
        if (result == null) {
            throw (Throwable)(new RuntimeException("BaseResult is null"));
        } else {
            BookCommentFillingData.Companion.fillingData(result, Integer.valueOf(viewType));
        }
    }
}
