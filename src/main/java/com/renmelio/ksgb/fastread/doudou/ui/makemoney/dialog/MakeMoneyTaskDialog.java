/*
 * Shows a task's reward result: the per-task award times a count, an optional extra-award line,
 * and an ad loaded into a container. The system cannot cancel the dialog. Its close view stays
 * hidden through a three-second countdown, or until the ad fails to load. Building the view posts
 * BackEvent 1 on the default EventBus, and the end of the countdown posts BackEvent 0. Taps on
 * close, detail and the extra line go to the two listener interfaces, which must be set before the
 * user taps.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.commonlib.utils.ViewFindUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.advertising.AbstractAdListener;
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectAnimation;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.base.BaseDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;

public class MakeMoneyTaskDialog extends BaseDialog<MakeMoneyTaskDialog> {
    private static final String TAG = "MakeMoneyTaskDialog";
    private Context mContext;
    private ImageView mR_close;
    private String mTask_award;
    private int mOther_beans_award;
    private TextView into_detail;
    private TextView extra_info;
    private FrameLayout ad_container;
    /**
     * -1 leaves the unit label as in the layout; 0 and any other value each select one of two
     * fixed unit labels.
     */
    private int mTasktype;
    private int successNum;

    public interface DialogListener {
        void center();

        void right();
    }

    public interface adDialogListener {
        void advertising();
    }

    private DialogListener dialogListener;

    private adDialogListener mAdDialogListener;

    public MakeMoneyTaskDialog(@NonNull Context context, String task_award, int other_beans_award, int tasktype, int successNum) {
        super(context);
        mContext = context;
        mTask_award = task_award;
        mOther_beans_award = other_beans_award;
        mTasktype = tasktype;
        this.successNum = successNum;
    }

    @Override
    public View onCreateView() {

        showAnim(new DoubleSelectAnimation());
        // Back key and outside taps do not cancel it, so the listener callbacks are the close
        // paths.
        setCancelable(false);
        View view = View.inflate(mContext, R.layout.makemoney_receive_success_dialog, null);
        mR_close = ViewFindUtils.find(view, R.id.r_close);


        TextView tv_time = ViewFindUtils.find(view, R.id.time);
        TextView tv_cnum = ViewFindUtils.find(view, R.id.cnum);
        TextView tv_unit = ViewFindUtils.find(view, R.id.cunit);
        LinearLayout ad = ViewFindUtils.find(view, R.id.ad);
        extra_info = ViewFindUtils.find(view, R.id.extra_info);
        // '#.#' keeps at most one decimal and drops a trailing zero. Award '0.3' with successNum 3
        // gives 0.8999999999999999, shown as 0.9, and '2' with 5 gives 10.0, shown as 10.
        NumberFormat decimalFormat = new DecimalFormat("#.#");
        // An empty or null award leaves the count text from the layout; otherwise the text must
        // parse as a number.
        if (!TextUtils.isEmpty(mTask_award)) {
            tv_cnum.setText(decimalFormat.format(Double.valueOf(mTask_award) * successNum));
        }
        if (mTasktype == -1) {

        } else if (mTasktype == 0) {
            tv_unit.setText("元");
        } else {
            tv_unit.setText("金豆");
        }
        // Any nonzero award, negative included, shows the line with the amount appended. Zero
        // hides the line, which also makes its advertising tap unreachable.
        if (mOther_beans_award != 0) {

            String mString = "观看视频再领" + mOther_beans_award + "金豆";
            extra_info.setText(mString);
        } else {
            extra_info.setVisibility(View.GONE);
        }
        into_detail = ViewFindUtils.find(view, R.id.into_detail);
        ad_container = ViewFindUtils.find(view, R.id.ad_container);
        //关闭按钮在3s倒计时结束后才显示
        mR_close.setVisibility(View.GONE);
        // Type 1 goes out as the close view is hidden and type 0 when the countdown reveals it, so
        // each hidden period is bracketed by the pair.
        EventBus.getDefault().post(new BackEvent(1));
        CountDownTimer countDownTimer = new CountDownTimer(3 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2999 ms left shows as 2s.
                tv_time.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tv_time.setVisibility(View.GONE);
                // If the ad already failed, close is already shown, and this mainly posts the
                // event.
                mR_close.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new BackEvent(0));
            }
        };
        countDownTimer.start();

        // mContext must be an Activity for this cast to succeed.
        AdUtils.fetchAdUtil((Activity) mContext, ad_container, null, 23, 11, 0,
                new AbstractAdListener() {
                    @Override
                    public void onAdLoadSucceeded(View adView) {
                        super.onAdLoadSucceeded(adView);
                    }

                    @Override
                    public void onAdLoadFailed() {
                        super.onAdLoadFailed();
                        // A failed ad shows close at once instead of waiting and hides both the
                        // container and the ad section. The timer keeps running and still posts
                        // BackEvent 0 when it ends.
                        tv_time.setVisibility(View.GONE);
                        mR_close.setVisibility(View.VISIBLE);
                        DisplayUtils.gone(ad_container, ad);

                    }
                });
        return view;
    }


    @Override
    public void setUiBeforShow() {
        // None of the three taps dismisses the dialog here; the listeners set by the caller
        // decide.
        mR_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogListener.center();
            }
        });
        into_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.right();
            }
        });
        extra_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdDialogListener.advertising();
            }
        });

    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setAdDialogListener(adDialogListener adDialogListener) {
        this.mAdDialogListener = adDialogListener;
    }
}
