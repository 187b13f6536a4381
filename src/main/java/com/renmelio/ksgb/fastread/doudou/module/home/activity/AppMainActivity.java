/*
 * Hosts the app's five bottom tabs (shelf, book city, make money, find, person), switching one
 * fragment container between them and reacting to back presses, new intents and version-check
 * callbacks. A tab index arrives from intent extras (as strings) or taps, and switchTab both
 * highlights the tab views and runs showFragment. showFragment hides every added fragment, then
 * reuses the fragment tagged with that tab's text or creates and adds it. mCurTabIndex is shared
 * by the tab switching and the back-key handling. mSubTabIndex carries a one-time make-money
 * sub-tab and is reset to -1 once used.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.doudou.common.versioncheck.VersionUpdateManager;
import com.renmelio.ksgb.fastread.common.view.tablayout.TabEntity;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.doudou.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.doudou.module.home.fragment.AdBookCityFragment;
import com.renmelio.books.fastread.doudou.module.book.fragment.AdBookShelfFragment;
import com.renmelio.ksgb.fastread.doudou.module.home.fragment.FindFragment;
import com.renmelio.ksgb.fastread.module.home.fragment.ICancelRefreshing;
import com.renmelio.ksgb.fastread.doudou.module.home.fragment.MakeMoneyFragment;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.PersonCenterFragment;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;
import com.renmelio.ksgb.fastread.module.message.manager.IDisposeMessage;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.SignInBeanNew;
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.SignInData;
import com.renmelio.ksgb.fastread.doudou.module.personal.presenter.PersonCenterPresenter;
import com.renmelio.ksgb.fastread.doudou.module.signin.activity.SignInActivity;
import com.renmelio.ksgb.fastread.module.home.retrofit.PaymentVersion;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppMainActivity extends BaseActivity implements IDisposeMessage, VersionUpdateManager.IVersionUpdate {

    /**
     * Intent extra holding the tab to open, stored as a string and parsed with Integer.parseInt in
     * parseIntent.
     */
    public static final String      EXTRA_TAB_INDEX     = "tab_index";
    /**
     * Optional sub-tab for the make-money screen, also a string extra; it is used once and then
     * discarded.
     */
    public static final String      EXTRA_SUB_TAB_INDEX = "sub_tab_index";
    /**
     * Tab constants double as child positions in mRgTab and as keys in mTabArray, so their order
     * must match the layout.
     */
    public static final int         TAB_SHELF           = 0;//bookshelf
    public static final int         TAB_BOOK_CITY       = 1;
    public static final int         TAB_MAKE_MONEY      = 2;
    public static final int         TAB_FIND            = 3;//find
    public static final int         TAB_PERSON          = 4;
    @BindView(R.id.rg_tab)
    LinearLayout mRgTab;
    @BindView(R.id.tv_make_money)
    TextView     mMakeMoney;
    private Toast mToast;
    private int mCurTabIndex = TAB_SHELF;
    private long mExitTime   = 0;
    /**
     * Maps tab index to its view id and text; the text is also the fragment tag, so each tab's
     * string must be distinct.
     */
    private SparseArray<TabEntity> mTabArray    = new SparseArray<>();
    /**
     * -1 means no sub-tab was requested; showFragment resets it after handing it to the make-money
     * fragment.
     */
    private int                    mSubTabIndex = -1;
    private PaymentVersion paymentVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_c);
        ButterKnife.bind(this);
        paymentVersion = new PaymentVersion(this);
        initView();
        // The update check only runs when this is not the first home view, with this activity
        // registered to get the callback first.
        if (!SettingManager.getInstance().isFirstHomeView()) {
            VersionUpdateManager.getInstance().setUpdateOnClickListener(this);
            VersionUpdateManager.getInstance().checkVersion(this, false);
        }
        // Runs after initView so that mTabArray is filled before switchTab reads it.
        parseIntent();
    }

    @Override
    protected void initStatusbar() {
        try {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.keyboardEnable(false);
            mImmersionBar.init();
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                mImmersionBar.statusBarDarkFont(true).init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The title gets a top margin equal to the status bar height so it starts below the status
        // bar; the cast requires mTitle's parent to be a LinearLayout.
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A missing or empty extra keeps the current mCurTabIndex, so a new intent without a tab
     * re-shows the tab already open; a non-numeric extra throws NumberFormatException.
     */
    private void parseIntent() {
        String extraTabIndex = getIntent().getStringExtra(EXTRA_TAB_INDEX);
        String subTabIndex = getIntent().getStringExtra(EXTRA_SUB_TAB_INDEX);
        if (!TextUtils.isEmpty(extraTabIndex)) {
            mCurTabIndex = Integer.parseInt(extraTabIndex);
        }
        if (!TextUtils.isEmpty(subTabIndex)) {
            mSubTabIndex = Integer.parseInt(subTabIndex);
        }
        switchTab(mCurTabIndex);
    }

    private void initView() {
        goneTitlebar();
        mTabArray.put(TAB_SHELF, new TabEntity(R.id.rb_shelf, getString(R.string.shelf)));
        mTabArray.put(TAB_BOOK_CITY, new TabEntity(R.id.rb_book_city, getString(R.string.book_city)));
        // The make-money tab has no tab view id (0) because it is reached through tv_make_money
        // rather than an rb_ view.
        mTabArray.put(TAB_MAKE_MONEY, new TabEntity(0, getString(R.string.make_money)));
        mTabArray.put(TAB_FIND, new TabEntity(R.id.rb_find, getString(R.string.find)));
        mTabArray.put(TAB_PERSON, new TabEntity(R.id.rb_person, getString(R.string.person)));
        // Back-press prompt telling the user to press again to exit; onKeyDown resets its text
        // before showing it.
        mToast = Toast.makeText(this, "再按一次退出" + getString(R.string.app_name), Toast.LENGTH_SHORT);
        // When the module is off the label is blanked, and onViewClicked also ignores its taps.
        if (!SettingManager.getInstance().isEnableMakeMoneyModule()) {
            mMakeMoney.setText("");
        }
    }


    /**
     * tabIndex must be one of the five TAB_ constants, because its mTabArray entry supplies the
     * fragment tag.
     */
    private void showFragment(int tabIndex) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mTabArray.get(tabIndex).getText());
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        //将已显示的fragment 隐藏
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Every added fragment is hidden, not just the current one, so only the target tab stays
        // visible; any that implement ICancelRefreshing are told to stop refreshing first.
        if (!Utils.isEmptyList(fragments)) {
            for (final Fragment frg : fragments) {
                if (frg != null && frg.isAdded()) {
                    if (frg instanceof ICancelRefreshing) {
                        ((ICancelRefreshing) frg).cancel();
                    }
                    mTransaction.hide(frg);
                }
            }
        }
        // In this mode the daily reward status is checked on every tab switch, including
        // re-selecting the current tab.
        if (SettingManager.getInstance().isFreeVersion() == 0)
            paymentVersion.checkDailyRewordStatus(0, true);
        this.mCurTabIndex = tabIndex;
        // A fragment is created only when none with this tag is attached; later switches show the
        // same instance so its state survives.
        if (fragment == null || !fragment.isAdded()) {
            if (tabIndex == TAB_SHELF) {
                fragment = new AdBookShelfFragment();
            } else if (tabIndex == TAB_BOOK_CITY) {
                fragment = new AdBookCityFragment();
            } else if (tabIndex == TAB_FIND) {
                fragment = new FindFragment();
            } else if (tabIndex == TAB_PERSON) {
                fragment = new PersonCenterFragment();
            } else if (tabIndex == TAB_MAKE_MONEY) {
                // The requested sub-tab is passed to the new fragment and then cleared so later
                // switches don't reapply it.
                fragment = MakeMoneyFragment.newIntance(mSubTabIndex);
                mSubTabIndex = -1;
            }
            mTransaction.add(R.id.main_fragment, fragment, mTabArray.get(tabIndex).getText());
        } else {
            // For a make-money fragment that already exists, the sub-tab is switched in place; -1
            // is passed when none was requested.
            if (fragment instanceof MakeMoneyFragment) {
                ((MakeMoneyFragment) fragment).switchTab(mSubTabIndex);
            }
            mTransaction.show(fragment);
            mSubTabIndex = -1;
        }
        // This allows the commit after the state has been saved, for example from onNewIntent,
        // dropping the change on restore instead of throwing.
        mTransaction.commitAllowingStateLoss();
    }

    /**
     * Set by setEditable; true while the shelf is in edit mode, so that back leaves edit mode
     * instead of switching tabs or exiting.
     */
    private boolean mEditable;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back order: leave shelf edit mode, else return to the shelf tab, else ask for a second
        // press within 2000 ms. Example: press at t=0 shows the toast and stores mExitTime; press
        // at t=1500 falls through to super, while press at t=2500 shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mEditable && mCurTabIndex == 0) {// 编辑模式下，直接退出编辑状态
                EventBus.getDefault().post(new ShelfEvent(1));
                return true;
            } else if (mCurTabIndex != 0) {//back key 返回首页
                switchTab(TAB_SHELF);
                return true;
            } else if ((System.currentTimeMillis() - mExitTime) > 2000) {
                mToast.setText("再按一次退出" + getString(R.string.app_name));
                mExitTime = System.currentTimeMillis();
                mToast.show();
                return true;
            }
        }
        // Reached on the confirming back press and for every other key; the pending exit toast is
        // hidden before default handling.
        mToast.cancel();
        return super.onKeyDown(keyCode, event);
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed first because parseIntent reads getIntent(), which would otherwise
        // still return the launching intent.
        setIntent(intent);
        parseIntent();
    }

    public void switchTab(int index) {
        // Selection is by child position, so the i-th child of mRgTab must be the view for tab
        // constant i.
        for (int i = 0; i < mRgTab.getChildCount(); i++) {
            mRgTab.getChildAt(i).setSelected(i == index);
        }
        showFragment(index);
    }

    public static void actionStart(Activity activity, int tabIndex) {
        actionStart(activity, tabIndex, true);
    }

    /**
     * The tab is put as a string because parseIntent reads it with getStringExtra; isTransition
     * false skips the slide-in animation.
     */
    public static void actionStart(Activity activity, int tabIndex, boolean isTransition) {
        Intent intent = new Intent(activity, AppMainActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, String.valueOf(tabIndex));
        activity.startActivity(intent);
        if (!isTransition) {
            return;
        }
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void actionStart(Activity activity) {
        actionStart(activity, TAB_SHELF);
    }

    @OnClick({R.id.rb_shelf, R.id.rb_book_city, R.id.rb_find, R.id.rb_person, R.id.rg_tab, R.id.tv_make_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_shelf:
                switchTab(TAB_SHELF);
                break;
            case R.id.rb_book_city:
                switchTab(TAB_BOOK_CITY);
                break;
            // The make-money label is always clickable, so the module flag is checked again here.
            case R.id.tv_make_money:
                if (SettingManager.getInstance().isEnableMakeMoneyModule()) {
                    switchTab(TAB_MAKE_MONEY);
                }
                break;
            case R.id.rb_find:
                switchTab(TAB_FIND);
                break;
            case R.id.rb_person:
                switchTab(TAB_PERSON);
                break;
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void diposeMessage(MessageBean bean) {
    }

    @Override
    public void onCallBack(boolean force) {
        if (force) {
            return;
        }
        final PersonCenterPresenter presenter = new PersonCenterPresenter(lifeCyclerSubject);
        presenter.getSignData(new BaseObserver<SignInData>() {
            @Override
            public void onResponse(BaseResult<SignInData> result, SignInData bean, Disposable disposable) {
                Calendar c = Calendar.getInstance();
                // current_time is in seconds; multiplying by 1000L converts to milliseconds in
                // long arithmetic, so large values can't overflow an int.
                c.setTimeInMillis(bean.other.current_time * 1000L);
                int dayInWeek = c.get(Calendar.DAY_OF_WEEK);
                int[] days = SignInActivity.Companion.getDaysInWeek();
                // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the week
                // table; for example a Wednesday gives 4 and reads days[3].
                int nDay = days[dayInWeek - 1];
                // 判断今天是否签到
                boolean checkSign = false;
                // A null or empty list leaves checkSign false, which also opens the sign-in
                // screen.
                if (bean.lists != null && !bean.lists.isEmpty()) {
                    for (SignInBeanNew item : bean.lists) {
                        if (nDay == item.week && item.signin == 1) {
                            checkSign = true;
                            break;
                        }
                    }
                }
                if (!checkSign) {
                    SignInActivity.actionStart(AppMainActivity.this, bean);
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }
        });
    }
}
