/*
 * Hosts the app's five bottom tabs, each backed by one fragment that is created the first time it
 * is selected and afterwards hidden and shown by tag. Tab changes come from the intent or the
 * bottom bar into onSelected. On reselection it reloads the rofl tab; on a change it calls
 * showFragment and clears that tab's red dot. In both cases it then refreshes the banner ad on the
 * shelf or selected tab and sets the matching static flag. Back presses first leave shelf edit
 * mode, then need a second press within two seconds to exit.
 */
package com.renmelio.ksgb.fastread.module.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.tablayout.BottomTabLayout;
import com.renmelio.ksgb.fastread.common.view.tablayout.OnTabSelectedListener;
import com.renmelio.ksgb.fastread.common.view.tablayout.TabEntity;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.home.fragment.BookShelfFragment5000001;
import com.renmelio.ksgb.fastread.module.home.fragment.ICancelRefreshing;
import com.renmelio.ksgb.fastread.module.home.fragment.MessageFragment;
import com.renmelio.ksgb.fastread.module.home.fragment.PersonFragment5000001;
import com.renmelio.ksgb.fastread.module.home.fragment.RoflFragment5000001;
import com.renmelio.ksgb.fastread.module.home.fragment.SelectedFragment5000001;
import com.renmelio.ksgb.fastread.module.home.retrofit.Params4Ads;
import com.renmelio.ksgb.fastread.module.home.retrofit.PaymentVersion;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;
import com.renmelio.ksgb.fastread.module.message.manager.IDisposeMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:app主界面
 */
