/*
 * Request body for adding a read record: BaseRequestParams plus book_id, content_id, time and
 * read_type. All four are Strings left null until set.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class AddUserReadRequestBean extends BaseRequestParams {
    private String book_id;
    private String content_id;
    /**
     * time is a String of its own, apart from the inherited req_time that the constructor stamps
     * in milliseconds.
     */
    private String time;
    private String read_type;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRead_type() {
        return read_type;
    }

    public void setRead_type(String read_type) {
        this.read_type = read_type;
    }
}
