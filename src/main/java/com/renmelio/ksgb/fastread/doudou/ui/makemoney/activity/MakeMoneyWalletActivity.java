/*
 * Shows the user's wallet as a two-page pager. Page 0 shows the bean balance, and page 1 shows the
 * change balance with a grid of withdraw amounts and a confirm button. Opening the activity or
 * selecting a page requests the matching balance through MakeMoneyHttpClient. Each response comes
 * back to onSuccessful, which dispatches on the request code and stores the balance, withdraw
 * flags and read-day count in fields. Those fields, with the amount picked in the grid, drive
 * toWithdraw: members withdraw at once, while others confirm in a dialog and watch a reward ad
 * first. A Wx auth event from the bus starts a bind check, whose result either places the
 * withdrawal or offers to move the binding.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.MakeMoneyHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.RegisteredRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.makemoney.MakeMoneyWalletAdapter;
import com.renmelio.ksgb.fastread.doudou.adapter.makemoney.MakeMoneyWalletPagerAdapter;
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils;
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.renmelio.personal.fastread.doudou.module.login.event.WxAuthEvent;
import com.renmelio.ksgb.fastread.doudou.ui.login.thirdLogin.WxLogin;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyRecallDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyTodayWithdrawDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyWalletDecDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyWithdrawDepositDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyWithdrawalSuccessDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.fragment.MakeMoneyWalletFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.core.Controller;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.core.NewbieGuide;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.guidemodel.GuidePage;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.guidemodel.HighLight;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.listener.OnGuideChangedListener;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.VideoLoadFailureResultDialog;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectTitleDialog;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyMybeansBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyMymoneyBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyWalletBean;
import com.renmelio.ksgb.fastread.model.user.BindWxResponseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the SubscriberListener for every request it issues, so every network result of every
 * kind lands in onSuccessful.
 */
public class MakeMoneyWalletActivity extends BaseActivity implements SubscriberListener {