public class AppMainActivity extends BaseActivity implements OnTabSelectedListener, IDisposeMessage {
    /**
     * Tab indices match the order of entries added to the bottom bar in initView and the keys of
     * mTabArray.
     */
    public static final int TAB_SHELF = 0;
    public static final int TAB_SELECTED = 1;
    public static final int TAB_ROFL = 2;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_PERSON = 4;
    /**
     * parseIntent accepts this extra as a numeric string or as an int.
     */
    public static final String EXTRA_TAB_INDEX = "tab_index";
    private BottomTabLayout mBottomTabLayout;
    private int mCurTabIndex = TAB_SHELF;
    /**
     * Both flags are static, so they are shared by every instance of this activity; onSelected
     * sets at most one of them to true.
     */
    public static boolean mShelfIsShowAd = false;
    public static boolean mSelectedIsShowAd = false;
    private long mExitTime = 0L;//退出的时间
    /**
     * Set through setEditable; while true on the shelf tab, back cancels edit mode instead of
     * counting toward exit.
     */
    private boolean mEditable;
    /**
     * Maps a tab index to its title string, which is also the fragment tag, so the manager holds
     * at most one fragment per tab.
     */
    private SparseArray<String> mTabArray = new SparseArray<>();
    /**
     * The fragment last shown by showFragment; onSelected uses it to pick which banner to refresh.
     */
    private Fragment mCurFragment;
    private Toast mToast;
    private PaymentVersion paymentVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_a);
        // Created before parseIntent because the first showFragment may call it when the tab is
        // shelf or selected.
        paymentVersion = new PaymentVersion(this);
        // Must run before parseIntent, since switchTab needs mBottomTabLayout and mTabArray.
        initView();
        parseIntent();
        Params4Ads.getUa();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A non-empty string extra wins, so "2" selects rofl; Integer.parseInt throws on a non-numeric
     * string. Otherwise the int extra is used, and the current index stays when it is absent.
     */
    private void parseIntent() {
        String tabIndex = getIntent().getStringExtra(EXTRA_TAB_INDEX);
        if (!TextUtils.isEmpty(tabIndex)) {
            mCurTabIndex = Integer.parseInt(tabIndex);
        } else {
            // actionStart passes the tab index as an int extra
            mCurTabIndex = getIntent().getIntExtra(EXTRA_TAB_INDEX, mCurTabIndex);
        }
        switchTab(mCurTabIndex);
    }

    private void initView() {
        goneTitlebar();

        //各fragment的标签
        mTabArray.put(TAB_SHELF, getString(R.string.shelf));
        mTabArray.put(TAB_SELECTED, getString(R.string.selected));
        mTabArray.put(TAB_ROFL, getString(R.string.rofl));
        mTabArray.put(TAB_MESSAGE, getString(R.string.message));
        mTabArray.put(TAB_PERSON, getString(R.string.person));

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        mainLayout.setLongClickable(true);

        mBottomTabLayout = (BottomTabLayout) findViewById(R.id.bottom_bar);
        List<TabEntity> list = new ArrayList<>();
        int tabColorSelect = getResources().getColor(R.color.theme);
        int tabColorNormal = getResources().getColor(R.color.bottom_tab_text_color);
        list.add(new TabEntity(R.mipmap.ic_shelf_normal, R.mipmap.ic_shelf_p, getString(R.string.shelf), tabColorSelect, tabColorNormal));
        list.add(new TabEntity(R.mipmap.ic_select_normal, R.mipmap.ic_select_p, getString(R.string.selected), tabColorSelect, tabColorNormal));

        list.add(new TabEntity(R.mipmap.ic_rofl_normal, R.mipmap.ic_rofl_p, getString(R.string.rofl), tabColorSelect, tabColorNormal));
        list.add(new TabEntity(R.mipmap.ic_message_normal, R.mipmap.ic_message_p, getString(R.string.message), tabColorSelect, tabColorNormal));
        list.add(new TabEntity(R.mipmap.ic_person_normal, R.mipmap.ic_person_p, getString(R.string.person), tabColorSelect, tabColorNormal));

        mBottomTabLayout.setListForCustom(list);
        mBottomTabLayout.setSelectedListener(this);

        // Built once and reused, so repeated back presses update one toast instead of stacking new
        // ones.
        mToast = Toast.makeText(this, "再按一次退出" + getString(R.string.app_name), Toast.LENGTH_SHORT);
    }

    /**
     * Hides every added fragment, cancelling any refresh it has running, then shows the cached
     * fragment for the tab or adds a new one under its tag.
     */
    private void showFragment(int tabIndex) {
        String tag = mTabArray.get(tabIndex);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (!Utils.isEmptyList(list)) {
            for (Fragment f : list) {
                if (f != null && f.isAdded()) {
                    if (f instanceof ICancelRefreshing) {
                        ((ICancelRefreshing) f).cancel();
                    }
                    ft.hide(f);
                }
            }
        }

        // On every switch to shelf or selected, when isFreeVersion() returns 0, the daily reward
        // status is checked again.
        if ((tabIndex == TAB_SHELF || tabIndex == TAB_SELECTED) && SettingManager.getInstance().isFreeVersion() == 0) {
            paymentVersion.checkDailyRewordStatus(0, true);
        }

        mCurTabIndex = tabIndex;
        // A fragment that is found by tag but is no longer added is replaced by a new one under
        // the same tag.
        if (fragment != null && fragment.isAdded()) {
            ft.show(fragment);
        } else {
            //新建fragment
            if (tabIndex == TAB_SHELF) {
                fragment = new BookShelfFragment5000001();
            } else if (tabIndex == TAB_SELECTED) {
                fragment = new SelectedFragment5000001();
            } else if (tabIndex == TAB_MESSAGE) {
                fragment = new MessageFragment();
            } else if (tabIndex == TAB_PERSON) {
                fragment = new PersonFragment5000001();
            } else if (tabIndex == TAB_ROFL) {
                fragment = new RoflFragment5000001();
            }
            ft.add(R.id.main_fragment, fragment, tag);
        }
        // commitAllowingStateLoss lets a switch made after the state is saved go through instead
        // of throwing, but that change is not kept in the saved state.
        ft.commitAllowingStateLoss();
        mCurFragment = fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checks run in order: leave edit mode first, then the two-second test. For example, a
        // press at 0 ms shows the toast; a press at 1500 ms reaches super and closes; a press at
        // 2500 ms shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 点击退出编辑模式
            if (mEditable && mCurTabIndex == TAB_SHELF) {
                EventBus.getDefault().post(new ShelfEvent(ShelfEvent.CANCEL_ALL));
                return true;
            }

            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                mToast.setText("再按一次退出" + getString(R.string.app_name));

                mExitTime = System.currentTimeMillis();
                mToast.show();
                return true;
            }
        }
        // Hides the exit hint once the key is passed on to normal handling.
        mToast.cancel();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isSwipeBackLayoutEnable() {
        return false;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so parseIntent reads the new tab extra and not the intent that
        // first started the activity.
        setIntent(intent);
        parseIntent();
    }

    /**
     * Passing -1 as the last index makes onSelected treat the call as a change, so showFragment
     * runs even when index equals the current tab.
     */
    public void switchTab(int index) {
        mCurTabIndex = index;
        mBottomTabLayout.setCurrentIndexForCustom(mCurTabIndex);
        onSelected(-1, index);

        List<TabEntity> list = mBottomTabLayout.getList();
        int size = list.size();
        // Restores each tab's red dot from SettingManager; the selected tab's value was just saved
        // as -1 by onSelected.
        for (int i = 0; i < size; i++) {
            int dot = SettingManager.getInstance().getTabDot(i);
            mBottomTabLayout.setNewsForCustom(dot, i);
        }
    }

    public int getCurTabIndex() {
        return mCurTabIndex;
    }

    public static void actionStart(Activity context, int tab) {
        actionStart(context, tab, true);
    }

    public static void actionStart(Activity context, int tab, boolean isAnim) {
        Intent intent = new Intent(context, AppMainActivity.class);
        // Stored as an int extra, which parseIntent falls back to when no string extra is present.
        intent.putExtra(EXTRA_TAB_INDEX, tab);
        context.startActivity(intent);
        if (isAnim) {
            context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    public static void actionStart(Activity context) {
        actionStart(context, TAB_SHELF);
    }

    /**
     * Reselecting the same tab reloads it only when it is rofl. A different tab is shown and its
     * saved dot is set to -1.
     */
    @Override
    public void onSelected(int lastIndex, int index) {
        if (lastIndex == index) {
            String tag = mTabArray.get(index);
            Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
            if (f instanceof RoflFragment5000001) {
                RoflFragment5000001 roflFragment = (RoflFragment5000001) f;
                roflFragment.reload();
            }

        } else {
            //切换fragment
            showFragment(index);
            //清除小红点
            mBottomTabLayout.cleanNewsForCustom(index);
            SettingManager.getInstance().saveTabDot(index, -1);
        }
        // 刷新banner
        mShelfIsShowAd = false;
        mSelectedIsShowAd = false;
        if (mCurFragment != null && mCurFragment.isAdded()) {
            if (mCurFragment instanceof BookShelfFragment5000001) {
                mShelfIsShowAd = true;
                BookShelfFragment5000001 shelfFragment = (BookShelfFragment5000001) mCurFragment;
                shelfFragment.refreshBannerAd();
            } else if (mCurFragment instanceof SelectedFragment5000001) {
                mSelectedIsShowAd = true;
                SelectedFragment5000001 selectedFragment = (SelectedFragment5000001) mCurFragment;
                selectedFragment.refreshBannerAd();
            }
        }
    }

    @Override
    public void diposeMessage(MessageBean messageBean) {
        // While another tab is current, a message marks the message tab with dot 0 and saves it so
        // switchTab can restore it later; when the message tab is already current, nothing
        // happens.
        if (mCurTabIndex != TAB_MESSAGE) {
            mBottomTabLayout.setNewsForCustom(0, TAB_MESSAGE);
            SettingManager.getInstance().saveTabDot(TAB_MESSAGE, 0);
        }
    }
}
