/*
 * Shows an account screen: a tab pager of recharge records, plus consumption records unless the
 * free-version flag equals 1, above a panel of three third-party binding buttons. Binding state is
 * kept in the "config" preferences under wx_login, qq_login and sina_login. showLoginTip writes
 * one key and paints its button, showThirdBindStatus replays all three keys, and showContent
 * overwrites them with the presenter's reply. BindEvent arrives through EventBus, so the register
 * call in init is paired with the unregister in onDestroy.
 */
package com.renmelio.ksgb.fastread.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.base.baseadapter.CustomFragmentAdapter;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.login.fragment.ChargeFragment;
import com.renmelio.ksgb.fastread.module.login.fragment.ConsumeFragment;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.QQLogin;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.SinaLogin;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.WxLogin;
import com.renmelio.ksgb.fastread.module.personal.bean.ThirdBindInfo;
import com.renmelio.ksgb.fastread.module.personal.presenter.AccountPresenter;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view for ThirdBindInfo. Only showContent has a body, so errors and
 * loading states change nothing on screen.
 */
public class MyAccountActivity5000001 extends BaseActivity implements IGenrialMvpView<BaseResult<ThirdBindInfo>> {

    @InjectView(R.id.we_chat)
    TextView mWeChat;
    @InjectView(R.id.qq)
    TextView mQQ;
    @InjectView(R.id.sina)
    TextView mSina;
    @InjectView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @InjectView(R.id.pager)
    ViewPager mPager;
    @InjectView(R.id.third_account)
    LinearLayout mThirdAccount;

    AccountPresenter mPresenter = new AccountPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_layout);
        // Injection must run before init, because init dereferences mPager, mTabLayout and
        // mThirdAccount.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        setTitle("账户");

        mPresenter.setThirdBindView(this);

        // The fragments and the titles are passed separately, so both must keep the same count and
        // order. ChargeFragment sits at index 0 in both branches.
        List<Fragment> fragments = new ArrayList<>();
        String[] mTitles;
        // The free version only shows the recharge record tab
        if (SettingManager.getInstance().isFreeVersion() == 1) {
            fragments.add(new ChargeFragment());
            mTitles = new String[]{
                    "充值记录"
            };
        } else {
            fragments.add(new ChargeFragment());
            fragments.add(new ConsumeFragment());
            mTitles = new String[]{
                    "充值记录",
                    "消费记录"
            };
        }

        CustomFragmentAdapter adapter = new CustomFragmentAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(adapter);
        mTabLayout.setViewPager(mPager, mTitles);
        // Both branches below run after this line, so the unregister in onDestroy always has a
        // matching registration.
        EventBus.getDefault().register(this);
        if (Constants.SWITCH_READER_ENTRY) {
            mThirdAccount.setVisibility(View.GONE);
        } else {
            // The reply comes later through showContent. Until then, showThirdBindStatus paints
            // bindings that were stored earlier.
            mPresenter.queryThirdBindInfos();
            showThirdBindStatus();
            // A logged-out user sees the panel even when the stored keys show a binding. After
            // this, only showContent or handleBindEvent hides it.
            mThirdAccount.setVisibility(UserUtils.isLogin() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Each call writes back the value it just read, so the only effect is painting bound buttons.
     * A key that was never written reads as false and leaves its button unchanged.
     */
    private void showThirdBindStatus() {
        showLoginTip("WEIXIN", StorageUtils.getPreference(this, "config", "wx_login", false));
        showLoginTip("QQ", StorageUtils.getPreference(this, "config", "qq_login", false));
        showLoginTip("WEIBO", StorageUtils.getPreference(this, "config", "sina_login", false));
    }

    /**
     * Priority 99 runs this ahead of lower-priority BindEvent subscribers. Any SUCCESS event hides
     * the panel, but a button changes only for WEIXIN, QQ or WEIBO.
     */
    @Subscribe(priority = 99, threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent bindEvent) {
        if (bindEvent.code == BindEvent.SUCCESS) {
            String loginType = bindEvent.loginType;
            showLoginTip(loginType, true);
            DisplayUtils.gone(mThirdAccount);
        }
    }

    /**
     * A known type writes its key whether login is true or false, but only true restyles the
     * button, so false never restores the unbound look. An unknown type, such as "PHONE", does
     * nothing. A null type throws, because equals is called on it.
     */
    private void showLoginTip(String loginType, boolean login) {
        TextView textView = null;
        if (loginType.equals("WEIXIN")) {
            textView = mWeChat;
            StorageUtils.setPreference(this, "config", "wx_login", login);
        } else if (loginType.equals("QQ")) {
            textView = mQQ;
            StorageUtils.setPreference(this, "config", "qq_login", login);
        } else if (loginType.equals("WEIBO")) {
            textView = mSina;
            StorageUtils.setPreference(this, "config", "sina_login", login);
        }

        if (textView != null && login) {
            textView.setTextColor(getResources().getColor(R.color.theme));
            textView.setText("已绑定");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * This only starts the chosen provider's login. The button itself changes later, through
     * handleBindEvent or showContent.
     */
    @OnClick({R.id.we_chat, R.id.qq, R.id.sina})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.we_chat:
                WxLogin.login(this);
                break;
            case R.id.qq:
                QQLogin.login(this);
                break;
            case R.id.sina:
                SinaLogin.login(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and could still
        // deliver events to it.
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyAccountActivity5000001.class);
        context.startActivity(intent);
    }

    @Override
    public void showContent(BaseResult<ThirdBindInfo> info) {
        // A null result or null data leaves everything untouched. Example: weixin 1, qq 0, weibo 0
        // stores true, false, false, paints only the WeChat button and hides the panel. All three
        // at 0 leaves the panel as it was.
        if (BaseResult.isNotNull(info)) {
            ThirdBindInfo bindInfo = info.result.data;
            if (bindInfo != null) {
                StorageUtils.setPreference(MyAccountActivity5000001.this, "config", "wx_login", bindInfo.is_weixin_bind == 1);
                StorageUtils.setPreference(MyAccountActivity5000001.this, "config", "qq_login", bindInfo.is_qq_bind == 1);
                StorageUtils.setPreference(MyAccountActivity5000001.this, "config", "sina_login", bindInfo.is_weibo_bind == 1);
                showThirdBindStatus();
                if (StorageUtils.getPreference(MyAccountActivity5000001.this, "config", "wx_login", false) ||
                        StorageUtils.getPreference(MyAccountActivity5000001.this, "config", "qq_login", false) ||
                        StorageUtils.getPreference(MyAccountActivity5000001.this, "config", "sina_login", false)) {
                    DisplayUtils.gone(mThirdAccount);
                }
            }
        }
    }

    /**
     * Has no body, so a failed query leaves the buttons as init drew them from the stored keys.
     */
    @Override
    public void showError(int errCode, String errorMsg) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void dismissLoading() {

    }

}
