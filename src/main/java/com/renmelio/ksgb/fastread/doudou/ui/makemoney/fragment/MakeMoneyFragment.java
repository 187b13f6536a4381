/*
 * Runs the earn-money screen. It fetches banner, bean balance, cash balance, sign-in state and the
 * task store through HTTP client singletons, and each result comes back into onSuccessful or
 * onFail, keyed by a numeric request code. Those handlers fill the views, rebuild the seven-day
 * sign-in grid, refresh the nested task lists and chain follow-up requests, such as reloading the
 * task store after a task is drawn or completed. Ad slots are shown or hidden from ADConfigs and
 * refetched on resume, refresh and unhide. Fields such as sign, isShowCouldget, isTaskReceiveAward
 * and the click guards carry state between taps, callbacks and the MainActivity badge.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dhcw.sdk.manager.BDManager;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.BookShelfHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.MakeMoneyHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.MD5Util;
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.banner.BannerImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.makemoney.MakeMoneySigninAdapter;
import com.renmelio.ksgb.fastread.doudou.adapter.makemoney.MakeMoneyTaskAdapter;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs;
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils;
import com.renmelio.ksgb.fastread.doudou.advertising.VideoAdListener;
import com.renmelio.ksgb.fastread.doudou.advertising.bxm.BxmUtils;
import com.renmelio.ksgb.fastread.doudou.ui.MainActivity;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.EventBusBannerJumpBean;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.PremissionUtils;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.TaskCompleteUtils;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyH5Activity;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.ApprenticeActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyWalletActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyGetTheSuccessDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyNewUserPromptDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneySignDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyTaskDialog;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.core.Builder;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.core.Controller;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.core.NewbieGuide;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.guidemodel.GuidePage;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.guidemodel.HighLight;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.listener.OnGuideChangedListener;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.listener.OnLayoutInflatedListener;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.ui.user.ChooseResourceDataImage;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserPersonalInfoActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.utils.SignParam;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGetbannerBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfLatelyreadBean;
import com.renmelio.ksgb.fastread.model.event.EventLoginBean;
import com.renmelio.ksgb.fastread.model.global.Environment;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyIndex;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyMybeansBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyMymoneyBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyTaskStoreBean;
import com.renmelio.ksgb.fastread.model.user.UserGetUserPhone;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.renmelio.earn.fastread.doudou.module.makemoney.utils.CalendarReminderUtils;

/**
 * The fragment passes itself as SubscriberListener to every request it issues, so all responses
 * meet in one switch on the what code. Members used here but not declared here, such as mContext,
 * TAG, getComp, startActivity(Class) and the wait dialog methods, come from BaseFragment or the
 * Environment interface.
 */
public class MakeMoneyFragment extends BaseFragment implements SubscriberListener, Environment {
    @BindView(R.id.ConstraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.ad_ConstraintLayout)
    ConstraintLayout adConstraintLayout;
    @BindView(R.id.click_to_login)
    ImageView clickToLogin;
    @BindView(R.id.textView_mybean)
    TextView textViewMybean;
    @BindView(R.id.textView_looseChange)
    TextView textViewLooseChange;
    @BindView(R.id.login_RelativeLayout)
    RelativeLayout loginRelativeLayout;
    @BindView(R.id.commission)
    TextView commission;
    @BindView(R.id.guide_status1)
    ImageView guideStatus1;
    @BindView(R.id.recyclerView_sign_in_list)
    RecyclerView recyclerViewSignInList;
    @BindView(R.id.tommorrow_beans)
    TextView tommorrowBeans;
    @BindView(R.id.recyclerView_TaskList)
    RecyclerView recyclerViewTaskList;
    @BindView(R.id.Banner)
    Banner banner;
    @BindView(R.id.NestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.emptyContentLayout_fragmentList)
    EmptyContentLayout emptyContentLayoutFragmentList;
    @BindView(R.id.adContainer1)
    FrameLayout adContainer1;
    @BindView(R.id.adContainer2)
    FrameLayout adContainer2;
    @BindView(R.id.adContainers)
    FrameLayout adContainers;
    @BindView(R.id.adContainers1)
    FrameLayout adContainers1;
    @BindView(R.id.adContainers2)
    FrameLayout adContainers2;
    @BindView(R.id.adContainers3)
    FrameLayout adContainers3;
    @BindView(R.id.adContainer3)
    FrameLayout adContainer3;
    @BindView(R.id.adContainer4)
    FrameLayout adContainer4;
    @BindView(R.id.guide)
    ImageView guide;
    @BindView(R.id.shrink)
    ImageView shrink;
    @BindView(R.id.guide_status2)
    FrameLayout guideStatus2;
    /**
     * Both animations are loaded lazily on the first badge swap and then reused. animOut is played
     * only when switching back to state one.
     */
    private Animation animIn;
    private Animation animOut;
    /**
     * Image URLs for the banner, rebuilt on each banner response. Index i lines up with row i of
     * the bean list passed next to it, so a click at position i reads the matching jump data.
     */
    private ArrayList<String> mList = new ArrayList<String>();
    /**
     * Built on the first sign-in success and reused after that, so the amount it shows is fixed by
     * the sign value at that first creation.
     */
    private MakeMoneySignDialog mMakeMoneySignDialog;

    private BaseQuickAdapter<String, BaseViewHolder> mSigninAdapter;
    /**
     * Day number used to look up the reward. It is sign_in + 1 while today is unsigned and sign_in
     * once signed. For example, sign_in "2" unsigned gives 3, which the sign-in success handler
     * maps to mItems[2] = "28".
     */
    private int sign;
    /**
     * The server's signed-day count as text. A null value is replaced by "0" so that
     * Integer.valueOf always gets a string; it must still be numeric.
     */
    private String mSign_in;
    private onClicktobooknet mClicktobooknet;
    private onClicktoBookCity mClicktoBookCity;
    private BaseQuickAdapter<MakeMoneyTaskStoreBean.RowsBean, BaseViewHolder> taskTitleAdapter;

    /**
     * The single list behind the outer task adapter. The 70005 handler mutates it in place so the
     * adapter keeps seeing the current rows.
     */
    private ArrayList<MakeMoneyTaskStoreBean.RowsBean> mTalkList = new ArrayList<>();
    /**
     * Bean reward per sign-in day, with index 0 as day one. The seven entries match the seven grid
     * columns, and every day past the last one uses "88" written out separately.
     */
    private String[] mItems = {"8", "18", "28", "38", "58", "68", "88"};
    /**
     * Armed by setRefresh(2). When it is true, an unsigned index load or unhiding the fragment
     * while logged in triggers sign_add automatically.
     */
    private boolean sign_is = false;
    /**
     * Cleared before a video-task ad loads and set again only when that ad closes or fails to
     * load, so repeated taps while it loads start no second ad.
     */
    private boolean isclick = true;//点击影音任务
    /**
     * Cleared when an award is drawn and restored by the 70007 success or failure handlers, so a
     * second tap cannot send another draw while the first is pending.
     */
    private boolean isTaskClick = true;//点击完成任务
    private int isShowCouldget = 2;//1展示可领取，2展示不可领取
    /**
     * The last index response. It stays null until the first 70008 result, and onHiddenChanged
     * reads its is_sign to decide on auto sign-in.
     */
    private MakeMoneyIndex mMakeMoneyIndex;
    private onClicktoBookCitySelected mBookCitySelected;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The isRegistered check matters because onCreateView can run again when the view is
        // recreated, and EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Type 1 reloads all data at once. Type 2 only arms sign_is, so the next unsigned index load
     * or unhide performs the sign-in. Any other value does nothing.
     */
    public void setRefresh(int type) {
        switch (type) {
            case 1:
                initData();
                break;
            case 2:
                sign_is = true;
                break;
        }
    }

