/*
 * Modal dialog showing a content text and a sure button that dismisses it. show builds it from an
 * Activity, sets the text and shows it. The private constructor inflates the layout first, so
 * setDialogContent can find its view.
 */
package com.renmelio.personal.fastread.doudou.module.personal.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.renmelio.personal.fastread.doudou.R;

public class WalletDecDialog extends Dialog implements View.OnClickListener {
    private TextView mContent;

    private Activity mActivity;

    /**
     * The cast requires an Activity, which show always passes.
     */
    private WalletDecDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        mActivity = (Activity) context;
        init();
    }

    private WalletDecDialog setDialogContent(CharSequence content) {
        mContent.setText(content);
        return this;
    }


    private void init() {
        setContentView(R.layout.dialog_wallet_dec_layout);
        mContent = findViewById(R.id.dialog_content);
        findViewById(R.id.dialog_sure).setOnClickListener(this);
    }

    /**
     * Returns null when aty is null or finishing, so callers must check the result.
     */
    public static WalletDecDialog show(Activity aty, String content) {
        if (aty == null || aty.isFinishing()) {
            return null;
        }
        WalletDecDialog dialog = new WalletDecDialog(aty);
        dialog.setDialogContent(content).show();
        return dialog;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_sure) {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Dismiss does nothing once the activity is finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        super.dismiss();
    }
}
