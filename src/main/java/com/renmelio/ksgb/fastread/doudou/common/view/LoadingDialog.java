package com.renmelio.ksgb.fastread.doudou.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.common.util.DisplayUtils;

/**
 * A spinner with an optional message; shown only for a live activity.
 */
public class LoadingDialog extends Dialog {
    private final Context mContext;

    public LoadingDialog(Context context, CharSequence msg) {
        super(context);
        mContext = context;
        setContentView(R.layout.loading_layout);
        TextView msgView = findViewById(R.id.loading_txt);
        msgView.setText(msg);
        if (TextUtils.isEmpty(msg)) {
            DisplayUtils.gone(msgView);
        }
    }

    @Override
    public void show() {
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing() && isShowing()) {
            super.dismiss();
        }
    }
}
