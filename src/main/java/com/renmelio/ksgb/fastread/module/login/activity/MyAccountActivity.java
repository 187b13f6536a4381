/*
 * Shows a two-tab account screen, with recharge then consumption records, and three buttons for
 * binding third-party accounts. Which accounts are bound is kept in the "config" preferences
 * (wx_login, qq_login, sina_login). showLoginTip stores one flag and styles its button,
 * showThirdBindStatus redraws all three, and showContent refreshes them from the presenter's
 * reply. BindEvent is received through EventBus between the register call in init and the
 * unregister in onDestroy.
 */
package com.renmelio.ksgb.fastread.module.login.activity;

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
 * Serves as the presenter's view for ThirdBindInfo. Errors and loading callbacks have empty
 * bodies.
 */
public class MyAccountActivity extends BaseActivity implements IGenrialMvpView<BaseResult<ThirdBindInfo>> {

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
        // Must run before init, because init uses mPager, mTabLayout and mThirdAccount right away.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        setTitle("账户");

        mPresenter.setThirdBindView(this);

        List<Fragment> fragments = new ArrayList<>();
        // Tab order follows list order. The two titles must match these two fragments one for one.
        fragments.add(new ChargeFragment());
        fragments.add(new ConsumeFragment());
        String[] mTitles = {
                "充值记录",
                "消费记录"
        };
        CustomFragmentAdapter adapter = new CustomFragmentAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(adapter);
        mTabLayout.setViewPager(mPager, mTitles);
        // Registration happens on both paths below, so the unregister in onDestroy always matches
        // it.
        EventBus.getDefault().register(this);
        if (Constants.SWITCH_READER_ENTRY) {
            mThirdAccount.setVisibility(View.GONE);
        } else {
            // The reply lands later in showContent. Until then, the buttons reflect whatever flags
            // were already stored.
            mPresenter.queryThirdBindInfos();
            showThirdBindStatus();
            // For a logged-out user this shows the panel regardless of stored flags. After this,
            // only showContent or handleBindEvent hides it.
            mThirdAccount.setVisibility(UserUtils.isLogin() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Writes each flag back unchanged, so the effect is only painting bound buttons. A flag that
     * was never stored counts as false.
     */
    private void showThirdBindStatus() {
        showLoginTip("WEIXIN", StorageUtils.getPreference(this, "config", "wx_login", false));
        showLoginTip("QQ", StorageUtils.getPreference(this, "config", "qq_login", false));
        showLoginTip("WEIBO", StorageUtils.getPreference(this, "config", "sina_login", false));
    }

    /**
     * Priority 99 puts this ahead of lower-priority BindEvent subscribers. Any SUCCESS event hides
     * the panel, while a button changes only for WEIXIN, QQ or WEIBO.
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
     * A known type stores its flag for true or false, but only true repaints the button, so false
     * never reverts it. An unknown type, such as "PHONE", does nothing. A null type throws,
     * because equals is called on it.
     */
    private void showLoginTip(String loginType, boolean login) {
        TextView textView = null;
        if (loginType.equals("WEIXIN")) {
            textView = mWeChat;
            StorageUtils.setPreference(MyAccountActivity.this, "config", "wx_login", login);
        } else if (loginType.equals("QQ")) {
            textView = mQQ;
            StorageUtils.setPreference(MyAccountActivity.this, "config", "qq_login", login);
        } else if (loginType.equals("WEIBO")) {
            textView = mSina;
            StorageUtils.setPreference(MyAccountActivity.this, "config", "sina_login", login);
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
     * This only starts the chosen provider's login. The screen updates later, through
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
        // Keeps EventBus from holding on to this activity or delivering events to it after
        // destruction.
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showContent(BaseResult<ThirdBindInfo> info) {
        // A null result or null data changes nothing. Example: weixin 0, qq 1, weibo 0 stores
        // false, true, false, marks only the QQ button as bound and hides the panel. All zeros
        // leaves the panel alone.
        if (BaseResult.isNotNull(info)) {
            ThirdBindInfo bindInfo = info.result.data;
            if (bindInfo != null) {
                StorageUtils.setPreference(MyAccountActivity.this, "config", "wx_login", bindInfo.is_weixin_bind == 1);
                StorageUtils.setPreference(MyAccountActivity.this, "config", "qq_login", bindInfo.is_qq_bind == 1);
                StorageUtils.setPreference(MyAccountActivity.this, "config", "sina_login", bindInfo.is_weibo_bind == 1);
                showThirdBindStatus();
                if (StorageUtils.getPreference(MyAccountActivity.this, "config", "wx_login", false) ||
                        StorageUtils.getPreference(MyAccountActivity.this, "config", "qq_login", false) ||
                        StorageUtils.getPreference(MyAccountActivity.this, "config", "sina_login", false)) {
                    DisplayUtils.gone(mThirdAccount);
                }
            }
        }
    }

    /**
     * Has no body, so a failed query keeps the buttons as the stored flags drew them.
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
