/*
 * Screen for entering an invitation code. Submitting checks that the field is not empty, shows a
 * loading indicator and sends the code through the Retrofit-built PersonCenterService. One
 * observer then handles the reply. A status code of 0 shows a confirmation, routes to the home
 * page and finishes this screen. Any other code shows the server's message and leaves the user
 * here. The back key, the cancel button and the title's left area all route to the home page
 * instead.
 */
package com.renmelio.personal.fastread.doudou.module.login.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

@SuppressLint("SetTextI18n")
@Route(path = "/personal/login_in_new_user")
public class InvitationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate and read twice in onClick, once for the empty check and once to send
     * the code.
     */
    EditText etInvitationCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logi_new_user);
        ImmersionBar.with(this).keyboardEnable(false);
        DisplayUtils.setOnClickListener(this, this, R.id.send_validation_code, R.id.user_login);
        setTitle("填写邀请码");
        etInvitationCode = findViewById(R.id.etInvitationCode);
        // The title's left area, stvYes and cancel all send their clicks to onClick, which
        // branches on the view id.
        mTitle.getLeftContainer().setOnClickListener(this);
        findViewById(R.id.stvYes).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of the back key is intercepted. Returning true consumes it, so
        // the default back handling does not run and this activity is not finished here; the user
        // just goes to the home route.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ARouterUtils.toActivity("/home/page");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stvYes) {
            // The check is on the raw text, so a code made only of spaces is not empty and gets
            // sent.
            if (TextUtils.isEmpty(etInvitationCode.getText().toString())) {
                ToastUtil.showMessage("请输入邀请码！");
                return;
            }
            // The indicator shown here is dismissed in both onNext and onError, so each reply or
            // failure clears it.
            showLoading("");
            RetrofitHelper.getInstance().createService(PersonCenterService.class)
                    .invitationCode(etInvitationCode.getText().toString())
                    .compose(asyncRequest()).subscribe(new Observer<BaseResult<String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BaseResult<String> stringStatusBaseResult) {
                            dismissLoading();
                            // Every level down to status must be present before status.code is
                            // read; if any one is null, the generic message is shown and nothing
                            // else happens.
                            if (stringStatusBaseResult == null || stringStatusBaseResult.result == null || stringStatusBaseResult.result.status == null) {
                                ToastUtil.showMessage("似乎出了点问题");
                                return;
                            }
                            // A status code of 0 means accepted. Any other value, for example 1,
                            // shows result.status.msg and keeps the screen open so the user can
                            // try again.
                            if (0 == stringStatusBaseResult.result.status.code) {
                                ToastUtil.showMessage("邀请码已通过");
                                ARouterUtils.toActivity("/home/page");
                                finish();
                            } else {
                                ToastUtil.showMessage(stringStatusBaseResult.result.status.msg);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors log, hide the loading indicator and show a generic failure
                            // message.
                            if (e != null) {
                                e.printStackTrace();
                            }
                            dismissLoading();
                            ToastUtil.showMessage("似乎出了点问题");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else if (v.getId() == R.id.cancel) {
            // Cancel and the title's left area route home without calling finish, unlike the
            // success path.
            ARouterUtils.toActivity("/home/page");
        } else if (v.getId() == R.id.left) {
            ARouterUtils.toActivity("/home/page");
        }
    }
}
