/*
 * Screen showing a grid of sign-in days and a button to sign in for today. onCreate binds the
 * views, registers with EventBus and asks SignInPresenter for the day list, which arrives through
 * showContent. Tapping the button calls signIn, and the result comes back as a SignInEvent that
 * shows a dialog and reloads the list. A static flag allows only one launch through actionStart
 * until onDestroy clears it.
 */
package com.renmelio.ksgb.fastread.module.signin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.signin.adapter.SignInAdapter;
import com.renmelio.ksgb.fastread.module.signin.bean.SignInBean;
import com.renmelio.ksgb.fastread.module.signin.event.SignInEvent;
import com.renmelio.ksgb.fastread.module.signin.presenter.SignInPresenter;
import com.renmelio.ksgb.fastread.module.signin.widget.SignInSuccessDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignInActivity extends BaseActivity implements IGenrialMvpView<BaseResult<List<SignInBean>>> {

    public static final int TYPE_CENTER = 0;
    public static final int TYPE_COMMON = 1;
    public static final String EXTRA_TYPE = "type";
    /**
     * Shared by all instances: actionStart sets it and onDestroy clears it, so repeated calls
     * while the screen is open do nothing.
     */
    private static boolean sStartFlg;
    @InjectView(R.id.grid_sign)
    GridView gridSign;
    @InjectView(R.id.immediately_sign_in)
    SuperTextView immediatelySignIn;
    SignInAdapter mAdapter;
    LoadingDialog mDialog;
    SignInPresenter mPresenter = new SignInPresenter();
    List<SignInBean> mList = new ArrayList<>();
    @InjectView(R.id.tv_continue_sign)
    TextView mTvContinueSignIn;
    private int mType;
    /**
     * Limits the TYPE_COMMON reward dialog to one showing, even though showContent runs again
     * after every successful sign-in.
     */
    private boolean mCommonDialogShown;

    /**
     * @param context 传递过程的context
     * @param type    0 中心页弹 1 普通弹
     */
    public static void actionStart(Context context, int type) {
        if (!sStartFlg) {
            sStartFlg = true;
            Intent intent = new Intent(context, SignInActivity.class);
            intent.putExtra(EXTRA_TYPE, type);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Must run before init, which uses gridSign. Registering on EventBus here, before any
        // sign-in can start, lets handleSignInEvent receive the result.
        ButterKnife.inject(this);
        goneTitlebar(true);
        EventBus.getDefault().register(this);
        init();
        parseIntent();
    }

    private void init() {
        mDialog = new LoadingDialog(this, "正在加载中");
        mAdapter = new SignInAdapter(this, R.layout.item_grid_sign, mList);
        gridSign.setAdapter(mAdapter);
        // The view is attached before the request so the presenter can deliver showContent or
        // showError to it.
        mPresenter.setSignInView(this);
        mPresenter.getSignInInfos();
    }

    private void parseIntent() {
        // An intent without the extra is treated as TYPE_CENTER.
        mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_CENTER);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInEvent(SignInEvent event) {
        dismissLoading();
        // Status 0 means success. The reload then updates the button and the streak text through
        // showContent.
        if (event.status == 0) {
            ToastUtil.showMessage("签到成功");
            SignInSuccessDialog.show(this, event.coin, event.continueDay);
            mPresenter.getSignInInfos();
        } else {
            ToastUtil.showMessage("签到失败");
        }
    }

    @Override
    public void showLoading(String msg) {
        mDialog.show();
    }

    @Override
    public void dismissLoading() {
        mDialog.dismiss();
    }

    @Override
    public void showContent(BaseResult<List<SignInBean>> listBaseResult) {
        // Replaces the list reference. The last entry is taken as today, and its today_sign_in and
        // continue_day drive the button and the streak text.
        mList = listBaseResult.result.data;
        mAdapter.setData(mList);
        int toDayIsSignIn = mList.get(mList.size() - 1).today_sign_in;
        if (toDayIsSignIn == Constants.SIGN_IN_NO) {
            immediatelySignIn.setText("立即签到");
            immediatelySignIn.setTextColor(Color.parseColor("#ffffff"));
        } else {
            immediatelySignIn.setText("今日已签到");
            immediatelySignIn.setTextColor(getResources().getColor(R.color.signed_in_color));
            // Disabling the button blocks another sign-in request for today.
            immediatelySignIn.setEnabled(false);
            int continueDay = mList.get(mList.size() - 1).continue_day;
            mTvContinueSignIn.setText("已连续签到" + continueDay + "天！");
            mTvContinueSignIn.setVisibility(View.VISIBLE);
        }

        // Finds the first day at index 1 or later that is not signed in, and shows the coin and
        // day of the entry just before it. For example, with entries 0 and 1 signed and entry 2
        // not, it uses entry 1. An unsigned entry at index 0 is skipped, and if none qualifies the
        // dialog shows coin 0 and day 1.
        if (mType == TYPE_COMMON && !mCommonDialogShown) {
            int coin = 0;
            int day = 1;
            boolean isSignIn =false;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).is_sign_in == Constants.SIGN_IN_NO && !isSignIn ){
                    if (i - 1 < 0) continue;
                    // coin is a string, so parseInt throws NumberFormatException on a non-numeric
                    // value.
                    coin = Integer.parseInt(mList.get(i - 1).coin);
                    day = mList.get(i-1).day;
                    isSignIn = true;
                }
            }

            SignInSuccessDialog.show(this,coin,day);
            mCommonDialogShown = true;
        }

    }

    @Override
    public void showError(int errCode, String errDesc) {
        ToastUtil.showMessage(errDesc);
    }

    @OnClick({R.id.tv_back, R.id.immediately_sign_in})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.immediately_sign_in:
                // The loading dialog stays up until handleSignInEvent dismisses it.
                showLoading("");
                mPresenter.signIn();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events reaching a finished screen and detachView releases the
        // presenter's view. Clearing sStartFlg lets actionStart launch the screen again.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        sStartFlg = false;
    }
}
