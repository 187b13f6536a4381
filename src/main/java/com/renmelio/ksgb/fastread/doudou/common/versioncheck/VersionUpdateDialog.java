/*
 * Shows a version-update dialog whose description can carry one highlighted run marked with '#'
 * characters, and forwards its buttons to a CustomDialog.Callback. The static show method builds
 * the dialog, runs the content through handleHighlight, attaches the callback and displays it.
 * Each constructor inflates the layout and binds views before any setter can touch them.
 */
package com.renmelio.ksgb.fastread.doudou.common.versioncheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.common.view.CustomDialog;

public class VersionUpdateDialog extends Dialog {
    @BindView(R.id.desc)
    TextView mDesc;

    /**
     * Optional; when null, sure and cancel fall back to dismissing the dialog.
     */
    CustomDialog.Callback mCallback;

    public void setCallback(CustomDialog.Callback callback) {
        mCallback = callback;
    }

    public VersionUpdateDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        init();
    }

    public VersionUpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected VersionUpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // The layout must be set before binding, because binding looks up the description view and
        // the three buttons inside it.
        setContentView(R.layout.dialog_version_update_layout);
        ButterKnife.bind(this);
    }

    public void setContent(CharSequence content) {
        mDesc.setText(content);
    }

    /**
     * With a callback set, sure and cancel leave dismissing to it; close never reaches the
     * callback.
     */
    @OnClick({R.id.sure, R.id.close, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sure:
                if (mCallback != null) {
                    mCallback.onSure(this);
                } else {
                    dismiss();
                }
                break;
            case R.id.cancel:
                if (mCallback != null) {
                    mCallback.onCancel(this);
                } else {
                    dismiss();
                }
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    public static VersionUpdateDialog show(Activity activity, CharSequence content, CustomDialog.Callback callback) {
        // Returns null for a missing or finishing activity, so callers must check the result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        VersionUpdateDialog dialog = new VersionUpdateDialog(activity);
        dialog.setContent(handleHighlight(activity, content));
        dialog.setCallback(callback);
        dialog.show();
        return dialog;
    }

    public static CharSequence handleHighlight(Context context, CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        String string = content.toString();
        if (!string.contains("#")) {
            return content;
        }
        // Only the first and last '#' bound the highlight; a single '#' gives start equal to end,
        // and the text comes back unchanged.
        int start = string.indexOf("#");
        int end = string.lastIndexOf("#");
        if (start >= end) {
            return content;
        }

        // Example: "New #v2.0# ready" gives start 4, end 9 and highlight "v2.0"; with every '#'
        // removed the text is "New v2.0 ready" and the spans cover 4 to 8. Any '#' between the
        // outer two is dropped from both strings.
        String highlight = string.substring(start + 1, end).replace("#", "");
        string = string.replace("#", "");
        // indexOf finds the first match in the stripped text, so the spans go on the earliest
        // occurrence of the highlight string.
        int startIndex = string.indexOf(highlight);
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fa8865")), startIndex, startIndex + highlight.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The size is in pixels, converted from 17 by DisplayUtils.dip2px.
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(context, 17)), startIndex, startIndex + highlight.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
