/*
 * Wraps a Dialog in the dialog_style theme with fluent setters that return this so calls can be
 * chained, delegating view lookup, text setting and click wiring to the DialogKtxKt helpers. show
 * stretches the window to full width while the height follows the content.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import io.reactivex.functions.Consumer;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.DialogKtxKt;

import kotlin.Unit;

public class BaseDialog extends Dialog {
    public BaseDialog(@NonNull Context context) {
        super(context,R.style.dialog_style);
    }

    public BaseDialog apply(Consumer<BaseDialog> block){
        try {
            // Exceptions thrown by the block are printed and the chain continues with this dialog.
            block.accept(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public BaseDialog contentView(@LayoutRes int layoutId){
        setContentView(layoutId);
        return this;
    }

    public BaseDialog cancelable(boolean cancelable){
        setCancelable(cancelable);
        return this;
    }

    public <T extends View> T view(@IdRes int viewId) {
        return DialogKtxKt.view(this, viewId);
    }

    public BaseDialog setText(@IdRes int viewId, CharSequence value){
        DialogKtxKt.setText(this,viewId,value);
        return this;
    }

    public BaseDialog onClick(@NonNull DialogInterface.OnClickListener listener,@IdRes int... ids){
        // Adapts the helper's (view, dialog) callback to DialogInterface.OnClickListener, passing
        // the clicked view's id as the which argument.
        DialogKtxKt.onClick(this,(view,dialog)->{
            listener.onClick(dialog,view.getId());
            return Unit.INSTANCE;
        },false,ids);
        return this;
    }

    public BaseDialog dismiss(@IdRes int... ids){
        // Clicking any of the given ids dismisses the dialog.
        DialogKtxKt.onClick(this,(view,dialog)->{
            dialog.dismiss();
            return Unit.INSTANCE;
        },false,ids);
        return this;
    }

    @Override
    public void show() {
        super.show();
        //设置宽度为屏宽
        Window window = getWindow();
        if(window != null) {
            // Applied after super.show() so the width is set on the window once it is displayed.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
