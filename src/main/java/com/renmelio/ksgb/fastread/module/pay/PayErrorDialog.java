/*
 * Offers a retry of the last payment. Confirm reads the "#"-joined string in the order
 * PayTypeSelectDialog.pay writes through savePayInfo. It rebuilds an OrderRequestParams from that
 * string plus the stored charge book id, hands it to a pay helper chosen by pay type, and
 * dismisses. Cancel only dismisses.
 */
package com.renmelio.ksgb.fastread.module.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.pay.bean.OrderRequestParams;

public class PayErrorDialog extends Dialog {

    private Activity mActivity;

    public PayErrorDialog(Context context) {
        super(context, R.style.dialog_style);
        // The context must be an Activity: it is cast here and later handed to the pay helpers, so
        // any other context throws ClassCastException.
        mActivity = (Activity) context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_pay_error);

        ButterKnife.inject(this);
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                pay();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }


    private void pay() {
        String payInfo = SettingManager.getInstance().getPayInfo();
        if (!TextUtils.isEmpty(payInfo)) {
            // Fields are coin, total fee, pay type and an optional business type, in that order.
            // For example, "100#600#6#2" gives coin 100, fee 600, type 6 and business type 2. A
            // three-field string leaves business type 0.
            String info[] = payInfo.split("#");
            int coin = Integer.parseInt(info[0]);
            int totalFee = Integer.parseInt(info[1]);
            int payType = Integer.parseInt(info[2]);
            int bussninessType = 0;
            if(info.length > 3){
                bussninessType = Integer.parseInt(info[3]);
            }

            OrderRequestParams o = new OrderRequestParams();//requestBody参数实体类
            o.coin = coin;
            o.total_fee = totalFee;
            o.pay_type = payType;
            o.business_type = bussninessType;
            o.book_id = StorageUtils.getPreference(getContext(), "config", "charge_book_id","");

            // Type 6 goes to AliPayHelper and type 5 to WxPayHelper. Any other value starts
            // nothing but still dismisses.
            if (payType == 6) {
                AliPayHelper aliPayHelper = new AliPayHelper(mActivity);
                aliPayHelper.payAction(o);
            } else if (payType == 5) {
                WxPayHelper wxPayHelper = new WxPayHelper(mActivity);
                wxPayHelper.payAction(o);
            }

            // Dismisses right after starting the request. An empty saved string skips this block
            // and leaves the dialog open.
            dismiss();
        }


    }

    /**
     * Returns null without showing when the activity is null or finishing. Touches outside the
     * dialog do not cancel it.
     */
    public static PayErrorDialog show(Activity activity) {
        PayErrorDialog dialog = null;

        if (activity != null && !activity.isFinishing()) {
            dialog = new PayErrorDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        return dialog;
    }
}
