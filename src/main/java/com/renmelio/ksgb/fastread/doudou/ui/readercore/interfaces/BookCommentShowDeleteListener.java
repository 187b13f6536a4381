/*
 * Callback that receives a book comment and the view that a delete option should be shown against.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces;

import android.view.View;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean;

public interface BookCommentShowDeleteListener {
    void show(BookCommentBean data, View targetView);
}
