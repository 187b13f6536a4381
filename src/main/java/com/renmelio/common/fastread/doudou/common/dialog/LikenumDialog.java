/*
 * Shows a modal dialog with a title, a body text, a confirm button and a close button, and either
 * button dismisses it. The constructor is private, so the static show method is the only way to
 * build one; it inflates the layout and binds the text views before setting the texts and showing
 * the dialog.
 */
package com.renmelio.common.fastread.doudou.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

public class LikenumDialog extends Dialog implements View.OnClickListener {

    private TextView mTitle, mContent;

    private LikenumDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_likenum_layout);
        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content);
        TextView button = findViewById(R.id.sure);
        View close = findViewById(R.id.dialog_close);
        DisplayUtils.setOnClickListener(this, button, close);
    }

    /**
     * Overridden to write into the layout's title view instead of the window title; it only works
     * after init has bound mTitle.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setContent(CharSequence content) {
        mContent.setText(content);
    }

    /**
     * Returns null, and shows nothing, when the activity is null or finishing, so callers must
     * check the result before using it.
     */
    public static LikenumDialog show(Activity activity, CharSequence title, CharSequence content) {
        if (activity != null && !activity.isFinishing()) {
            LikenumDialog tipsDialog = new LikenumDialog(activity);
            tipsDialog.setTitle(title);
            tipsDialog.setContent(content);
            tipsDialog.show();
            return tipsDialog;
        } else {
            return null;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sure) {
            dismiss();
        } else if (id == R.id.dialog_close) {
            dismiss();
        }
    }


}
