package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior;

import androidx.annotation.NonNull;

/**
 * The host screen of the recent-read and import lists: it shows the edit bar and hands each list
 * the callback for the bar's buttons.
 */
public interface DelInterface {
    void showEditMode();

    void cancelEditMode(boolean isAnim);

    void showDelInfo(int count);

    void setRecentCallBack(@NonNull CallBack recentCallBack);

    void setImportCallBack(@NonNull CallBack importCallBack);

    /** What a list does when the host's edit bar is used. */
    interface CallBack {
        void onCancel();

        void onClickSelectAll();

        void onClickDel();

        void onShowEdit();

        void onEditTitle();
    }
}
