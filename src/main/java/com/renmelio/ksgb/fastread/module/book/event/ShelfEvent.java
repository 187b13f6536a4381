/*
 * Shelf event message: an integer code from the constants below plus an optional untyped payload.
 */
package com.renmelio.ksgb.fastread.module.book.event;

public class ShelfEvent {
    public static final int SELECT_ALL = 0;
    public static final int CANCEL_ALL = 1;
    public static final int DELETE_RECENT_BOOK = 4;
    public static final int DELETE_SHELF_BOOK = 3;
    public static final int ADD_TO_SHELF = 5;
    public static final int UPDATE_BOOK_STATUS = 6;
    public static final int REFRESH_SHELF = 7;
    public static final int REFRESH_RECENT = 8;
    public int code = 0;//0为全选 1为取消选择

    /**
     * Untyped payload, null unless the sender assigns it after construction.
     */
    public Object obj;

    public ShelfEvent(int code) {
        this.code = code;
    }
}
