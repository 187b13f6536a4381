/*
 * Reader base activity that lays out a shell of title bar, title placeholder and content frame,
 * then routes every setContentView overload into that content frame. onCreate runs
 * onBeforeSetContentView and sets the shell through the superclass method, because the override
 * needs mContent and initView only finds it afterwards; it then tags the decor view. findViewById
 * results are cached per id in mCommonViews. initStatusbar applies ImmersionBar and pushes the
 * title below the status bar, and one shared LoadingDialog serves every showLoading variant.
 * Lifecycle callbacks report timing to MobclickAgent, trim Glide memory and release the cache and
 * the dialog at destroy.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.renmelio.ksgb.fastread.doudou.view.TitlebarView;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.commonlib.utils.StatusBarUtil;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.animation.BookOpenAnimation;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.helper.FileImportHelper;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.ksgb.fastread.model.view.collapsedtextview.Utils;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings({"WeakerAccess","unused","unchecked"})
public class ReaderBaseUiActivity extends SwipeBackActivity implements FileImportHelper.Host {

    // Frame that holds page content; it is null until initView runs.
    protected FrameLayout mContent;
    public LoadingDialog loadingDialog;
    protected TitlebarView mTitle;
    protected FrameLayout mTitlePlaceHolder;
    // Cache for findViewById, keyed by view id.
    protected SparseArray<View> mCommonViews;
    protected View mRoot;
    protected ImmersionBar mImmersionBar;

    public BookOpenAnimation animation = new BookOpenAnimation();
    // Cleared on each resume; nothing in this class sets it.
    protected boolean mHasSaveInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any layout exists, so subclasses can set window options here.
        onBeforeSetContentView();
        // Calls the superclass setContentView, because this class's override would inflate into
        // mContent, which is still null at this point.
        super.setContentView(R.layout.reader_base_ui_layout);
        initView();

        // Runs after the layout is set so that the decor view carries getSpecifyTag().
        setActivityTag();
    }

    protected void parseVipJpushChannel(){
    }

    private void initView() {
        // Starts a fresh cache so the lookups below fill it.
        mCommonViews = new SparseArray<>();
        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content);
        mTitlePlaceHolder = findViewById(R.id.title_place_holder);
        mRoot = findViewById(R.id.root);
        initStatusbar();
    }

    // ImmersionBar errors are printed and ignored; the title margin is still applied.
    protected void initStatusbar() {
        try {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.keyboardEnable(keyboardEnable());
            mImmersionBar.init();
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                mImmersionBar.statusBarDarkFont(true)
                        .init();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        // 标题栏下移状态栏的高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        params.topMargin = statusBarHeight;
        mTitle.setLayoutParams(params);

    }


    // Passed to ImmersionBar.keyboardEnable in initStatusbar; subclasses override it to change the
    // setting.
    public boolean keyboardEnable() {
        return true;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setTitle(title);
    }

    public void setSubTitle(CharSequence subTitle){
        mTitle.setSubTitle(subTitle);
    }

    public void setLeftTitle(CharSequence title){
        mTitle.setLeftText(title);
    }

    // Hides only the title; the placeholder keeps its visibility.
    public void hideTitlebar(){
        mTitle.setVisibility(View.GONE);
    }

    public void goneTitlebar(){
        goneTitlebar(true);
    }

    // Always hides the title; true also hides the placeholder, while false shows the placeholder
    // in the title's place.
    public void goneTitlebar(boolean isPlaceHolder){
        DisplayUtils.gone(mTitle);
        mTitlePlaceHolder.setVisibility(isPlaceHolder ? View.GONE : View.VISIBLE);
    }

    public void goneTitlePlaceHolder(){
        DisplayUtils.gone(mTitlePlaceHolder);
    }

    public void goneTitleback(){
        DisplayUtils.gone(mTitle.getBack());
    }

    /**
     * 设置布局之前的准备工作
     */
    protected void onBeforeSetContentView() {
        // Created here as well so that the cache exists even before initView.
        mCommonViews = new SparseArray<>();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Removes the window background unless a subclass returns false.
        if(isNeedRemoveWindowBackground()){
            getWindow().setBackgroundDrawable(null);
        }
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Replaces any earlier content; the null check covers calls made before initView.
        if (mContent != null) {
            mContent.removeAllViews();
        }
        LayoutInflater.from(this).inflate(layoutResID, mContent, true);
    }

    /**
     * 给当前Window的DecorView设置标识
     */
    protected void setActivityTag() {
        // Skipped when there is no window or decor view.
        if(getWindow() == null || getWindow().getDecorView() == null) return;
        getWindow().getDecorView().setTag(getSpecifyTag());
    }

    // Tag for the decor view; empty by default.
    protected String getSpecifyTag() {
        return "";
    }
    protected boolean isNeedRemoveWindowBackground(){
        return true;
    }

    @Override
    public void setContentView(View contentView) {
        mContent.removeAllViews();
        // Fills the content frame unless the caller passes its own parameters.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContent.addView(contentView, layoutParams);
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams params) {
        mContent.removeAllViews();
        mContent.addView(contentView, params);
    }

    public TitlebarView getTitlebarView() {
        return mTitle;
    }

    public FrameLayout getContent() {
        return mContent;
    }

    // Null fragments are ignored; the replace commits at once even after state is saved, and
    // errors are printed instead of thrown.
    public void showFragment(Fragment fragment, String tag) {
        if (fragment == null) return;
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(getContentId(), fragment, tag);
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Container used by showFragment; the content frame by default.
    public int getContentId() {
        return R.id.content;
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
        // Passes the trim level on to Glide.
        GlideImageLoader.trimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideImageLoader.clearMemory(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHasSaveInstanceState = false;
        MobclickAgent.onResume(this);//统计时长
        MobclickAgent.onPageStart(this.getClass().getName());//统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//统计时长
        MobclickAgent.onPageEnd(this.getClass().getName());//统计页面
        // Hides the soft keyboard whenever the page pauses.
        Utils.hideSoftKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends streams that are tied to lifeCyclerSubject.
        lifeCyclerSubject.onNext(ACTION_DESTORY);
        GlideImageLoader.clearMemory(this);
        // Drops cached views and closes any open loading dialog.
        mCommonViews.clear();
        dismissLoading();
    }

    // One dialog is kept for the life of the activity. The content is used only when the dialog is
    // created, so later calls with other text keep the first text, while cancelability is updated
    // on each show.
    public void showLoading(boolean isCancelable, String content) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, content);
            loadingDialog.setCancelable(isCancelable);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setCancelable(isCancelable);
            loadingDialog.show();
        }
    }

    public void showLoading(String text){
        showLoading(true, text);
    }

    // Creates the dialog with empty text if none exists; an existing dialog keeps its text.
    public void showLoading(boolean isCancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this,"", isCancelable);
            loadingDialog.setCancelable(isCancelable);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setCancelable(isCancelable);
            loadingDialog.show();
        }
    }

    // Non-cancelable, with empty text.
    public void showLoading(){
        showLoading(false,"");
    }

    // Does nothing when no dialog exists or it is hidden; the dialog is kept for reuse.
    public void dismissLoading() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // Returns the cached view for an id when one exists; otherwise it looks the view up and stores
    // the result. A null result is stored, but because get returns null for it, it is looked up
    // again the next time. Entries leave only when the cache is recreated or cleared in onDestroy,
    // and the unchecked cast throws at the call site if T is wrong.
    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public  <T extends View> T findViewById(int id) {
        View view = mCommonViews.get(id);
        if (view == null) {
            view = super.findViewById(id);
            mCommonViews.put(id, view);
        }
        return (T) view;
    }
}
