/*
 * Pairs a content id with a content type, both set once in the constructor, with no getters or
 * setters.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean;

public class BookShelfRemovesBean {
    public BookShelfRemovesBean(Integer contentId, int contentType) {
        this.contentId = contentId;
        this.contentType = contentType;
    }

    private Integer contentId;
    private int contentType;

}
