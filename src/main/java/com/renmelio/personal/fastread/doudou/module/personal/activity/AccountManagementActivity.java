package com.renmelio.personal.fastread.doudou.module.personal.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog;
import com.renmelio.common.fastread.doudou.common.business.dialog.DialogWrapper;
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.business.event.BindInfo;
import com.renmelio.common.fastread.doudou.common.business.event.LoginEvent;
import com.renmelio.common.fastread.doudou.common.business.event.UpdateInfoEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResultBean;
import com.renmelio.common.fastread.doudou.common.net.bean.StatusBean;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.bean.AliAuthParams;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.AlipayLogin;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.WxLogin;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 *desc   : 账号管理
 */
@Route(path = "/personal/account_manage")
public final class AccountManagementActivity extends BaseActivity implements View.OnClickListener {
    public static final Companion Companion = new Companion(null);
    private BindInfo alipayInfo;
    private boolean infoLoaded;
    private String mPhone = "";
    private BindInfo wechatInfo;

    public final String getMPhone() {
        return this.mPhone;
    }

    public final void setMPhone(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "<set-?>");
        this.mPhone = phone;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_account_management);
        setTitle("账号管理");
        setRightTitleButton();
        ((RelativeLayout) findViewById(R.id.update_phone)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.apply_bind_account)).setOnClickListener(this);
        initWechatBindAccount();
        ((RelativeLayout) findViewById(R.id.update_login_user)).setOnClickListener(this);
        ((SuperTextView) findViewById(R.id.exit_login)).setOnClickListener(this);
        Object preference = StorageUtils.getPreference(this, "config", "user_bind_phone" + UserUtils.getUserId(), "");
        Intrinsics.checkExpressionValueIsNotNull(preference, "StorageUtils.getPreferen…serUtils.getUserId(), \"\")");
        this.mPhone = (String) preference;
        TextView textView = (TextView) findViewById(R.id.bind_phone);
        Intrinsics.checkExpressionValueIsNotNull(textView, "bind_phone");
        textView.setText(Utils.securityShowPhone(this.mPhone));
        loadBindInfo();
        EventBus.getDefault().register(this);
    }

    private final void initWechatBindAccount() {
        ((RelativeLayout) findViewById(R.id.wechat_bind_account)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!AccountManagementActivity.this.infoLoaded) {
                    ToastUtil.showMessage("信息加载中，请稍后再试");
                    return;
                }
                if (AccountManagementActivity.this.wechatInfo == null) {
                    WxLogin.bind(AccountManagementActivity.this);
                }
            }
        });
    }

    private final void setRightTitleButton() {
        TextView textView = new TextView(this);
        textView.setText("帐号注销");
        textView.setTextColor(Color.parseColor("#FF999999"));
        textView.setTextSize(1, 15.0f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 16;
        addRightView(textView, layoutParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                new DialogWrapper(AccountManagementActivity.this)
                        .setContentView(R.layout.dialog_logout_notes).bindDismissBtn(R.id.dialog_cancel)
                        .setClick(R.id.dialog_sure, new Function2() {
                            @Override
                            public Object invoke(Object clickedView, Object wrapper) {
                                DialogWrapper dialogWrapper = (DialogWrapper) wrapper;
                                dialogWrapper.dismiss();
                                ARouterUtils.toActivity("/personal/account_logout");
                                return Unit.INSTANCE;
                            }
                        })
                        .show();
            }
        });
    }

    @SuppressLint({"ApplySharedPref"})
    public void onClick(View view) {
        if (view != null) {
            int id = view.getId();
            if (id == R.id.apply_bind_account) {
                if (!this.infoLoaded) {
                    ToastUtil.showMessage("信息加载中，请稍后再试");
                } else if (this.alipayInfo == null) {
                    bindAlipay();
                }
            } else if (id == R.id.exit_login) {
                CommonDialog.show(this, "确定要退出登录吗", new CustomDialog.Callback() {
                    @Override
                    public void onSure(Dialog dialog) {
                        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
                        dialog.dismiss();
                        AccountManagementActivityKt.exitLogin();
                        AccountManagementActivity.this.finish();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
                        dialog.dismiss();
                    }
                }).setSureText("退出");
            } else if (id == R.id.update_login_user) {
                ARouterUtils.toActivity("/personal/personal_login_flash", "phone", "");
            } else if (id == R.id.update_phone) {
                Map params = new HashMap();
                params.put("phone", this.mPhone);
                ARouterUtils.toActivityForResult(this, "/personal/update_bind_phone", params, 100);
            }
        }
    }

    private final void loadBindInfo() {
        Object service = RetrofitHelper.getInstance().createService(PersonCenterService.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "retrofitHelper.createSer…enterService::class.java)");
        ((PersonCenterService) service).getAccountBindInfo().compose(asyncRequest()).subscribe((Observer) new Observer<BaseResult<List<BindInfo>>>() {
            @Override
            public void onComplete() {
                AccountManagementActivity.this.dismissLoading();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                Intrinsics.checkParameterIsNotNull(disposable, "d");
                AccountManagementActivity.this.showLoading("");
            }

            @Override
            public void onNext(BaseResult<List<BindInfo>> baseResult) {
                Intrinsics.checkParameterIsNotNull(baseResult, "t");
                AccountManagementActivity.this.infoLoaded = true;
                BaseResultBean<List<BindInfo>> result = baseResult.result;
                List<BindInfo> list = result != null ? result.data : null;
                int size = list != null ? list.size() : 0;
                if (size == 0) {
                    AccountManagementActivity.this.updateAlipayView(null);
                    AccountManagementActivity.this.updateWechatView(null);
                    return;
                }
                for (BindInfo info : list) {
                    String type = info.type;
                    if ("1".equals(type)) {
                        AccountManagementActivity.this.wechatInfo = info;
                        AccountManagementActivity.this.updateWechatView(info.nickname);
                    } else if ("2".equals(type)) {
                        AccountManagementActivity.this.alipayInfo = info;
                        AccountManagementActivity.this.updateAlipayView(info.nickname);
                    } else {
                        Log.i("test", "code error " + info.type);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Intrinsics.checkParameterIsNotNull(throwable, "e");
                AccountManagementActivity.this.infoLoaded = true;
                AccountManagementActivity.this.dismissLoading();
                throwable.printStackTrace();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public final void handleBindInfo(BindInfo bindInfo) {
        Intrinsics.checkParameterIsNotNull(bindInfo, "event");
        dismissLoading();
        if (bindInfo.result) {
            String type = bindInfo.type;
            if (type != null) {
                switch (type.hashCode()) {
                    case 49:
                        if (type.equals("1")) {
                            this.wechatInfo = bindInfo;
                            updateWechatView(bindInfo.nickname);
                            return;
                        }
                        break;
                    case 50:
                        if (type.equals("2")) {
                            uploadAlipayInfo(bindInfo);
                            return;
                        }
                        break;
                }
            }
            Log.i("test", "code error " + bindInfo.type);
            return;
        }
        ToastUtil.showMessage("绑定失败");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEditInfo(UpdateInfoEvent updateInfoEvent) {
        Intrinsics.checkParameterIsNotNull(updateInfoEvent, "event");
        loadBindInfo();
    }

    private final void updateAlipayView(String nickname) {
        TextView textView = (TextView) findViewById(R.id.bind_alipay_name);
        Intrinsics.checkExpressionValueIsNotNull(textView, "bind_alipay_name");
        textView.setText(nickname);
        if (!TextUtils.isEmpty(nickname)) {
            SuperTextView superTextView = (SuperTextView) findViewById(R.id.alipay_bind_state);
            Intrinsics.checkExpressionValueIsNotNull(superTextView, "alipay_bind_state");
            superTextView.setText("已绑定");
            ((SuperTextView) findViewById(R.id.alipay_bind_state)).setTextColor(Color.parseColor("#AFAFAF"));
            superTextView = (SuperTextView) findViewById(R.id.alipay_bind_state);
            Intrinsics.checkExpressionValueIsNotNull(superTextView, "alipay_bind_state");
            superTextView.setStrokeColor(Color.parseColor("#AFAFAF"));
            return;
        }
        this.alipayInfo = null;
        SuperTextView superTextView2 = (SuperTextView) findViewById(R.id.alipay_bind_state);
        Intrinsics.checkExpressionValueIsNotNull(superTextView2, "alipay_bind_state");
        superTextView2.setText("+ 绑定");
        ((SuperTextView) findViewById(R.id.alipay_bind_state)).setTextColor(getResources().getColor(R.color.theme));
        superTextView2 = (SuperTextView) findViewById(R.id.alipay_bind_state);
        Intrinsics.checkExpressionValueIsNotNull(superTextView2, "alipay_bind_state");
        superTextView2.setStrokeColor(getResources().getColor(R.color.theme));
    }

    private final void bindAlipay() {
        if (checkAliPayInstalled(this)) {
            Object service = RetrofitHelper.getInstance().createService(PersonCenterService.class);
            Intrinsics.checkExpressionValueIsNotNull(service, "retrofitHelper.createSer…enterService::class.java)");
            ((PersonCenterService) service).getAliAuthParams().compose(asyncRequest()).subscribe((Observer) new Observer<BaseResult<AliAuthParams>>() {
                @Override
                public void onComplete() {
                    AccountManagementActivity.this.dismissLoading();
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    Intrinsics.checkParameterIsNotNull(disposable, "d");
                    AccountManagementActivity.this.showLoading("");
                }

                @Override
                public void onNext(BaseResult<AliAuthParams> baseResult) {
                    Intrinsics.checkParameterIsNotNull(baseResult, "t");
                    BaseResultBean<AliAuthParams> result = baseResult.result;
                    AliAuthParams params = result != null ? result.data : null;
                    if (params != null) {
                        AlipayLogin alipayLogin = new AlipayLogin(AccountManagementActivity.this);
                        String sign = params.sign;
                        Intrinsics.checkExpressionValueIsNotNull(sign, "result.sign");
                        String targetId = params.target_id;
                        Intrinsics.checkExpressionValueIsNotNull(targetId, "result.target_id");
                        alipayLogin.bindAliPayUser(sign, targetId);
                        return;
                    }
                    String msg = null;
                    if (result != null) {
                        StatusBean status = result.status;
                        if (status != null) {
                            msg = status.msg;
                        }
                    }
                    Log.i("test", String.valueOf(msg));
                }

                @Override
                public void onError(Throwable throwable) {
                    Intrinsics.checkParameterIsNotNull(throwable, "e");
                    throwable.printStackTrace();
                    AccountManagementActivity.this.dismissLoading();
                    ToastUtil.showMessage("绑定失败");
                }
            });
            return;
        }
        ToastUtil.showMessage("请安装支付宝");
    }

    private final void uploadAlipayInfo(BindInfo bindInfo) {
        SimpleRetrofit.getInstance().create(PersonCenterService.class).postAlipayAuthCode(bindInfo.authorization_id).compose(asyncRequest()).subscribe((Observer) new Observer<BaseResult<String>>() {
            @Override
            public void onComplete() {
                AccountManagementActivity.this.dismissLoading();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                Intrinsics.checkParameterIsNotNull(disposable, "d");
                AccountManagementActivity.this.showLoading("");
            }

            @Override
            public void onNext(BaseResult<String> baseResult) {
                Intrinsics.checkParameterIsNotNull(baseResult, "t");
                BaseResultBean<String> result = baseResult.result;
                StatusBean status = result != null ? result.status : null;
                int code = status != null ? status.code : -1;
                String message = "绑定成功";
                if (code != 0) {
                    String msg = status != null ? status.msg : null;
                    message = "绑定失败" + msg;
                } else {
                    EventBus.getDefault().post(new UpdateInfoEvent());
                    AccountManagementActivity.this.loadBindInfo();
                }
                ToastUtil.showMessage(message);
            }

            @Override
            public void onError(Throwable throwable) {
                Intrinsics.checkParameterIsNotNull(throwable, "e");
                AccountManagementActivity.this.dismissLoading();
                throwable.printStackTrace();
                ToastUtil.showMessage("绑定失败");
            }
        });
    }

    private final void updateWechatView(String nickname) {
        TextView textView = (TextView) findViewById(R.id.bind_wechat_name);
        Intrinsics.checkExpressionValueIsNotNull(textView, "bind_wechat_name");
        textView.setText(nickname);
        if (!TextUtils.isEmpty(nickname)) {
            SuperTextView superTextView = (SuperTextView) findViewById(R.id.wechat_bind_state);
            Intrinsics.checkExpressionValueIsNotNull(superTextView, "wechat_bind_state");
            superTextView.setText("已绑定");
            ((SuperTextView) findViewById(R.id.wechat_bind_state)).setTextColor(Color.parseColor("#AFAFAF"));
            superTextView = (SuperTextView) findViewById(R.id.wechat_bind_state);
            Intrinsics.checkExpressionValueIsNotNull(superTextView, "wechat_bind_state");
            superTextView.setStrokeColor(Color.parseColor("#AFAFAF"));
            return;
        }
        this.wechatInfo = null;
        SuperTextView superTextView2 = (SuperTextView) findViewById(R.id.wechat_bind_state);
        Intrinsics.checkExpressionValueIsNotNull(superTextView2, "wechat_bind_state");
        superTextView2.setText("+ 绑定");
        ((SuperTextView) findViewById(R.id.wechat_bind_state)).setTextColor(getResources().getColor(R.color.theme));
        superTextView2 = (SuperTextView) findViewById(R.id.wechat_bind_state);
        Intrinsics.checkExpressionValueIsNotNull(superTextView2, "wechat_bind_state");
        superTextView2.setStrokeColor(getResources().getColor(R.color.theme));
    }

    private final boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        return new Intent("android.intent.action.VIEW", uri).resolveActivity(context.getPackageManager()) != null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleLoginEvent(LoginEvent loginEvent) {
        Intrinsics.checkParameterIsNotNull(loginEvent, "event");
        MMKVUserManager instance = MMKVUserManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "MMKVUserManager.getInstance()");
        if (instance.getLoginState() == 200) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleBindEvent(BindEvent bindEvent) {
        Intrinsics.checkParameterIsNotNull(bindEvent, "bindEvent");
        if (bindEvent.code == 1) {
            Object preference = StorageUtils.getPreference(this, "config", "user_bind_phone" + UserUtils.getUserId(), "");
            Intrinsics.checkExpressionValueIsNotNull(preference, "StorageUtils.getPreferen…serUtils.getUserId(), \"\")");
            this.mPhone = (String) preference;
            TextView textView = (TextView) findViewById(R.id.bind_phone);
            Intrinsics.checkExpressionValueIsNotNull(textView, "bind_phone");
            textView.setText(Utils.securityShowPhone(this.mPhone));
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void actionStart(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            activity.startActivity(new Intent(activity, AccountManagementActivity.class));
        }
    }
}
