/*
 * Builds and shows the make-money dialogs: each static method inflates a layout into a BaseDialog
 * with dialog_style, lets an outside touch cancel it, wires its buttons, shows it and returns it.
 * Confirm buttons cancel the dialog before calling back, so the next step runs with it closed. The
 * gift flow runs from the success dialog to showCouponDialog and then PayTypeSelectDialog.pay for
 * card ids 3, 8 and 9; the cash flow's retry dialog falls back to the unfinished dialog when
 * closed without retrying. The static mSelectWeiXin holds the coupon dialog's payment choice.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.pay.PayTypeSelectDialog;
import com.renmelio.common.fastread.doudou.common.net.bean.BeanToGiftBean;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.versioncheck.BaseDialog;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.BeansToGiftResponseBean;

import java.text.NumberFormat;
import java.util.concurrent.atomic.AtomicBoolean;

public class DialogCreator {

    public static BaseDialog showReignCashDialog(Context context, OnNextCallBack onNextCallBack) {
        BaseDialog baseDialog = new BaseDialog(context, R.style.dialog_style, R.layout.dialog_person_resign);
        baseDialog.setCanceledOnTouchOutside(true);
        baseDialog.findViewById(R.id.close).setOnClickListener(v -> baseDialog.cancel());
        baseDialog.findViewById(R.id.vGoSign).setOnClickListener(v -> {
            baseDialog.cancel();
            onNextCallBack.onNext();
        });
        baseDialog.show();
        return baseDialog;
    }

    public interface OnNextCallBack {
        void onNext();
    }

    public interface OnChoiceCallBack {
        void onNext(boolean selected);
    }

    /**
     * The title embeds name in a fixed sentence and tvNum shows rewardNum unchanged; only
     * vGetReward triggers onNextCallBack.
     */
    public static BaseDialog showRewardDialog(String name, String rewardNum, Context context, OnNextCallBack onNextCallBack) {
        BaseDialog baseDialog = new BaseDialog(context, R.style.dialog_style, R.layout.dialog_receive_reward);
        baseDialog.setCanceledOnTouchOutside(true);
        ((TextView) baseDialog.findViewById(R.id.tvNum)).setText(rewardNum);
        ((TextView) baseDialog.findViewById(R.id.tvTittle)).setText("恭喜您完成" + name + "任务获得");
        baseDialog.findViewById(R.id.close).setOnClickListener(v -> baseDialog.cancel());
        baseDialog.findViewById(R.id.vGetReward).setOnClickListener(v -> {
            baseDialog.cancel();
            onNextCallBack.onNext();
        });
        baseDialog.show();
        return baseDialog;
    }

    /**
     * Shares dialog_beans_to_gift1 with showBeansToCashConfirmDialog but keeps the layout's own
     * title; vNo and close both just cancel.
     */
    public static BaseDialog showBeansToGiftConfirmDialog(Context context, OnNextCallBack onNextCallBack) {
        BaseDialog baseDialog = new BaseDialog(context, R.style.dialog_style, R.layout.dialog_beans_to_gift1);
        baseDialog.setCanceledOnTouchOutside(true);
        baseDialog.findViewById(R.id.close).setOnClickListener(v -> baseDialog.cancel());
        baseDialog.findViewById(R.id.vNo).setOnClickListener(v -> baseDialog.cancel());
        baseDialog.findViewById(R.id.vYes).setOnClickListener(v -> {
            baseDialog.cancel();
            onNextCallBack.onNext();
        });
        baseDialog.show();
        return baseDialog;
    }


    /**
     * Coupon dialog payment choice, true for the WeChat row; being static it is shared by all
     * coupon dialogs and reset to true by each showCouponDialog call.
     */
    static boolean mSelectWeiXin;

    /**
     * giftBean.card_id picks the follow-up: 3, 8 and 9 map to 30, 90 and 365 valid days, show the
     * cancel button and label the main button 立即使用; any other id hides cancel, labels it 确定 and
     * the button only closes. A null card_id throws NullPointerException in the string switch.
     */
    public static BaseDialog showBeansToGiftSuccessDialog(Context context, BeansToGiftResponseBean responseBean, BeanToGiftBean giftBean) {
        BaseDialog baseDialog = new BaseDialog(context, R.style.dialog_style, R.layout.dialog_beans_to_gift2);
        baseDialog.setCanceledOnTouchOutside(true);
        View vCancel = baseDialog.findViewById(R.id.vCancel);
        vCancel.setOnClickListener(v -> baseDialog.cancel());
        baseDialog.findViewById(R.id.close).setOnClickListener(v -> baseDialog.cancel());
        TextView vUse = (TextView) baseDialog.findViewById(R.id.vUse);

        int validDayCount = 0;
        boolean needChanceDialog = false;
        switch (giftBean.card_id) {
            case "3":
                needChanceDialog = true;
                validDayCount = 30;
                break;
            case "8":
                needChanceDialog = true;
                validDayCount = 90;
                break;
            case "9":
                needChanceDialog = true;
                validDayCount = 365;
                break;
        }
        vCancel.setVisibility(needChanceDialog ? View.VISIBLE : View.GONE);
        vUse.setText(needChanceDialog ? "立即使用" : "确定");

        // Final copies because the lambda can capture only effectively final locals.
        final boolean finalNeedChanceDialog = needChanceDialog;
        final int finalValidDayCount = validDayCount;
        // For card 8 with money "3000" and sale_money "1990", a click opens the coupon dialog
        // showing ¥19.9 against ¥30, then calls pay with 90 days, 5 if WeChat was chosen or 6
        // otherwise, 1990 and responseBean.id. Both price strings must parse as ints and context
        // must be an Activity, or the click throws.
        vUse.setOnClickListener(v -> {
            if (finalNeedChanceDialog) {
                showCouponDialog(context, Integer.parseInt(giftBean.money), Integer.parseInt(giftBean.sale_money), giftBean.card_id, selected -> PayTypeSelectDialog.pay(0, finalValidDayCount, selected ? 5 : 6, Integer.parseInt(giftBean.sale_money), 2, responseBean.id, (Activity) context));
            }
            baseDialog.cancel();
        });
        ((TextView) baseDialog.findViewById(R.id.tvInfo)).setText(responseBean.info);
        baseDialog.show();
        return baseDialog;
    }

    /**
     * Prices arrive in cents; the title follows cardId as in the gift dialog, any other id leaving
     * it without text, and vYes cancels then reports whether WeChat is selected.
     */
    public static BaseDialog showCouponDialog(Context context, int gcoinOriginalPrice, int gcoinPrice, String cardId, OnChoiceCallBack onChoiceCallBack) {
        mSelectWeiXin = true;
        BaseDialog baseDialog = new BaseDialog(context, R.style.dialog_style, R.layout.dialog_coupon);
        baseDialog.setCanceledOnTouchOutside(true);
        baseDialog.findViewById(R.id.close).setOnClickListener(v -> baseDialog.cancel());
        final ImageView vWeiXinFlag = (ImageView) baseDialog.findViewById(R.id.wei_xin_flag);
        final ImageView vZhiFuBaoFlag = (ImageView) baseDialog.findViewById(R.id.zhi_fu_bao_flag);
        final TextView vTitle = (TextView) baseDialog.findViewById(R.id.tvTitle);
        String title = "";
        switch (cardId) {
            case "3":
                title = "豆豆小说月卡会员";
                break;
            case "8":
                title = "豆豆小说季卡会员";
                break;
            case "9":
                title = "豆豆小说年卡会员";
                break;
        }
        vTitle.setText(title);
        // Each row acts only when not already chosen, flipping mSelectWeiXin and swapping the flag
        // icons so the tapped row shows selected and the other unselected.
        baseDialog.findViewById(R.id.wei_xin).setOnClickListener(v -> {
            if (!mSelectWeiXin) {
                mSelectWeiXin = true;
                vWeiXinFlag.setImageResource(R.mipmap.ic_selected);
                vZhiFuBaoFlag.setImageResource(R.mipmap.ic_unselected);
            }
        });
        baseDialog.findViewById(R.id.zhi_fu_bao).setOnClickListener(v -> {
            if (mSelectWeiXin) {
                mSelectWeiXin = false;
                vZhiFuBaoFlag.setImageResource(R.mipmap.ic_selected);
                vWeiXinFlag.setImageResource(R.mipmap.ic_unselected);
            }
        });
        baseDialog.findViewById(R.id.vYes).setOnClickListener(v -> {
            baseDialog.cancel();
            onChoiceCallBack.onNext(mSelectWeiXin);
        });

        // Cents are divided by 100 and formatted with at most two fraction digits in the default
        // locale, so 1990 prints as 19.9 and 2500 as 25 where the locale uses a dot.
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        numberInstance.setMaximumFractionDigits(2);


        TextView vNow = (TextView) baseDialog.findViewById(R.id.tvNow);
        vNow.setText("¥" + numberInstance.format(gcoinPrice / 100d));
        TextView vRaw = (TextView) baseDialog.findViewById(R.id.tvRaw);
        vRaw.setText("原价：¥" + numberInstance.format(gcoinOriginalPrice / 100d));
        baseDialog.show();
        return baseDialog;
    }

    public static BaseDialog showBeansToCashRulesDialog(Context context) {
        BaseDialog baseDialog = new BaseDialog(context, R.style.dialog_style, R.layout.dialog_beans_to_cash_rules);
        baseDialog.setCanceledOnTouchOutside(true);
        baseDialog.findViewById(R.id.close).setOnClickListener(v -> baseDialog.cancel());
        baseDialog.show();
        return baseDialog;
    }

    /**
     * Reuses dialog_beans_to_gift1 but replaces its title with the amount, so cash 10 reads
     * 确定要兑换10元现金?.
     */
    public static BaseDialog showBeansToCashConfirmDialog(Context context, int cash, OnNextCallBack onNextCallBack) {
        BaseDialog baseDialog = new BaseDialog(context, R.style.dialog_style, R.layout.dialog_beans_to_gift1);
        baseDialog.setCanceledOnTouchOutside(true);
        ((TextView) baseDialog.findViewById(R.id.tvTittle)).setText("确定要兑换" + cash + "元现金?");
        baseDialog.findViewById(R.id.close).setOnClickListener(v -> baseDialog.cancel());
        baseDialog.findViewById(R.id.vNo).setOnClickListener(v -> baseDialog.cancel());
        baseDialog.findViewById(R.id.vYes).setOnClickListener(v -> {
            baseDialog.cancel();
            onNextCallBack.onNext();
        });
        baseDialog.show();
        return baseDialog;
    }

    /**
     * Returns null without showing anything when the context is null or its Activity is finishing,
     * so callers must allow a null result.
     */
    public static BaseDialog showBeansToCashSuccessDialog(Context context, int cash) {

        if (contextDisabled(context)) return null;

        BaseDialog baseDialog = new BaseDialog(context, R.style.dialog_style, R.layout.dialog_beans_to_gift2);
        baseDialog.setCanceledOnTouchOutside(true);
        baseDialog.findViewById(R.id.close).setOnClickListener(v -> baseDialog.cancel());
        TextView vUse = (TextView) baseDialog.findViewById(R.id.vUse);
        vUse.setOnClickListener(v -> baseDialog.cancel());
        // Reuses dialog_beans_to_gift2 with the cancel button hidden and the main button reduced
        // to a plain close.
        baseDialog.findViewById(R.id.vCancel).setVisibility(View.GONE);
        vUse.setText("确定");
        vUse.setOnClickListener(v -> baseDialog.cancel());
        DisplayUtils.gone(baseDialog.findViewById(R.id.vCancel));
        TextView tvInfo = (TextView) baseDialog.findViewById(R.id.tvInfo);
        String info = "您已成功兑换" + cash + "元现金\n请在我的零钱中查看";
        String clickAble = "我的零钱";
        // With cash 5 the info string has 我的零钱 starting at index 13, so both spans cover 13 to 17;
        // each extra digit of cash moves the start by one. clickAbleLength must stay equal to the
        // length of clickAble.
        final int indexOfIntrduction = info.indexOf(clickAble);
        final int clickAbleLength = 4;
        SpannableStringBuilder builder = new SpannableStringBuilder(info);
        // Tapping the link opens /personal/cash_record through ARouterUtils and closes the dialog.
        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                ARouterUtils.toActivity("/personal/cash_record");
                                baseDialog.cancel();
                            }
                        }, indexOfIntrduction,
                indexOfIntrduction + clickAbleLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Paints the same range in the theme color, resolved through the context from Xutils, and
        // underlines it.
        builder.setSpan(new UnderlineSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(Xutils.getContext().getResources().getColor(R.color.theme));
                                ds.setUnderlineText(true);
                            }
                        }, indexOfIntrduction,
                indexOfIntrduction + clickAbleLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvInfo.setText(builder);
        // A ClickableSpan receives taps only when the TextView has LinkMovementMethod set.
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        baseDialog.show();
        return baseDialog;
    }

    /**
     * Casts to Activity, so a non-Activity context throws ClassCastException instead of counting
     * as disabled.
     */
    private static boolean contextDisabled(Context context) {
        return context == null || ((Activity) context).isFinishing();
    }

    public static BaseDialog showBeansToCashRetryDialog(Context context, String reason, OnNextCallBack onNextCallBack) {
        if (contextDisabled(context)) return null;
        BaseDialog baseDialog = new BaseDialog(context, R.style.dialog_style, R.layout.dialog_beans_to_cash_failed);
        baseDialog.setCanceledOnTouchOutside(true);
        ((TextView) baseDialog.findViewById(R.id.tvReason)).setText(reason);
        // Mutable holder the lambdas can share; it stays true unless vYes is pressed.
        AtomicBoolean resetFlag = new AtomicBoolean(true);
        baseDialog.findViewById(R.id.close).setOnClickListener(v -> baseDialog.cancel());
        baseDialog.findViewById(R.id.vNo).setOnClickListener(v -> baseDialog.cancel());
        baseDialog.findViewById(R.id.vYes).setOnClickListener(v -> {
            // Cleared before cancel so the cancel listener sees false and skips the unfinished
            // dialog; close, vNo or an outside touch leave it true and lead there.
            resetFlag.set(false);
            baseDialog.cancel();
            onNextCallBack.onNext();
        });
        baseDialog.setOnCancelListener(di -> {
            if (resetFlag.get()) {
                showBeansToCashUnfinishedDialog(context);
            }
        });
        baseDialog.show();
        return baseDialog;
    }

    /**
     * Shown after a retry is abandoned; both buttons only close it, and a disabled context gives
     * null.
     */
    public static BaseDialog showBeansToCashUnfinishedDialog(Context context) {

        if (contextDisabled(context)) return null;
        BaseDialog baseDialog = new BaseDialog(context, R.style.dialog_style, R.layout.dialog_beans_to_cash_failed2);
        baseDialog.setCanceledOnTouchOutside(true);
        baseDialog.findViewById(R.id.vYes).setOnClickListener(v -> baseDialog.cancel());
        baseDialog.findViewById(R.id.close).setOnClickListener(v -> baseDialog.cancel());
        baseDialog.show();
        return baseDialog;
    }
}
