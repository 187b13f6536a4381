/*
 * Records a read or listen event as four String fields on top of BaseRequestParams: book, content,
 * read type and time. Because every field is a String, numbers such as the read type must be
 * passed as text. Any field left unset stays null.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * readType 3 is listening.
 */
public class AudioBookReadRecordRequestBean extends BaseRequestParams {
    private String book_id;
    private String content_id;
    private String readType;
    /**
     * Kept as plain text; nothing here fixes its unit or format.
     */
    private String time;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getReadType() {
        return readType;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
