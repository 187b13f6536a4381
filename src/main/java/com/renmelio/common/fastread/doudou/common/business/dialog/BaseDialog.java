/*
 * Dialog that uses the dialog_style theme and offers chainable setup methods, each returning this.
 * Looking up views, setting text and wiring clicks are handed to the DialogKtxKt Kotlin helpers. A
 * caller usually chains contentView first, then setText, onClick or dismiss on views of that
 * layout, then show. Once shown, the window spans the full width and wraps its content in height.
 */
package com.renmelio.common.fastread.doudou.common.business.dialog;

import io.reactivex.functions.Consumer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.Window;

import kotlin.Unit;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.utils.DialogKtxKt;

public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
    }

    /**
     * Runs the consumer on this dialog; any exception it throws is printed and swallowed, so the
     * chain still returns this.
     */
    public BaseDialog apply(Consumer<BaseDialog> consumer) {
        try {
            consumer.accept(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    public BaseDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public BaseDialog contentView(@LayoutRes int layoutResID) {
        setContentView(layoutResID);
        return this;
    }

    /**
     * Passes the lookup to DialogKtxKt.view; the result is marked nullable, so callers must check
     * it.
     */
    @Nullable
    public <T extends View> T view(@IdRes int id) {
        return DialogKtxKt.view(this, id);
    }

    public BaseDialog setText(@IdRes int viewId, @Nullable CharSequence content) {
        DialogKtxKt.setText(this, viewId, content);
        return this;
    }

    /**
     * The listener gets the dialog and the clicked view's id as its which argument, not a
     * DialogInterface button constant.
     */
    public BaseDialog onClick(@NonNull DialogInterface.OnClickListener listener,
                              @IdRes int... viewIds) {

        DialogKtxKt.onClick(this, (view, dialog) -> {
            listener.onClick(dialog, view.getId());
            // A Kotlin lambda returning Unit must return Unit.INSTANCE explicitly when written in
            // Java.
            return Unit.INSTANCE;
        }, false, viewIds);

        return this;
    }

    /**
     * Makes each listed view dismiss the dialog when clicked.
     */
    public BaseDialog dismiss(@IdRes int... viewIds) {

        DialogKtxKt.onClick(this, (view, dialog) -> {
            dialog.dismiss();
            return Unit.INSTANCE;
        }, false, viewIds);

        return this;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // -1 and -2 are ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT: full width,
            // height fitted to content.
            window.setLayout(-1, -2);
        }
    }
}
