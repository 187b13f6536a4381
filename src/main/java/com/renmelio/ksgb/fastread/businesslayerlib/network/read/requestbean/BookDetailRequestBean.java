/*
 * Carries a book id, a type and an online flag on top of BaseRequestParams, all set one by one
 * through their setters.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * type 1 is an audio book; is_must_online 1 asks the server even for a local book.
 */
public class BookDetailRequestBean extends BaseRequestParams {
    private String book_id;
    private int type;
    /**
     * An int that keeps its default of 0 unless set, so the request holds 0, not 1, when the
     * caller never asks for it.
     */
    private int is_must_online;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_must_online() {
        return is_must_online;
    }

    public void setIs_must_online(int is_must_online) {
        this.is_must_online = is_must_online;
    }
}
