/*
 * Runs the app's home screen: a bottom bar of five tabs, each showing a fragment in the single
 * container R.id.main_fragment. onCreate builds the tab views and the tabEntities map, and
 * parseIntent then picks the starting tab from intent extras or link query parameters. selectTab
 * marks the tab view as selected and calls showFragment, which hides the other fragments and shows
 * the target, creating it through an ARouter path the first time. currentTab and subTabIndex are
 * shared state; each showFragment call reads subTabIndex and then resets it. EventBus subscribers
 * and LiveData-bus observers update the earn-tab hint, the profile red point and the message
 * bubble, and onKeyDown runs a fixed chain of back-press handlers.
 */
package com.renmelio.home.fastread.doudou.module.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.Unit;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allenliu.versionchecklib.v2.eventbus.SerialEvent;
import com.gyf.immersionbar.ImmersionBar;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.baseui.BackPressAware;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.bean.SpaceSettingBean;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog;
import com.renmelio.common.fastread.doudou.common.business.event.EnableBottomTabEvent;
import com.renmelio.common.fastread.doudou.common.business.event.LoginEvent;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.business.event.SignInEvent;
import com.renmelio.common.fastread.doudou.common.business.interfaces.ICancelRefreshing;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IDisposeMessage;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IFragmentOnBackPressed;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IMainHomeInterface;
import com.renmelio.common.fastread.doudou.common.business.interfaces.ISwitchTab;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ActivateService;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMessageService;
import com.renmelio.common.fastread.doudou.common.business.utils.ARouterServices;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SingleThreadRetrofit;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.CleanLeakUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.RedPointCenter;
import com.renmelio.common.fastread.doudou.common.util.ThreadPoolUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.versioncheck.VersionUpdateManager;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.common.fastread.doudou.common.view.tablayout.TabEntity;
import com.renmelio.home.fastread.doudou.R;
import com.renmelio.home.fastread.doudou.module.activity.api.ISpaceService;
import com.renmelio.module_data_bus.livedatabus.CustomLiveDataBus;
import com.llew.huawei.verifier.LoadedApkHuaWei;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import me.drakeet.support.toast.ToastCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sjj.alog.Log;

/**
 * Registered under the router path "/home/page". Message callbacks arrive through IDisposeMessage.
 * Tab fragments reach the activity through IMainHomeInterface to register back handlers, report
 * edit mode and read the current tab.
 */
@Route(path = "/home/page")
public class AppMainActivity extends BaseActivity implements View.OnClickListener, IDisposeMessage, IMainHomeInterface {


    /**
     * canReceiveTask is the hint shown over the earn tab. Tapping it selects tab 3, and
     * refreshReceiveTips and onReceiveTipsFetched control whether it is visible.
     */
    private View renWuRedPoint, canReceiveTask;
    /**
     * Built once in initViews and reused for the double-press exit prompt. Its text is set again
     * before each show, and it is cancelled whenever a key event falls through to the default
     * handling.
     */
    private Toast exitToast;
    /**
     * The shelf fragment sets this through setEditable. While it is true and the shelf tab is
     * current, back posts ShelfEvent(1) instead of moving on through the exit chain.
     */
    private boolean editable;
    /**
     * Read from the "type" extra in parseIntent. It is passed only to the earn fragment, and only
     * when that fragment is first created.
     */
    private String type;
    /**
     * The bubble shows an unread message count. Its tag holds the message center position (0, 1 or
     * 2), or -1 after it has been tapped, and onMsgBubbleClick reads that tag.
     */
    private TextView msgBubble;

    ImageView woDeRedPoint;
    /**
     * Holds the pending auto-hide of msgBubble. diposeMessage disposes the old task before
     * scheduling a new one, and onDestroy disposes it so the hide cannot run after teardown.
     */
    private Disposable scheduledTask;
    /**
     * Last known sign-in state. A "task_list" update passes it on, because that update carries
     * only the has-tasks flag.
     */
    private boolean signedIn;

