/*
 * Provides a shared activity shell: onCreate forces portrait, inflates a fixed base layout holding
 * a title bar, a title placeholder and a content frame, and every setContentView overload then
 * puts the subclass's own views into that content frame. Status-bar styling through ImmersionBar
 * and a title top margin equal to the status-bar height are set up right after the base layout
 * exists. findViewById is overridden to cache lookups by id in mCommonViews, which is why that map
 * is created before any view lookup. Lifecycle hooks add analytics page tracking, Glide memory
 * trimming, a book-opening animation and one reusable loading dialog.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.renmelio.ksgb.fastread.doudou.view.TitlebarView;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.animation.BookOpenAnimation;
import com.renmelio.ksgb.fastread.model.view.collapsedtextview.Utils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends SwipeBackActivity {

    protected TitlebarView mTitle;

    protected FrameLayout mContent;

    protected FrameLayout mTitlePlaceHolder;

    protected View mRoot;

    /**
     * Cleared to false on every onResume.
     */
    protected boolean mHasSaveInstanceState;

    protected ImmersionBar mImmersionBar;

    /**
     * Cache behind the findViewById override, keyed by view id; created in onBeforeSetContentView
     * and again in initView, and cleared in onDestroy.
     */
    protected SparseArray<View> mCommonViews;

    /**
     * Bound in onCreate to the book_content and book_face views of the base layout, and told to
     * restart on each onResume.
     */
    public final BookOpenAnimation animation=new BookOpenAnimation();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBeforeSetContentView();
        // Calls the superclass directly because this class's setContentView overloads insert into
        // mContent, which is still null here; the base layout must be set before initView can find
        // its views.
        super.setContentView(R.layout.new_adbook_reader_base_layout);
        initView();
        setActivityTag();
        animation.setAnimationView(findViewById(R.id.book_content),(ImageView) findViewById(R.id.book_face));

    }


	private void initView(){
        // Replaces the map made in onBeforeSetContentView, dropping anything cached before the
        // base layout was set.
        mCommonViews = new SparseArray<>();
        mTitle = findViewById(R.id.title);
        mContent =  findViewById(R.id.content);
        mTitlePlaceHolder =  findViewById(R.id.title_place_holder);
        mRoot = findViewById(R.id.root);
        // Must run after mTitle is assigned, since initStatusbar changes its layout params.
        initStatusbar();
    }


    /**
     * <p>初始化状态栏</p>
     */
	protected void initStatusbar() {
        // ImmersionBar errors are printed and swallowed so the title margin below is still
        // applied.
        try {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.keyboardEnable(keyboardEnable());
            mImmersionBar.init();
            // Dark status-bar icons are requested only where the library reports support, with a
            // second init to apply them.
            if (ImmersionBar.isSupportStatusBarDarkFont()){
                mImmersionBar.statusBarDarkFont(true).init();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        // The cast requires the title bar's parent in the base layout to be a LinearLayout; the
        // top margin places the title below the status bar.
        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams)mTitle.getLayoutParams());
        params.topMargin = statusBarHeight;
        mTitle.setLayoutParams(params);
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


    public void hideTitlebar(){
        mTitle.setVisibility(View.GONE);
    }

    public void goneTitlebar(){
        // Defaults to the main-tab case, which hides the placeholder as well.
        goneTitlebar(true);
    }

    /**
     * <p>隐藏titlebar</p>
     * @param isMianTab 为true时同时隐藏placeholder
     */
    public void goneTitlebar(boolean isMianTab){
        DisplayUtils.gone(mTitle);
        // When isMianTab is false the placeholder is made visible in place of the hidden title.
        mTitlePlaceHolder.setVisibility(isMianTab?View.GONE:View.VISIBLE);
    }

    public void goneTitlePlaceHolder(){
        DisplayUtils.gone(mTitlePlaceHolder);
    }

    public void goneTitleback(){
        DisplayUtils.gone(mTitle.getBack());
    }

    /**
     * <p>描述：设置Activity的竖屏/横屏.注意在onCreate中被调用</p>
     */
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onBeforeSetContentView() {
        // Created here as well as in initView so that findViewById, which reads this map, works if
        // a subclass looks up views while overriding this step.
        mCommonViews = new SparseArray<>();

        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Subclasses return false from isNeedRemoveWindowBackground to keep the window background
        // drawable.
        if (isNeedRemoveWindowBackground()) {
            getWindow().setBackgroundDrawable(null);

        }
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID){
	    // Previous content is removed first, so each call replaces rather than stacks layouts.
	    if(mContent!=null){
            mContent.removeAllViews();
        }
        LayoutInflater.from(this).inflate(layoutResID,mContent,true);
    }


    /**
     * 设置当前activity的tag值
     */
    protected void setActivityTag() {
        if (getWindow() != null && getWindow().getDecorView() != null) {
            // The tag comes from getSpecifyTag, which subclasses override; the default returns an
            // empty string.
            getWindow().getDecorView().setTag(getSpecifyTag());
        }
    }

    /**
     * @description 指定当前类的Tag
     */
    protected String getSpecifyTag() {
        return "";
    }

    protected boolean isNeedRemoveWindowBackground() {
        return true;
    }

    @Override
    public void setContentView(View view){
        mContent.removeAllViews();
        // The added view fills the content frame in both dimensions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContent.addView(view,params);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContent.removeAllViews();
        mContent.addView(view,params);
    }


    public TitlebarView getTitlebarView() {
        return mTitle;
    }


    public FrameLayout getContent() {
        return mContent;
    }

    public void showFragment(Fragment fragment,String tag){
        if(fragment==null){
            return;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // getContentId is the id of the frame held in mContent, so the fragment's view goes
            // into the content frame and replaces any fragment placed there before.
            transaction.replace(getContentId(), fragment,tag);
            // Runs the transaction synchronously and does not throw if state was already saved;
            // other exceptions are printed.
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addRightView(View view, ViewGroup.LayoutParams params){
        mTitle.getRightContainer().addView(view,params);
    }


    public void setContentBgColor(int color){
        mContent.setBackgroundColor(color);
    }


    // 获取内容区域对应的Id
    public int getContentId() {
        // Must match the content frame in the base layout, since showFragment uses it as the
        // fragment container.
        return R.id.content;
    }


    /**
     * Passed to ImmersionBar.keyboardEnable in initStatusbar; subclasses can return false.
     */
    public boolean keyboardEnable(){
        return true;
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
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mHasSaveInstanceState = false;
        MobclickAgent.onResume(this);
        // The page name is the runtime class name, so each subclass is tracked as its own page;
        // onPause ends the same page.
        MobclickAgent.onPageStart(this.getClass().getName());
        animation.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getName());
        Utils.hideSoftKeyboard(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Signals the destroy action on lifeCyclerSubject before the Glide memory, view cache and
        // loading dialog are released.
        lifeCyclerSubject.onNext(ACTION_DESTORY);
        GlideImageLoader.clearMemory(this);
        mCommonViews.clear();
        dismissLoading();
    }

    public void showLoading(boolean canClose,String hint){
        // The dialog is built once, so hint only takes effect on that first creation; later calls
        // reuse the same dialog and only update whether it can be cancelled.
        if(loadingDialog==null){
            loadingDialog = new LoadingDialog(this,hint);
            loadingDialog.setCancelable(canClose);
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.setCancelable(canClose);
            loadingDialog.show();
        }
    }

    public void showLoading(String hint){
        showLoading(true,hint);
    }

    public void showLoading(boolean canClose){
        if(loadingDialog==null){
            // Shares loadingDialog with the hint overloads, so whichever overload runs first
            // decides how the dialog is built.
            loadingDialog = new LoadingDialog(this,"",canClose);
            loadingDialog.setCancelable(canClose);
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.setCancelable(canClose);
            loadingDialog.show();
        }
    }

    public void showLoading(){
        // The default loading dialog cannot be closed by the user and has an empty hint.
        showLoading(false,"");
    }

    protected void parseVipJpushChannel(){

    }

    public LoadingDialog loadingDialog;

    public void dismissLoading(){
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // A cached null is indistinguishable from a missing entry, so an id that is not found is
        // looked up again on every call.
        T view = (T) mCommonViews.get(id);
        if (view == null) {
            view = super.findViewById(id);
            mCommonViews.put(id, view);
        }
        return view;
    }


    public Activity getActivity(){
        return this;
    }
}
