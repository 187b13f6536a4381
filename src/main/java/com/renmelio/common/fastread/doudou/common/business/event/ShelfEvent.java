/*
 * Shelf-related event identified by an int code from the constants below, with an optional untyped
 * payload.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

public class ShelfEvent {
    public static final int SELECT_ALL = 0; //全选
    public static final int CANCEL_ALL = 1; //取消全选

    public static final int SHELF_EDIT = 2;
    public static final int DELETE_SHELF_BOOK = 3; //删除书架上的一本书
    public static final int DELETE_RECENT_BOOK = 4; //删除足迹

    public static final int ADD_TO_SHELF = 5; //添加到书架
    public static final int UPDATE_BOOK_STATUS = 6;
    public static final int REFRESH_SHELF = 7; //刷新书架数据
    public static final int REFRESH_RECENT = 8; //刷新足迹数据

    public static final int ADD_TO_SHELF_SUCCESS = 9; //添加到书架成功
    public static final int ADD_TO_SHELF_FAIL = 10; //添加到书架失败

    public static final int DEL_FROM_SHELF_SUCCESS = 11; //从书架上删除成功
    public static final int DEL_FROM_SHELF_FAIL = 12; //从书架上删除失败

    public static final int ADD_WEB_SHELF_SUCCESS = 13;//web 添加进书籍成功
    public static final int OPEN_READER = 14;//打开阅读器
    /**
     * A separate code from ADD_TO_SHELF_SUCCESS (9), even though both carry the same comment text.
     */
    public static final int ADD_AUDIO_SHELF_SUCCESS = 15;//添加到书架成功

    /**
     * Any int is accepted here; the constants above cover 0 to 15.
     */
    public int code;

    /**
     * Untyped payload that the constructor leaves null, so receivers must cast it according to
     * code.
     */
    public Object obj;

    public ShelfEvent(int code) {
        this.code = code;
    }

}
