/*
 * Builds a fresh PopupMenu with one delete item on each show. A click passes the public message
 * field to the listener. The field is read at click time, so it must be set before the click, and
 * changing it while the menu is open changes what is deleted.
 */
package com.renmelio.bookclub.fastread.doudou.module.view;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import com.renmelio.bookclub.fastread.doudou.module.bean.GuestbookBean;

/** The long-press menu of a message on the board: deleting it. */
public class MessageMenu {

    public interface OnDeleteListener {
        void onDelete(GuestbookBean message);
    }

    public GuestbookBean message;
    private final FragmentActivity activity;
    private final OnDeleteListener listener;

    public MessageMenu(FragmentActivity activity, OnDeleteListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(View anchor) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        menu.getMenu().add("删除");
        menu.setOnMenuItemClickListener(item -> {
            listener.onDelete(message);
            return true;
        });
        menu.show();
    }
}
