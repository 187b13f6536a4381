/*
 * Import outcome event: code holds one of the five int constants, with optional errorDesc and tag
 * text; the no-arg constructor leaves code 0, which equals IMPORT_SUCCESS.
 */
package com.renmelio.books.fastread.doudou.module.book.event;

public class ImportEvent {
    public static final int IMPORT_SUCCESS = 0;
    public static final int IMPORT_FAILURE = 1;
    public static final int REFRESH_LIST = 2;
    public static final int DELETE_IMPORT_SUUCESS = 3;
    public static final int DELETE_IMPORT_FAILURE = 4;

    public int code;
    public String errorDesc;
    public String tag;

    public ImportEvent() {
    }

    public ImportEvent(int code) {
        this.code = code;
    }
}
