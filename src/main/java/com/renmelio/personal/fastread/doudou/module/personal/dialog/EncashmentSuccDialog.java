/*
 * Small modal dialog with a title and a sure button that dismisses it. show creates it from an
 * Activity, sets the title and shows it. The private constructor inflates the layout first, so
 * setDialogTitle can find its view.
 */
package com.renmelio.personal.fastread.doudou.module.personal.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.renmelio.personal.fastread.doudou.R;

public class EncashmentSuccDialog extends Dialog implements View.OnClickListener {
    private TextView mTitle;

    private Activity mActivity;

    /**
     * The cast requires an Activity, which show guarantees; any other context throws.
     */
    private EncashmentSuccDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        mActivity = (Activity) context;
        init();
    }

    private EncashmentSuccDialog setDialogTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    private void init() {
        setContentView(R.layout.dialog_encashment_success);
        mTitle = findViewById(R.id.dialog_title);
        findViewById(R.id.dialog_sure).setOnClickListener(this);
    }

    /**
     * Returns null when aty is null or finishing, so callers must check the result.
     */
    public static EncashmentSuccDialog show(Activity aty, String title) {

        if (aty == null || aty.isFinishing()) {
            return null;
        }
        EncashmentSuccDialog dialog = new EncashmentSuccDialog(aty);
        dialog.setDialogTitle(title).show();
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
        // Dismissing is skipped once the activity is finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        super.dismiss();
    }

}