    /**
     * Setup order matters here. initViews must fill tabEntities and find the views before
     * parseIntent selects a tab. If tabEntities were empty, the default key 2 would have no entry
     * and showFragment would fail when it looks up the tag.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The @Subscribe handlers below only receive events while registered; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initViews();
        parseIntent();
        initServices();
        refreshLoginState();
        // Registering with the message service is what delivers diposeMessage callbacks. The same
        // instance is unregistered in onDestroy.
        IMessageService messageService = ARouter.getInstance().navigation(IMessageService.class);
        if (messageService != null){
            messageService.register(this);
        }

        ConfigService service = ARouter.getInstance().navigation(ConfigService.class);
        if (service != null) {
            service.checkRedPoint();
        }

        // Each tab image gets a drawable keyed on the selected state, so selectTab's setSelected
        // call alone switches the icon.
        setTabIcon(R.id.shu_jia_img, R.drawable.btn_main_tab_shujia_svg, R.drawable.btn_main_tab_shujia_svg_unselected, R.drawable.btn_main_tab_shujia_u2s
                ,R.drawable.ic_btn_main_tab_shujia ,R.drawable.ic_btn_main_tab_shujia_unselected);
        setTabIcon(R.id.jin_pin_img, R.drawable.btn_main_tab_jingpin_svg, R.drawable.btn_main_tab_jingpin_svg_unselected, R.drawable.btn_main_tab_jingpin_u2s
                ,R.drawable.ic_btn_main_tab_jingpin ,R.drawable.ic_btn_main_tab_jingpin_unselected);
        setTabIcon(R.id.shu_cheng_img, R.drawable.btn_main_tab_shucheng_svg, R.drawable.btn_main_tab_shucheng_svg_unselected, R.drawable.btn_main_tab_shucheng_u2s
                ,R.drawable.ic_btn_main_tab_shucheng ,R.drawable.ic_btn_main_tab_shucheng_unselected);
        setTabIcon(R.id.ren_wu_img, R.drawable.btn_main_tab_renwu_svg, R.drawable.btn_main_tab_renwu_svg_unselected, R.drawable.btn_main_tab_renwu_u2s
                ,R.drawable.ic_btn_main_tab_renwu ,R.drawable.ic_btn_main_tab_renwu_unselected);
        setTabIcon(R.id.wo_de_img, R.drawable.btn_main_tab_person_svg, R.drawable.btn_main_tab_person_svg_unselected, R.drawable.btn_main_tab_person_u2s
                ,R.drawable.ic_btn_main_tab_person ,R.drawable.ic_btn_main_tab_person_unselected);
        //迷你音频播放器
        ARouterServices.implTakeIf(BookBussinessService.class, (BookBussinessService bookService) -> {
            bookService.registerAudioPlayerMini(AppMainActivity.this, true);
        });
        AdPresenter.uploadLoginStatus();
        mobclickStaticsParams.setCurrentPage("home_page");
        // Starts the request for the space setting; the result is stored by saveSpaceSwitch.
        fetchSpaceSettings();
        MMKVDefaultManager.getInstance().setBookReaderRecreateEnable(true);
        // The offline user id is reset to an empty string every time the home screen is created.
        MMKVDefaultManager.getInstance().setOfflineUserId("");
    }

    /**
     * On API 21 and above it tries to build an AnimatedStateListDrawable from the two vector
     * resources, with u2s as the animated transition from unselected to selected. If either vector
     * fails to load, or on older APIs, it uses a plain StateListDrawable built from bluId and
     * bluUN. Any throwable is logged, and the ImageView keeps whatever drawable the layout gave
     * it.
     */
    private void setTabIcon(int resId, @DrawableRes int select, @DrawableRes int unSelect, @DrawableRes int u2s,@DrawableRes int bluId, @DrawableRes int bluUN) {
        Log.i("select " + select + " unSelect " + unSelect + " u2s " + u2s);
        try {
            ImageView imageView = findViewById(resId);
            Drawable stateListDrawable = null;
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                VectorDrawableCompat selectDrawable = VectorDrawableCompat.create(getResources(), select, getTheme());
                VectorDrawableCompat unSelectDrawable = VectorDrawableCompat.create(getResources(), unSelect, getTheme());
                if (selectDrawable != null && unSelectDrawable != null) {
                    AnimatedStateListDrawable animatedStateListDrawable = new AnimatedStateListDrawable();
                    // The selected entry must come first. A state list picks the first entry whose
                    // states all match, and the empty state set matches everything, so putting it
                    // first would hide the selected icon.
                    animatedStateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectDrawable, R.id.selected);
                    animatedStateListDrawable.addState(new int[]{}, unSelectDrawable, R.id.unselected);
                    try {
                        // If building the transition fails, only the animation is lost; both
                        // static states are already added.
                        AnimatedVectorDrawableCompat vectorDrawableCompat = AnimatedVectorDrawableCompat.create(this, u2s);
                        if (vectorDrawableCompat != null) {
                            animatedStateListDrawable.addTransition(R.id.unselected, R.id.selected, vectorDrawableCompat, false);
                        }
                    } catch (Throwable throwable) {
                        Log.e("VectorDrawable " + throwable.getMessage(), throwable);
                    }
                    stateListDrawable = animatedStateListDrawable;
                }else {
                    stateListDrawable = new StateListDrawable();
                    ((StateListDrawable) stateListDrawable).addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(bluId));
                    ((StateListDrawable) stateListDrawable).addState(new int[]{}, getResources().getDrawable(bluUN));
                }
            } else {
                stateListDrawable = new StateListDrawable();
                ((StateListDrawable) stateListDrawable).addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(bluId));
                ((StateListDrawable) stateListDrawable).addState(new int[]{}, getResources().getDrawable(bluUN));
            }
            imageView.setImageDrawable(stateListDrawable);
        }catch (Throwable e){
            Log.e("error " + e.getMessage(), e);
        }
    }

    private void initServices() {
        ActivateService activateService = ARouter.getInstance().navigation(ActivateService.class);
        if (activateService != null) {
            activateService.activateService();
        }
        ConfigService configService = ARouter.getInstance().navigation(ConfigService.class);
        if (configService != null) {
            configService.initConfig(AppMainActivity.this);
        }
        // The ad SDK and device-specific setup run on the thread pool instead of inside onCreate
        // on the main thread.
        ThreadPoolUtil.getInstance().addTask(this::initAdSdk);
        refreshReceiveTips(false, false);
        // A "signin" update stores the state and refreshes without has-tasks. A "task_list" update
        // reuses the stored signedIn, so the two signals are combined.
        CustomLiveDataBus.get().with("signin", Boolean.class).observeForever(AppMainActivity.this, this::onSignInChanged);
        CustomLiveDataBus.get().with("task_list", Boolean.class).observeForever(AppMainActivity.this, this::onTaskListChanged);
    }

    /**
     * Reads the ad config for position "112" and passes the first list entry's ad_position_id to
     * the SDK init. If the config, the list, the first entry or its id is missing, the fixed
     * fallback string is passed instead.
     */
    private void initAdSdk() {
        ADConfigBean adConfig = ADConfigs.showAD(String.valueOf(112));
        if (adConfig != null && !Utils.isEmptyList(adConfig.ad_type_lists)){
            if (adConfig.ad_type_lists.get(0) != null && !TextUtils.isEmpty(adConfig.ad_type_lists.get(0).ad_position_id)){
                Xutils.init360ChargeSDK(adConfig.ad_type_lists.get(0).ad_position_id);
            }else{
                Xutils.init360ChargeSDK("YOUR_360_AD_POSITION_ID");
            }
        }else{
            Xutils.init360ChargeSDK("YOUR_360_AD_POSITION_ID");
        }
        Utils.finalizeTimedOut();
        Utils.initVivoV3MaxCrashHander();
        // This runs on a pool thread, so the activity may already be finishing by now; the final
        // hook is skipped in that case.
        if(getActivity() == null || getActivity().isFinishing())return;
        LoadedApkHuaWei.hookHuaWeiVerifier(getActivity().getApplication());
    }

    private void onSignInChanged(Boolean signed) {
        signedIn = signed;
        refreshReceiveTips(signedIn, false);
    }

    private void onTaskListChanged(Boolean signed) {
        refreshReceiveTips(signedIn, signed);
    }

    /**
     * Pushes mTitle down by the status bar height. If its layout params are not LinearLayout
     * params, or any step throws, the base status-bar setup is used instead.
     */
    @Override
    protected void initStatusbar() {
        try {
            ImmersionBar.with(this).statusBarColor(R.color.color_status_color).init();
            int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            mTitle.setLayoutParams(layoutParams);
        } catch (Exception e) {
            super.initStatusbar();
        }
    }

    private void checkVersionDelayed(){
        // The delay is zero, but the check is still posted to the main thread, so it runs after
        // the current work finishes rather than inside it.
        AndroidSchedulers.mainThread().scheduleDirect(this::checkAppVersion, 0, TimeUnit.SECONDS);
    }

    private void checkAppVersion(){
        VersionUpdateManager.getInstance().checkVersion(getActivity(), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IMakeMoneyService makeMoneyService = ARouter.getInstance().navigation(IMakeMoneyService.class);
        if(makeMoneyService != null){
            makeMoneyService.getFreeGift();
        }
        // While a forced download is pending, the version check runs again on every resume.
        if (VersionUpdateManager.isForceDownload){
            checkVersionDelayed();
        }
        // The bubble click listener is attached again on each resume.
        initMsgBubbleClick();
    }

    /**
     * Empty override, so these base-class reporting hooks do nothing on this screen.
     */
    @Override
    protected void uploadPageViewClick() {

    }

    @Override
    protected void uploadPageReadTime() {

    }

    private void parseIntent() {
        // A link that the system delivers keeps its query in the data; the in-app router copies it into extras.
        Uri link = getIntent().getData();
        // Opaque links have no query parameters, so only hierarchical ones are scanned.
        if (link != null && link.isHierarchical()) {
            for (String name : link.getQueryParameterNames()) {
                // An extra that already exists wins over a query parameter with the same name.
                if (!getIntent().hasExtra(name)) getIntent().putExtra(name, link.getQueryParameter(name));
            }
        }
        String tabIndex = getIntent().getStringExtra("tab_index");
        String subTab = getIntent().getStringExtra("sub_tab_index");
        String deeplink = getIntent().getStringExtra("deeplink_jump_url");
        if (!TextUtils.isEmpty(deeplink)) {
            // The deeplink jump is posted one second later, so it runs after the tab below has
            // been selected.
            AndroidSchedulers.mainThread().scheduleDirect(() -> jumpToUrl(deeplink), 1, TimeUnit.SECONDS);
        }
        // -1 has no tab entry, so a missing tab_index falls into the default branch below.
        int selectTabKey = -1;
        type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(tabIndex)) {
            // A tab_index that is not a number or has no tab entry falls back to the default tab.
            try {
                selectTabKey = Integer.parseInt(tabIndex);
            } catch (NumberFormatException e) {
                selectTabKey = -1;
            }
        }
        // For example, tab_index "7" parses to 7, which has no entry, and "abc" becomes -1; both
        // use the default. The default is the shelf tab (0) when the home entry setting is 1,
        // otherwise book city (2) with shelf data preloaded.
        if (tabEntities.get(selectTabKey) == null) {
            if (MMKVDefaultManager.getInstance().getHomePageEntry() == 1) {
                selectTabKey = 0;
                AdPresenter.Companion.pvuvStatics(R.string.YM_POSITION1);
            } else {
                selectTabKey = 2;
                AdPresenter.Companion.pvuvStatics(R.string.YM_POSITION3);
                BookBussinessService bookBussinessService = ARouter.getInstance().navigation(BookBussinessService.class);
                if (bookBussinessService != null) {
                    bookBussinessService.getBookShelfData();
                }
            }
        }
        // Must be set before selectTab, because showFragment reads subTabIndex and then clears it.
        subTabIndex = subTab;
        mobclickStaticsParams.setSourcePage(getIntent().getStringExtra("UM_Key_SourcePage"));
        selectTab(selectTabKey);
    }

    private void jumpToUrl(String url) {
        UrlRouter.from(getActivity()).jump(url);
    }

    /**
     * The keys 0 to 4 are the tab indices used by selectTab, showFragment and the
     * BOTTOM_MAIN_WHERE array. Each entry's text is also the fragment tag, so the texts must
     * differ from one another.
     */
    private void initViews() {
        goneTitlebar();

        woDeRedPoint = findViewById(R.id.wo_de_red_point);
        renWuRedPoint = findViewById(R.id.ren_wu_red_point);
        msgBubble = findViewById(R.id.msg_bubble);
        canReceiveTask = findViewById(R.id.can_receive_task);
        DisplayUtils.setOnClickListener(this, this, R.id.shu_jia, R.id.jin_pin, R.id.ren_wu, R.id.wo_de, R.id.shu_cheng);
        tabEntities.put(0, new TabEntity(R.id.shu_jia, getString(R.string.shelf)));
        tabEntities.put(1, new TabEntity(R.id.jin_pin, "发现"));
        tabEntities.put(2, new TabEntity(R.id.shu_cheng, getString(R.string.book_city)));
        tabEntities.put(3, new TabEntity(R.id.ren_wu, "赚钱"));
        tabEntities.put(4, new TabEntity(R.id.wo_de, getString(R.string.person)));

        // Uses the application context, so the toast does not hold this activity.
        exitToast = ToastCompat.makeText(Xutils.getContext(), "再按一次退出" + getString(R.string.app_name), Toast.LENGTH_SHORT);
        canReceiveTask.setOnClickListener(this::onReceiveClick);
    }

    private void onReceiveClick(View v) {
        selectTab(3);
    }

    /**
     * Maps tab index to the tab's view id and text; the text is the FragmentManager tag for that
     * tab's fragment.
     */
    private SparseArray<TabEntity> tabEntities = new SparseArray<>();

    /**
     * Stays -1 until the first showFragment. updateSourcePage treats -1 as having no previous tab.
     */
    private int currentTab = -1;
    /**
     * The sub-tab to open inside the next tab shown. Every path through showFragment clears it, so
     * it applies to one switch only.
     */
    private String subTabIndex = "";

    private void showFragment(int index) {

        // Reselecting the shown tab does no transaction. It only forwards subTabIndex with the
        // second argument true, and then clears subTabIndex.
        if (currentTab == index) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tabEntities.get(index).getText());
            if (currentFragment instanceof ISwitchTab) {
                ((ISwitchTab) currentFragment).switchTab(subTabIndex, true);
            }
            subTabIndex = "";
            return;
        }
        // Every tab switch sets the same transparent, dark-font status bar.
        setStatusBarTransparent(index);
        Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(tabEntities.get(index).getText());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (!Utils.isEmptyList(fragmentList)) {
            for (Fragment fragment : fragmentList) {
                // Only fragments in the main container, other than the target, are hidden. Any
                // refresh in progress is cancelled and the visibility hint is cleared.
                if (fragment != null && fragment.isAdded() && fragment.getId() == R.id.main_fragment && fragment != targetFragment) {
                    if (fragment instanceof ICancelRefreshing) {
                        ((ICancelRefreshing) fragment).cancel();
                    }
                    transaction.hide(fragment);
                    fragment.setUserVisibleHint(false);
                }
            }
        }
        // Must run before currentTab is updated, because updateSourcePage reads the previous tab.
        updateSourcePage(index);
        currentTab = index;
        // On first visit the fragment is built from its route with sub_tab_index as an argument.
        // The earn tab (3) also receives type and logs a show event.
        if (targetFragment == null || !targetFragment.isAdded()) {
            Log.i("mSubTabIndex:" + subTabIndex);
            if (index == 0) {
                //书架
                targetFragment = (Fragment) ARouter.getInstance().build("/book/home_shelf_fragment").withString("sub_tab_index", subTabIndex).navigation();
                Xutils.sCurTabPos = 0;
            } else if (index == 1) {
                //精选
                targetFragment = (Fragment) ARouter.getInstance().build("/book/home_selected_fragment").withString("sub_tab_index", subTabIndex).navigation();
                Xutils.sCurTabPos = 1;
            } else if (index == 2) {
                //书城
                targetFragment = (Fragment) ARouter.getInstance().build("/book/home_book_city_fragment").withString("sub_tab_index", subTabIndex).navigation();
                Xutils.sCurTabPos = 2;
            }  else if (index == 4) {
                //我的
                targetFragment = (Fragment) ARouter.getInstance().build("/personal/home_personal_center_fragment").withString("sub_tab_index", subTabIndex).navigation();
                Xutils.sCurTabPos = 4;
            } else if (index == 3) {
                //赚钱
                targetFragment = (Fragment) ARouter.getInstance().build("/make_money/home_make_money_fragment").withString("sub_tab_index", subTabIndex).withString("type", type).navigation();
                Xutils.sCurTabPos = 3;
                AdPresenter.touTiaoEvent("earnym", "where", "earnym", "act", "show");
            }
            // If routing returns no fragment, nothing is added, but currentTab has already moved
            // to the new index.
            if (targetFragment != null) {
                transaction.add(R.id.main_fragment, targetFragment, tabEntities.get(index).getText());
            }
        } else {
            // A fragment that already exists gets the sub-tab with false as the second argument;
            // the reselect path passes true.
            if (targetFragment instanceof ISwitchTab) {
                Log.i("mSubTabIndex:" + subTabIndex);
                ((ISwitchTab) targetFragment).switchTab(subTabIndex, false);
            }
            transaction.show(targetFragment);
            subTabIndex = "";
        }

        if (targetFragment != null){
            targetFragment.setUserVisibleHint(true);
        }
        // commitNow applies the hide, show and add at once. The AllowingStateLoss form does not
        // throw if it runs after the state has been saved, for example from onNewIntent.
        transaction.commitNowAllowingStateLoss();
        subTabIndex = "";
        // Opening the profile tab while the bubble is visible hides the bubble after two seconds.
        if (index == 4 && msgBubble.getVisibility() == View.VISIBLE) {
            scheduledTask = AndroidSchedulers.mainThread().scheduleDirect(this::hideMsgBubble, 2, TimeUnit.SECONDS);
        }
    }

    /**
     * Hides the bubble first, then plays R.anim.fade_in on it.
     */
    private void hideMsgBubble() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        DisplayUtils.gone(msgBubble);
        msgBubble.startAnimation(animation);
    }

    private void setStatusBarTransparent(int index) {
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
    }

    //初始退出状态
    private long lastBackPressTime = 0;

    /**
     * Back is handled in this order, and the first step that returns true consumes it. The order
     * is: clear the inherited animation; leave shelf edit mode; registered fragment listeners in
     * the order added; BackPressAware fragments on the discovery tab; return to the shelf tab;
     * double-press timing; login dialog. For example, on tab 2 the first back selects tab 0, the
     * next shows the toast, and a third within 2000 ms exits if the user is logged in.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (animation!=null && animation.clear()) {
                return true;
            }
            if (editable && currentTab == 0) {
                //编辑状态退出
                EventBus.getDefault().post(new ShelfEvent(1));
                return true;
            }
            for (IFragmentOnBackPressed listener : backPressedListeners) {
                if (listener.onBackPressed()) {
                    return true;
                }
            }
            if (currentTab == 1) {//发现tab
                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof BackPressAware && ((BackPressAware) fragment).onBackPressed()) {
                        return true;
                    }
                }
            }
            if (currentTab != 0) {
                selectTab(0);
                return true;
            }
            // For example, with presses at t=0 and t=1500 ms the second is inside the window and
            // falls through. A press at t=2500 ms would instead show the prompt again and restart
            // the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                exitToast.setText("再按一次退出" + getString(R.string.app_name));
                lastBackPressTime = System.currentTimeMillis();
                exitToast.show();
                return true;
            }
            // A logged-out user never exits straight away; the dialog either opens the login page
            // or finishes the activity.
            if (!MMKVUserManager.getInstance().isUserLogin()) {
                CommonDialog.show(this, "您的账号还未登录，处于高危状态！请立即绑定手机号，提升账号安全防止阅读记录等数据遗失！", "马上登录", "残忍退出", new CustomDialog.Callback() {
                    @Override
                    public void onSure(Dialog dialog) {
                        ARouterUtils.toActivity("/personal/personal_login_flash", "phone", "");
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        AppMainActivity.this.finish();
                    }
                });
                return true;
            }
        }
        // Any key event that gets this far, including the second back press, cancels the exit
        // toast.
        exitToast.cancel();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getSpecifyTag() {
        return "home_page";
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Resets the first-entry flag for book city, so it is set again each time the home screen
        // is destroyed.
        MMKVDefaultManager.getInstance().setFirstEnterBookCity(true);
        EventBus.getDefault().unregister(this);
        IMessageService service = ARouter.getInstance().navigation(IMessageService.class);
        if (service != null){
            service.unregister(this);
        }
        CleanLeakUtils.INSTANCE.fixInputMethodManagerLeak(this);
        ImmersionBar.destroy(this, (Dialog) null);
        // Disposes a pending bubble hide so it cannot touch msgBubble after teardown.
        if (scheduledTask != null) {
            scheduledTask.dispose();
        }
        VersionUpdateManager.getInstance().clear();
        super.onDestroy();
        ARouter.getInstance().navigation(BookBussinessService.class).clearReference();
        System.gc();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because parseIntent reads getIntent(). Reselecting the current tab
        // with a new sub_tab_index is forwarded through switchTab(subTabIndex, true).
        setIntent(intent);
        parseIntent();
    }

    /**
     * sCurTabPos is updated even when the bottom tabs are disabled. In that case nothing else
     * changes, not even a back-press return to the shelf.
     */
    public void selectTab(int index) {
        Xutils.sCurTabPos = index;
        if (bottomTabEnabled) {
            // Any tab except the shelf clears the inherited animation before switching.
            if (index!=0){
                animation.clear();
            }
            for (int i = 0; i < tabEntities.size(); i++) {
                int curIndex = tabEntities.keyAt(i);
                TabEntity entity = tabEntities.valueAt(i);
                View tab = findViewById(entity.getTabId());
                // Only the matching tab view is selected, which switches its state drawable; the
                // other tabs are deselected.
                tab.setSelected(curIndex == index);
            }
            showFragment(index);
        }
    }

    /**
     * msg_type 1 (likes) sets tag 0, type 2 (replies) sets tag 1, and type 3 (notices) sets tag 2;
     * the tag is the message center position. For example, type 2 with 5 unread replies shows
     * "回复+5" with tag 1. Any other type keeps the old text and tag but still shows the bubble.
     */
    @Override
    public void diposeMessage(MessageBean messageBean) {
        int bubbleCount;
        if (messageBean.msg_type == 1) {
            bubbleCount = MMKVDefaultManager.getInstance().getMsgUnreadCount("like");
            msgBubble.setText("点赞+" + bubbleCount);
            msgBubble.setTag(0);
        }else if (messageBean.msg_type == 3) {
            bubbleCount = MMKVDefaultManager.getInstance().getMsgUnreadCount("notify");
            msgBubble.setText("通知+" + bubbleCount);
            msgBubble.setTag(2);
        }else if (messageBean.msg_type == 2) {
            bubbleCount = MMKVDefaultManager.getInstance().getMsgUnreadCount("reply");
            msgBubble.setText("回复+" + bubbleCount);
            msgBubble.setTag(1);
        }
        // Cancels an older hide timer so it cannot hide this new bubble early.
        if (scheduledTask != null) {
            scheduledTask.dispose();
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        msgBubble.startAnimation(animation);
        msgBubble.setVisibility(View.VISIBLE);
        // The bubble auto-hides only when the profile tab is current. On other tabs it stays until
        // that tab is opened, and showFragment then schedules the hide.
        if (currentTab == 4) {
            scheduledTask = AndroidSchedulers.mainThread().scheduleDirect(this::hideMsgBubbleLater, 2, TimeUnit.SECONDS);
        }
    }

    /**
     * Same as hideMsgBubble: hides the bubble, then plays R.anim.fade_in.
     */
    private void hideMsgBubbleLater() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        DisplayUtils.gone(msgBubble);
        msgBubble.startAnimation(animation);
    }

    /**
     * Each tab click logs statistics, then calls selectTab. The "where" label is BOTTOM_MAIN_WHERE
     * indexed by currentTab, read before selectTab changes it, so it names the tab being left.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shu_jia) {
            AdPresenter.Companion.pvuvStatics(R.string.DIBU_POSITION1);
            AdPresenter.Companion.pvuvStatics(R.string.YM_POSITION1);
            AdPresenter.touTiaoEvent("bottom_shujia", "where", getResources().getStringArray(R.array.BOTTOM_MAIN_WHERE)[currentTab], "act", "click");
            // The shelf click logs its extra statistic only when coming from another tab. The
            // other tabs log theirs only when leaving the shelf.
            if (currentTab != 0) {
                AdPresenter.Companion.pvuvStatics(R.string.DIBU_POSITION6);
            }
            selectTab(0);
            AdPresenter.mobclickUserStatics("UM_Event_BottomNaviClick", "UM_Key_ButtonName", "bottom_shujia");
        } else if (id == R.id.jin_pin) {
            AdPresenter.touTiaoEvent("bottom_faxian", "where", getResources().getStringArray(R.array.BOTTOM_MAIN_WHERE)[currentTab], "act", "click");
            AdPresenter.Companion.pvuvStatics(R.string.YM_POSITION2);
            if (currentTab == 0) {
                AdPresenter.Companion.pvuvStatics(R.string.DIBU_POSITION2);
            }
            selectTab(1);
            AdPresenter.mobclickUserStatics("UM_Event_BottomNaviClick", "UM_Key_ButtonName", "bottom_faxian");

        } else if (id == R.id.shu_cheng) {
            AdPresenter.touTiaoEvent("bottom_shucheng", "where", getResources().getStringArray(R.array.BOTTOM_MAIN_WHERE)[currentTab], "act", "click");
            AdPresenter.Companion.pvuvStatics(R.string.YM_POSITION3);
            if (currentTab == 0) {
                AdPresenter.Companion.pvuvStatics(R.string.DIBU_POSITION3);
            }
            selectTab(2);
            AdPresenter.mobclickUserStatics("UM_Event_BottomNaviClick", "UM_Key_ButtonName", "bottom_shucheng");

        } else if (id == R.id.wo_de) {
            AdPresenter.touTiaoEvent("bottom_my", "where", getResources().getStringArray(R.array.BOTTOM_MAIN_WHERE)[currentTab], "act", "click");
            AdPresenter.Companion.pvuvStatics(R.string.YM_POSITION5);
            if (currentTab == 0) {
                AdPresenter.Companion.pvuvStatics(R.string.DIBU_POSITION5);
            }
            selectTab(4);
            AdPresenter.mobclickUserStatics("UM_Event_BottomNaviClick", "UM_Key_ButtonName", "bottom_my");

        } else if (id == R.id.ren_wu) {
            AdPresenter.touTiaoEvent("bottom_earn", "where", getResources().getStringArray(R.array.BOTTOM_MAIN_WHERE)[currentTab], "act", "click");
            AdPresenter.Companion.pvuvStatics(R.string.YM_POSITION4);
            if (currentTab == 0) {
                AdPresenter.Companion.pvuvStatics(R.string.DIBU_POSITION4);
            }
            selectTab(3);
            AdPresenter.mobclickUserStatics("UM_Event_BottomNaviClick", "UM_Key_ButtonName", "bottom_earn");

        }
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInEvent(SignInEvent event) {
        signedIn = true;
        refreshReceiveTips(true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedPointEvent(RedPointCenter.RedPointEvent event) {
        setRedPoint(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        // After a login change the hint is refreshed with both flags false.
        refreshLoginState();
        refreshReceiveTips(false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEnableBottomTabEvent(EnableBottomTabEvent event) {
        // When false, selectTab does nothing beyond updating sCurTabPos.
        bottomTabEnabled = event.enable;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSerialEvent(SerialEvent event) {
        // Type 1 starts a version check, type 2 asks the config service for the daily dialog, and
        // other types are ignored.
        if (event.bussiness_type == 1) {
            checkVersionDelayed();
        } else if (event.bussiness_type == 2){
            ConfigService configService = ARouter.getInstance().navigation(ConfigService.class);
            if (configService != null){
                configService.checkEveryDayDialog();
            }
        }
    }


    private void refreshLoginState() {
    }

    /**
     * Starts as true; only EnableBottomTabEvent changes it.
     */
    private boolean bottomTabEnabled = true;

    @Override
    public void setRedPoint(RedPointCenter.RedPointEvent event) {
        // The profile red point is visible when either the version flag or the feedback flag is
        // set.
        if (event.hasVersionRedPoint || event.hasFeedBackRedPoint) {
            DisplayUtils.visible(woDeRedPoint);
        } else {
            DisplayUtils.gone(woDeRedPoint);
        }
    }

    /**
     * onKeyDown asks these listeners in the order they were added; the first one that returns true
     * stops the back press.
     */
    private List<IFragmentOnBackPressed> backPressedListeners = new ArrayList<>();

    @Override
    public void setFragmentOnBackPressed(IFragmentOnBackPressed listener) {
        backPressedListeners.add(listener);
    }

    @Override
    public int getCurTabKey() {
        return currentTab;
    }

    @Override
    protected void uploadPageViewClickAgain() {
        // Sends the current tab's fragment the source page and asks it to upload its page view
        // again. This assumes currentTab has a tabEntities entry.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabEntities.get(currentTab).getText());
        if (fragment instanceof ISwitchTab) {
            ((ISwitchTab) fragment).setSourcePage(mobclickStaticsParams.getSourcePage());
            ((ISwitchTab) fragment).tabUploadPageViewClick();
        }
    }

    private void updateSourcePage(int index) {
        // Runs only on a real tab change after the first one. For example, moving from tab 0 to
        // tab 2 sets the source page to BOTTOM_MAIN_WHERE[0] and passes it to tab 2's fragment if
        // that fragment already exists.
        if (index != currentTab && currentTab > -1) {
            mobclickStaticsParams.setSourcePage(getResources().getStringArray(R.array.BOTTOM_MAIN_WHERE)[currentTab]);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabEntities.get(index).getText());
            if (fragment instanceof ISwitchTab) {
                ((ISwitchTab) fragment).setSourcePage(mobclickStaticsParams.getSourcePage());
            }
        }
    }

    @Override
    public MobclickStaticsBaseParams getmobclickParams() {
        return mobclickStaticsParams;
    }

    @Override
    public TextView getMsgBubble() {
        return msgBubble;
    }

    private void initMsgBubbleClick() {
        if (msgBubble == null) {
            return;
        }
        msgBubble.setOnClickListener(this::onMsgBubbleClick);
    }

    private void onMsgBubbleClick(View v) {
        // A null tag means diposeMessage never set one, so the tap does nothing. A tag of -1 lets
        // the message service decide where to go; any other tag opens the message center at that
        // position.
        Integer index = (Integer) v.getTag();
        if (index == null) {
            return;
        }
        if (index == -1) {
            IMessageService service = ARouter.getInstance().navigation(IMessageService.class);
            if (service != null) {
                service.handleMessageTabJump();
            }
        } else {
            ARouterUtils.toActivity("/message/center", "pos", index);
        }
        DisplayUtils.gone(msgBubble);
        // After a tap the tag is set to -1, so a later tap takes the service path.
        msgBubble.setTag(-1);
    }

    @SuppressLint("CheckResult")
    private void fetchSpaceSettings(){
        // The response is handled by static methods, so the callbacks hold no reference to this
        // activity. A failure is only logged.
        RetrofitHelper.getInstance().createService(SingleThreadRetrofit.class, ISpaceService.class)
                .getSpaceSetting().subscribe(AppMainActivity::saveSpaceSwitch, AppMainActivity::logReportFailure);
    }

    private static void saveSpaceSwitch(BaseResult spaceSettingBeanBaseResult) throws Exception {
        // Casts result.data to SpaceSettingBean and stores its user_flag as the personal space
        // switch.
        SpaceSettingBean bean = (SpaceSettingBean) spaceSettingBeanBaseResult.result.data;
        MMKVUserManager.getInstance().setPersonalSpaceSwitch(bean.user_flag);
    }

    private static void logReportFailure(Throwable throwable) throws Exception {
        android.util.Log.i("report failed ", "" + throwable.getMessage(), throwable);
    }

    /**
     * 刷新是否可以领取任务提示
     */
    private void refreshReceiveTips(boolean forceRefresh, boolean hasTasks) {
        // A logged-out user always sees the hint. If the service cannot be found, the hint stays
        // as it is. Otherwise the service answers asynchronously through onReceiveTipsFetched.
        if (!UserUtils.isLogin()) {
            canReceiveTask.setVisibility(View.VISIBLE);
            return;
        }
        IMakeMoneyService makeMoneyService = ARouter.getInstance().navigation(IMakeMoneyService.class);
        if (makeMoneyService == null) {
            return;
        }
        makeMoneyService.fetchReceiveTips(this, forceRefresh, hasTasks, this::onReceiveTipsFetched);
    }

    /**
     * Matches a Kotlin callback type, so it returns null as the Unit result. The view check guards
     * against the callback arriving before the hint view is set.
     */
    private Unit onReceiveTipsFetched(Boolean show) {
        LogUtil.logd("fetchReceiveTips", "status:" + show);
        if (canReceiveTask != null) {
            canReceiveTask.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return null;
    }
}
