/*
 * The wrapper builds one Dialog from an Activity and offers chained calls that set content,
 * cancelability, text, click handlers and a dismiss listener on views found in the dialog's decor
 * view. Call setContentView before setText, setClick and bindDismissBtn; otherwise their lookups
 * find no views and they change nothing. Then call show. The dialog is also held in a strong
 * field, so the weak reference keeps resolving for as long as the wrapper is reachable. Click and
 * dismiss callbacks receive the wrapper itself, so a handler can dismiss or change the dialog
 * through the same chained API.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renmelio.ksgb.fastread.doudou.R;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

/**
 * Chainable wrapper around a Dialog built with R.style.dialog_style. The wrapper keeps the dialog
 * and exposes it through a WeakReference. Every method reads it first and does nothing, or returns null or false,
 * once it has been released.
 */
@Metadata
public final class DialogWrapper  {
    @NonNull
    private final WeakReference<Dialog> dialog;
    /**
     * This stores only the adapter built in setOnDismissListener. The dialog's own callback
     * captures that adapter strongly, so the adapter stays alive while the callback is attached.
     */
    private WeakReference<OnDismissListener> mWeakOnDismissListener;
    /**
     * This keeps a strong hold on the same Dialog that the weak reference points to. As a result,
     * dialog.get() does not return null while this wrapper is reachable.
     */
    private final Dialog mDialog;

    /**
     * The dialog is created here but not shown; nothing appears until show() is called.
     */
    public DialogWrapper(@NonNull Activity activity) {
        this.mDialog = new Dialog(activity, R.style.dialog_style);
        this.dialog = new WeakReference<Dialog>(this.mDialog);
    }

    @NonNull
    public final DialogWrapper setContentView(@LayoutRes int resId) {
        Dialog it = this.dialog.get();
        if (it != null) {
            it.setContentView(resId);
        }

        return this;
    }
    
    @NonNull
    public final DialogWrapper setCancelable(boolean cancelable) {
        Dialog it = this.dialog.get();
        if (it != null) {
            it.setCancelable(cancelable);
        }

        return this;
    }

    @NonNull
    public final WeakReference<Dialog> getDialog() {
        return this.dialog;
    }

    /**
     * This does nothing when the dialog is gone. A real dismiss triggers the callback set by
     * setOnDismissListener.
     */
    public final void dismiss() {
        Dialog it = this.dialog.get();
        if (it != null) {
            it.dismiss();
        }

    }

    public final void show() {
        Dialog it = this.dialog.get();
        if (it != null) {
            it.show();
        }

    }

    /**
     * Returns false both when the dialog has been released and when it is merely hidden.
     */
    public final boolean isShow() {
        Dialog it = this.dialog.get();
        return it != null && it.isShowing();
    }

    public final WeakReference<DialogWrapper.OnDismissListener> getMWeakOnDismissListener() {
        return this.mWeakOnDismissListener;
    }

    /**
     * This replaces only the stored reference. Nothing is attached to the dialog, which keeps
     * notifying the listener it was given by setOnDismissListener.
     */
    public final void setMWeakOnDismissListener(WeakReference<DialogWrapper.OnDismissListener> weakOnDismissListener) {
        this.mWeakOnDismissListener = weakOnDismissListener;
    }

    /**
     * Wraps the function in an OnDismissListener, attaches it to the dialog and stores it weakly,
     * replacing any earlier one.
     * It is reachable through getMWeakOnDismissListener.
     */
    @NonNull
    public final DialogWrapper setOnDismissListener(@NonNull final Function1<? super DialogWrapper, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // This adapter turns the Kotlin function into an OnDismissListener, so the stored listener
        // and the dialog's callback are the same object.
        final DialogWrapper.OnDismissListener onDismissListener = new OnDismissListener() {
            @Override
            public void onDismiss(DialogWrapper dialogWrapper) {
                Intrinsics.checkParameterIsNotNull(dialogWrapper, "dialogWrapper");
                listener.invoke(dialogWrapper);
            }
        };
        this.mWeakOnDismissListener = new WeakReference<>(onDismissListener);
        Dialog it = this.dialog.get();
        if (it != null) {
            // The callback is attached only when the dialog still resolves. A later call replaces
            // it, because a Dialog keeps a single dismiss listener.
            it.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // This passes the wrapper, not the DialogInterface, so the handler can use the
                    // chained methods.
                    onDismissListener.onDismiss(DialogWrapper.this);
                }
            });
        }
        return this;
    }

    // Looks up a view inside the dialog's decor view; null when the dialog or its window is gone
    public final <T extends View> T view(int id) {
        Dialog it = this.dialog.get();
        View decorView;
        if (it != null) {
            Window window = it.getWindow();
            if (window != null) {
                decorView = window.getDecorView();
                // The cast to T is unchecked here. A view of the wrong type fails only at the
                // caller's use of the result.
                return decorView != null ? (T) decorView.findViewById(id) : null;
            }
        }

        return null;
    }

    @NonNull
    public final DialogWrapper setText(@IdRes int viewId, @NonNull CharSequence text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        // A view that is not a TextView throws ClassCastException here. An id with no view leaves
        // the text unchanged.
        TextView textView = (TextView)this.<View>view(viewId);
        if (textView != null) {
            textView.setText(text);
        }

        return this;
    }

    @NonNull
    public final DialogWrapper setClick(@IdRes int viewId, @Nullable final DialogWrapper.OnClickListener clickListener) {
        // A null listener throws at this check, before any view is looked up.
        Intrinsics.checkParameterIsNotNull(clickListener, "l");
        View view = this.<View>view(viewId);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    DialogWrapper.OnClickListener listener = clickListener;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    // The handler gets both the clicked view and the wrapper, for example to call
                    // dismiss() from a button.
                    listener.onClick(it, DialogWrapper.this);
                }
            });
        }

        return this;
    }

    @NonNull
    public final DialogWrapper setClick(@IdRes int viewId, @Nullable final Function2<? super View, ? super DialogWrapper, Unit> clickListener) {
        Intrinsics.checkParameterIsNotNull(clickListener, "l");
        View view = this.<View>view(viewId);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Function2 function = clickListener;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    function.invoke(it, DialogWrapper.this);
                }
            });
        }

        return this;
    }

    @NonNull
    public final DialogWrapper bindDismissBtn(@IdRes int ... ids) {
        Intrinsics.checkParameterIsNotNull(ids, "ids");

        for (int id : ids) {
            View view = this.<View>view(id);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        DialogWrapper.this.dismiss();
                    }
                });
            }
        }

        return this;
    }

    @Metadata
    public interface OnClickListener {
        void onClick(@NonNull View view, @NonNull DialogWrapper dialogWrapper);
    }

    @Metadata
    public interface OnDismissListener {
        void onDismiss(@NonNull DialogWrapper dialogWrapper);
    }
}
