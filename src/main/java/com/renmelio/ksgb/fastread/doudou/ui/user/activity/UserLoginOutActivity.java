/*
 * Declares a screen routed at "/personal/account_logout" that inflates user_logout_activity and
 * sets a back icon with the title "身份验证". It loads no data and ignores every request reply.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.doudou.R;

import java.util.Map;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/personal/account_logout")
public class UserLoginOutActivity extends BaseActivity{
    @Override
    protected int getLayoutId() {
        return R.layout.user_logout_activity;
    }

    @Override
    protected void initView() {
        setTitleImg(R.mipmap.back, "身份验证", -1);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onSuccessful(Object data, int method, Map err) {

    }
}
