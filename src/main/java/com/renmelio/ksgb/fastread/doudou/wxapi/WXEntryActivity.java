package com.renmelio.ksgb.fastread.doudou.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.event.WxAuthEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to an authorization request (WxLogin): an accepted one hands its code on as a
 * WxAuthEvent for the screen that asked (WX_TYPE says what for: 2 bind for withdrawal, 3 log in, 4
 * bind); the screen closes either way.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static int WX_TYPE;

    public static String getWxAppID(Context context) {
        return context.getString(R.string.wx_app_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, getWxAppID(this)).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WxAuthEvent(((SendAuth.Resp) resp).code));
        }
    }
}
