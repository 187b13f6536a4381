/*
 * Shows a dialog-style page telling the user their session on this device has ended, with wording
 * and button actions chosen by a numeric type id from the launching intent. onCreate reads the id
 * and closes at once when it is missing or blank. Otherwise it inflates the layout and calls
 * initView, which maps the id to a label and message, wires the cancel and confirm buttons, and
 * then logs the user out. For ids 1 and 3 the buttons call the account service and close only
 * after the response arrives. Back and swipe-back are disabled, so a button must be used.
 */
package com.renmelio.personal.fastread.doudou.module.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.BindHelper;
import com.renmelio.personal.fastread.doudou.module.personal.activity.AccountManagementActivityKt;
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import sjj.alog.Log;

@Route(path = "/login/sso_")
public final class SSOLoginActivity extends BaseActivity {

    /**
     * Intent extra key read in onCreate; it holds the type id as a string, such as "3".
     */
    public static final String KEY_TYPE_ID = "type_id";
    public static final Companion Companion = new Companion(null);

    /**
     * Starts empty and stays non-null, because onCreate replaces a null extra with "", so later
     * blank checks and parsing need no null guard.
     */
    private String typeId = "";

    public SSOLoginActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.typeId = getIntent().getStringExtra(KEY_TYPE_ID);
        if (typeId == null) {
            this.typeId = "";
        }

        Log.i("显示 SSOLoginActivity  typeId：" + this.typeId);
        // A blank id (empty or whitespace only) closes the page before any layout is set, so
        // initView never runs and exitLogin is not called.
        if (StringsKt.isBlank(this.typeId)) {
            finish();
        } else {
            goneTitlebar(true);
            setContentView(R.layout.activity_sso_login_layout);
            // Colour 0 is fully transparent, so the previous screen shows behind the panel.
            findViewById(R.id.root).setBackgroundColor(0);
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            initView();
        }
    }

    /**
     * Parses typeId with toIntOrNull, so a non-numeric id gives null and falls through the same
     * checks as an unmatched number.
     */
    public final void initView() {
        String content = "";
        Integer type = StringsKt.toIntOrNull(typeId);
        // Ids 3 and 4 pick the phone-number label, and 1 and 2 pick the WeChat label. Any other
        // value, including 0 and null, leaves the label empty. The label is spliced into the
        // message below.
        if ((type == null || type != 4) && (type == null || type != 3)) {
            if ((type == null || type != 2) && (type == null || type != 1))
                content = "";
            else
                content = "微信";
        } else {
            content = "手机号";
        }
        type = StringsKt.toIntOrNull(typeId);
        // Id 0 takes the final else branch: no message text is set, cancel just closes, and
        // confirm opens the login route.
        if (type == null || type != 0) {
            // Ids 2 and 4 report that the bound phone or WeChat was taken by another account; "4",
            // for example, puts the phone label into that sentence.
            if ((type != null && type == 4) || (type != null && type == 2)) {
                ((TextView) findViewById(R.id.sso_content)).setText("您绑定的" + content + "已被别的账号绑走啦，请您重新登录。");
                findViewById(R.id.sso_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                findViewById(R.id.sso_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouterUtils.toActivity("/personal/personal_login_flash");
                        finish();
                    }
                });
            } else if ((type == null || type != 3) && (type == null || type != 1)) {
                finish();
                return;
            } else {
                ((TextView) findViewById(R.id.sso_content)).setText("您的账户信息已被同步到别的设备上去啦，可使用该" + content + "重新登录哦~");
                findViewById(R.id.sso_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        RetrofitHelper.getInstance().createService(PersonCenterService.class)
                                .registerByDeviceId(MapsKt.mapOf(TuplesKt.to("user_id", ""))).compose(asyncRequest()).subscribe(new Consumer<BaseResult<UserBean>>() {
                            @Override
                            public final void accept(BaseResult<UserBean> result) throws InvalidDataException {
                                // dismissLoading is called in both the success and error
                                // consumers, so the indicator is cleared however the request ends;
                                // on error the page stays open and the user can press again.
                                dismissLoading();
                                // The returned user goes to BindHelper before finish, so the page
                                // closes only after the response has been handled.
                                BindHelper.handleDeviceRegister(result.data());
                                finish();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable e) {
                                dismissLoading();
                                ToastUtil.showMessage(e);
                            }
                        });
                    }
                });
                findViewById(R.id.sso_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        // Unlike cancel, confirm fetches user info, passes it to BindHelper, and
                        // then opens the login route before closing.
                        RetrofitHelper.getInstance()
                                .createService(PersonCenterService.class).getUserInfo("").compose(asyncRequest()).subscribe(new Consumer<BaseResult<UserBean>>() {
                            @Override
                            public final void accept(BaseResult<UserBean> result) throws InvalidDataException {
                                dismissLoading();
                                BindHelper.handleDeviceRegister(result.data());
                                ARouterUtils.toActivity("/personal/personal_login_flash");
                                finish();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable e) {
                                dismissLoading();
                                ToastUtil.showMessage(e);
                            }
                        });
                    }
                });
            }
        } else {
            findViewById(R.id.sso_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            findViewById(R.id.sso_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouterUtils.toActivity("/personal/personal_login_flash");
                    finish();
                }
            });
        }
        // Runs right after the buttons are wired and before any click, so for ids 0 to 4 the user
        // is logged out as soon as the page shows.
        AccountManagementActivityKt.exitLogin();
    }



    protected void onDestroy() {
        super.onDestroy();
        clean();
    }

    protected void initStatusbar() {
        // Status bar setup is wrapped in a catch-all, so a failure only prints the stack trace and
        // the page still opens; dark status-bar icons are enabled only where the library reports
        // support.
        try {
            mImmersionBar = ImmersionBar.with(this);
            this.mImmersionBar.keyboardEnable(true);
            this.mImmersionBar.init();
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                this.mImmersionBar.statusBarDarkFont(true).init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onBeforeSetContentView() {
        // isNeedRemoveWindowBackground returns false here, so the window background is kept.
        if (this.isNeedRemoveWindowBackground()) {
            this.getWindow().setBackgroundDrawable(null);
        }
    }


    private final void clean() {
    }

    protected boolean isNeedRemoveWindowBackground() {
        return false;
    }

    public boolean isSupportSwipeBack() {
        return false;
    }

    // Back is ignored; the page is left only through its buttons.
    public void onBackPressed() {
    }

    /**
     * Returns the fixed tag that identifies this page.
     */
    protected String getSpecifyTag() {
        return "sso_login_page";
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
