/*
 * Lets the user choose between two payment channels for a given fee and coin amount, then starts
 * the order. The two checkboxes are kept mutually exclusive by listeners that flip each other, and
 * mPayType follows whichever box is checked. pay saves the choice as a "#"-joined string through
 * SettingManager so PayErrorDialog can retry it. It then builds an OrderRequestParams, hands it to
 * AliPayHelper for type 6 or WxPayHelper for type 5, and closes.
 */
package com.renmelio.ksgb.fastread.module.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.pay.bean.OrderRequestParams;

public class PayTypeSelectDialog extends Dialog{
    @InjectView(R.id.wx_checkbox)
    CheckBox mWxCheckbox;
    @InjectView(R.id.ali_checkbox)
    CheckBox mAliCheckbox;

    private int mTotalFee;
    private int mCoin;

    /**
     * Starts at 6 before any checkbox event, so pressing pay with no interaction routes to
     * AliPayHelper whatever the layout's initial check states are.
     */
    private int mPayType = 6;

    private int mDay;//要购买的天数
    /**
     * Both mDay and mBusinessType stay 0 when the three-argument constructor is used.
     */
    private int mBusinessType;

    private Activity mActivity;

    public PayTypeSelectDialog(Context context,int totalFee,int coin) {
        super(context, R.style.dialog_style);
        mTotalFee = totalFee;
        mCoin = coin;
        // The context must be an Activity. It is cast here and later passed to the pay helpers.
        mActivity = (Activity) context;
        init();
    }

    public PayTypeSelectDialog(Context context,int totalFee,int coin,int day,int businessType) {
        super(context, R.style.dialog_style);
        mTotalFee = totalFee;
        mCoin = coin;
        mDay = day;
        mBusinessType = businessType;
        mActivity = (Activity) context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_pay_select_layout);
        ButterKnife.inject(this);

        // Each listener sets the other box to the opposite state, which fires the other listener.
        // That listener sets this box to the state it already holds, and CompoundButton does not
        // notify on an unchanged state, so the exchange stops after one round.
        mWxCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAliCheckbox.setChecked(!isChecked);
                // Unchecking this box checks the other box, and that box's listener then sets the
                // value to 6.
                if (mWxCheckbox.isChecked()) {
                    mPayType = 5;
                }
            }
        });

        mAliCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mWxCheckbox.setChecked(!isChecked);
                if (isChecked) {
                    mPayType = 6;
                }
            }
        });

    }

    @OnClick({R.id.ali_container, R.id.wx_container, R.id.pay, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ali_container:
                // setChecked(true) already clears the other box through the listeners. The next
                // lines restate that state and value explicitly.
                mAliCheckbox.setChecked(true);
                mWxCheckbox.setChecked(!mAliCheckbox.isChecked());
                if (mAliCheckbox.isChecked()) {
                    mPayType = 6;
                }
                break;
            case R.id.wx_container:
                mWxCheckbox.setChecked(true);
                mAliCheckbox.setChecked(!mWxCheckbox.isChecked());
                if (mWxCheckbox.isChecked()) {
                    mPayType = 5;
                }
                break;
            case R.id.pay:
                pay();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    private void pay() {

        StringBuilder sb = new StringBuilder();
        // Saved as coin#fee#type#businessType. For example, coin 100, fee 600, type 5 and business
        // 0 give "100#600#5#0", and PayErrorDialog parses fields back in this order. mDay is not
        // part of the string.
        sb.append(mCoin).append("#")
                .append(mTotalFee).append("#")
                .append(mPayType).append("#")
                .append(mBusinessType);
        SettingManager.getInstance().savePayInfo(sb.toString());

        OrderRequestParams o = new OrderRequestParams();//requestBody参数实体类
        o.coin = mCoin;
        o.pay_type = mPayType;
        o.total_fee = mTotalFee;
        o.day = mDay;
        o.business_type = mBusinessType;
        o.book_id = StorageUtils.getPreference(getContext(), "config", "charge_book_id","");
        if (mPayType == 6) {
            AliPayHelper aliPayHelper = new AliPayHelper(mActivity);
            aliPayHelper.payAction(o);
        } else if (mPayType == 5) {
            WxPayHelper wxPayHelper = new WxPayHelper(mActivity);
            wxPayHelper.payAction(o);
        }
        // Dismisses right after starting the request. The helper's own loading dialog stays on the
        // activity.
        dismiss();

    }

    /**
     * Returns null without showing when the activity is null or finishing. This overload leaves
     * day and business type at 0.
     */
    public static PayTypeSelectDialog show(Activity activity, int totalFee, int coin){
        PayTypeSelectDialog dialog = null;

        if(activity!=null && !activity.isFinishing()){
            dialog = new PayTypeSelectDialog(activity,totalFee,coin);
            dialog.show();
        }

        return dialog;
    }

    public static PayTypeSelectDialog show(Activity activity, int totalFee, int coin, int day, int businessType){
        PayTypeSelectDialog dialog = null;

        if(activity!=null && !activity.isFinishing()){
            dialog = new PayTypeSelectDialog(activity,totalFee,coin,day,businessType);
            dialog.show();
        }

        return dialog;
    }
}
