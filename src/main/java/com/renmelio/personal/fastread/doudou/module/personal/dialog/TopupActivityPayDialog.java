/*
 * Modal dialog with a title, an optional picker of two rows and a sure button. Tapping a row sets
 * mType to 5 or 6 and switches which icon is visible; sure passes mType to Callback.onSure. show
 * hides the title when it is empty, shows or hides the picker according to the gone flag, and then
 * shows the dialog.
 */
package com.renmelio.personal.fastread.doudou.module.personal.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.personal.fastread.doudou.R;

public class TopupActivityPayDialog extends Dialog  {
    TextView mTitle;
    TextView mSure;

    View mWeixinIcon;
    View mZhifubaoIcon;
    /**
     * Starts at 5, the value sent when the user confirms without tapping a row or while the picker
     * is hidden.
     */
    int mType = 5;
    View mPayLayout;

    Callback mCallback;

    public TopupActivityPayDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        init();
    }


    private void init(){
        setContentView(R.layout.dialog_topupactivity_pay);

        mTitle = findViewById(R.id.title);

        mSure = findViewById(R.id.sure);
        mPayLayout = findViewById(R.id.topup_pay_layout);
        // One listener serves the sure button, both rows and close, and branches on the view id.
        DisplayUtils.setOnClickListener((v)->{
                     int id = v.getId();
             if (id == R.id.sure) {
                 // With a callback set, the dialog stays open and the callback decides whether to
                 // dismiss it.
                 if (mCallback != null) {
                     mCallback.onSure(this, mType);
                 } else {
                     dismiss();
                 }
             } else if (id == R.id.topup_weixin_layout) {
                 //微信
                 mType = 5;
                 DisplayUtils.visible(mWeixinIcon);

                 DisplayUtils.gone(mZhifubaoIcon);
             } else if (id == R.id.topup_zhifubao_layout) {
                 //支付宝
                 mType = 6;
                 DisplayUtils.gone(mWeixinIcon);
                 DisplayUtils.visible(mZhifubaoIcon);
             } else if (id == R.id.close) {
                 dismiss();
             }
        },mSure,findViewById(R.id.topup_weixin_layout),findViewById(R.id.topup_zhifubao_layout),findViewById(R.id.close));
        // These icon fields are assigned after the listener is registered; this works because the
        // listener reads them only when a click happens.
        mWeixinIcon = findViewById(R.id.topup_weixin_icon);
        mZhifubaoIcon = findViewById(R.id.topup_zhifubao_icon);
    }

    /**
     * Overrides Dialog.setTitle to write into the layout's title view rather than the window
     * title; mTitle is already set because init runs in the constructor.
     */
    @Override
    public void setTitle(CharSequence str){
        mTitle.setText(str);
    }

    public void setSure(CharSequence str){
        mSure.setText(str);
    }

    public void goneTitle(){
        DisplayUtils.gone(mTitle);
    }

    /**
     * true hides the picker and false shows it.
     */
    public void setStyle(boolean gone ){
       if(gone){
           DisplayUtils.gone(mPayLayout);
       }else{
           DisplayUtils.visible(mPayLayout);
       }
    }

    public void setCallback(Callback callback){
        this.mCallback = callback;
    }

    /**
     * Returns null when ctx is null or finishing. A null or empty title hides the title view
     * instead of setting it.
     */
    public static TopupActivityPayDialog show(Activity ctx, CharSequence title, CharSequence sure,Callback callback,boolean gone){
        if (ctx == null || ctx.isFinishing()) {
            return null;
        }
        TopupActivityPayDialog pay = new TopupActivityPayDialog(ctx);
        if(TextUtils.isEmpty(title)){
            pay.goneTitle();
        }else{
            pay.setTitle(title);
        }
        pay.setStyle(gone);
        pay.setSure(sure);
        pay.setCallback(callback);
        pay.show();
        return pay;
    }



    public interface Callback {
        void onSure(Dialog dialog, int type);
    }
}
