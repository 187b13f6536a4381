/*
 * Base fragment that inflates its layout in onCreateView, binds views with ButterKnife, and calls
 * initView then initData once the view exists. It shares the activity's pattern of a lazy Rx
 * disposable container, a loading dialog shown through the host activity's UI thread, and a click
 * lock. onDestroy clears the subscriptions and dialog and unbinds the views.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.internal.disposables.ListCompositeDisposable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;

import java.util.Map;

/**
 * @description fragment基类
 */
public abstract class BaseFragment extends Fragment implements SubscriberListener {
    public ListCompositeDisposable listCompositeDisposable;
    protected Context mContext;
    protected View view;
    protected boolean clickAble = true;
    protected String TAG;
    private Unbinder unbinder;
    protected LoadingDialog pd;
    private Fragment preFragment;

    public BaseFragment() {
        this.TAG = this.getClass().getSimpleName();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView();

    /**
     * The layout is inflated with attachToRoot false, because the fragment manager attaches the
     * returned view itself.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.view = inflater.inflate(this.getLayoutId(), container, false);
        this.unbinder = ButterKnife.bind(this, this.view);
        return this.view;
    }

    /**
     * The context kept here is what the dialog and startActivity helpers use; onDestroy sets it
     * back to null.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * Runs after onCreateView, so bound views are ready for initView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView();
        this.initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records whether the fragment is hidden under the key "state_save_is_hidden".
        outState.putBoolean("state_save_is_hidden", this.isHidden());
    }

    public ListCompositeDisposable getComp() {
        if (this.listCompositeDisposable == null) {
            this.listCompositeDisposable = new ListCompositeDisposable();
        }

        return this.listCompositeDisposable;
    }

    protected void clear() {
        if (!this.getComp().isDisposed()) {
            this.getComp().clear();
        }

    }

    /**
     * The unbinder is checked for null because onCreateView, which sets it, may never have run.
     */
    @Override
    public void onDestroy() {
        this.clear();
        this.mContext = null;
        if (this.pd != null && this.pd.isShowing()) {
            this.pd.dismiss();
        }
        this.pd = null;
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        super.onDestroy();
    }

    public void startActivity(Class<?> cls) {
        this.startActivity(new Intent(this.mContext, cls));
    }

    /**
     * Reuses the caller's intent, keeping its extras and only setting the target class.
     */
    public void startActivity(Class<?> cls, Intent intent) {
        intent.setClass(this.mContext, cls);
        this.startActivity(intent);
    }

    @Override
    public void onFail(String errorCode, int taskId, Map headers) {
    }

    /**
     * Adds the target fragment on first use, tagged with its class name, and hides the previous
     * one. If it is already added, it is shown and the previous one is hidden. Either way the
     * target becomes preFragment, and the caller must commit the returned transaction.
     */
    @RequiresApi(
            api = 17
    )
    private FragmentTransaction switchFragment(Integer containerId, Fragment to) {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            transaction.add(containerId, to, to.getClass().getName());
            if (this.preFragment != null) {
                transaction.hide(this.preFragment);
            }
        } else {
            transaction.show(to).hide(this.preFragment);
        }

        this.preFragment = to;
        return transaction;
    }

    /**
     * Does nothing when the fragment is detached or the host activity is finishing.
     */
    public void showWaitDialog() {
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BaseFragment.this.pd == null || !BaseFragment.this.pd.isShowing()) {
                        BaseFragment.this.pd = new LoadingDialog(BaseFragment.this.mContext, "加载中...");
                        BaseFragment.this.pd.setCancelable(true);
                        BaseFragment.this.pd.show();
                    }

                }
            });
        }
    }

    /**
     * Unlike the activity version, this also skips dismissal while the host activity is finishing.
     */
    public void dismissWaitDialog() {
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BaseFragment.this.pd != null && BaseFragment.this.pd.isShowing()) {
                        BaseFragment.this.pd.dismiss();
                        BaseFragment.this.pd = null;
                    }

                }
            });
        }
    }

    @SuppressLint({"HandlerLeak"})
    protected Handler openClick = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            this.removeCallbacksAndMessages(null);
            BaseFragment.this.clickAble = true;
        }
    };

    protected void preventRepeatClick() {
        this.clickAble = false;
        if (this.openClick != null) {
            // Here the lock lasts 300 ms, shorter than the activity's 1000 ms.
            this.openClick.sendEmptyMessageDelayed(0, 300L);
        }

    }
}
