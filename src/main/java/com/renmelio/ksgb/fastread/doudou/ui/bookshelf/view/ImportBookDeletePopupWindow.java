/*
 * Builds a popup on first show with two actions for one locally imported book: editing its title
 * through EditTitleDialog, or deleting it through the callback. The caller sets item before
 * showing. Both handlers read item at tap time, and the window and its handlers are created once
 * and reused for later shows. The dismiss listener passed in is attached to the window.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior.PopupWindowCallBack;
import com.renmelio.ksgb.fastread.model.bookshelf.GetLocalBookListBean;

public final class ImportBookDeletePopupWindow {
    private final Context context;
    private final PopupWindowCallBack callBack;
    private final PopupWindow.OnDismissListener onDismissListener;
    private PopupWindow popupWindow;
    public GetLocalBookListBean.RowsBean item;

    public ImportBookDeletePopupWindow(Context context, PopupWindowCallBack callBack, PopupWindow.OnDismissListener onDismissListener) {
        this.context = context;
        this.callBack = callBack;
        this.onDismissListener = onDismissListener;
    }

    public final PopupWindowCallBack getCallBack() {
        return this.callBack;
    }

    public final Context getContext() {
        return this.context;
    }

    public final PopupWindow.OnDismissListener getOnDismissListener() {
        return this.onDismissListener;
    }

    public final GetLocalBookListBean.RowsBean getItem() {
        return this.item;
    }

    public final void setItem(GetLocalBookListBean.RowsBean item) {
        this.item = item;
    }

    @SuppressLint({"SetTextI18n"})
    private final void init() {
        if (this.popupWindow == null) {
            // The window wraps its content (-2 is WRAP_CONTENT); with a transparent background,
            // outside touches enabled and focus, a tap outside or the back key dismisses it.
            PopupWindow window = new PopupWindow(LayoutInflater.from(this.context).inflate(R.layout.bookshelf_import_book_detele_popup_item, (ViewGroup) null), -2, -2);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setOutsideTouchable(true);
            window.setFocusable(true);
            window.setOnDismissListener(this.onDismissListener);
            window.getContentView().findViewById(R.id.edit_book_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Dismisses before opening the dialog, so the dismiss listener runs before
                    // editing starts.
                    window.dismiss();
                    EditTitleDialog.Companion companion = EditTitleDialog.Companion;
                    Context context = getContext();
                    GetLocalBookListBean.RowsBean item = getItem();
                    PopupWindowCallBack callBack = getCallBack();
                    companion.show(context, item, callBack);
                }
            });
            window.getContentView().findViewById(R.id.delete_book).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    window.dismiss();
                    // The callback receives whatever item is current at tap time, which is null if
                    // setItem was never called.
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
            // showAsDropDown places the popup below the anchor's bottom-left corner. These offsets
            // shift it left by its width minus a third of the anchor's width, and up by its own
            // height plus the anchor's, so it sits above the anchor. For example, a 300 by 100
            // anchor with a 130 by 200 popup gives offsets (-30, -300).
            popupWindow.showAsDropDown(anchor, (anchor.getWidth() / 3) - popupWidth, (-popupHeight) - anchor.getMeasuredHeight());
        }
    }
}
