/*
 * Base activity that wraps every screen in a shared shell layout with a title bar, a status-bar
 * spacer and a content frame. onCreate runs onBeforeSetContentView, inflates the shell through the
 * superclass, then looks up the shell views; the setContentView overrides send subclass layouts
 * into the content frame so the title bar stays. The status bar is made transparent on newer
 * platforms and the spacer fills its height. Lifecycle callbacks forward resume and pause to
 * JPushInterface and MobclickAgent, trim or clear Glide memory, and track saved state to block
 * back presses after onSaveInstanceState.
 */
package com.renmelio.ksgb.fastread.base.baseui;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.status.Eyes;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {

    protected TitlebarView mTitle;
    protected FrameLayout mContent;
    protected View mTitlePlaceHolder;
    /**
     * True from onSaveInstanceState until the next onResume; onBackPressed reads it.
     */
    protected boolean mHasSaveInstanceState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists so subclasses can adjust orientation and window background
        // first.
        onBeforeSetContentView();
        // Calls the superclass directly, because this class's own setContentView overrides write
        // into mContent, which is not found until initView runs.
        super.setContentView(R.layout.activity_base_layout_a);
        initView();
        Log.e("1", "run:--------->当前类名: " + this.getClass().getSimpleName());
    }

    private void initView() {
        mTitle = (TitlebarView) findViewById(R.id.title);
        mContent = (FrameLayout) findViewById(R.id.content);
        mTitlePlaceHolder = findViewById(R.id.title_place_holder);

        initStatusBar();// 统一处理状态栏

        // Below API 19 the status bar cannot be drawn over, so the spacer is hidden; otherwise it
        // is sized to the status bar height so the title sits below it.
        if (Build.VERSION.SDK_INT < 19) {
            mTitlePlaceHolder.setVisibility(View.GONE);
        } else {
            int statusHeight = DisplayUtils.getStatusBarHeight(this);
            LinearLayout.LayoutParams placeParams = (LinearLayout.LayoutParams) mTitlePlaceHolder
                    .getLayoutParams();
            placeParams.height = statusHeight;
            mTitlePlaceHolder.setLayoutParams(placeParams);
        }
    }


    /**
     * On API 21 and up, content is laid out behind a transparent status bar, and the spacer from
     * initView keeps the title clear of it.
     */
    protected void initStatusBar() {
        Eyes.translucentStatusBar(this, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect when the translucent flag is cleared and the
            // system-bar background flag is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            try {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } catch (Exception e) {
            }
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    @Override
    public void setTitle(CharSequence str) {
        mTitle.setTitle(str);
    }

    public void setSubTitle(CharSequence str) {
        mTitle.setSubTitle(str);
    }

    public void setLeftTitle(CharSequence str) {
        mTitle.setLeftText(str);
    }

    public void hideTitlebar() {
        mTitle.setVisibility(View.GONE);
    }

    public void goneTitlebar() {
        goneTitlebar(true);
    }

    /**
     * Passing false hides the title bar but keeps the status-bar spacer.
     */
    public void goneTitlebar(boolean placeHolderGone) {
        DisplayUtils.gone(mTitle);
        mTitlePlaceHolder.setVisibility(placeHolderGone ? View.GONE : View.VISIBLE);
    }

    public void goneTitlePlaceHolder() {
        DisplayUtils.gone(mTitlePlaceHolder);
    }

    public void goneTitleback() {
        DisplayUtils.gone(mTitle.getBack());
    }

    protected void onBeforeSetContentView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Subclasses return false to keep the theme's window background.
        if (isNeedRemoveWindowBackground()) {
            getWindow().setBackgroundDrawable(null);
        }
    }

    protected boolean isNeedRemoveWindowBackground() {
        return true;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Replaces only the content frame, so the title bar and spacer survive each call.
        mContent.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContent, true);
    }

    @Override
    public void setContentView(View view) {
        mContent.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContent.addView(view, lp);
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

    /**
     * showFragment uses this id, so a shown fragment replaces whatever layout sits in the content
     * frame.
     */
    public int getContentId() {
        return R.id.content;
    }

    public void showFragment(Fragment fragment, String tagName) {
        if (fragment != null) {
            try {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(getContentId(), fragment, tagName);
                // Allows the commit even after state was saved, without throwing, though the
                // transaction may then be lost on restore.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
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
        // Cleared here because the fragment state can change safely again once resumed.
        mHasSaveInstanceState = false;
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mHasSaveInstanceState = true;
    }

    @Override
    public void onBackPressed() {
        // Back presses are dropped after state is saved, since the default handling can run
        // fragment transactions, which the fragment manager rejects with an exception at that
        // point.
        if (!mHasSaveInstanceState) {
            super.onBackPressed();
        }
    }

    protected boolean isSwipeBackLayoutEnable() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looked up by id in the current hierarchy, so these return null when the inflated layout
     * lacks the view.
     */
    public FrameLayout getAdContainer() {
        return (FrameLayout) findViewById(R.id.splash_ad_container);
    }

    public TextView getSkipView() {
        return (TextView) findViewById(R.id.skip_view);
    }

    public ImageView getLogo() {
        return (ImageView) findViewById(R.id.app_logo);
    }
}
