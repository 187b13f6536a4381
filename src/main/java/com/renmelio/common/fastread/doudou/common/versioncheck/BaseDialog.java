package com.renmelio.common.fastread.doudou.common.versioncheck;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/** A dialog of the given style showing the given layout; callers bind its views themselves. */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context, @StyleRes int style, @LayoutRes int layout) {
        super(context, style);
        setContentView(layout);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int style, @NonNull View view) {
        super(context, style);
        setContentView(view);
    }
}
