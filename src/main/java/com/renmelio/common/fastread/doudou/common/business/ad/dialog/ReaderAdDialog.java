package com.renmelio.common.fastread.doudou.common.business.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.R;

/**
 * 阅读激励弹窗: after the reading time the server names, the reader offers a video (or goes on
 * reading). With auto-play "1" the helper plays the video by itself after a few seconds.
 */
public class ReaderAdDialog extends Dialog {

    public interface ReaderAdListener {
        void playAdVideo(TextView okay);

        void continueRead();
    }

    private final String minutes;
    private ReaderAdListener listener;

    private ReaderAdDialog(Activity activity, String minutes) {
        super(activity, R.style.dialog_style);
        this.minutes = minutes;
    }

    /** Shows the dialog, or returns null when the activity is finishing. */
    public static ReaderAdDialog show(Activity activity, String minutes, String autoPlay) {
        if (activity == null || activity.isFinishing()) return null;
        ReaderAdDialog dialog = new ReaderAdDialog(activity, minutes);
        dialog.show();
        return dialog;
    }

    public void setReadAdListener(ReaderAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reader_ad_dads);
        setCancelable(false);
        ((TextView) findViewById(R.id.reader_ad_hint)).setText(getContext().getString(R.string.reader_ad_hint_dads, minutes));
        TextView okay = findViewById(R.id.reader_ad_okay);
        okay.setOnClickListener(v -> {
            if (listener != null) listener.playAdVideo(okay);
        });
        findViewById(R.id.reader_ad_continue).setOnClickListener(v -> {
            if (listener != null) listener.continueRead();
            dismiss();
        });
    }
}
