/*
 * Lets the user send a feedback text with an optional contact, posting it with the device model
 * and app version code through PersonCenterService on an IO thread while a non-cancelable loading
 * dialog blocks the screen. A successful response closes the activity; an error leaves the typed
 * text in place so the user can retry. A text label passed to addRightView opens
 * MyFeedbackActivity for a result, and a RESULT_OK coming back also closes this screen. Lifecycle
 * callbacks report page start and end to the Umeng analytics agent.
 */
package com.renmelio.ksgb.fastread.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    EditText mEditInfo;
    EditText mEditContact;
    LoadingDialog mDialog;
    TextView mMyFeedBack;
    Button mSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_layout);
        setTitle("意见与反馈");
        mEditInfo = (EditText) findViewById(R.id.edit_info);
        mEditContact = (EditText) findViewById(R.id.edit_contact);
        mDialog = new LoadingDialog(this, "正在提交中");
        mSubmit = (Button) findViewById(R.id.submit);
        // Non-cancelable so a back press cannot hide the dialog mid-request; only onNext or
        // onError in submit dismiss it.
        mDialog.setCancelable(false);
        mSubmit.setOnClickListener(this);
        findViewById(R.id.tv_common_problems).setOnClickListener(this);
        TextView mMyFeedBack = new TextView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMyFeedBack.setText("我的反馈");
        mMyFeedBack.setTextColor(Color.parseColor("#ffffff"));
        mMyFeedBack.setTextSize(15);
        addRightView(mMyFeedBack, lp);

        mMyFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedbackActivity.this, MyFeedbackActivity.class);
                // Request code 1000 is not checked in onActivityResult; only the result code
                // decides whether this screen closes.
                startActivityForResult(intent,1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submit();
                break;
            case R.id.tv_common_problems:
                //常见问题
                Intent intent = new Intent();
                intent.setClass(this, CommonH5Activity.class);
                // The help page opens in CommonH5Activity with the url, title and needinjectjs
                // extras set here.
                intent.putExtra("url", "http://www.baidu.com");
                intent.putExtra("title", "常见问题汇总");
                intent.putExtra("needinjectjs", true);
                startActivity(intent);
                break;
        }
    }

    private void submit() {
        // Checks run in order: empty content, then connectivity, then the request.
        // TextUtils.isEmpty only tests for zero length, so a text of spaces passes, and the
        // contact field is not checked at all.
        if (TextUtils.isEmpty(mEditInfo.getText().toString())) {
            ToastUtil.showMessage(this, "内容不能为空");
        } else if (!NetUtils.isNetworkAvailable(this)) {
            ToastUtil.showMessage(this, getString(R.string.standard_net_tip));
        } else {
            mDialog.show();
            BaseRequestParams params = new BaseRequestParams();
            RetrofitHelper helper = new RetrofitHelper();
            // Starts from whatever fields BaseRequestParams serializes, round-tripped through JSON
            // into a string map, and puts the feedback fields on top, so a feedback key with the
            // same name replaces the base value.
            Map<String,String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
            map.put("content", mEditInfo.getText().toString());
            // Only the contact is trimmed; the content is sent as typed.
            map.put("contact", mEditContact.getText().toString().trim());
            map.put("phone_type", Build.MODEL);
            // The numeric version code, not the version name, is sent as a string.
            map.put("app_version",String.valueOf(Utils.getVersionCode(this)));
            helper.createService(PersonCenterService.class).submitFeedback(map)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    // Any emitted body counts as success; its content is not read before the toast
                    // and finish.
                    ToastUtil.showMessage(FeedbackActivity.this, "反馈提交成功!");
                    mDialog.dismiss();
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    // The activity stays open with both fields intact, so the user can press
                    // submit again.
                    mDialog.dismiss();
                    ToastUtil.showMessage(FeedbackActivity.this, "提交失败！");
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.hideSoftKeyboard(mEditInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The page name is the simple class name, and onPageStart here pairs with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both inputs drop the keyboard whenever the screen leaves the foreground; onDestroy
        // repeats this only for the content field.
        Utils.hideSoftKeyboard(mEditInfo);
        Utils.hideSoftKeyboard(mEditContact);
        //页面统计
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted, so a RESULT_OK from MyFeedbackActivity also closes the
        // feedback form.
        if (resultCode == RESULT_OK){
            //退出界面
            finish();
        }
    }
}
