/*
 * Request body for the book-city category search: the common BaseRequestParams fields plus three
 * category levels, a writing_process filter, a word-count range and paging. The filters are boxed
 * Integers, so unset they stay null. pageNum and pageSize are ints, so unset they are 0.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * The filters are boxed: a null one is left out of the JSON body.
 */
public class BookCityCategorysearchRequest extends BaseRequestParams {
    /**
     * The three category levels are independent; any of them may stay null.
     */
    private Integer category1;
    private Integer category2;
    private Integer category3;
    /**
     * Primitive, so a caller that never sets the page sends 0.
     */
    private int pageNum;
    private int pageSize;
    private Integer writing_process;
    /**
     * start_word_count and end_word_count are set separately, and nothing here compares one with
     * the other.
     */
    private Integer start_word_count;
    private Integer end_word_count;

    public Integer getCategory1() {
        return category1;
    }

    public void setCategory1(Integer category1) {
        this.category1 = category1;
    }

    public Integer getCategory2() {
        return category2;
    }

    public void setCategory2(Integer category2) {
        this.category2 = category2;
    }

    public Integer getCategory3() {
        return category3;
    }

    public void setCategory3(Integer category3) {
        this.category3 = category3;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getWriting_process() {
        return writing_process;
    }

    public void setWriting_process(Integer writing_process) {
        this.writing_process = writing_process;
    }

    public Integer getStart_word_count() {
        return start_word_count;
    }

    public void setStart_word_count(Integer start_word_count) {
        this.start_word_count = start_word_count;
    }

    public Integer getEnd_word_count() {
        return end_word_count;
    }

    public void setEnd_word_count(Integer end_word_count) {
        this.end_word_count = end_word_count;
    }
}