    /**
     * The API level requirement follows from View.setOnScrollChangeListener, which exists from API
     * 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initView() {
        // Builds a day key by appending year, one-based month and day with no separators or zero
        // padding, and compares it with the stored key.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // One is added because Calendar.MONTH is zero-based.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        StringBuffer dateStringBuffer = new StringBuffer();
        dateStringBuffer.append(year);
        dateStringBuffer.append(month);
        dateStringBuffer.append(day);
        String mDATE = MMKVUserManager.getInstance().getDate();
        String dateString = dateStringBuffer.toString();
        // When the stored key differs from today's, the new key is saved and the five daily task
        // flags are set back to true. This reset therefore runs once per new key, not on every
        // view creation.
        if (mDATE.equals(dateString)) {
            // 在某天内
        } else {
            // 不在此天内
            MMKVUserManager.getInstance().setDate(dateString);
            MMKVUserManager.getInstance().setTaskType12(true);
            MMKVUserManager.getInstance().setTaskType13(true);
            MMKVUserManager.getInstance().setTaskType41(true);
            MMKVUserManager.getInstance().setTaskType45(true);
            MMKVUserManager.getInstance().setTaskType46(true);
        }


        // Asks the server about the newbie gift popup only while the local flag is still set. A
        // 70010 success shows the dialog, and a 70010 failure clears the flag so the question is
        // not repeated.
        if (MMKVUserManager.getInstance().getNewbieGiftBagPopUp()) {
            MakeMoneyHttpClient.getInstance().isNewbieGiftBagPopUp(getContext(), getComp(), this);
        }

        // Config is fetched only when none is cached. showAd depends on it through
        // ADConfigs.showAD.
        if (!ADConfigs.hasAdConfig()) {
            ADConfigs.updateAdConfig();
        }

        // Pull-to-refresh reloads ads and data and then ends the spinner at once, without waiting
        // for the asynchronous responses.
        smartRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            showAd();
            initData();
            smartRefreshLayout.finishRefresh();
        });
        // Any scroll moves the guide badge back to state one. showGuideStatus1 returns early when
        // that state is already visible, so the stream of scroll events restarts no animation.
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                showGuideStatus1();
            }
        });
        BDManager.getStance().requestPermission(getContext());
    }

    /**
     * The whole ad area is hidden for VIP level -1 or with no network. Otherwise each of the four
     * slots is shown only if ADConfigs has an entry for its key, the area is hidden again if all
     * four end up gone, and buttonAd then refetches content.
     */
    private void showAd() {
        if (MMKVUserManager.getInstance().getVipLv() == -1 || !NetUtils.isNetworkAvailable(mContext)) {
            DisplayUtils.gone(adConstraintLayout);
            return;
        }
        DisplayUtils.visible(adConstraintLayout);
        setShowAd(26, adContainer1);
        setShowAd(27, adContainer2);
        setShowAd(28, adContainer3);
        setShowAd(29, adContainer4);
        if (adContainer1.getVisibility() == View.GONE && adContainer2.getVisibility() == View.GONE && adContainer3.getVisibility() == View.GONE && adContainer4.getVisibility() == View.GONE) {
            DisplayUtils.gone(adConstraintLayout);
        }
        buttonAd();
    }

    /**
     * Sets visibility only. A non-null ADConfigs.showAD entry for the key counts as a configured
     * slot.
     */
    private void setShowAd(int key, FrameLayout framelayout) {
        if (ADConfigs.showAD(String.valueOf(key)) != null) {
            DisplayUtils.visible(framelayout);
        } else {
            DisplayUtils.gone(framelayout);
        }
    }

    /**
     * Each container is null-checked on its own, so an unbound view skips only its own slot.
     * onDestroy also calls this method.
     */
    private void destoryAllAd() {
        if (adContainer1 != null) {
            AdUtils.destroyAd(adContainer1);
        }
        if (adContainer2 != null) {
            AdUtils.destroyAd(adContainer2);
        }
        if (adContainer3 != null) {
            AdUtils.destroyAd(adContainer3);
        }
        if (adContainer4 != null) {
            AdUtils.destroyAd(adContainer4);
        }
    }

    /**
     * Destroys the existing ads first so refetching into the same containers does not stack
     * content. Slot keys 26 to 29 go to containers 1 to 4, paired with 12 to 15 as the next
     * argument, each with an empty listener.
     */
    private void buttonAd() {
        destoryAllAd();
        AdUtils.fetchAdUtil(getActivity(), adContainer1, null, 26, 12, 0, new VideoAdListener() {
        });
        AdUtils.fetchAdUtil(getActivity(), adContainer2, null, 27, 13, 0, new VideoAdListener() {
        });
        AdUtils.fetchAdUtil(getActivity(), adContainer3, null, 28, 14, 0, new VideoAdListener() {
        });
        AdUtils.fetchAdUtil(getActivity(), adContainer4, null, 29, 15, 0, new VideoAdListener() {
        });
    }

    /**
     * Ads refresh on every resume. The task reports for codes 31, 41, 45 and 46 and the page-view
     * event run only while the fragment is not hidden, because a hidden fragment still receives
     * onResume along with its host.
     */
    @Override
    public void onResume() {
        super.onResume();
        showAd();
        if (!hidden) {
            TaskCompleteUtils.ToCompleteThe(31);
            TaskCompleteUtils.ToCompleteThe(41);
            TaskCompleteUtils.ToCompleteThe(45);
            TaskCompleteUtils.ToCompleteThe(46);
            UmengBuriedPointUtils.getInstance().PageView("earn_ym","");
        }
    }