    @BindView(R.id.encashment_top)
    LinearLayout encashmentTop;
    @BindView(R.id.textView_unit)
    TextView textViewUnit;
    @BindView(R.id.TextViewCross_line)
    TextView TextViewCrossLine;
    @BindView(R.id.encashment_config_recycler)
    RecyclerView encashmentConfigRecycler;
    @BindView(R.id.encasHment_sure_layout)
    RelativeLayout encashmentSureLayout;
    @BindView(R.id.collectbook_entrance)
    View collectbookEntrance;
    @BindView(R.id.wallet_name)
    TextView walletName;
    @BindView(R.id.wallet_num)
    TextView walletNum;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.dynamicPagerIndicator)
    DynamicPagerIndicator dynamicPagerIndicator;
    @BindView(R.id.encashment_setting_top)
    ImageView encashmentSettingTop;
    @BindView(R.id.goldbean_setting_top)
    RelativeLayout goldbeanSettingTop;
    @BindView(R.id.goldbean_setting_tips)
    TextView goldbeanSettingTips;
    /**
     * True while the amount grid and confirm button are expanded. The arrow in initData flips it,
     * and page 1 reads it so that a collapsed grid stays collapsed.
     */
    boolean isCheck = true;

    private List<MakeMoneyWalletBean> mList;
    private ArrayList<BaseFragment> mFragmentList;
    /**
     * Index of the page being shown. It is set from the page extra and on each page selection, and
     * is passed to isHideCollection after a money response.
     */
    int mPage;
    private MakeMoneyWithdrawDepositDialog makeMoneyWithdrawDepositDialog;
    private MakeMoneyTodayWithdrawDialog mMakeMoneyTodayWithdrawDialog;
    /**
     * Change balance from the last money response. It is compared with the chosen amount before a
     * withdrawal and with 5 to decide whether the collection entrance shows.
     */
    double mAccount_balance;
    private int mIs_today_withdraw;
    /**
     * Selected withdraw amount as digits without the unit, e.g. "50". It is reset to the
     * preselected first option whenever the grid is rebuilt, and parsed with Integer.valueOf
     * before a request.
     */
    private String money;
    private MakeMoneyWithdrawalSuccessDialog mMakeMoneyWithdrawalSuccessDialog;
    /**
     * Reading-day count from the money response; the 10 option needs at least 20.
     */
    private int mRead_day;
    /**
     * When 0, the grid includes the 10 option and that option is gated by the read-day count; any
     * other value leaves it out.
     */
    private int mIs_hidden_activity;
    /**
     * When 0, the collection entrance stays hidden; the value is also passed to the collection
     * activity as hasSelectTab.
     */
    int mIs_open_library;
    private MakeMoneyWalletDecDialog mMakeMoneyWalletDecDialog;
    private MakeMoneyRecallDialog mMakeMoneyRecallDialog;
    private DoubleSelectTitleDialog checkDialog;
    private boolean checkingGuide = false;

    @Override
    protected int getLayoutId() {
        return R.layout.makemoney_wallet_activity;
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected void initView() {
        // Title bar with a back icon, the title 我的钱包 and a right icon whose tap lands in
        // onRightClick.
        setTitleImg(R.mipmap.back, "我的钱包", R.mipmap.makemoney_wallet_dec);
        // Registered here and unregistered in onDestroy, so handleWxAuthEvent receives auth codes
        // only while the activity is alive.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Without the extra the page index is 2, which is not 0, so the first request below is the
        // change-balance one.
        mPage = intent.getIntExtra("page", 2);
        boolean showGuide = intent.getBooleanExtra("showGuide", false);
        // The pager must be built before the page is set, since setCurrentItem acts on its
        // adapter.
        setViewPager();
        viewPager.setCurrentItem(mPage);

        if (showGuide) {
            showGuide();
        }

        // Fetches the balance for the start page; later page changes fetch again in
        // onPageSelected.
        if (mPage == 0) {
            MakeMoneyHttpClient.getInstance().getmybeans(this, getComp(), this);
        } else {
            MakeMoneyHttpClient.getInstance().getmymoney(this, getComp(), this);
        }
    }

    private void showGuide() {
        checkingGuide = true;
        NewbieGuide.with(this)
                .setLabel("guide_title")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(new RectF(), HighLight.Shape.RECTANGLE, 0, null)
                        .setLayoutRes(R.layout.view_guide_simple)
                        .setOnLayoutInflatedListener((view, controller) -> {
                            ImageView view4 = view.findViewById(R.id.iv4);
                            view4.setImageResource(R.mipmap.ic_guide_personal_three);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view4.getLayoutParams());
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_120);
                            view4.setLayoutParams(layoutParams);
                        })
                ).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {

            }

            @Override
            public void onRemoved(Controller controller) {
                // Closing the guide also closes the wallet when no user is logged in.
                checkingGuide = false;
                if (!UserUtils.isLogin()) {
                    finish();
                }
            }
        }).show();
    }

    @Override
    protected void onRightClick(View view) {
        showDialog();
    }

    /**
     * Creates the description dialog once and reuses it; its only button dismisses it.
     */
    private void showDialog() {
        if (mMakeMoneyWalletDecDialog == null) {
            mMakeMoneyWalletDecDialog = new MakeMoneyWalletDecDialog(this);
            mMakeMoneyWalletDecDialog.setDialogListener(() -> mMakeMoneyWalletDecDialog.dismiss());
        }
        mMakeMoneyWalletDecDialog.show();
    }

    @Override
    protected void initData() {
        // The arrow toggles the amount grid and the confirm button together, and isCheck records
        // the state so page 1 keeps it.
        encashmentSettingTop.setOnClickListener(view -> {
            if (isCheck) {
                encashmentSettingTop.setImageResource(R.mipmap.wallet_setting_btn_down);
                encashmentConfigRecycler.setVisibility(View.GONE);
                encashmentSureLayout.setVisibility(View.GONE);
                isCheck = false;
            } else {
                encashmentSettingTop.setImageResource(R.mipmap.wallet_setting_btn_up);
                encashmentConfigRecycler.setVisibility(View.VISIBLE);
                encashmentSureLayout.setVisibility(View.VISIBLE);
                isCheck = true;
            }
        });
    }

    /**
     * Two fragment instances are kept in mFragmentList, while the pager adapter is built from the
     * fragment manager alone. The header logic lives in the listener added by
     * setPageChangeListener, not in the empty one here.
     */
    private void setViewPager() {
        MakeMoneyWalletFragment mFragment1 = new MakeMoneyWalletFragment();
        MakeMoneyWalletFragment mFragment2 = new MakeMoneyWalletFragment();
        mFragmentList = new ArrayList<>();
        mFragmentList.add(mFragment1);
        mFragmentList.add(mFragment2);
        viewPager.setAdapter(new MakeMoneyWalletPagerAdapter(getSupportFragmentManager()));
        // A limit of 2 keeps both pages alive while switching between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        dynamicPagerIndicator.setViewPager(viewPager);
        setPageChangeListener(mFragment1);
    }

    /**
     * Rebuilds the amount grid on each money response as three columns with one option
     * preselected. A tap unchecks every item, checks the tapped one and stores its amount in
     * money.
     */
    private void setLooseChangeRecycler(int mIsequencNumber) {
        List<MakeMoneyWalletBean> list = creatMoneyData(mIsequencNumber);
        Log.d(TAG, "setLooseChangeRecycler: "+mIsequencNumber);
        MakeMoneyWalletAdapter mActivitiesAdapter = new MakeMoneyWalletAdapter(R.layout.makemoney_wallet_sum_item, list, mIsequencNumber);
        mActivitiesAdapter.addChildClickViewIds(R.id.wallet_item_layout);
        mActivitiesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Single choice: clearing all items first and then checking the tapped one leaves
                // exactly one item checked.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(false);
                }
                list.get(position).setChecked(true);
                mActivitiesAdapter.notifyDataSetChanged();
                if (list.get(position).isChecked()) {
                    String data = list.get(position).getData();
                    // "80元".split("元") gives ["80"], so money becomes "80".
                    String[] money = data.split("元");
                    MakeMoneyWalletActivity.this.money =  money[0];
                }
            }
        });
        encashmentConfigRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        encashmentConfigRecycler.setAdapter(mActivitiesAdapter);
    }

    /**
     * Builds the option list, stores it in mList and resets money to the preselected first option.
     * With 0 it yields 10, 30, 50, 80, 100, 200 with 10 checked. With any other value it yields
     * 30, 50, 80, 100, 200 with 30 checked.
     */
    private List<MakeMoneyWalletBean> creatMoneyData(int mIsequencNumber) {
        mList = new ArrayList<>();
        MakeMoneyWalletBean mMakeMoneyWalletBean1;
        MakeMoneyWalletBean mMakeMoneyWalletBean2;
        Log.d(TAG, "onSuccessful: " + mIsequencNumber);
        if (mIsequencNumber == 0) {
            money="10";
            mMakeMoneyWalletBean1 = new MakeMoneyWalletBean("10元", true);
            mList.add(mMakeMoneyWalletBean1);
            mMakeMoneyWalletBean2 = new MakeMoneyWalletBean("30元", false);
            mList.add(mMakeMoneyWalletBean2);
        } else {
            money="30";
            mMakeMoneyWalletBean1 = new MakeMoneyWalletBean("30元", true);
            mList.add(mMakeMoneyWalletBean1);
        }
        MakeMoneyWalletBean mMakeMoneyWalletBean6 = new MakeMoneyWalletBean("50元", false);
        MakeMoneyWalletBean mMakeMoneyWalletBean7 = new MakeMoneyWalletBean("80元", false);
        MakeMoneyWalletBean mMakeMoneyWalletBean8 = new MakeMoneyWalletBean("100元", false);
        MakeMoneyWalletBean mMakeMoneyWalletBean9 = new MakeMoneyWalletBean("200元", false);
        mList.add(mMakeMoneyWalletBean6);
        mList.add(mMakeMoneyWalletBean7);
        mList.add(mMakeMoneyWalletBean8);
        mList.add(mMakeMoneyWalletBean9);
        return mList;
    }


    /**
     * 设置viewpager滑动
     */
    private void setPageChangeListener(MakeMoneyWalletFragment mFragment1) {
        // onPageScrolled reconfigures the header for the page at the left edge of the scroll, so
        // the header switches while scrolling. onPageSelected records the page and requests that
        // page's balance.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Bean page: gold icon, withdraw-style background on the entrance and the
                // change-only views hidden; tapping the entrance jumps to the change page.
                if (position == 0) {
                    Drawable goldbean = getResources().getDrawable(R.mipmap.makemoney_gold_icon);
                    goldbean.setBounds(0, 0, goldbean.getMinimumWidth(), goldbean.getMinimumHeight());
                    DisplayUtils.visible(collectbookEntrance, goldbeanSettingTop);
                    walletName.setCompoundDrawables(goldbean, null, null, null);
                    collectbookEntrance.setBackground(getResources().getDrawable(R.mipmap.makemoney_withdraw_deposit));
                    walletName.setText("我的金豆数");
                    DisplayUtils.gone(encashmentTop, textViewUnit, encashmentConfigRecycler, encashmentSureLayout, TextViewCrossLine);
                    // This listener replaces the one ButterKnife bound for @OnClick, since a View
                    // holds only one click listener; the same happens on page 1.
                    collectbookEntrance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(1);
                        }
                    });
                } else if (position == 1) {

                    // Change page: the entrance opens the collection book with mIs_open_library as
                    // hasSelectTab, and isHideCollection then decides whether the entrance is
                    // visible.
                    Drawable loosechange = getResources().getDrawable(R.mipmap.makemoney_loose_change_icon);
                    loosechange.setBounds(0, 0, loosechange.getMinimumWidth(), loosechange.getMinimumHeight());
                    walletName.setCompoundDrawables(loosechange, null, null, null);
                    collectbookEntrance.setOnClickListener(view -> {
                        startActivity(new Intent(mContext, MakeMoneyCollectionBookActivity.class).putExtra("hasSelectTab", mIs_open_library));
                    });
                    walletName.setText("我的零钱");
                    isHideCollection(mAccount_balance,position);
                    // Shows the grid only if the user hasn't collapsed it with the arrow.
                    if (isCheck) {
                        DisplayUtils.visible(encashmentConfigRecycler, encashmentSureLayout);
                    }
                    DisplayUtils.gone(goldbeanSettingTop);
                    DisplayUtils.visible(TextViewCrossLine, textViewUnit, encashmentTop);
                }

            }

            @Override
            public void onPageSelected(int position) {
                // mPage is updated before the request, so the money response's isHideCollection
                // call uses the page now shown.
                mPage = position;
                if (position == 0) {

                    MakeMoneyHttpClient.getInstance().getmybeans(MakeMoneyWalletActivity.this, getComp(), MakeMoneyWalletActivity.this);
                } else {
                    MakeMoneyHttpClient.getInstance().getmymoney(MakeMoneyWalletActivity.this, getComp(), MakeMoneyWalletActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onSuccessful(Object datas, int requestCode, Map args) {
        // Every response clears the wait dialog first and is then handled by request code; codes
        // not listed get no further handling.
        dismissWaitDialog();
        switch (requestCode) {
            case 70004:
                // Money response: stores the balance and the flags toWithdraw uses, rebuilds the
                // grid from is_hidden_activity and recomputes the entrance visibility.
                MakeMoneyMymoneyBean mMakeMoneyMymoneyBean = (MakeMoneyMymoneyBean) datas;
                mAccount_balance = mMakeMoneyMymoneyBean.account_balance;
                // Concatenating the double prints Java's double form, so 12.5 shows as 12.5 and 12
                // shows as 12.0.
                walletNum.setText("" + mAccount_balance);
                mIs_hidden_activity = mMakeMoneyMymoneyBean.is_hidden_activity;
                mIs_today_withdraw = mMakeMoneyMymoneyBean.is_today_withdraw;
                mRead_day = mMakeMoneyMymoneyBean.read_day;
                mIs_open_library = mMakeMoneyMymoneyBean.is_open_library;
                Log.d(TAG, "mIs_open_library: "+mIs_open_library);
                LogUtils.logd(TAG, "mIs_hidden_activity: " + mIs_hidden_activity);
                setLooseChangeRecycler(mIs_hidden_activity);
                isHideCollection(mAccount_balance,mPage);
                break;
            case 70003:
                MakeMoneyMybeansBean mMakeMoneyMybeansBean = (MakeMoneyMybeansBean) datas;
                // The bean response only updates the number shown.
                walletNum.setText("" + mMakeMoneyMybeansBean.beans_balance);
                break;
            case 70013:
                // String result: "2" asks the user to bind an account, and "1" refreshes the
                // balance and shows the success dialog; other values do nothing.
                String nowHaveNotBindWX = (String) datas;
                if (nowHaveNotBindWX.equals("2")) {
                    showRecallDialog();
                }

                if (nowHaveNotBindWX.equals("1")) {
                    toWithDraw();
                }
                break;
            case 50025:
                BindWxResponseBean bindWeChatBeanResonse = (BindWxResponseBean) datas;
                // The request bean is read from args under bind_wx_bean so that a later confirm
                // can resend it as it is.
                RegisteredRequestBean bindWxParams = (RegisteredRequestBean) args.get("bind_wx_bean");
                // State 1 with an amount chosen places the withdrawal for that amount and records
                // the account as bound. State 0 offers to bind to the account already holding it.
                // A null response or any other state shows the failure toast.
                if (bindWeChatBeanResonse != null && bindWeChatBeanResonse.getState() == 1 && !TextUtils.isEmpty(money)) {
                    MakeMoneyHttpClient.getInstance().getmymoneywithdraw(this, getComp(), this, Integer.valueOf(money));
                    MMKVUserManager.getInstance().setLoginBindWechat(true);
                } else if (bindWeChatBeanResonse != null && bindWeChatBeanResonse.getState() == 0) {
                    showUpdateBindWxDialog(bindWxParams, bindWeChatBeanResonse);
                } else {
                    ToastUtil.showMessage("绑定失败");
                }
                break;
            case 50026:
                BindWxResponseBean mBindWeChatBeanResonse = (BindWxResponseBean) datas;
                // Only state 1 marks the account as bound; no withdrawal follows in this case.
                if (mBindWeChatBeanResonse != null && mBindWeChatBeanResonse.getState() == 1) {
                    MMKVUserManager.getInstance().setLoginBindWechat(true);
                    ToastUtil.showMessage("绑定成功");
                } else {
                    ToastUtil.showMessage("绑定失败");
                }
                break;
        }
    }

    /**
     * Built once. The confirm button starts the bind flow only if the stored flag says not yet
     * bound, and both buttons close the dialog.
     */
    private void showRecallDialog() {
        if (mMakeMoneyRecallDialog == null) {
            mMakeMoneyRecallDialog = new MakeMoneyRecallDialog(this, "账号绑定", "您还没有绑定微信账号，绑定后可提现", "确认绑定");
            mMakeMoneyRecallDialog.setDialogListener(new MakeMoneyRecallDialog.DialogListener() {
                @Override
                public void close() {
                    mMakeMoneyRecallDialog.dismiss();
                }

                @Override
                public void center() {
                    if (!MMKVUserManager.getInstance().getLoginBindWechat()) {
                        WxLogin.bindWithdraw(mContext);
                    }
                    mMakeMoneyRecallDialog.dismiss();
                }
            });
        }
        mMakeMoneyRecallDialog.show();
    }


    /**
     * Hides the collection entrance when the balance is above 5, the bean page is shown, or the
     * library flag is 0; otherwise it shows the entrance with its own background. Example: balance
     * 3.5, page 1 and flag 1 give visible and false; balance 6 gives hidden and true.
     */
    final boolean isHideCollection(double mAccount_balance, int mPage) {
        if (mAccount_balance > 5 || mPage == 0 || mIs_open_library == 0) {
            collectbookEntrance.setVisibility(View.GONE);
            return true;
        }else{
            collectbookEntrance.setBackground(getResources().getDrawable(R.mipmap.ic_collectbook_entrance_bg));
            collectbookEntrance.setVisibility(View.VISIBLE);
        }
        return false;
    }

    private void toWithDraw() {
        // Requests the balance again so the page reflects the payout, then shows the success
        // dialog with the amount string.
        MakeMoneyHttpClient.getInstance().getmymoney(this, getComp(), this);
        mMakeMoneyWithdrawalSuccessDialog = new MakeMoneyWithdrawalSuccessDialog(this, money);
        mMakeMoneyWithdrawalSuccessDialog.setDialogListener(() -> mMakeMoneyWithdrawalSuccessDialog.dismiss());
        MakeMoneyWalletFragment.newInstance(3);
        mMakeMoneyWithdrawalSuccessDialog.show();
    }

    private void showUpdateBindWxDialog(RegisteredRequestBean bindWxParams, BindWxResponseBean bindWeChatBeanResonse) {
        // The dialog is rebuilt on every call, so it shows the nickname, balance and
        // bindWxParams of the latest response.
        if (checkDialog != null) {
            checkDialog.dismiss();
            checkDialog = null;
        }
        if (checkDialog == null) {
            String content = "此微信号已绑定在" + bindWeChatBeanResonse.getNickname() + getResources().getString(R.string.bind_wx_has_other_dialog_content);
            SpannableString spannablestr = new SpannableString(content);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFA021"));
            // The nickname begins after the 8 characters of 此微信号已绑定在, so the span colours from
            // index 8 up to 8 plus the nickname length.
            spannablestr.setSpan(span, 8, 8 + bindWeChatBeanResonse.getNickname().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            checkDialog = new DoubleSelectTitleDialog(mContext);
            checkDialog.setDialogTitle("绑定提示");
            checkDialog.setSpContent(spannablestr);
            checkDialog.setDialogLeft("与原账号绑定");
            checkDialog.setDialogRight("取消绑定");
            // The footer shows the change balance of the account the Wx id is already bound to.
            checkDialog.setDialogFoot("注:原账号当前零钱余额为" + bindWeChatBeanResonse.getAccount_balance() + "元");
            checkDialog.setDialogListener(new DoubleSelectTitleDialog.DialogListener() {
                @Override
                public void left() {
                    checkDialog.dismiss();
                    // Dismisses first, then resends the original bind params to confirm the
                    // binding.
                    toConfirmBindNewWx(bindWxParams);
                }

                @Override
                public void right() {
                    checkDialog.dismiss();
                }
            });
        }
        checkDialog.show();
    }

    private void toConfirmBindNewWx(RegisteredRequestBean bindWxParams) {
        // onSuccessful clears this wait dialog when the result arrives.
        showWaitDialog();
        UserHttpClient.getInstance().userBindingWeChat(mContext, getComp(), this, bindWxParams);
    }

    @OnClick({R.id.collectbook_entrance, R.id.encasHment_sure_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.collectbook_entrance:
                // Opens the collection book without the hasSelectTab extra, unlike the page-1
                // listener.
                startActivity(new Intent(this, MakeMoneyCollectionBookActivity.class));
                break;
            case R.id.encasHment_sure_layout:
                if (clickAble) {
                    //短时间内防止重复点击
                    toWithdraw();
                    preventRepeatClick();
                }
                break;
        }
    }

    /**
     * Both paths share the checks: an amount must be chosen and must not exceed the balance, so a
     * balance of 25.5 with 30 is refused. A flagged same-day withdrawal shows the today dialog
     * instead. The 10 option also needs mIs_hidden_activity at 0 and at least 20 read days; with
     * 14 days the toast asks for 6 more. Members then withdraw directly, and others go through the
     * deposit dialog and a reward ad.
     */
    private void toWithdraw() {
        if (MMKVUserManager.getInstance().getIsVip()) {
            //会员提现
            if (TextUtils.isEmpty(money) || mAccount_balance < Integer.valueOf(money)) {
                ToastUtil.showMessage("您还没有那么多零钱哦，快去做任务赚钱吧~");
                return;
            }
            if (mIs_today_withdraw == 0) {
                if (money.equals("10")) {
                    if (mIs_hidden_activity == 0) {
                        if (mRead_day >= 20) {
                            Moneywithdraw();
                        } else {
                            ToastUtil.showMessage("提现还需连续阅读" + (20 - mRead_day) + "天");
                        }
                    }
                } else {
                    Moneywithdraw();
                }
            } else {
                is_today_withdrawDialog();
            }

        } else {
            if (TextUtils.isEmpty(money) || mAccount_balance < Integer.valueOf(money)) {
                ToastUtil.showMessage("您还没有那么多零钱哦，快去做任务赚钱吧~");
                return;
            }
            if (mIs_today_withdraw == 0) {
                if (money.equals("10")) {
                    Log.d(TAG, "mIs_hidden_activity: " + mIs_hidden_activity);
                    if (mIs_hidden_activity == 0) {
                        if (mRead_day >= 20) {
                            WithdrawDepositDialog();
                        } else {
                            ToastUtil.showMessage("提现还需连续阅读" + (20 - mRead_day) + "天");
                        }
                    }
                } else {
                    WithdrawDepositDialog();
                }
            } else {
                is_today_withdrawDialog();
            }
        }
    }

    private void Moneywithdraw() {
        // Sends the withdrawal with the amount parsed to int; an empty amount sends nothing.
        if (!TextUtils.isEmpty(money)) {
            MakeMoneyHttpClient.getInstance().getmymoneywithdraw(this, getComp(), this, Integer.valueOf(money));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void handleWxAuthEvent(WxAuthEvent wxCode) {

        Log.d(TAG, "handleWxAuthEvent: " + wxCode.getWxCode());

        checkBindWx(wxCode.getWxCode());
    }

    private void checkBindWx(String code) {
        // Wraps the auth code in a RegisteredRequestBean and passes it to checkBindingWeChat, with
        // this activity as the listener.
        RegisteredRequestBean bindWxParams = new RegisteredRequestBean();
        bindWxParams.setCode(code);
        UserHttpClient.getInstance().checkBindingWeChat(mContext, getComp(), this, bindWxParams);
    }

    private void is_today_withdrawDialog() {
        // The dialog is created once, but its listener is set again on each call; both buttons
        // only dismiss it.
        if (mMakeMoneyTodayWithdrawDialog == null) {
            mMakeMoneyTodayWithdrawDialog = new MakeMoneyTodayWithdrawDialog(this);
        }
        mMakeMoneyTodayWithdrawDialog.setDialogListener(new MakeMoneyTodayWithdrawDialog.DialogListener() {
            @Override
            public void close() {
                mMakeMoneyTodayWithdrawDialog.dismiss();
            }

            @Override
            public void center() {
                mMakeMoneyTodayWithdrawDialog.dismiss();
            }
        });
        mMakeMoneyTodayWithdrawDialog.show();
    }

    private void WithdrawDepositDialog() {
        // A new dialog is built on each call: the right button leads to the reward ad and the left
        // one cancels.
        makeMoneyWithdrawDepositDialog = new MakeMoneyWithdrawDepositDialog(this);
        makeMoneyWithdrawDepositDialog.setDialogListener(new MakeMoneyWithdrawDepositDialog.DialogListener() {
            @Override
            public void left() {
                makeMoneyWithdrawDepositDialog.dismiss();
            }

            @Override
            public void right() {
                makeMoneyWithdrawDepositDialog.dismiss();
                showad();
            }
        });
        makeMoneyWithdrawDepositDialog.show();
    }

    private void showad() {
        showWaitDialog();
        // The withdrawal is placed only when the ad closes, through onADClosed. A load failure
        // shows the failure dialog, with this same listener passed along.
        AdUtils.fetchAdUtil(this, null, null, 9, 4, 0, new BaseAdListener() {
            @Override
            public void onBackAd(Object ad) {
                // Only a reward video ad is shown; other ad objects are ignored.
                if (ad instanceof TTRewardVideoAd)
                    ((TTRewardVideoAd) ad).showRewardVideoAd(MakeMoneyWalletActivity.this);
            }

            @Override
            public void onRealShow() {
            }

            @Override
            public void onAdClicked() {
                dismissWaitDialog();
            }

            @Override
            public void onADClosed() {
                Moneywithdraw();
            }

            @Override
            public void onAdLoadSucceeded(@Nullable View nativeExpressADView) {
                dismissWaitDialog();
                // Closes the deposit dialog once the ad has loaded, so it doesn't sit behind the
                // ad.
                makeMoneyWithdrawDepositDialog.dismiss();
            }

            @Override
            public void onAdLoadFailed() {
                dismissWaitDialog();
                VideoLoadFailureResultDialog.show(MakeMoneyWalletActivity.this, 9, "点击查看广告可马上解锁提现哦或者等待30秒即可解锁提现", this);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus would keep a reference to
        // this activity and deliver events to it after destruction.
        EventBus.getDefault().unregister(this);
    }
}
