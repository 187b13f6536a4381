/*
 * Stamps each comment bean in a server result with the result's paging and count fields and a view
 * type. The static methods forward to a Companion singleton. The list overload walks the result's
 * data list and calls the single-bean overload for each item with the same result, so every item
 * gets identical values.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog;

import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean;

import java.util.List;

public final class BookCommentFillingData {
    public static final BookCommentFillingData.Companion Companion = new BookCommentFillingData.Companion();

    public static final void fillingData(BaseResult<?> dataBean, BookCommentBean data, Integer viewType) {
        Companion.fillingData(dataBean, data, viewType);
    }

    public static final void fillingData(BaseResult<? extends List<? extends BookCommentBean>> t, Integer viewType)
            throws InvalidDataException {
        Companion.fillingData(t, viewType);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * When dataBean is present, five fields are copied from dataBean.result onto data, so
         * result must be non-null whenever dataBean is; a null data bean is left unchanged.
         */
        public final void fillingData(BaseResult<?> dataBean, BookCommentBean data, Integer viewType) {
            if (dataBean != null) {
                if (data != null) {
                    data.cur_redis_pos = dataBean.result.cur_redis_pos;
                }

                if (data != null) {
                    data.cur_redis_end = dataBean.result.cur_redis_end;
                }

                if (data != null) {
                    data.next_redis_pos = dataBean.result.next_redis_pos;
                }

                if (data != null) {
                    data.book_comment_num = dataBean.result.book_comment_num;
                }

                if (data != null) {
                    data.chapter_comment_num = dataBean.result.chapter_comment_num;
                }
            }

            if (data != null) {
                // Runs even when dataBean is null, and a null viewType stores -1. For example,
                // fillingData(null, bean, null) leaves the counters untouched and sets
                // bean.viewType to -1.
                data.viewType = viewType != null ? viewType.intValue() : -1;
            }
        }

        public final void fillingData(BaseResult<? extends List<? extends BookCommentBean>> t, Integer viewType)
                throws InvalidDataException {
            if (t != null) {
                // data() is declared to throw InvalidDataException, which passes on to the caller.
                // A null t or a null list makes the method return without changes.
                List dataList = (List) t.data();
                if (dataList != null) {
                    int i = 0;

                    for(int size = dataList.size(); i < size; ++i) {
                        BookCommentFillingData.Companion.fillingData(t, (BookCommentBean) dataList.get(i), viewType);
                    }
                }

            }
        }
    }
}
