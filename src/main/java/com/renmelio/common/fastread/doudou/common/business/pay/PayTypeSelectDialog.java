/*
 * Offers a choice between WeChat and Alipay and starts the matching order flow. The constructors
 * store the fee, coin, day, business type and coupon. A click on either container dismisses the
 * dialog and calls the static pay with payment 5 or 6. pay records statistics, saves a compact
 * summary of the order to MMKV, builds OrderRequestParams with the book id kept in preferences,
 * and hands them to a new AliPayHelper or WxPayHelper. The static show methods return null for a
 * null or finishing activity.
 */
package com.renmelio.common.fastread.doudou.common.business.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.OrderRequestParams;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;

public class PayTypeSelectDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;

    private int mBusinessType;
    private int mTotalFee;
    private int mCoin;
    private int mDay;
    /**
     * Defaults to 6 and is overwritten by each click before pay is called.
     */
    private int mPayType = 6;
    /**
     * Empty by default; only the six-parameter constructor sets it.
     */
    private String mCouponId = "";


    public PayTypeSelectDialog(Context context, int total_fee, int coin) {
        super(context, R.style.dialog_style);
        mTotalFee = total_fee;
        mCoin = coin;
        // The cast throws ClassCastException when the context is not an Activity; the activity is
        // needed to create the pay helpers.
        mActivity = (Activity) context;
        init();
    }

    public PayTypeSelectDialog(Context context, int total_fee, int coin, int day, int business_type) {
        super(context, R.style.dialog_style);
        mTotalFee = total_fee;
        mCoin = coin;
        mDay = day;
        mBusinessType = business_type;
        mActivity = (Activity) context;
        init();
    }

    public PayTypeSelectDialog(Context context, int total_fee, int coin, int day, int business_type,
                                String couponId) {
        super(context, R.style.dialog_style);
        mTotalFee = total_fee;
        mCoin = coin;
        mDay = day;
        mBusinessType = business_type;
        mCouponId = couponId;
        mActivity = (Activity) context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_pay_select_layout);
        // Both payment containers send their clicks to onClick on this dialog.
        DisplayUtils.setOnClickListener(this, this, R.id.wx_container, R.id.ali_container);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is dismissed before the order starts, so the helper's loading dialog is what
        // the user sees next.
        if (id == R.id.wx_container) {
            mPayType = 5;
            this.dismiss();
            pay(mCoin, mDay, mPayType, mTotalFee, mBusinessType, mCouponId, mActivity);
            this.dismiss();
        } else if (id == R.id.ali_container) {
            mPayType = 6;
            this.dismiss();
            pay(mCoin, mDay, mPayType, mTotalFee, mBusinessType, mCouponId, mActivity);
            this.dismiss();
        }
    }

    public static void pay(int coin, int day, int payment, int total_fee, int business_type,
                    Activity activity) {
        // Delegates with an empty coupon id.
        pay(coin, day, payment, total_fee, business_type, "", activity);
    }

    public static void pay(int coin, int day, int payment, int total_fee, int business_type,
                           String couponId, Activity activity) {
        // When coin is 0, the day count picks a statistics key: 1, 7, 30, 365 and -1 each map to
        // one, and any other day leaves adKey null, so the isEmpty check skips the report.
        if (coin==0) {
            String adKey=null;
            switch (day){
                case 1:
                    adKey="vip_free_ad_1";
                    break;
                case 7:
                    adKey="vip_free_ad_7";
                    break;
                case 30:
                    adKey="vip_free_ad_30";
                    break;
                case 365:
                    adKey="vip_free_ad_365";
                    break;
                case -1:
                    adKey="vip_free_ad_0";
                    break;
            }
            if (!TextUtils.isEmpty(adKey)){
                AdPresenter.Companion.pvuvStatics(adKey,"");
            }
        }
        //上报统计  支付方式：6支付宝 5微信
        AdPresenter.Companion.pvuvStatics(payment == 6 ? "pay_zhifubao" : "pay_wechat", "");
        // Joins coin, fee, payment and business type with #; for example, coin 100, fee 600,
        // payment 6 and type 1 give 100#600#6#1.
        MMKVDefaultManager.getInstance().savePayInfo(coin + "#" + total_fee + "#" + payment+"#"+business_type);
        OrderRequestParams params = new OrderRequestParams();
        params.coin = coin;
        params.pay_type = payment;
        params.total_fee = total_fee;
        params.day = day;
        params.business_type = business_type;
        // The book id comes from the config preferences under charge_book_id and defaults to
        // empty.
        params.book_id = StorageUtils.getPreference(activity, "config", "charge_book_id", "");
        params.coupon_id = couponId;

        // Only 6 and 5 start an order; any other payment value still records statistics and saved
        // info but sends no request.
        if (payment == 6) {
            // A new helper per call, with its own loading dialog and busy flag; params.mark is not
            // set on this path.
            new AliPayHelper(activity).payAction(params);
        } else if (payment == 5) {
            new WxPayHelper(activity).payAction(params);
        }
    }

    public static PayTypeSelectDialog show(Activity activity, int total_fee, int coin) {
        // Returns null without building a dialog when the activity is missing or finishing, so
        // callers must handle null; neither show method takes a coupon.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        PayTypeSelectDialog payTypeSelectDialog = new PayTypeSelectDialog(activity, total_fee, coin);
        payTypeSelectDialog.show();
        return payTypeSelectDialog;
    }


    public static PayTypeSelectDialog show(Activity activity, int total_fee, int coin, int day,int business_type) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        PayTypeSelectDialog payTypeSelectDialog = new PayTypeSelectDialog(activity, total_fee, coin, day,business_type);
        payTypeSelectDialog.show();
        return payTypeSelectDialog;
    }

}
