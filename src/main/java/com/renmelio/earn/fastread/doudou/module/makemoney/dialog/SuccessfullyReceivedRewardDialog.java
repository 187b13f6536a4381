/*
 * Shows what a sign-in or task paid and, when an extra amount is on offer, lets the user watch a
 * reward video to claim it. The static show stores the reward details in fields, fills the amount
 * and unit views, decides whether the extra button appears, and then shows the dialog. Tapping the
 * extra button starts a loading spinner and fetches the ad into extra_container, with this dialog
 * handed to RewardVideoAdListener. Any other click closes the dialog.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.earn.fastread.doudou.R;

/**
 * 领取成功: shows the reward of a sign-in (taskType 0) or a task (taskType 1). When the reward
 * has an extra part, watching a video (ad position 143) claims it, through RewardVideoAdListener.
 * Unit type 0 is gold beans, 1 cash in cents.
 */
public class SuccessfullyReceivedRewardDialog extends Dialog implements View.OnClickListener {
    /**
     * Ad position passed to AdUtils.fetchAdUtil when the extra button is tapped.
     */
    private static final int EXTRA_AD_POSITION = 143;

    private int num;
    /**
     * The extra amount offered for the video, taken from the extraNum argument.
     */
    private int rewardNum;
    private Integer taskType;
    private String extraSign;
    private String taskId;
    /**
     * Unit of the extra amount, taken from extraRewardType. The main amount's rewardType only
     * picks the views' text and is not kept.
     */
    private Integer extraUnitType;
    /**
     * Created on the first showLoading and reused after that.
     */
    private LoadingDialog loadingDialog;

    public SuccessfullyReceivedRewardDialog(Context context) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_successfully_received_reward);
        findViewById(R.id.btn_extra).setOnClickListener(this);
        // Both buttons go to onClick, and every id other than btn_extra dismisses.
        findViewById(R.id.close).setOnClickListener(this);
    }

    /** The sign-in's reward: num beans now, extraNum more for a video. */
    public static SuccessfullyReceivedRewardDialog show(Context context, int num, int extraNum, int taskType, String title) {
        // Passes an empty sign and task id and unit types 0. The amount therefore shows in beans,
        // and for any taskType other than 0 the extra button stays hidden. The title is set after
        // the dialog is already showing.
        SuccessfullyReceivedRewardDialog dialog = show(context, num, extraNum, taskType, "", 0, 0, "");
        if (dialog != null) {
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
        }
        return dialog;
    }

    public static SuccessfullyReceivedRewardDialog show(Context context, int num, int extraNum, int taskType, String extraSign,
                                                        int rewardType, int extraRewardType, String taskId) {
        // Returns null without showing anything for a null context or a finishing activity, so
        // callers must check the result.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        SuccessfullyReceivedRewardDialog dialog = new SuccessfullyReceivedRewardDialog(context);
        dialog.num = num;
        dialog.rewardNum = extraNum;
        dialog.taskType = taskType;
        dialog.extraSign = extraSign;
        dialog.taskId = taskId;
        dialog.extraUnitType = extraRewardType;
        ((TextView) dialog.findViewById(R.id.num)).setText(rewardType == 1 ? String.valueOf(num / 100f) : String.valueOf(num));
        ((TextView) dialog.findViewById(R.id.unit)).setText(rewardType == 1 ? "元" : "金豆");
        // A task without an extra part offers no video.
        boolean hasExtra = extraNum > 0 && (taskType == 0 || !TextUtils.isEmpty(extraSign));
        // For example, extraNum 20 with taskType 1 and an empty extraSign hides the button, while
        // the same values with taskType 0 show it. A cash amount (rewardType 1) of 250 displays as
        // 2.5 元.
        dialog.findViewById(R.id.btn_extra).setVisibility(hasExtra ? View.VISIBLE : View.GONE);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_extra) {
            // Hiding the button first keeps a second tap from fetching another ad.
            v.setVisibility(View.GONE);
            showLoading();
            FrameLayout container = findViewById(R.id.extra_container);
            AdUtils.fetchAdUtil((Activity) getContext(), container, null, EXTRA_AD_POSITION, 4, 0,
                    new RewardVideoAdListener((Activity) getContext(), this));
        } else {
            dismiss();
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), "");
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Does nothing when loading was never shown or is already dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public int getNum() {
        return num;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public String getExtraSign() {
        return extraSign;
    }

    public String getTask_id() {
        return taskId;
    }

    public Integer getExtraUnitType() {
        return extraUnitType;
    }
}