    @Override
    protected void initData() {
        // The header and VIP commission label are updated at once. The five requests below are
        // independent, and their results arrive later in onSuccessful, dispatched by code.
        if (UserUtils.isLogin()) {
            loginRelativeLayout.setVisibility(View.VISIBLE);
            clickToLogin.setVisibility(View.GONE);
            if (MMKVUserManager.getInstance().getIsVip()) {
                commission.setText("会员加成10%");
                commission.setBackgroundResource(R.drawable.make_money_vip_commission_bg);
            } else {
                commission.setText("非会员未加成");
                commission.setBackgroundResource(R.drawable.make_money_no_vip_commission_bg);
            }
        } else {
            loginRelativeLayout.setVisibility(View.GONE);
            clickToLogin.setVisibility(View.VISIBLE);
            // The login listener is attached only in the logged-out branch; in the logged-in
            // branch the button is gone.
            clickToLogin.setOnClickListener(v -> startActivity(FlashLoginActivity.class));
        }
        //请求Banner图片的数据
        BookCityHttpClient.getInstance().getbannerbook(getContext(), getComp(), this, 24);
        //获取我的金豆
        MakeMoneyHttpClient.getInstance().getmybeans(getContext(), getComp(), this);
        //获取我的零钱
        MakeMoneyHttpClient.getInstance().getmymoney(getContext(), getComp(), this);
        //赚钱
        MakeMoneyHttpClient.getInstance().makemoney(getContext(), getComp(), this);
        //任务商店
        MakeMoneyHttpClient.getInstance().gettaskStore(getContext(), getComp(), this);
        // Binds the outer adapter to mTalkList right away, even while it is still empty. The
        // task-store response fills that same list and notifies the adapter.
        setTaskList(mTalkList);

    }


    /**
     * 设置红点
     */
    int isTaskReceiveAward = 2;



