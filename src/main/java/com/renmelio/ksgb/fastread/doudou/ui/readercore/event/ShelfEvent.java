/*
 * Carries one shelf action code, one of the constants 0 through 15, with an optional untyped
 * payload in obj.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.event;

/**
 * 书架变动事件
 */
public class ShelfEvent {
    public int code;
    public static final int SELECT_ALL = 0;
    public static final int CANCEL_ALL = 1;
    public static final int SHELF_EDIT = 2;
    public static final int DELETE_SHELF_BOOK = 3;
    public static final int DELETE_RECENT_BOOK = 4;
    public static final int ADD_TO_SHELF = 5;
    public static final int UPDATE_BOOK_STATUS = 6;
    public static final int REFRESH_SHELF = 7;
    public static final int REFRESH_RECENT = 8;
    public static final int ADD_TO_SHELF_SUCCESS = 9;//添加到书架成功
    public static final int ADD_TO_SHELF_FAIL = 10;//添加到书架失败
    public static final int DEL_FROM_SHELF_SUCCESS = 11;//从书架删除成功
    public static final int DEL_FROM_SHELF_FAIL = 12;//从书架删除失败
    public static final int ADD_WEB_SHELF_SUCCESS = 13;//加入网络书架成功
    public static final int OPEN_READER = 14;//打开阅读器
    public static final int ADD_AUDIO_SHELF_SUCCESS = 15;//听书加入到书架成功
    /**
     * Not set by the constructor, so it stays null unless the sender assigns it; receivers must
     * cast it according to the code.
     */
    public Object obj;

    /**
     * The code is not checked against the constants, so any int is accepted.
     */
    public ShelfEvent(int code) {
        this.code = code;
    }
}
