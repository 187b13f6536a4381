/*
 * Copies paging and count fields from a network result onto comment beans and stamps each bean
 * with a view type. The companion holds the logic, and the outer class's static methods forward to
 * it. The list overload reads the beans out of the result itself and applies the single-bean
 * overload to each, so every bean in one page gets the same pagination values.
 */
package com.renmelio.books.fastread.doudou.module.book.utils;

import kotlin.jvm.internal.DefaultConstructorMarker;


import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;

import java.util.List;

public final class BookCommentFillingData {
    public static final Companion Companion = new Companion(null);

    
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; the outer class passes null here.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void fillingData(BaseResult<?> baseResult, BookCommentBean bookCommentBean, Integer viewType) {
            // A null result leaves the pagination and count fields untouched, but the view type
            // below is still set.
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
                // A null view type is stored as -1.
                bookCommentBean.viewType = viewType != null ? viewType.intValue() : -1;
            }
        }

        public final void fillingData(BaseResult<? extends List<? extends BookCommentBean>> baseResult, Integer viewType) throws InvalidDataException {
            List<? extends BookCommentBean> data;
            // A null result or null data list makes this a no-op, and an empty list likewise
            // changes nothing.
            if (!(baseResult == null || (data = baseResult.data()) == null)) {
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    fillingData(baseResult, data.get(i), viewType);
                }
            }
        }
    }

    /**
     * Static entry points, so callers need not go through Companion.
     */
    public static final void fillingData(BaseResult<?> baseResult, BookCommentBean bookCommentBean, Integer viewType) {
        Companion.fillingData(baseResult, bookCommentBean, viewType);
    }

    public static final void fillingData(BaseResult<? extends List<? extends BookCommentBean>> baseResult, Integer viewType) throws InvalidDataException {
        Companion.fillingData(baseResult, viewType);
    }
}
