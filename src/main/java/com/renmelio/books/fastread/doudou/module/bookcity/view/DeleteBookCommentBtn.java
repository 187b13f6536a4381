/*
 * Shows a small delete bubble over a comment and, after a confirmation dialog, passes the comment
 * set as item to the delete callback. The popup window is built on the first show and reused after
 * that. Item and onDismiss are read only when a button is tapped or the bubble closes, so values
 * set after show still take effect.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeleteBookCommentBtn {
    private PopupWindow popupWindow;
    public BookCommentBean item;
    /**
     * Called with the item field's value at the moment confirm is tapped, which is null if setItem
     * was never called.
     */
    private final Function1<BookCommentBean, Unit> delete;
    private Function0<Unit> onDismiss;
    private final FragmentActivity context;

    @SuppressWarnings("unchecked")
    public DeleteBookCommentBtn(FragmentActivity context, Function1<? super BookCommentBean, Unit> delete) {
        this.context = context;
        // An unchecked cast narrows the wildcard so getDelete can return a plain Function1; the
        // callback is only ever invoked with the item, a BookCommentBean.
        this.delete = (Function1<BookCommentBean, Unit>) delete;
    }

    public final FragmentActivity getContext() {
        return this.context;
    }

    public final Function1<BookCommentBean, Unit> getDelete() {
        return this.delete;
    }

    public final BookCommentBean getItem() {
        return this.item;
    }

    public final void setItem(BookCommentBean item) {
        this.item = item;
    }

    public final Function0<Unit> getOnDismiss() {
        return this.onDismiss;
    }

    public final void setOnDismiss(Function0<Unit> onDismiss) {
        this.onDismiss = onDismiss;
    }


    private final void init() {
        // Later calls keep the first window, so its listeners are attached only once.
        if (this.popupWindow == null) {
            // Both sizes are WRAP_CONTENT, so the window takes the size of the inflated layout.
            final PopupWindow popupWindow = new PopupWindow(LayoutInflater.from(this.context).inflate(R.layout.item_book_comment_delete_btn, null), -2, -2);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public final void onDismiss() {
                    // Read on each dismissal rather than captured, so a callback set after the
                    // window exists is still used.
                    Function0<Unit> onDismiss = DeleteBookCommentBtn.this.getOnDismiss();
                    if (onDismiss != null) {
                        onDismiss.invoke();
                    }
                }
            });
            popupWindow.getContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Closing the bubble first also runs the onDismiss callback before the dialog
                    // appears.
                    popupWindow.dismiss();
                    final Dialog dialog = new Dialog(DeleteBookCommentBtn.this.getContext(), R.style.dialog_style);
                    dialog.setContentView(R.layout.dialog_delete_comment);
                    // Confirm: close the dialog and delete the current comment
                    dialog.findViewById(2131298494).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            dialog.dismiss();
                            DeleteBookCommentBtn.this.getDelete().invoke(DeleteBookCommentBtn.this.getItem());
                        }
                    });
                    // This button and the next one only close the dialog, and the comment is kept.
                    dialog.findViewById(2131296715).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(2131296815).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            this.popupWindow = popupWindow;
        }
    }

    public final void show(View anchor) {
        init();
        // With dimensions resolving to 116 and 137 px and a 600×300 anchor, the bubble starts 184
        // px right of the anchor's left edge, with its top 337 px above the anchor's bottom, which
        // is 37 px above the anchor's top.
        int dimensionPixelSize = anchor.getResources().getDimensionPixelSize(R.dimen.px_116);
        int dimensionPixelSize2 = anchor.getResources().getDimensionPixelSize(R.dimen.px_137);
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, anchor.getWidth() / 2 - dimensionPixelSize, -(dimensionPixelSize2 + ((anchor.getMeasuredHeight() * 2) / 3)));
        }
    }
}