    /**
     * day is the signed count, dayPos the computed sign value and is_sign the server flag. Logged
     * out, the label always shows 8 for today. Logged in below seven days, it shows mItems[day],
     * the next day's amount, labelled today if unsigned and tomorrow if signed; for example, day 2
     * shows "28". From day 7 on it shows 88 for tomorrow.
     */
    private void setSignInAdapter(int day, int dayPos, int is_sign) {//赚钱签到
        if (UserUtils.isLogin()) {
            if (day < 7) {
                if (is_sign == 0) {
                    SetSignText("今日可领<font color='#FF5A41'>", mItems[day]);
                } else {
                    SetSignText("明日可领<font color='#FF5A41'>", mItems[day]);
                }
            } else {
                SetSignText("明日可领<font color='#FF5A41'>", "88");
            }
        } else {
            SetSignText("今日可领<font color='#FF5A41'>", "8");
        }
        // Seven columns, one per mItems entry, with horizontal scrolling turned off so all days
        // sit in one fixed row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 7) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };//禁止滚动
        recyclerViewSignInList.setLayoutManager(layoutManager);
        // A new adapter is made on every index load, replacing the old one along with its
        // listener. The is_sign captured by the click lambda is therefore always the latest value.
        mSigninAdapter = new MakeMoneySigninAdapter(R.layout.makemoney_sign_in_item, Arrays.asList(mItems), dayPos, day, getContext());
        mSigninAdapter.addChildClickViewIds(R.id.RelativeLayout);
        recyclerViewSignInList.setAdapter(mSigninAdapter);
        // A tap on any cell sends sign_add only when today is unsigned. When already signed, the
        // tap just redraws, and logged-out taps open login.
        mSigninAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (UserUtils.isLogin()) {
                if (is_sign == 0) {
                    MakeMoneyHttpClient.getInstance().sign_add(getContext(), getComp(), this);
                }
                mSigninAdapter.notifyDataSetChanged();
            } else {
                startActivity(FlashLoginActivity.class);
            }
        });
    }

    /**
     * The before part opens a font tag, so the amount comes out coloured and the tag is closed
     * before the bean suffix. For example, ("今日可领<font color='#FF5A41'>", "8") renders the 8
     * highlighted.
     */
    private void SetSignText(String before, String After) {
        tommorrowBeans.setText(Html.fromHtml(before + After + "</font>金豆"));
    }

    /**
     * The outer adapter is built once around the list it is given, which is mTalkList in every
     * call here. Later calls only notify, while the responses change that list in place.
     */
    private void setTaskList(ArrayList<MakeMoneyTaskStoreBean.RowsBean> mData) {
        if (this.taskTitleAdapter == null) {
            //为RecyclerView设置LinearLayoutManager管理器
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            recyclerViewTaskList.setLayoutManager(manager);

            // Each outer row is one task category, holding its own nested RecyclerView and a new
            // MakeMoneyTaskAdapter created on every bind.
            this.taskTitleAdapter = new BaseQuickAdapter<MakeMoneyTaskStoreBean.RowsBean, BaseViewHolder>(R.layout.makemoney_task_title_item, mData) {
                @Override
                protected void convert(@NonNull BaseViewHolder helper, MakeMoneyTaskStoreBean.RowsBean item) {
                    final RecyclerView mRecyclerView_taskcontentlist = (RecyclerView) helper.findView(R.id.RecyclerView_taskcontentlist);
                    mRecyclerView_taskcontentlist.setLayoutManager(new LinearLayoutManager(getContext()));
                    List<MakeMoneyTaskStoreBean.RowsBean.TasksBean> mModels = item.tasks;

                    // A category with no tasks hides its title. item.tasks must be non-null,
                    // because size() is read before any other check.
                    if (mModels.size() > 0 && mData != null) {
                        helper.setVisible(R.id.title, true);
                        helper.setText(R.id.title, item.task_type_name);
                    } else {
                        helper.setGone(R.id.title, true);
                    }
                    // The same four adContainers are handed to every category's task adapter, so
                    // all categories render into shared containers.
                    MakeMoneyTaskAdapter taskAdapter = new MakeMoneyTaskAdapter(R.layout.makemoney_task_content_item, mModels, item.task_type, item.task_type_name, adContainers, adContainers1, adContainers2, adContainers3);
                    // Lets the inner adapter reload the task store with this fragment as the
                    // listener, so the result lands in the 70005 handler.
                    taskAdapter.setGettaskStore(() -> MakeMoneyHttpClient.getInstance().gettaskStore(getContext(), getComp(), MakeMoneyFragment.this));

                    addChildClickViewIds(R.id.status);
                    mRecyclerView_taskcontentlist.setAdapter(taskAdapter);
                    // A tap reaches setTaskClick only while clickAble is true, and
                    // preventRepeatClick runs after every tap either way.
                    taskAdapter.setOnItemClickListener((adapter, view, position) -> {
                        if (clickAble) {
                            List<MakeMoneyTaskStoreBean.RowsBean.TasksBean> mdata = item.tasks;
                            SuperTextView viewById = view.findViewById(R.id.status);
                            setTaskClick(mdata, position, item, viewById);

                        }
                        preventRepeatClick();
                    });
                    // Sets the flag to 1 when any task has awards left and its moneyUserTask
                    // interval value is earlier than System.currentTimeMillis(). For example,
                    // over_num 3 and get_num 1 leaves 2. The loop never sets the flag back to 2.
                    for (int i = 0; i < mModels.size(); i++) {
                        if (mModels.get(i).moneyUserTask != null) {
                            if (mModels.get(i).moneyUserTask.over_num - mModels.get(i).moneyUserTask.get_num > 0) {
                                if (mModels.get(i).moneyUserTask.task_interval_second < System.currentTimeMillis()) {
                                    isTaskReceiveAward = 1;
                                }
                            }
                        }
                    }
                    // Recomputes the MainActivity badge after each category binds, so the last
                    // bind reflects every category seen so far.
                    setCanReceive();
                }

            };
            recyclerViewTaskList.setAdapter(this.taskTitleAdapter);
        } else {
            this.taskTitleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Logged-out taps open login, and a task with no moneyUserTask goes straight to toComplete.
     * With awards left, an elapsed interval and click true, it draws the award and opens the
     * reward dialog with the count left; for example, over 5 and get 2 passes 3. With none left,
     * an elapsed interval and click true, it starts the task again through toComplete.
     */
    final void setTaskClick(List<MakeMoneyTaskStoreBean.RowsBean.TasksBean> mdata, int position, MakeMoneyTaskStoreBean.RowsBean item,SuperTextView mViewById) {
        if (UserUtils.isLogin()) {
            if (mdata.get(position).moneyUserTask != null) {//判断做没做过任务
                if (mdata.get(position).moneyUserTask.over_num - mdata.get(position).moneyUserTask.get_num > 0) {
                    if (mdata.get(position).task_interval_second < System.currentTimeMillis()) {
                        if (mdata.get(position).click) {
                            String task_award = mdata.get(position).task_award;
                            int other_beans_award = mdata.get(position).other_beans_award;
                            int successNum = mdata.get(position).moneyUserTask.over_num - mdata.get(position).moneyUserTask.get_num;
                            // The guard stays false until a 70007 success or failure comes back,
                            // so further taps on any task draw nothing meanwhile.
                            if (isTaskClick) {
                                isTaskClick = false;
                                // The last argument is 0 here. showRewardAd sends drawTask again
                                // for the same id with 1 once its ad closes.
                                MakeMoneyHttpClient.getInstance().drawTask(getActivity(), getComp(), MakeMoneyFragment.this, String.valueOf(mdata.get(position).id), String.valueOf(0));
                                makeMoneyTaskDialog(getActivity(), task_award, successNum, other_beans_award, item.task_type, String.valueOf(mdata.get(position).id),item.tasks.get(position).task_type);
                            }
                        }
                    }

                } else {
                    if (mdata.get(position).moneyUserTask.over_num - mdata.get(position).moneyUserTask.get_num == 0) {
                        if (mdata.get(position).task_interval_second < System.currentTimeMillis()) {
                            if (mdata.get(position).click) {
                                toComplete(mdata, position,mViewById);
                            }
                        }
                    }
                }

            } else {
                toComplete(mdata, position,mViewById);
            }
        } else {
            startActivity(FlashLoginActivity.class);
        }

    }

    /**
     * Type 0 reports the raw task_award as cash. Any other type reports task_award times
     * successNum with at most one decimal; for example, "1.5" times 3 logs "4.5". For those types,
     * task_award must parse as a double or Double.valueOf throws. The ad button dismisses the
     * dialog and starts showRewardAd with other_beans_award.
     */
    public void makeMoneyTaskDialog(FragmentActivity activity, String task_award, int successNum, int other_beans_award, int task_type, String id, int tasktype) {
        DecimalFormat formater = new DecimalFormat("#.#");
        UmengBuriedPointUtils.getInstance().Welfare(task_type==0?"cash":"goldbean",
                "task",task_type==0?task_award:"",
                task_type==0?"":formater.format(Double.valueOf(task_award) * successNum));
        MakeMoneyTaskDialog mMakeMoneyTaskDialog = new MakeMoneyTaskDialog(activity, task_award, other_beans_award, task_type, successNum);
        mMakeMoneyTaskDialog.setDialogListener(new MakeMoneyTaskDialog.DialogListener() {
            @Override
            public void center() {
                mMakeMoneyTaskDialog.dismiss();
            }

            @Override
            public void right() {
                // The right button opens VIP charging and leaves the dialog open.
                activity.startActivity(new Intent(activity, UserVipChargeActivity.class));
            }
        });
        mMakeMoneyTaskDialog.setAdDialogListener(() -> {
            mMakeMoneyTaskDialog.dismiss();
            showRewardAd(other_beans_award, id, task_type, successNum);
        });
        mMakeMoneyTaskDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. Only the first two results count, and both must be
        // granted before the reminder is inserted.
        int GRANTED = PackageManager.PERMISSION_GRANTED;
        // 请求被中断时结果数组可能为空
        if (grantResults.length > 1 && grantResults[0] == GRANTED && grantResults[1] == GRANTED) {
            insertCalendar(getActivity(), String.valueOf(3));
        }
    }

    //完成任务
    private void toComplete(List<MakeMoneyTaskStoreBean.RowsBean.TasksBean> mModels, int position,SuperTextView mViewById) {
        // Dispatches on the tapped task's own task_type to the screen, permission flow, ad or
        // request that performs it. Types not listed here do nothing.
        final int taskTypeTemp = mModels.get(position).task_type;
        switch (taskTypeTemp) {
            case 11:
            case 12:
                ChooseResourceDataImage.startLoginActivity(getContext(),UserPersonalInfoActivity.class);
                break;
            case 13:
                // Type 13 asks for calendar permission through TaskUtils, passing the task id as a
                // string.
                new TaskUtils().Applyforcalendarauthority(getActivity(),String.valueOf(mModels.get(position).id));
                break;
            case 14:
                TaskUtils.openApplicationMarket("com.renmelio.ksgb.fastread.doudou",getActivity());
                break;
            case 15:
                // 检测是否有通知权限
                if (!PremissionUtils.isNotificationEnabled(mContext)) {
                    PremissionUtils.goToSetNotification(getActivity());
                } else {
                    // The task is reported as done only once notifications are on. Otherwise the
                    // user is sent to settings and must tap again afterwards.
                    overTask(mModels.get(position).id + "");
                }
                break;
            case 16:
                // Types 16 and 41 to 43 share the latest-read lookup. Its 40007 result opens the
                // reader, and a 40007 failure calls mBookCitySelected.
                latelyread(String.valueOf(mModels.get(position).task_type));
                break;
            case 21:
                startActivity(new Intent(getContext(), ApprenticeActivity.class));
                break;
            case 22:
                // The isclick guard blocks a second ad load until the first ad closes or fails.
                if (isclick) {
                    isclick = false;
                    loadRewardAd(mModels.get(position).id, getActivity(), mModels, position);
                }
                break;
            case 41:
            case 42:
            case 43:
                //获得最近阅读
                latelyread(String.valueOf(mModels.get(position).task_type));
                break;
            case 44:
                // The callbacks for types 44 and 46 are used without null checks, so the host must
                // set them through their setters before these tasks can be tapped.
                mClicktobooknet.tobooknet();
                break;
            case 45:
                toAdBookReaderActivity(mModels.get(position).book_id, String.valueOf(mModels.get(position).task_type));
                break;
            case 46:
                mClicktoBookCity.toBookCity();
                break;
            case 47:
            case 48:
                // Types 47 and 48 fetch the phone number first. The 50047 handler reads the type
                // back from option under "id" and builds the signed URL in getUrl.
                UserHttpClient.getInstance().getuserphone(getContext(), getComp(), this, mModels.get(position).task_type + "", "");
                break;
            case 51:
                // Type 51 opens the H5 screen with a fixed url and task_type "51"; no result is
                // read back here.
                Intent intent = new Intent(getActivity(), MakeMoneyH5Activity.class);
                intent.putExtra("url", "https://www.baidu.com/");
                intent.putExtra("task_type", "51");
                startActivity(intent);
                break;
            case 61:
                // Types 61 to 64 render a native ad into adContainer1 and the tapped status view,
                // each with its own ad id string and a slot value from 36 to 39.
                BxmUtils.Companion.fetchNativeRenderAd(getActivity(),adContainer1,mViewById, "YOUR_BXM_AD_ID_1",String.valueOf(36));
                break;
            case 62:
                BxmUtils.Companion.fetchNativeRenderAd(getActivity(),adContainer1,mViewById, "YOUR_BXM_AD_ID_2",String.valueOf(37));
                break;
            case 63:
                BxmUtils.Companion.fetchNativeRenderAd(getActivity(),adContainer1,mViewById, "YOUR_BXM_AD_ID_3",String.valueOf(38));
                break;
            case 64:
                BxmUtils.Companion.fetchNativeRenderAd(getActivity(),adContainer1,mViewById, "YOUR_BXM_AD_ID_4",String.valueOf(39));
                break;

        }
    }

    /**
     * SignParam supplies both the query string and the raw parameter string. The lowercase MD5 of
     * the raw string is appended as sign, followed by fixed display flags. Type 47 uses the URL as
     * built, and every other type gets an extra sdw_activity parameter.
     */
    private void getUrl(String taskType, String phone) {
        // An empty or null phone is sent as "". The timestamp is whole seconds, truncated by
        // integer division; for example, 5,999 ms gives 5.
        SignParam signParam = new SignParam(UserUtils.getUserId(), MMKVUserManager.getInstance().getNickName(),
                MMKVUserManager.getInstance().getMyAvatar(), MMKVUserManager.getInstance().getLoginReadSex(),
                TextUtils.isEmpty(phone) ? "" : phone, (int) (System.currentTimeMillis() / 1000L));
        String noSignUrl = "http://www.shandw.com/auth/?" + signParam.getUrlParams();
        String sign = MD5Util.md5(signParam.getOriginalParams()).toLowerCase();
        String param = "&sdw_simple=6&sdw_bt=1&sdw_dl=1";
        String finalUrl = noSignUrl + "&sign=" + sign + param;

        Intent toH5 = new Intent(getActivity(), MakeMoneyH5Activity.class);
        toH5.putExtra("url", "47".equals(taskType) ? finalUrl : finalUrl + "&sdw_activity=sdw_gift");
        toH5.putExtra("task_type", taskType);
        startActivity(toH5);
    }

    /**
     * 获取最近阅读
     */
    private void latelyread(String task_type) {
        // The task type travels with the request so the 40007 handler can read it back from option
        // under "task_type" and choose the reader extras.
        BookShelfHttpClient.getInstance().getLatelyread(getActivity(), getComp(), this, task_type);
    }

    /**
     * Adds the sign-in reminder event through CalendarReminderUtils with fixed title and
     * description text and the value 9, then reports task 13 as complete.
     */
    public void insertCalendar(Context mContext, String taskID) {
        CalendarReminderUtils.addCalendarEvent(mContext, "豆仔喊你签到啦~连续签到金豆奖励更丰富哦！", "【豆豆免费小说】快去签到吧~", 9);
        TaskCompleteUtils.Complete(13);
    }

    /**
     * Allows only one reward-ad request at a time. It is set back to true on load success, close
     * or failure.
     */
    private boolean showRewar = true;

    /**
     * 展示广告
     */
    public void showRewardAd(int other_beans_award, String id, int tasktype, int successNum) {
        // The wait dialog is shown even when a request is already in flight; the earlier request's
        // callbacks dismiss it.
        showWaitDialog();
        if (showRewar) {
            showRewar = false;
            AdUtils.fetchAdUtil(getActivity(), null, null, 24, 4, 0, new VideoAdListener() {
                @Override
                public void onAdLoadSucceeded(View view) {
                    super.onAdLoadSucceeded(view);
                    dismissWaitDialog();
                    showRewar = true;
                }

                @Override
                public void onADClosed() {
                    super.onADClosed();
                    showRewar = true;
                    dismissWaitDialog();
                    // After the ad closes, the task is drawn again with 1, and a follow-up dialog
                    // shows other_beans_award as the extra beans.
                    MakeMoneyHttpClient.getInstance().drawTask(getActivity(), getComp(), MakeMoneyFragment.this, id, String.valueOf(1));
                    MakeMoneyDialog makeMoneyTaskDialog = new MakeMoneyDialog();
                    makeMoneyTaskDialog.makeMoneyTaskDialog(getActivity(),String.valueOf(other_beans_award),0,tasktype,id,successNum);
                }

                @Override
                public void onAdLoadFailed() {
                    super.onAdLoadFailed();
                    dismissWaitDialog();
                    showRewar = true;
                }

            // When the SDK hands back a reward video object, it is shown here against the current
            // activity; other types are not shown here.
            @Override
            public void onBackAd(Object mAd) {
                super.onBackAd(mAd);
                    if (mAd instanceof TTRewardVideoAd) {
                    ((TTRewardVideoAd) mAd).showRewardVideoAd(getActivity());
                }
            }
            });
        }
    }

    /**
     * 加载视频广告
     */
    public void loadRewardAd(int id, FragmentActivity activity, List<MakeMoneyTaskStoreBean.RowsBean.TasksBean> mModels, int position) {

        showWaitDialog();
        // Loads the slot 11 video for the tapped task. The wait dialog is dismissed only on close
        // or failure, and isclick is set back to true in both cases.
        AdUtils.fetchAdUtil(activity, null, null, 11, 4, 0, new VideoAdListener() {
            @Override
            public void onAdLoadSucceeded(View view) {
                super.onAdLoadSucceeded(view);
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                isclick = true;
                // Watching the ad to the end is what completes the task. The name and award for
                // the event come from the tapped model at the captured position.
                overTask(String.valueOf(id));
                UmengBuriedPointUtils.getInstance().NewTask(mModels.get(position).task_name,
                        "recommendtask",
                        String.valueOf(mModels.get(position).task_award),
                        "");
                dismissWaitDialog();
            }

            @Override
            public void onAdLoadFailed() {
                super.onAdLoadFailed();
                dismissWaitDialog();
                isclick = true;
            }

            @Override
            public void onBackAd(Object mAd) {
                super.onBackAd(mAd);
                if (mAd instanceof TTRewardVideoAd) {
                    ((TTRewardVideoAd) mAd).showRewardVideoAd(getActivity());
                }
            }
        });
    }

    //完成任务调用
    public void overTask(String id) {
        // Sends the completion request for the given id; its response reaches onSuccessful or
        // onFail like every other request here.
        MakeMoneyHttpClient.getInstance().makeMoneygetovertask(getActivity(), getComp(), this, id);
    }

    @Override
    public void onSuccessful(Object data, int what, Map option) {
        // Each case casts data to the bean type its request returns, so a code must only arrive
        // with that type. Codes not listed are ignored.
        switch (what) {
            case 30005:
                BookCityGetbannerBean mBookCityGetbannerBean = (BookCityGetbannerBean) data;
                setBannerData(mBookCityGetbannerBean.rows);
                break;
            case 70003:
                MakeMoneyMybeansBean mMakeMoneyMybeansBean = (MakeMoneyMybeansBean) data;
                textViewMybean.setText(mMakeMoneyMybeansBean.beans_balance + "");
                break;
            case 70004:
                MakeMoneyMymoneyBean mMakeMoneyMymoneyBean = (MakeMoneyMymoneyBean) data;
                textViewLooseChange.setText(mMakeMoneyMymoneyBean.account_balance + "");
                break;
            case 70005://任务
                MakeMoneyTaskStoreBean mMakeMoneyTaskStoreBean = (MakeMoneyTaskStoreBean) data;
                List<MakeMoneyTaskStoreBean.RowsBean> mTalkListTemp = mMakeMoneyTaskStoreBean.rows;
                // The list is cleared and refilled rather than replaced, because the outer task
                // adapter holds this exact list. Both branches end with the same contents.
                if (mTalkList.size() <= 0) {
                    mTalkList.addAll(mTalkListTemp);
                } else {
                    mTalkList.clear();
                    mTalkList.addAll(mTalkListTemp);
                }

                if (taskTitleAdapter != null) {
                    taskTitleAdapter.notifyDataSetChanged();
                }
                break;
            case 70006:
                // After a task completes here, the task store is reloaded, the list is rebound and
                // the guide badge slides to state two.
                MakeMoneyHttpClient.getInstance().gettaskStore(getContext(), getComp(), this);
                setTaskList(mTalkList);
                showGuideStatus2();
                break;
            case 70008://赚钱首页
                // A successful index load hides the empty-state layout. The null check covers a
                // view that is not bound.
                if (emptyContentLayoutFragmentList != null) {
                    emptyContentLayoutFragmentList.hide();
                }
                mMakeMoneyIndex = (MakeMoneyIndex) data;
                setSignData(mMakeMoneyIndex);
                break;
            case 70009://赚钱签到
                // On sign-in success, the grid is redrawn and the reward dialog shown. The bean
                // amount for the sign day is logged: 88 when sign is 7 or more, otherwise
                // mItems[sign-1], so sign 3 logs "28". The index and bean balance are then
                // reloaded so is_sign and the grid update.
                if (mSigninAdapter != null) {
                    mSigninAdapter.notifyDataSetChanged();
                }
                SignDialog();
                UmengBuriedPointUtils.getInstance().Welfare("goldbean",
                        "daily_bonus","",
                        sign>=7?"88":mItems[sign-1]);
                MakeMoneyHttpClient.getInstance().makemoney(getContext(), getComp(), this);
                MakeMoneyHttpClient.getInstance().getmybeans(getContext(), getComp(), this);
                break;

            case 70007://任务完成
                // Completion re-arms the draw guard and clears the pending-award flag, then
                // reloads the task store and both balances. Binding the new rows may set the flag
                // back to 1.
                isTaskClick = true;
                isTaskReceiveAward=2;
                MakeMoneyHttpClient.getInstance().gettaskStore(getContext(), getComp(), this);
                MakeMoneyHttpClient.getInstance().getmybeans(getContext(), getComp(), this);
                MakeMoneyHttpClient.getInstance().getmymoney(getContext(), getComp(), this);
                break;
            case 40007:
                BookShelfLatelyreadBean mBookShelfLatelyreadBean = (BookShelfLatelyreadBean) data;
                // The task type stored with the request picks the reader extras. A null bean
                // leaves the reader closed.
                String taskType = (String) option.get("task_type");
                if (mBookShelfLatelyreadBean != null)
                    toAdBookReaderActivity(mBookShelfLatelyreadBean.book_id, taskType);
                break;
            case 50047:
                UserGetUserPhone mUserGetUserPhone = (UserGetUserPhone) data;
                Log.d(TAG, "onSuccessful: " + mUserGetUserPhone.phone);
                // The value under "id" in option is the task type that the type 47 or 48 tap
                // passed to getuserphone.
                getUrl((String) option.get("id"), mUserGetUserPhone.phone);
                break;
            case 70011:
                getTheSuccess(getActivity());//领取成功弹窗
                break;
            case 70010:
                NewUserPromptDialog();//弹新用户有礼弹窗
                break;
            default:
                break;
        }
    }

    /**
     * Badge for MainActivity: 1 when today's sign-in is open or some task award is pending,
     * otherwise 2. The non-short-circuit | still evaluates both sides. Another host has no badge.
     */
    final void setCanReceive() {
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        MainActivity activity = (MainActivity) getActivity();
        if ((isShowCouldget == 1)|(isTaskReceiveAward == 1)) {
            activity.setCanReceive(1);
        } else {
            activity.setCanReceive(2);
        }
    }

    private void NewUserPromptDialog() {
        // The popup flag is cleared as soon as the dialog is built, so it is offered once even if
        // it is left some other way.
        MakeMoneyNewUserPromptDialog mMakeMoneyNewUserPromptDialog = new MakeMoneyNewUserPromptDialog(getActivity());
        mMakeMoneyNewUserPromptDialog.setCanceledOnTouchOutside(false);
        MMKVUserManager.getInstance().setNewbieGiftBagPopUp(false);
        mMakeMoneyNewUserPromptDialog.setDialogListener(new MakeMoneyNewUserPromptDialog.DialogListener() {
            @Override
            public void center() {
                // The center button claims the gift only when logged in. Logged out, it opens
                // login and leaves the dialog showing.
                if (UserUtils.isLogin()) {
                    MakeMoneyHttpClient.getInstance().getNewbieGiftBag(getActivity(), getComp(), MakeMoneyFragment.this);
                    mMakeMoneyNewUserPromptDialog.dismiss();
                } else {
                    startActivity(FlashLoginActivity.class);
                }
                MMKVUserManager.getInstance().setNewbieGiftBagPopUp(false);

            }

            @Override
            public void close() {
                mMakeMoneyNewUserPromptDialog.dismiss();
                MMKVUserManager.getInstance().setNewbieGiftBagPopUp(false);
                showGuide();
            }
        });
        mMakeMoneyNewUserPromptDialog.show();
    }

    private void SignDialog() {

        if (mMakeMoneySignDialog == null) {
            if (sign < 7) {
                // The amount is chosen only when the dialog is first built: sign 2 gives mItems[1]
                // = "18", and sign 7 or more gives 88. Later calls reuse the same dialog.
                mMakeMoneySignDialog = new MakeMoneySignDialog(getActivity(), mItems[sign - 1]);
            } else {
                mMakeMoneySignDialog = new MakeMoneySignDialog(getActivity(), "88");
            }
        }

        mMakeMoneySignDialog.show();

    }

    private void setSignData(MakeMoneyIndex bean) {
        if (bean.sign_in != null) {
            mSign_in = bean.sign_in;
        } else {
            mSign_in = "0";
        }
        if (bean.is_sign == 0) {
            isShowCouldget = 1;
            setCanReceive();
            // Unsigned today, so sign moves to the next day; for example, "2" becomes 3.
            // Integer.valueOf throws if sign_in is not numeric.
            sign = Integer.valueOf(mSign_in) + 1;
            // Auto sign-in happens only when setRefresh(2) armed sign_is and the user is logged
            // in. Its 70009 result then reloads the index.
            if (sign_is && UserUtils.isLogin())
                MakeMoneyHttpClient.getInstance().sign_add(getActivity(), getComp(), this);
        } else {
            isShowCouldget = 2;
            setCanReceive();
            sign = Integer.valueOf(mSign_in);
        }

        // The grid is rebuilt either way with the signed count, the sign value and the server
        // flag.
        setSignInAdapter(Integer.valueOf(mSign_in), sign, bean.is_sign);
        if (mSigninAdapter != null) {
            mSigninAdapter.notifyDataSetChanged();
        }
    }

    private void setBannerData(List<BookCityGetbannerBean.RowsBean> mData) {
        if (mList.size() > 0) {
            mList.clear();
        }
        // One image URL per row. An empty row list hides the banner instead of starting it.
        for (int i = 0; i < mData.size(); i++) {
            mList.add(mData.get(i).img_url);
        }
        if (mList.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            setbanner(mList, mData);
        } else {
            banner.setVisibility(View.GONE);
        }
    }


    private boolean hidden;
    @Override
    public void onHiddenChanged(boolean hidden) {
        // The field is written before anything else so the next onResume sees the current state.
        // It starts false, so the first resume counts as visible.
        this.hidden = hidden;
        super.onHiddenChanged(hidden);
        if (!hidden) {
            TaskCompleteUtils.ToCompleteThe(31);
            TaskCompleteUtils.ToCompleteThe(41);
            TaskCompleteUtils.ToCompleteThe(45);
            TaskCompleteUtils.ToCompleteThe(46);
            UmengBuriedPointUtils.getInstance().PageView("earn_ym","");
            showAd();
            // Repeats the auto sign-in when the last index said unsigned, sign_is is armed and the
            // user is logged in. Before any index load, mMakeMoneyIndex is null and nothing is
            // sent.
            if (mMakeMoneyIndex != null && mMakeMoneyIndex.is_sign == 0 && sign_is && UserUtils.isLogin())
                MakeMoneyHttpClient.getInstance().sign_add(getActivity(), getComp(), this);
        }
    }

    private void getTheSuccess(FragmentActivity activity) {
        // Logs a fixed 2000-bean welfare event. The success dialog's button dismisses it and then
        // starts the guide overlay.
        UmengBuriedPointUtils.getInstance().Welfare("goldbean",
                "new_welfare","","2000");
        MakeMoneyGetTheSuccessDialog mMakeMoneyGetTheSuccessDialog = new MakeMoneyGetTheSuccessDialog(activity);
        mMakeMoneyGetTheSuccessDialog.setDialogListener(() -> {
            mMakeMoneyGetTheSuccessDialog.dismiss();
            showGuide();
        });
        mMakeMoneyGetTheSuccessDialog.show();
    }


    public void setbanner(ArrayList<String> mList, List<BookCityGetbannerBean.RowsBean> mData) {
        // Images auto-play with a 5000 ms delay, and the loader draws each URL.
        banner.setImages(mList).setImageLoader(new BannerImageLoader()).
                setDelayTime(5000).
                isAutoPlay(true).
                setOnBannerListener(position -> {
                    // A click posts a jump event with that row's jump id and url and the source
                    // "24". The position is logged one-based, so the first image logs "1".
                    EventBus.getDefault().post(new EventBusBannerJumpBean(mData.get(position).jump_id, mData.get(position).jump_url, "24"));
                    UmengBuriedPointUtils.getInstance().FocusMapClick(String.valueOf(position+1),
                            mData.get(position).jump_name,"earn_ym","");
                }).
                start();
    }

    @Override
    public void onFail(String message, int what, Map option) {
        // Failure codes are checked one by one. A 40007 failure calls the book-city callback,
        // which must be set by then.
        if (what == 40007) {
            mBookCitySelected.toBookCitySelected();
        }
        // A failed completion still re-arms the draw guard and reloads the task store so the list
        // shows server state.
        if (what == 70007) {
            isTaskClick=true;
            MakeMoneyHttpClient.getInstance().gettaskStore(getContext(), getComp(), this);
        }
        // Both newbie-gift failures clear the popup flag, so the gift is not offered again. A
        // 70011 failure also shows the not-eligible dialog when logged in, then the guide.
        if (what == 70010) {
            MMKVUserManager.getInstance().setNewbieGiftBagPopUp(false);
        }
        if (what == 70011) {
            MMKVUserManager.getInstance().setNewbieGiftBagPopUp(false);
            if (UserUtils.isLogin())
                MakeMoneyDialog.noCanGetNewUserDialog(getActivity());
            showGuide();
        }
        // Failed balance requests fall back to "0" beans and "0.0" cash rather than keeping stale
        // text.
        if (what == 70003) {
            textViewMybean.setText("0");
        }
        if (what == 70004) {
            textViewLooseChange.setText("0.0");
        }
    }


    private void toAdBookReaderActivity(int bookId, String type) {

        Intent intent = new Intent();

        // Type strings "6", "14", "18" and "19" add a task_sign and, except for "6", an
        // auto-action flag. Other types send only book_id, task_type and jump_to_home.
        switch (type) {
            case "6":
                intent.putExtra("task_sign", "new_user_modify_reader_set");
                break;
            case "14":
                intent.putExtra("task_sign", "day_task_listen_book");
                intent.putExtra( "auto_ai_listen", true);
                break;
            case "18":
                intent.putExtra("task_sign", "task_auto_read");
                intent.putExtra( "auto_read_book", true);
                break;
            case "19":
                intent.putExtra("task_sign", "day_task_share");
                intent.putExtra( "auto_share_book", true);
                break;
        }
        // The book id is sent as a string, and the reader opens through mContext.
        intent.putExtra("book_id", bookId + "");
        intent.putExtra("task_type", type);
        /*退出阅读器时不跳转首页*/
        intent.putExtra("jump_to_home", false);

        intent.setClass(mContext, AdBookReaderActivity.class);
        startActivity(intent);
    }


    @OnClick({R.id.guide, R.id.guide_status1, R.id.shrink, R.id.textView_looseChange, R.id.textView_mybean})
    public void onViewClicked(View view) {
        // guide and shrink reset the badge to state one and start the overlay. guide_status1
        // switches to state two. The balance labels open the wallet, with cash on page 1 and beans
        // on page 0.
        switch (view.getId()) {
            case R.id.guide:
            case R.id.shrink:
                showGuideStatus1();
                showGuide();
                break;
            case R.id.guide_status1:
                showGuideStatus2();
                break;
            case R.id.textView_looseChange:
                toMakeMoneyWallet(1);
                break;
            case R.id.textView_mybean:
                toMakeMoneyWallet(0);
                break;
            default:
                break;
        }
    }

    /**
     * The page extra picks the wallet tab: 1 for cash, 0 for beans.
     */
    private void toMakeMoneyWallet(int page) {
        Intent mIntent = new Intent(getContext(), MakeMoneyWalletActivity.class);
        mIntent.putExtra("page", page);
        startActivity(mIntent);
    }

    private void showGuide() {
        // Two overlay pages with empty highlight rects, shown every time because alwaysShow is
        // true. Positions are read from constraintLayout's on-screen bounds as each page inflates,
        // so that layout must already be drawn by then.
        Builder builder = NewbieGuide.with(getActivity());
        builder.setLabel("guide_title");
        builder.alwaysShow(true);
        builder.addGuidePage(GuidePage.newInstance()
                .addHighLight(new RectF(), HighLight.Shape.RECTANGLE, 0, null)
                .setLayoutRes(R.layout.view_guide_simple)
                .setOnLayoutInflatedListener((view, controller) -> {
                    ImageView iv = (ImageView) view.findViewById(R.id.iv);
                    ImageView iv2 = (ImageView) view.findViewById(R.id.iv2);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iv.getLayoutParams());
                    Rect rect = new Rect();
                    // Logged in, iv goes px_78 above the header's bottom edge. Logged out, iv2
                    // goes at that bottom edge. Both take their size from iv's current params.
                    constraintLayout.getGlobalVisibleRect(rect);
                    if (UserUtils.isLogin()) {
                        iv.setImageResource(R.mipmap.ic_guide_makemoney_one_online);
                        layoutParams.setMargins(0, rect.bottom - getActivity().getResources().getDimensionPixelSize(R.dimen.px_78), 0, 0);
                        iv.setLayoutParams(layoutParams);
                    } else {
                        iv2.setImageResource(R.mipmap.ic_guide_makemoney_one_offline);
                        layoutParams.setMargins(0, rect.bottom, 0, 0);
                        iv2.setLayoutParams(layoutParams);
                    }
                })
        )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(new RectF(), HighLight.Shape.RECTANGLE, 0, null)
                        .setLayoutRes(R.layout.view_guide_simple)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                ImageView iv3 = (ImageView) view.findViewById(R.id.iv3);
                                iv3.setImageResource(R.mipmap.ic_guide_makemoney_two);
                                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(iv3.getLayoutParams());
                                Rect rect3 = new Rect();
                                constraintLayout.getGlobalVisibleRect(rect3);
                                // Page two puts iv3 px_10 above the header's top edge on screen.
                                layoutParams3.setMargins(0, rect3.top - getActivity().getResources().getDimensionPixelSize(R.dimen.px_10), 0, 0);
                                iv3.setLayoutParams(layoutParams3);
                            }
                        }))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        Map<String, String> mMap = new HashMap<>();
                        mMap.put("is_show_guide", "1");
                        // Removing the overlay always opens the wallet on the cash page with
                        // showGuide set, so the guide continues there.
                        Intent mIntent = new Intent(getContext(), MakeMoneyWalletActivity.class);
                        mIntent.putExtra("page", 1);
                        mIntent.putExtra("showGuide", true);
                        startActivity(mIntent);
                    }
                }).show();
    }

    private void showGuideStatus1() {
        if (guideStatus1.getVisibility() == View.VISIBLE) {
            return;
        }
        // Shows state one with slide-in and hides state two with slide-out. The early return stops
        // repeated scroll callbacks from restarting the animations.
        guideStatus2.setVisibility(View.GONE);
        guideStatus1.setVisibility(View.VISIBLE);
        if (animIn == null) {
            animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
        }
        if (animOut == null) {
            animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.right_out);
        }
        guideStatus1.startAnimation(animIn);
        guideStatus2.startAnimation(animOut);
    }

    private void showGuideStatus2() {
        if (guideStatus2.getVisibility() == View.VISIBLE) {
            return;
        }
        guideStatus2.setVisibility(View.VISIBLE);
        guideStatus1.setVisibility(View.GONE);
        if (animIn == null) {
            animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
        }
        // Only the slide-in plays here, on state two. State one is hidden without an animation.
        guideStatus2.startAnimation(animIn);
    }

    /**
     * Host callback for task type 44. toComplete calls it without a null check, so it must be set
     * before that task can be tapped.
     */
    public interface onClicktobooknet {
        void tobooknet();
    }


    public void setClicktobooknet(onClicktobooknet mClicktobooknet) {
        this.mClicktobooknet = mClicktobooknet;
    }


    /**
     * Host callback for task type 46, with the same precondition: set it before the task can be
     * tapped.
     */
    public interface onClicktoBookCity {
        void toBookCity();
    }

    public void setClicktoBookCity(onClicktoBookCity mClicktoBookCity) {
        this.mClicktoBookCity = mClicktoBookCity;
    }

    /**
     * Host callback run from onFail when the latest-read request (40007) fails.
     */
    public interface onClicktoBookCitySelected {
        void toBookCitySelected();
    }

    public void setBookCitySelected(onClicktoBookCitySelected mBookCitySelected) {
        this.mBookCitySelected = mBookCitySelected;
    }

    /**
     * Only a login event reloads. An event whose islogin is false changes nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(EventLoginBean mEventLoginBean) {
        //获取到登陆状态
        if (mEventLoginBean.islogin) {
            initData();
        }
    }

    /**
     * Posts the integer 1 on the bus and always reports the back press as handled.
     */
    public boolean onBackPressed() {
        EventBus.getDefault().post(1);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(RefreshEvent mEvent) {
        // Task refresh events reload only the task store. Login-state and book-city events rerun
        // the whole initData.
        switch (mEvent) {
            case REFRESH_TASKLIST:
            case REFRESH_UPDATETASK:
                // The list is kept until the 70005 result refills it and notifies the adapter.
                MakeMoneyHttpClient.getInstance().gettaskStore(getContext(), getComp(), this);
                break;
            case REFRESH_LOGIN_STATE:
            case REFRESH_BOOKCITYLIST:
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.makemoney_fragment;
    }


    /**
     * Unregisters from the bus, pairing with the registration in onCreateView, and destroys all
     * four ads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        destoryAllAd();
    }
}
