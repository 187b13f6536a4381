/*
 * Base screen that wraps each subclass layout in a shared frame with a title bar, a status-bar
 * placeholder, a content area and ad overlay views. onCreate runs the onBeforeSetContentView hook,
 * inflates the frame, then finds the title and content views and styles the status bar. The
 * overridden setContentView methods put subclass content inside the content area instead of
 * replacing the frame. Getters expose the overlay views to LifecycleHelper, and a back press first
 * hides a visible overlay. Fragment swapping, a loading dialog and push and analytics resume/pause
 * reporting are also handled here.
 */
package com.renmelio.ksgb.fastread.doudou.base.baseui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.umeng.analytics.MobclickAgent;

/**
 * 基础的Activity
 * <p>
 * 可以在 setContentView 前设置主题，全屏等属性
 */
public class BaseActivity extends SwipeBackActivity {

    protected TitlebarView mTitle;
    protected FrameLayout mContent;
    protected View mTitlePlaceHolder;

    /**
     * True from onSaveInstanceState until the next onResume; while it is true, onBackPressed does
     * not call super.
     */
    protected boolean mHasSaveInstanceState;

    protected ImmersionBar mImmersionBar;
    /**
     * At most one dialog is tracked; showLoading dismisses the previous one before making a new
     * one.
     */
    LoadingDialog loadingDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onBeforeSetContentView();
        // super.setContentView is needed because this class's own overrides insert into mContent,
        // which is still null until initView runs.
        super.setContentView(R.layout.activity_base_layout);
        initView();
    }

    private void initView() {
        mTitle = (TitlebarView) findViewById(R.id.title);
        mContent = (FrameLayout) findViewById(R.id.content);
        mTitlePlaceHolder = findViewById(R.id.title_place_holder);

        initStatusbar();
    }

    /**
     * 初始化状态栏颜色
     */
    protected void initStatusbar(){

        try {
            mImmersionBar = ImmersionBar.with(this);
            // Errors from the status bar library are printed and ignored, so the title margin
            // below is still applied.
            mImmersionBar.keyboardEnable(true).init();

            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                mImmersionBar.statusBarDarkFont(true).init();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        int height = DisplayUtils.getStatusBarHeight(this);
        // Moves the title bar down by the status bar height. The cast assumes the title's parent
        // is a LinearLayout and throws if it is not.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        params.topMargin = height;
        mTitle.setLayoutParams(params);
    }

    @Override
    public void setTitle(CharSequence title) {

        mTitle.setTitle(title);
    }

    public void setSubTitle(CharSequence text) {

        mTitle.setSubTitle(text);
    }

    public void setLeftTitle(CharSequence text) {

        mTitle.setLeftText(text);
    }

    /**
     * 干掉标题栏
     */
    public void hideTitlebar() {
        mTitle.setVisibility(View.GONE);
    }

    public void goneTitlebar() {
        goneTitlebar(true);
    }

    public void goneTitlebar(boolean goneStatusPlaceholder) {
        DisplayUtils.gone(mTitle);
        // true hides the placeholder as well; false makes it visible again even if it was hidden
        // earlier.
        mTitlePlaceHolder.setVisibility(goneStatusPlaceholder ? View.GONE : View.VISIBLE);
    }

    public void goneTitlePlaceHolder(){
        DisplayUtils.gone(mTitlePlaceHolder);
    }

    public void goneTitleback() {
        DisplayUtils.gone(mTitle.getBack());
    }

    /**
     * 初始化一些配置，子类重写实现其他配置
     */
    protected void onBeforeSetContentView() {
        // 设置只支持竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 删除冗余背景
        if (isNeedRemoveWindowBackground()) {
            getWindow().setBackgroundDrawable(null);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Earlier content is removed first, so a second call leaves only the new layout; title and
        // overlay views outside mContent stay.
        mContent.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContent, true);
    }

    @Override
    public void setContentView(View view) {
        mContent.removeAllViews();
        // Without given params, the view fills the whole content area.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContent.addView(view, params);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContent.removeAllViews();
        mContent.addView(view, params);
    }

    public TitlebarView getTitlebarView() {
        return mTitle;
    }

    public FrameLayout getContent() {
        return mContent;
    }

    public void showFragment(Fragment f, String id) {

        if (null == f) {
            return;
        }

        try {
            FragmentManager sfm = getSupportFragmentManager();
            FragmentTransaction transaction = sfm.beginTransaction();
            // Replaces any fragment already in the getContentId container, tagging the new one
            // with id.
            transaction.replace(getContentId(), f, id);
            // Allowing state loss lets the commit run after onSaveInstanceState without throwing,
            // but the change may be missing after a restore.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addRightView(View view, ViewGroup.LayoutParams params) {
        mTitle.getRightContainer().addView(view, params);
    }

    public void setContentBgColor(int color) {
        mContent.setBackgroundColor(color);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        GlideImageLoader.trimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideImageLoader.clearMemory(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHasSaveInstanceState = false;
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
        Utils.hideSoftKeyboard(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mHasSaveInstanceState = true;
    }

    @Override
    public void onBackPressed() {
        FrameLayout mADContainer = (FrameLayout) findViewById(R.id.ad_container_layout);
        // A visible overlay is hidden together with its logo and skip label, and the press is
        // consumed without leaving the screen.
        if(mADContainer != null && mADContainer.getVisibility() == View.VISIBLE){
            mADContainer.setVisibility(View.INVISIBLE);
            findViewById(R.id.app_logo).setVisibility(View.INVISIBLE);
            findViewById(R.id.skip_view).setVisibility(View.INVISIBLE);
            return;
        }
        // Back presses between onSaveInstanceState and the next onResume are dropped.
        if (!mHasSaveInstanceState) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive its window.
        dismissLoading();
        super.onDestroy();
        if(mImmersionBar != null) {
            try {
                mImmersionBar.destroy();
            }catch (Exception e){}
        }
        // Emits the destroy action on lifeCyclerSubject, which comes from the superclass.
        lifeCyclerSubject.onNext(ACTION_DESTORY);
        GlideImageLoader.clearMemory(this);
    }

    /**
     * 是否需要移除窗口背景，默认是true
     * <p>
     * 子类重写实现某些页面，不移除窗口背景
     *
     * @return 布尔
     */
    protected boolean isNeedRemoveWindowBackground() {
        return true;
    }

    /**
     * 展示加载对话框
     */
    public void showLoading(String message){
        dismissLoading();
        loadingDialog = new LoadingDialog(this,message);
        loadingDialog.show();
    }

    public void dismissLoading(){
        // Only a showing dialog is dismissed; the reference is kept until showLoading replaces it.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    public FrameLayout getAdContainer() {

        // Looked up on every call and null if the current layout lacks the id; LifecycleHelper
        // reads this and the next two on each resume.
        return (FrameLayout) findViewById(R.id.ad_container_layout);
    }

    public TextView getSkipView() {

        return (TextView) findViewById(R.id.skip_view);
    }

    public ImageView getLogo() {

        return (ImageView) findViewById(R.id.app_logo);
    }

    public Activity getActivity(){

        return this;
    }

    public int getContentId(){

        // showFragment places fragments in this container; a subclass can override it to target
        // another one.
        return R.id.content;
    }
}
