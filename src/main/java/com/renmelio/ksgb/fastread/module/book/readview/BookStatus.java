/*
 * Outcomes of a page turn or chapter load in the reader, passed with a chapter index to
 * OnReadStateChangeListener.onLoadChapterFailure.
 */
package com.renmelio.ksgb.fastread.module.book.readview;

public enum BookStatus {
    /**
     * 当前章没有上一页
     */
    NO_PRE_PAGE,
    /**
     * 当前章没有下一页
     */
    NO_NEXT_PAGE,
    /**
     * 上一章加载失败
     */
    PRE_CHAPTER_LOAD_FAILURE,
    /**
     * 下一章加载失败
     */
    NEXT_CHAPTER_LOAD_FAILURE,
    /**
     * 加载成功
     */
    LOAD_SUCCESS,
    /**
     * 当前章加载失败
     */
    CUR_CHAPTER_LOAD_FAILURE
}
