/*
 * Builds and shows a dialog that offers WeChat binding: the static show factory creates it, stores
 * an optional close callback and displays it. The confirm button dismisses it and calls
 * WxLogin.bind with the creating context. The close button dismisses it and notifies the callback.
 */
package com.renmelio.personal.fastread.doudou.module.personal.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.WxLogin;

public class WechatAuthorizationDialog extends Dialog implements View.OnClickListener {

    private CallBack mCallBack;
    private TextView mTitle;
    private TextView mContent;
    private Context mContext;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Private, so instances come only from show; the layout is inflated here, so setTitle and
     * setContent are usable right after construction.
     */
    private WechatAuthorizationDialog(@NonNull Context pContext) {
        super(pContext, R.style.dialog_style);
        mContext = pContext;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_wechat_authorization_layout);
        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content);
        View close = findViewById(R.id.dialog_close);
        TextView sure = findViewById(R.id.sure);
        DisplayUtils.setOnClickListener(this, sure, close);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes to the layout's title view instead of the window title.
        mTitle.setText(title);
    }

    public void setContent(CharSequence content) {
        mContent.setText(content);
    }


    public static WechatAuthorizationDialog show(Activity pActivity, CallBack pCallBack) {
        // Callers must handle null, returned without showing when the activity is missing or
        // finishing.
        if (pActivity == null || pActivity.isFinishing()) return null;
        WechatAuthorizationDialog dialog = new WechatAuthorizationDialog(pActivity);
        dialog.setCallBack(pCallBack);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The confirm path never calls the callback.
        if (id == R.id.sure) {
            dismiss();
            WxLogin.bind(mContext);
        } else if (id == R.id.dialog_close) {
            dismiss();
            if (mCallBack != null) mCallBack.onClose();
        }
    }


    public interface CallBack {
        void onClose();
    }
}
