/*
 * Adds a title and a foot note to DoubleSelectDialog. Its layoutId makes the parent's onCreateView
 * inflate the titled layout. setUiBeforShow then fills the parent's views first and the two extra
 * ones after.
 */
package com.renmelio.ksgb.fastread.doudou.view.global.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.doudou.R;

/**
 * DoubleSelectDialog with a title above the question and a note under the buttons.
 */
public class DoubleSelectTitleDialog extends DoubleSelectDialog {
    private String title;
    private String foot;

    public DoubleSelectTitleDialog(@NonNull Context context) {
        super(context);
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setSpContent(SpannableString content) {
        setDialogContent(content);
    }

    public void setDialogFoot(String foot) {
        this.foot = foot;
    }

    @Override
    protected int layoutId() {
        // This layout also needs dialog_content, dialog_left and dialog_right, because
        // super.setUiBeforShow looks them up.
        return R.layout.dialog_double_select_title;
    }

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        TextView footView = findViewById(R.id.dialog_foot);
        footView.setText(foot);
        // A null foot hides the note line. A null title still leaves the title view visible, only
        // empty.
        footView.setVisibility(foot == null ? View.GONE : View.VISIBLE);
    }
}
