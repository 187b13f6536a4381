/*
 * ImportEvent carries an outcome code, one of the constants below, together with an optional error
 * text and tag.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.event;

public class ImportEvent {
    public static final int IMPORT_FAILURE = 0;
    public static final int IMPORT_SUCCESS = 1;
    public static final int REFRESH_LIST = 2;
    public static final int DELETE_IMPORT_SUUCESS = 3; //删除本地书籍成功刷新书架
    public static final int DELETE_IMPORT_FAILURE = 4; //删除本地书籍失败刷新书架
    public int code;
    public String errorDesc;
    public String tag;
    public ImportEvent(int code) {
        this.code = code;
    }

    /**
     * This leaves code at 0, the same value as IMPORT_FAILURE, until it is assigned.
     */
    public ImportEvent() {
    }
}
