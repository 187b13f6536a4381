/*
 * Builds one PopupWindow on the first show and reuses it for every later show, placed above the
 * anchor view. The rename entry dismisses the window and opens EditTitleDialog with the activity,
 * the current item and the callback. The delete entry dismisses it and hands the item to the
 * callback. Both read the item when tapped, so setItem must come before the tap, and the owner's
 * dismiss listener also fires on these dismissals.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.dialog.EditTitleDialog;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ImportBookInfo;

/** The pop-up over a long-pressed imported book: rename it or delete it. */
public final class ImportBookDeletePopupWindow {
    private final BaseActivity context;
    private final PopupWindowCallBack callBack;
    private final PopupWindow.OnDismissListener onDismissListener;
    private PopupWindow popupWindow;
    /**
     * Whatever book this holds at tap time is the one renamed or deleted; if it was never set,
     * null is passed on.
     */
    public ImportBookInfo item;

    public ImportBookDeletePopupWindow(BaseActivity context, PopupWindowCallBack callBack, PopupWindow.OnDismissListener onDismissListener) {
        this.context = context;
        this.callBack = callBack;
        this.onDismissListener = onDismissListener;
    }

    public final PopupWindowCallBack getCallBack() {
        return this.callBack;
    }

    public final BaseActivity getContext() {
        return this.context;
    }

    public final PopupWindow.OnDismissListener getOnDismissListener() {
        return this.onDismissListener;
    }

    public final ImportBookInfo getItem() {
        return this.item;
    }

    public final void setItem(ImportBookInfo item) {
        this.item = item;
    }

    @SuppressLint({"SetTextI18n"})
    private final void init() {
        // Built only once, so the click handlers call this instance's getters at tap time rather
        // than keeping values from creation.
        if (this.popupWindow == null) {
            PopupWindow window = new PopupWindow(LayoutInflater.from(this.context).inflate(R.layout.bookshelf_import_book_detele_popup_item, (ViewGroup) null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A fully transparent background, together with outside touch and focus, lets a tap
            // outside or the back key close the window.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setOutsideTouchable(true);
            window.setFocusable(true);
            window.setOnDismissListener(this.onDismissListener);
            window.getContentView().findViewById(R.id.edit_book_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    window.dismiss();
                    EditTitleDialog.Companion companion = EditTitleDialog.Companion;
                    BaseActivity context = getContext();
                    ImportBookInfo item = getItem();
                    PopupWindowCallBack callBack = getCallBack();
                    companion.show(context, item, callBack);
                }
            });
            window.getContentView().findViewById(R.id.delete_book).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    window.dismiss();
                    // If the callback doesn't override delete, the interface's empty default means
                    // this only closes the window.
                    getCallBack().delete(getItem());
                }
            });
            this.popupWindow = window;
        }

    }

    public final void show(View anchor) {
        init();
        int popupWidth = anchor.getResources().getDimensionPixelSize(R.dimen.px_130);
        int popupHeight = anchor.getResources().getDimensionPixelSize(R.dimen.px_200);
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null) {
            // Offsets run from the anchor's bottom-left corner. If px_130 and px_200 resolve to
            // 130 and 200 pixels and the anchor is 300 by 150, then x = 100 - 130 = -30 and y =
            // -200 - 150 = -350, so the pop-up's top sits 200 pixels above the anchor's top,
            // shifted left.
            popupWindow.showAsDropDown(anchor, (anchor.getWidth() / 3) - popupWidth, (-popupHeight) - anchor.getMeasuredHeight());
        }
    }
}
