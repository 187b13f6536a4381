/*
 * Collects a feedback message and an optional contact from two text fields and posts them through
 * a Retrofit service, together with common request parameters, the device model and the app
 * version code. submit checks the input and the network, shows a non-cancelable loading dialog,
 * and closes the screen only when a response arrives. A failure leaves the screen open with the
 * typed text intact. A title-bar label opens the user's earlier feedback for a result, and any
 * RESULT_OK that comes back closes this screen too. Lifecycle hooks hide the keyboard and report
 * page start and end to MobclickAgent.
 */
package com.renmelio.ksgb.fastread.doudou.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.doudou.module.personal.presenter.PersonCenterService;
import com.renmelio.ksgb.fastread.module.personal.activity.MyFeedbackActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    LoadingDialog mDialog;
    EditText mEditInfo;
    EditText mEditContact;
    Button mSubmit;
    TextView mMyFeedBack;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_layout);
        setTitle("意见与反馈");
        mEditInfo = (EditText) findViewById(R.id.edit_info);
        mEditContact = (EditText) findViewById(R.id.edit_contact);
        mDialog = new LoadingDialog(this,"正在提交中");
        mSubmit = (Button) findViewById(R.id.submit);
        // Back presses cannot dismiss the dialog, so only the submit callbacks close it while a
        // request is pending.
        mDialog.setCancelable(false);
        mSubmit.setOnClickListener(this);
        findViewById(R.id.tv_common_problems).setOnClickListener(this);
        // The right-hand "my feedback" label is built in code and passed to the base class's
        // addRightView at wrap-content size, with white 15sp text.
        TextView textView = new TextView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        textView.setText("我的反馈");
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setTextSize(15);
        addRightView(textView,layoutParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Request code 1000 is not checked in onActivityResult, so any RESULT_OK returned
                // here closes this screen.
                startActivityForResult(new Intent(FeedbackActivity.this,MyFeedbackActivity.class),1000);
            }
        });
    }

    /**
     * Handles clicks for the submit button and the common-problems text; the right-hand label has
     * its own listener.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submit();
                break;

            case R.id.tv_common_problems:
                Intent intent = new Intent();
                // Opens the shared web-page activity, passing a url, a title and the needinjectjs
                // flag as extras.
                intent.setClass(this, CommonH5Activity.class);
                intent.putExtra("url", "http://www.baidu.com");
                intent.putExtra("title", "常见问题汇总");
                intent.putExtra("needinjectjs", true);
                startActivity(intent);
                break;

        }
    }


    @Override protected void initStatusbar() {
        // Any exception from ImmersionBar setup is printed and ignored, so the title margin below
        // is still applied.
        try {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.keyboardEnable(true);
            mImmersionBar.init();
            // Dark status-bar icons are requested only where the library reports support, and a
            // second init applies them.
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                mImmersionBar.statusBarDarkFont(true).init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int statusbarHeight = DisplayUtils.getStatusBarHeight(this);
        // The cast only works if mTitle's parent is a LinearLayout. Pushing the title down by the
        // status bar height keeps it below the status bar area.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mTitle.getLayoutParams();
        layoutParams.topMargin = statusbarHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    private void submit() {

        // The content is checked untrimmed, so text of only spaces passes. The contact field is
        // trimmed before sending.
        if (TextUtils.isEmpty(mEditInfo.getText().toString())) {
            ToastUtil.showMessage(this, "内容不能为空");
            return;
        }

        // Both early returns come before the dialog is shown, so these paths have nothing to
        // dismiss.
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastUtil.showMessage(this, getString(R.string.standard_net_tip));
            return;
        }

        mDialog.show();

        BaseRequestParams baseRequestParams = new BaseRequestParams();
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        // The common parameters are turned into JSON and parsed back into a string map so the
        // feedback fields can sit beside them. A put with an existing key replaces its value.
        Map<String, String> parms = JsonUtils.jsonStrToMap(baseRequestParams.toJsonStr());
        parms.put("content", mEditInfo.getText().toString());
        parms.put("contact", mEditContact.getText().toString().trim());
        parms.put("phone_type", Build.MODEL);
        // Sends the numeric version code as text, so code 42 is sent as "42".
        parms.put("app_version", String.valueOf(Utils.getVersionCode(this)));

        retrofitHelper.createService(PersonCenterService.class)
                .submitFeedback(parms)
                .compose(asyncRequest())
                .subscribe(new Observer<ResponseBody>() {
                    @Override public void onSubscribe(Disposable d) {

                    }

                    @Override public void onNext(ResponseBody responseBody) {
                        // Any response body counts as success and its content is not read. The
                        // dialog is dismissed before finish so it does not outlive the activity.
                        ToastUtil.showMessage(FeedbackActivity.this, "反馈提交成功!");
                        mDialog.dismiss();
                        finish();
                    }

                    @Override public void onError(Throwable e) {
                        // On failure the screen stays open with the typed text, so the user can
                        // submit again.
                        mDialog.dismiss();
                        ToastUtil.showMessage(FeedbackActivity.this, "提交失败！");
                    }

                    @Override public void onComplete() {

                    }
                });

    }


    /**
     * Launcher that adds no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Only the content field is handled here; onPause already hides the keyboard for both
        // fields.
        Utils.hideSoftKeyboard(mEditInfo);
    }

    @Override protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent calls in onPause, with the page named by the class's
        // simple name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override protected void onPause() {
        super.onPause();
        Utils.hideSoftKeyboard(mEditInfo);
        Utils.hideSoftKeyboard(mEditContact);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen whenever the launched activity reports RESULT_OK, whatever the
        // request code.
        if(resultCode == RESULT_OK){
            finish();
        }
    }
}
