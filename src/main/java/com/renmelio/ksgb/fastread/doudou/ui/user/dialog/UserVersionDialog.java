/*
 * Shows the notes passed at construction. "Not now" is hidden when the force flag is exactly "1".
 * Both buttons report to an optional listener and neither dismisses the dialog, so a forced update
 * stays on screen until the listener acts.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectAnimation;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.base.BaseDialog;

/**
 * A new version: its notes, "update" and, unless the update is forced ("1"), "not now".
 */
public class UserVersionDialog extends BaseDialog<UserVersionDialog> {
    private final String mNotes;
    /**
     * Only the exact text "1" counts as forced. Any other value, including null, shows "not now".
     */
    private final String mForce;
    private setOnSureVersion mListener;

    public interface setOnSureVersion {
        void onSureVersionClick();

        void ondialog_no();
    }

    public UserVersionDialog(@NonNull Context context, String notes, String isForceUpgrade) {
        super(context);
        mNotes = notes;
        mForce = isForceUpgrade;
    }

    public void setSetOnSureVersion(setOnSureVersion listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView() {
        showAnim(new DoubleSelectAnimation());
        widthScale(0.8f);
        return View.inflate(getContext(), R.layout.user_version_dialog, null);
    }

    @Override
    public void setUiBeforShow() {
        ((TextView) findViewById(R.id.textView_versionNotes)).setText(mNotes);
        View no = findViewById(R.id.dialog_no);
        // Calling equals on the literal keeps a null flag from throwing. GONE also removes the
        // button from the layout, not just from view.
        no.setVisibility("1".equals(mForce) ? View.GONE : View.VISIBLE);
        no.setOnClickListener(v -> {
            // Hidden buttons get a listener too, but a GONE view cannot be tapped.
            if (mListener != null) mListener.ondialog_no();
        });
        // With no listener set, "update" does nothing.
        findViewById(R.id.dialog_sure).setOnClickListener(v -> {
            if (mListener != null) mListener.onSureVersionClick();
        });
    }
}
