/*
 * Callbacks for a view holder when its item is selected or cleared.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view;

public interface ItemTouchHelperViewHolder {
    /**
     * item选中
     */
    void onItemSelected();

    /**
     * 取消选择
     */
    void onItemClear();
}
