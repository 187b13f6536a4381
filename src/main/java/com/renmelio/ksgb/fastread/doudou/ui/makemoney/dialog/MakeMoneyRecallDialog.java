/*
 * Shows a prompt whose title, body and sure-button text come from the constructor. The strings are
 * stored first and copied into the views only when onCreateView runs, so they stay fixed for the
 * life of the built view. Sure and close taps are forwarded to the listener's center and close
 * callbacks without dismissing.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.commonlib.utils.ViewFindUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectAnimation;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.base.BaseDialog;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

public class MakeMoneyRecallDialog extends BaseDialog<MakeMoneyRecallDialog> {
    private SuperTextView mDialog_sure;
    private ImageView mClose;

    public interface DialogListener {
        void center();

        void close();
    }

    private DialogListener dialogListener;
    private TextView tv_content;
    private String content;
    private TextView tv_title;
    private String title;
    private String sure;

    public MakeMoneyRecallDialog(@NonNull Context context, String title, String content, String sure) {
        super(context);
        this.title = title;
        this.content = content;
        this.sure = sure;
    }

    @Override
    public View onCreateView() {

        showAnim(new DoubleSelectAnimation());
        widthScale(0.7f);
        View view = View.inflate(mContext, R.layout.makemoney_recall_dialog, null);
        mDialog_sure = ViewFindUtils.find(view, R.id.dialog_sure);
        // The button label comes from sure, so callers set the confirm wording on each use.
        mDialog_sure.setText(sure);
        tv_title = ViewFindUtils.find(view, R.id.title);
        tv_title.setText(title);
        tv_content = ViewFindUtils.find(view, R.id.content);
        tv_content.setText(content);

        // The close view gets no text; it only forwards taps in setUiBeforShow.
        mClose = ViewFindUtils.find(view, R.id.close);


        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Relies on the views from onCreateView and on a listener set before the tap.
        mDialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogListener.center();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogListener.close();
            }
        });

    }


    /**
     * The click handlers read this field at tap time, so a listener set after show still takes
     * effect.
     */
    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
