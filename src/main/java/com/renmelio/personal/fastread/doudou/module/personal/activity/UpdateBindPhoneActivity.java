/*
 * Lets the user either change or first bind a phone number, chosen by the integer "type" extra
 * read in onCreate. Tapping the text or voice code buttons checks the number, disables both
 * buttons and opens VerifyPuzzleDialogFragment. Before that, the text path asks the server whether
 * the number is high-risk, and for such a number it re-enables only the voice button.
 * onCodeCallback then either starts a 60-second countdown or re-enables the buttons. The confirm
 * button checks phone and code, then calls doChangePhone through PersonCenterPresenter or
 * doBindPhone through a Retrofit service; on success both store the bound phone in preferences,
 * post TaskEvent and BindEvent on EventBus, and close the screen.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.bean.PhoneCoefficient;
import com.renmelio.personal.fastread.doudou.module.login.fragment.VerifyPuzzleDialogFragment;
import com.renmelio.personal.fastread.doudou.module.personal.bean.BindPhoneInfo;
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserInfo;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterPresenter;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import sjj.alog.Log;

@SuppressLint("SetTextI18n")
@Route(path = "/personal/update_bind_phone")
public class UpdateBindPhoneActivity extends BaseActivity implements View.OnClickListener, VerifyPuzzleDialogFragment.ValidationCodeCallback {

    /**
     * Screen mode from the "type" extra, 0 (UPDATE_CHANGE_PHONE) by default; every other value,
     * not just BIND_PHONE, takes the bind path, because the code only compares with
     * UPDATE_CHANGE_PHONE.
     */
    int mType = 0;
    public final static int UPDATE_CHANGE_PHONE = 0;
    public final static int BIND_PHONE = 1;

    /**
     * Text-code button that also shows the countdown seconds; it is disabled together with
     * mSendVoiceValidationCode while a request or countdown runs.
     */
    TextView mSendCheckcode;
    TextView mSendVoiceValidationCode;
    EditText mInputPhone;
    EditText mCode;

    PersonCenterPresenter mPresenter;

    /**
     * Builds the presenter from the base class's lifeCyclerSubject at construction time, before
     * onCreate runs.
     */
    public UpdateBindPhoneActivity() {
        mPresenter = new PersonCenterPresenter(lifeCyclerSubject);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.activity_update_bindphone);
        mSendCheckcode = (TextView) findViewById(R.id.send_checkcode);
        mSendVoiceValidationCode = (TextView) findViewById(R.id.voice_verification);
        mInputPhone = (EditText) findViewById(R.id.input_phone);
        mCode = (EditText) findViewById(R.id.invited_code);
        SuperTextView sureupdate = (SuperTextView) findViewById(R.id.sure_update);
        // Sends clicks on the three buttons to onClick below.
        DisplayUtils.setOnClickListener(this, this, R.id.send_checkcode, R.id.sure_update ,R.id.voice_verification);
        // Title and confirm label follow mType: the change-number texts for UPDATE_CHANGE_PHONE,
        // the bind texts otherwise.
        mTitle.setTitle(mType == UPDATE_CHANGE_PHONE ? "更换手机号码" : "绑定手机号");
        sureupdate.setText(mType == UPDATE_CHANGE_PHONE ? "确认更换" : "绑定");

    }

    /**
     * Dispatches by view id to the text-code request, the confirm step or the voice-code request;
     * the Disposable returned by subscribe below is not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_checkcode) {
            // check phone num
            String phoneNum = mInputPhone.getText().toString();
            // Only the length is checked, so any 11-character string passes, including non-digits;
            // empty input fails the same check.
            if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
                ToastUtil.showMessage("输入的手机号码格式不正确");
                return;
            }
            // Both buttons are disabled before the request so repeated taps cannot start parallel
            // requests; each outcome below decides which button comes back.
            mSendCheckcode.setEnabled(false);
            mSendVoiceValidationCode.setEnabled(false);
            showLoading("");
            RetrofitHelper.getInstance().createService(PersonCenterService.class).getUserCoefficient(phoneNum)
                    .compose(asyncRequestData()).subscribe((PhoneCoefficient coefficient) -> {
                        dismissLoading();
                        // For a high-risk number only the voice button is re-enabled, so a text
                        // code cannot be requested for it.
                        if (coefficient.isDanger()) {
                            mSendVoiceValidationCode.setEnabled(true);
                            ToastUtil.showMessage("您的帐号目前处于高危状态，请使用语音验证码");
                        } else {
                            // Both buttons stay disabled here; onCodeCallback re-enables them or
                            // starts the countdown once the puzzle reports back.
                            VerifyPuzzleDialogFragment verifyPuzzleDialogFragment = VerifyPuzzleDialogFragment.newInstance(phoneNum, true);
                            verifyPuzzleDialogFragment.show(getSupportFragmentManager(),"");
                        }
                    }, (Throwable error) -> {
                        // A network failure restores both buttons so the user can retry.
                        mSendCheckcode.setEnabled(true);
                        mSendVoiceValidationCode.setEnabled(true);
                        dismissLoading();
                        Log.i("error " + error, error);
                        ToastUtil.showMessage("网络出错，请稍候再试");
                    });
        } else if (v.getId() == R.id.sure_update) {
            String phoneNum = mInputPhone.getText().toString();
            if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
                ToastUtil.showMessage("输入的手机号码格式不正确");
                return;
            }
            // The code must be exactly 4 characters; for example "123" or "12345" is rejected
            // before any request is sent.
            if (TextUtils.isEmpty(mCode.getText().toString()) || mCode.getText().toString().length() != 4) {
                ToastUtil.showMessage("输入的验证码格式不正确");
                return;
            }
            if (mType == UPDATE_CHANGE_PHONE) {
                doChangePhone();
            } else {
                doBindPhone();
            }

        }else if (v.getId() == R.id.voice_verification) {
            // Unlike the text path, there is no risk check and no loading indicator; the puzzle
            // opens directly, with false as its second argument.
            String phoneNum = mInputPhone.getText().toString();
            if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
                ToastUtil.showMessage("输入的手机号码格式不正确");
                return;
            }
            mSendCheckcode.setEnabled(false);
            mSendVoiceValidationCode.setEnabled(false);
            VerifyPuzzleDialogFragment verifyPuzzleDialogFragment = VerifyPuzzleDialogFragment.newInstance(phoneNum, false);
            verifyPuzzleDialogFragment.show(getSupportFragmentManager(),"");
        }
    }

    /**
     * On success the buttons stay disabled and the countdown takes over; on failure both come back
     * at once. The message is shown either way.
     */
    @Override
    public void onCodeCallback(boolean success, String msg) {
        if (success) {
            startCountDown();
        } else {
            mSendCheckcode.setEnabled(true);
            mSendVoiceValidationCode.setEnabled(true);
        }
        ToastUtil.showMessage(msg);
    }

    /**
     * intervalRange(1, 61, 0, 1s) emits 1 through 61, the first at once, so the label reads 59s,
     * 58s and so on. The 60th tick gives 0 and restores the buttons and the text, and the last
     * tick gives -1, which takes the same branch. takeUntil stops the ticks once lifeCyclerSubject
     * emits, and observeOn keeps the view updates on the main thread.
     */
    private void startCountDown() {
        Observable.intervalRange(1L, 61L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifeCyclerSubject)
                .subscribe(aLong -> updateContDownView(60 - aLong));
    }

    /**
     * Any time of zero or below resets the label and re-enables both buttons; a positive value
     * only shows the remaining seconds.
     */
    private void updateContDownView(Long time) {
        if (time <= 0) {
            mSendCheckcode.setEnabled(true);
            mSendVoiceValidationCode.setEnabled(true);
            mSendCheckcode.setText("获取验证码");
            return;
        }
        mSendCheckcode.setText(time + "s");
    }

    /**
     * Sends the typed phone and code through PersonCenterPresenter.changePhone.
     */
    private void doChangePhone() {
        showLoading("");
        mPresenter.changePhone(mInputPhone.getText().toString(), mCode.getText().toString(),
                new INetCommCallback<BaseResult<List<UserInfo>>>() {
                    @Override
                    public void onResponse(BaseResult<List<UserInfo>> response) {
                        dismissLoading();
                        // A null response or result only clears the loading state; no message is
                        // shown and the screen stays open.
                        if (null != response && null != response.result) {
                            if (response.result.status.code == 0) {
                                // Saves the new number under a key built from the current user id,
                                // read from UserUtils.
                                StorageUtils.setPreference(UpdateBindPhoneActivity.this, "config", "user_bind_phone" + UserUtils.getUserId(), mInputPhone.getText().toString());
                                // TaskEvent and BindEvent (code 1, carrying the new number) tell
                                // other EventBus subscribers about the change.
                                EventBus.getDefault().post(new TaskEvent(0));
                                BindEvent bindEvent = new BindEvent();
                                bindEvent.code = 1;
                                bindEvent.data = mInputPhone.getText().toString();
                                EventBus.getDefault().post(bindEvent);
                                // Returns the number to the caller as the "phone" extra with
                                // RESULT_OK before finishing.
                                Intent intent = new Intent();
                                intent.putExtra("phone", mInputPhone.getText().toString());
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.showMessage(response.result.status.msg);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        dismissLoading();
                        ToastUtil.showMessage(msg);
                    }
                });
    }

    /**
     * Posts phone and code as a map to bindPhoneNum; unlike the send path, this uses asyncRequest
     * and a BaseObserver.
     */
    private void doBindPhone() {
        showLoading("");
        Map<String, String> param = new HashMap<>();
        param.put("phone", mInputPhone.getText().toString());
        param.put("code", mCode.getText().toString());
        RetrofitHelper.getInstance().createService(PersonCenterService.class)
                .bindPhoneNum(param).compose(asyncRequest())
                .subscribe(new BaseObserver<BindPhoneInfo>() {
                    @Override
                    public void onResponse(BaseResult<BindPhoneInfo> result, BindPhoneInfo bindPhoneInfo, Disposable disposable) {
                        dismissLoading();
                        // Code 0 means the phone is bound; any other code shows the server
                        // message, and 81007 also opens the dialog built by doBindFail.
                        if (result.result.status.code == 0) {
                            doBindSuccess(result.result.data);
                        } else {
                            ToastUtil.showMessage("绑定失败:" + result.result.status.msg);

                            // 手机号码被占用下
                            if (result.result.status.code == 81007) {
                                doBindFail();
                            }
                        }
                    }

                    // Uses the user id and phone from the server's reply, not the current ones.
                    // The id is saved as the user id, the phone is stored under that id, the
                    // events are posted, and bind_result opens with the whole reply. With null
                    // data nothing happens after the loading state is cleared, and the screen
                    // stays open.
                    private void doBindSuccess(BindPhoneInfo data) {
                        if (null != data) {
                            StorageUtils.setPreference(getActivity(), "config", "user_bind_phone" + data.user_id, data.phone);
                            UserUtils.saveUserId(data.user_id);
                            EventBus.getDefault().post(new TaskEvent(0));
                            BindEvent bindEvent = new BindEvent();
                            bindEvent.code = 1;
                            bindEvent.data = data.phone;
                            EventBus.getDefault().post(bindEvent);
                            Map<String, Object> param = new HashMap<>();
                            param.put("data", data);
                            ARouterUtils.toActivity("/personal/bind_result", param);
                            finish();
                        }
                    }

                    private void doBindFail() {
                        // The button roles are crossed: the cancel button carries the
                        // change-number label and clears both inputs, while the sure button
                        // carries the cancel label and only closes the dialog.
                        CustomDialog dialog = new CustomDialog(getActivity());
                        dialog.goneTitle();
                        dialog.setCancelBtnText("更换手机号");
                        dialog.setSureBtnText("取消");
                        dialog.setContent("手机号已注册");
                        dialog.setCallback(new CustomDialog.Callback() {
                            @Override
                            public void onSure(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                                mInputPhone.setText("");
                                mCode.setText("");
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Shows the error text, then clears the loading state; the send buttons
                        // are left as they are.
                        super.onError(code, msg);
                        ToastUtil.showMessage(msg);
                        dismissLoading();
                    }
                });
    }
}
