/*
 * Base activity that builds each screen's content view, optionally wrapped in a shared toolbar
 * layout, and runs a fixed setup order of before hook, layout, view binding, after hook, initView,
 * then initData. It also owns a lazily created Rx disposable container, a loading dialog and a
 * short click lock, and releases the container and dialog in onDestroy. Subclasses supply the
 * layout id and tune the toolbar, immersive status bar and navigation bar colour through
 * overridable flags.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.reactivex.internal.disposables.ListCompositeDisposable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmelio.ksgb.fastread.businesslayerlib.R;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.ksgb.fastread.commonlib.utils.StatusBarUtil;
import com.renmelio.ksgb.fastread.model.global.IntentBean;

import java.util.Map;

/**
 * @description activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements SubscriberListener {
    /**
     * Holds the runtime subclass's simple name, set once in the constructor.
     */
    protected String TAG;
    public Context mContext;
    /**
     * Set false by preventRepeatClick and back to true when openClick handles its delayed message.
     */
    protected boolean clickAble = true;
    /**
     * Created lazily by getComp.
     */
    public ListCompositeDisposable listCompositeDisposable;
    /**
     * The current loading dialog, or null when none is showing or it has been dismissed.
     */
    protected LoadingDialog pd;
    private Unbinder unbinder;
    private Fragment preFragment;
    /**
     * Only set when showToolBar() is true; stays null otherwise.
     */
    protected CommonToolBar toolBar;

    public BaseActivity() {
        this.TAG = this.getClass().getSimpleName();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void beforeSetContentView(Bundle savedInstanceState) {
    }

    protected void afterSetContentView(Bundle savedInstanceState) {
    }

    /**
     * beforeSetContentView runs before the layout is inflated. ButterKnife binding needs the
     * inflated views, so it must follow setContentView and come before afterSetContentView,
     * initView and initData.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.beforeSetContentView(savedInstanceState);
        this.setContentView(this.getLayoutId());
        this.mContext = this;
        this.unbinder = ButterKnife.bind(this);
        this.afterSetContentView(savedInstanceState);
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * Lazily creates the container, so the clear call in onDestroy works even if nothing was ever
     * added.
     */
    protected ListCompositeDisposable getComp() {
        if (this.listCompositeDisposable == null) {
            this.listCompositeDisposable = new ListCompositeDisposable();
        }

        return this.listCompositeDisposable;
    }

    /**
     * Disposes pending subscriptions and closes any showing dialog before the activity goes away.
     * It then drops the context reference and unbinds the views.
     */
    @Override
    protected void onDestroy() {
        this.clear();
        if (this.pd != null && this.pd.isShowing()) {
            this.pd.dismiss();
        }
        this.pd = null;
        this.mContext = null;
        super.onDestroy();
        this.unbinder.unbind();
    }

    /**
     * clear() disposes the held disposables but leaves the container usable. It is skipped once
     * the container itself has been disposed.
     */
    protected void clear() {
        if (!this.getComp().isDisposed()) {
            this.getComp().clear();
        }

    }

    /**
     * With the toolbar enabled, the subclass layout is inflated separately, made to fill the
     * container view of the shared base layout, and the whole base layout becomes the window
     * content. Without the toolbar, the subclass layout becomes the window content directly.
     */
    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    public void setContentView(@LayoutRes int layoutResID) {
        View view;
        if (showToolBar()) {
            view = LayoutInflater.from(this).inflate(R.layout.activity_base_layout_b, null, false);
            View contentView = LayoutInflater.from(this).inflate(layoutResID, null, false);
            // -1 by -1 is MATCH_PARENT for both width and height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            contentView.getRootView().setLayoutParams(layoutParams);
            RelativeLayout relativeLayout = (RelativeLayout) view.getRootView().findViewById(R.id.container);
            relativeLayout.addView(contentView.getRootView());
            getWindow().setContentView(view.getRootView());
            this.toolBar = (CommonToolBar) view.findViewById(R.id.tool_bar);
            if (immersiveToolBar()) {
                StatusBarUtil.setStatusBar(this, false, false);
            } else {
                // Without an immersive status bar, the toolbar is told not to reserve top space.
                toolBar.setTopSpace(false);
            }
        } else {
            view = LayoutInflater.from(this).inflate(layoutResID, null, false);
            getWindow().setContentView(view.getRootView());
            if (immersiveToolBar()) {
                StatusBarUtil.setStatusBar(this, false, false);
            }
        }
        // Window.setNavigationBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            if (immersiveToolBar()) {
                getWindow().setNavigationBarColor(showNavigationBarColor());
            }
        }
        // Value 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, which locks every subclass to
        // portrait.
        this.setRequestedOrientation(1);

    }

    protected boolean immersiveToolBar() {
        return true;
    }

    protected boolean showToolBar() {
        return true;
    }

    protected int showNavigationBarColor() {
        return ContextCompat.getColor(this, R.color.white);
    }

    /**
     * Only positive resource ids and non-null strings are applied, so -1 or null leaves that slot
     * as it is. The two click listeners are installed on every call and forward to onLeftClick and
     * onRightClick. When the toolbar is off, nothing happens.
     */
    protected void setToolBar(int LeftResId, String LeftStr, String centerStr, int RightResId, String RightStr) {
        if (showToolBar()) {
            if (LeftResId > 0) {
                this.toolBar.setleftIcon(LeftResId);
            }

            if (LeftStr != null) {
                this.toolBar.setLeftTxt(LeftStr);
            }

            if (centerStr != null) {
                this.toolBar.setCenterTitle(centerStr);
            }

            if (RightResId > 0) {
                this.toolBar.setRightIcon(RightResId);
            }

            if (RightStr != null) {
                this.toolBar.setRightTxt(RightStr);
            }

            this.toolBar.setLeftListener(new CommonToolBar.LeftListener() {
                @Override
                public void onclick(View view) {
                    BaseActivity.this.onLeftClick(view);
                }
            });
            this.toolBar.setRightListener(new CommonToolBar.RightListener() {
                @Override
                public void onclick(View view) {
                    BaseActivity.this.onRightClick(view);
                }
            });
        }
    }

    /**
     * The first argument fills the left icon slot, the right icon is skipped with -1, and RightStr
     * sets the right text.
     */
    protected void setTitleContent(int RightResId, String content, String RightStr) {
        this.setToolBar(RightResId, null, content, -1, RightStr);
    }

    protected void setTitleImg(int LeftResId, String content, int RightResId) {
        this.setToolBar(LeftResId, null, content, RightResId, null);
    }

    protected void setTitleNames(String LeftStr, String content, String RightStr) {
        this.setToolBar(-1, LeftStr, content, -1, RightStr);
    }

    protected void onLeftClick(View view) {
        this.back();
    }

    protected void onRightClick(View view) {
    }

    protected void back() {
        this.finish();
    }

    public void startActivity(Class<?> cls) {
        this.startActivity(new Intent(this.mContext, cls));
    }

    /**
     * The bean travels under the extra key "intentBean", which the target activity must read with
     * the same key.
     */
    public void startActivity(Class<?> cls, IntentBean bundle) {
        Intent intent = new Intent(this.mContext, cls);
        intent.putExtra("intentBean", bundle);
        this.startActivity(intent);
    }

    /**
     * The dialog is built on the UI thread, so this may be called from background callbacks. A new
     * dialog is created only when none is showing, which stops repeated calls from stacking
     * dialogs.
     */
    public void showWaitDialog() {
        if (this.mContext != null && !this.isFinishing()) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BaseActivity.this.pd == null || !BaseActivity.this.pd.isShowing()) {
                        BaseActivity.this.pd = new LoadingDialog(BaseActivity.this.mContext, "加载中...");
                        BaseActivity.this.pd.setCancelable(true);
                        BaseActivity.this.pd.show();
                    }

                }
            });
        }
    }

    @Override
    public void onFail(String errorCode, int taskId, Map headers) {
    }

    /**
     * The dialog field is reset to null after dismissal, so the next showWaitDialog builds a fresh
     * one.
     */
    public void dismissWaitDialog() {
        if (this.mContext != null) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BaseActivity.this.pd != null && BaseActivity.this.pd.isShowing()) {
                        BaseActivity.this.pd.dismiss();
                        BaseActivity.this.pd = null;
                    }

                }
            });
        }
    }

    /**
     * Every message clears any other queued work on this handler and re-enables clicks.
     */
    @SuppressLint({"HandlerLeak"})
    protected Handler openClick = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            this.removeCallbacksAndMessages(null);
            BaseActivity.this.clickAble = true;
        }
    };

    /**
     * Clicks stay disabled for 1000 ms, until openClick receives the delayed message.
     */
    protected void preventRepeatClick() {
        this.clickAble = false;
        if (this.openClick != null) {
            this.openClick.sendEmptyMessageDelayed(0, 1000L);
        }

    }
}
