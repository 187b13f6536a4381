/*
 * Builds the personal-center tab: the user's profile, VIP state and follower counts, a paged grid
 * of configured entries, up to two promotional icons and a tabbed game list, with clicks routed to
 * other screens through ARouter. onCreateView runs initView to bind views, then init registers for
 * EventBus events and starts a pull-to-refresh whose listener calls loadUserInfo and loadGameData.
 * Many EventBus events and the post-login callback call loadUserInfo again. Game lists arrive
 * through asynchronous callbacks into four list fields, and a main-thread Handler redraws the
 * recommended list. Visibility changes, resume and pause drive page-view and read-duration
 * analytics through the host activity's IMainHomeInterface.
 */
package com.renmelio.personal.fastread.doudou.module.personal.fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.business.event.BindInfo;
import com.renmelio.common.fastread.doudou.common.business.event.FollowEvent;
import com.renmelio.common.fastread.doudou.common.business.event.LoginEvent;
import com.renmelio.common.fastread.doudou.common.business.event.PlayerMiniShowHideEvent;
import com.renmelio.common.fastread.doudou.common.business.event.ReaderFinishEvent;
import com.renmelio.common.fastread.doudou.common.business.event.SignInEvent;
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent;
import com.renmelio.common.fastread.doudou.common.business.event.UpdateInfoEvent;
import com.renmelio.common.fastread.doudou.common.business.interfaces.ICancelRefreshing;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IDisposeMessage;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IMainHomeInterface;
import com.renmelio.common.fastread.doudou.common.business.interfaces.ISwitchTab;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.pay.event.PayActionEvent;
import com.renmelio.common.fastread.doudou.common.business.person.UserData;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMessageService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.dialog.LikenumDialog;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.RedPointCenter;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.adapter.GameAdapter;
import com.renmelio.personal.fastread.doudou.module.personal.adapter.GamePagerAdapter;
import com.renmelio.personal.fastread.doudou.module.personal.adapter.IndicatorAdapter;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ConfigBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.GameResult;
import com.renmelio.personal.fastread.doudou.module.personal.dialog.CustomServiceDialog;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterPresenter;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;
import com.renmelio.personal.fastread.doudou.module.personal.utils.WoWanGameUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心页
 */
@SuppressLint("SetTextI18n")
@Route(path = "/personal/home_personal_center_fragment")
public class PersonCenterFragment extends BaseFragment implements View.OnClickListener,
        ICancelRefreshing, IDisposeMessage, ISwitchTab {

    /**
     * Keys passed to UserUtils.checkLoginAction from onClick and read back from
     * LoginEvent.bussiness_type in processLogicAfterLogin, so a click that first required a login
     * can still reach its screen once login finishes.
     */
    public static final String ACTION_USERINFO = "action_userinfo";
    public static final String ACTION_ENCASHMENT = "action_encashment";
    public static final String ACTION_DOWNLOAD_CENTER = "action_download_center";
    public static final String ACTION_FOLLOW = "action_follow";
    public static final String ACTION_FANS = "action_fans";
    public static final String ACTION_SETTING = "action_setting";
    public static final String ACTION_MY_GAINS = "action_my_gains";
    public static final String ACTION_MEDAL = "action_medal";
    public static final String ACTION_MAKEMONEY_GAME = "action_makemoney_game";
    public static final String ACTION_SPACE = "personsl_action_space";

    RelativeLayout mPersonInfoLayout;
    ImageView mHeaderImg;
    TextView mUserName;
    TextView mAdStatus;
    TextView mUserId;
    TextView mFansnumRedpoint;
    LinearLayout mChargeLayout;
    ImageView mUnLoginTips;
    private View wwgame_title;
    View person_function_layout;
    private Activity mActivity;
    private RecyclerView mGameTypeRecycleView;
    private RecyclerView mGameRecycleView;
    private RecyclerView mConfigIndicatorLine;
    private IndicatorAdapter mConfigIndicatorAdapter;
    private ImageView mMsgPoint;
    private ViewPager mConfigViewPager;
    private UserData userData;
    private TextView mMsgBubbleTv;
    TwinklingRefreshLayout mSwipeRefresh;
    /**
     * Built with the base fragment's lifecycle subject; this fragment only detaches it in
     * onDestroyView.
     */
    PersonCenterPresenter mPersonCenterPresenter = new PersonCenterPresenter(lifeCyclerSubject);

    String mBindPhone = "";
    boolean mIsLogin = false;

    /**
     * The four game lists back the four type tabs in order: index 0 recommended, 1 make, 2 all, 3
     * involved, as mapped in switchPos. loadGameData replaces each list wholesale from its own
     * callback, so a list stays empty until its request returns.
     */
    private List<GameResult.GaemBean> mRecommendedGameList = new ArrayList<>();
    private List<GameResult.GaemBean> mMakeGameList = new ArrayList<>();
    private List<GameResult.GaemBean> mAllGameList = new ArrayList<>();
    private List<GameResult.GaemBean> mInvolvedGameList = new ArrayList<>();

    private GameAdapter mGameAdapter;

    /**
     * Pages for the config ViewPager; each inner list is one page, and the pager and indicator
     * adapters both receive this same outer list.
     */
    private List<List<ConfigBean>> mConfigList = new ArrayList<>();

    private View game_no_more;

    private View wwgame_layout;
    private View game_empty;
    private View bottom_container_view;
    ImageView person_function_one;
    ImageView person_function_two;
    private ImageView user_xz;
    private TextView fans_num;
    private TextView follow_num;
    private TextView like_num;
    private TextView experience_vip_tag;
    private TextView vip_level_tag;

    GameTypeAdapter mGameTypeAdapter;

    TextView user_charge_vip_title;
    TextView user_charge_vip_status;

    /**
     * Order matters: initView must bind every view before init starts the first refresh, because
     * the refresh callbacks and PersonFunctionObserver write straight into those fields.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_center_new_layout, container, false);
        initView(view);
        init();
        // The message service is optional; registering lets it call diposeMessage to show the
        // unread dot, and onDestroyView unregisters with the same null check.
        if (ARouter.getInstance().navigation(IMessageService.class) != null) {
            ARouter.getInstance().navigation(IMessageService.class).register(this);
        }
        // Reports the first page view; uploadPageViewClick drops repeat calls made within 200 ms,
        // so an early switchTab call does not count twice.
        uploadPageViewClick();
        return view;
    }

    void initView(View view) {
        mActivity = getActivity();
        mHeaderImg = view.findViewById(R.id.header_img);
        mUserName = view.findViewById(R.id.user_name);
        mUserId = view.findViewById(R.id.user_id);
        user_charge_vip_title = view.findViewById(R.id.user_charge_vip_title);
        user_charge_vip_status = view.findViewById(R.id.user_charge_vip_status);
        mChargeLayout = view.findViewById(R.id.charge_layout);
        mPersonInfoLayout = view.findViewById(R.id.person_info_layout);
        mAdStatus = view.findViewById(R.id.tv_ad_status);
        mSwipeRefresh = view.findViewById(R.id.swipe_refresh);
        mMsgPoint = view.findViewById(R.id.msg_point);
        wwgame_layout = view.findViewById(R.id.wwgame_layout);
        game_empty = view.findViewById(R.id.game_empty);
        game_no_more = view.findViewById(R.id.game_no_more);
        wwgame_title = view.findViewById(R.id.wwgame_title);
        mGameRecycleView = view.findViewById(R.id.game_recycle_view);
        mGameTypeRecycleView = view.findViewById(R.id.game_type_recycle_view);
        // Clearing both adapters makes initGameView build fresh ones bound to this newly inflated
        // view instead of reusing adapters attached to an older view.
        mGameAdapter = null;
        mGameTypeAdapter = null;
        mConfigViewPager = view.findViewById(R.id.config_view_pager);
        mConfigIndicatorLine = view.findViewById(R.id.config_indicator_line);
        bottom_container_view = view.findViewById(R.id.bottom_container_view);
        person_function_layout = view.findViewById(R.id.person_function_layout);
        person_function_one = view.findViewById(R.id.person_function_one);
        person_function_two = view.findViewById(R.id.person_function_two);
        experience_vip_tag = view.findViewById(R.id.experience_vip_tag);
        vip_level_tag = view.findViewById(R.id.vip_level_tag);
        fans_num = view.findViewById(R.id.fans_num);
        follow_num = view.findViewById(R.id.follow_num);
        like_num = view.findViewById(R.id.like_num);
        user_xz = view.findViewById(R.id.user_xz);
        mFansnumRedpoint = view.findViewById(R.id.fans_num_redpoint);
        // One click listener covers all these ids; onClick tells them apart by view id.
        DisplayUtils.setOnClickListener(this, view, R.id.charge_layout_click, R.id.encashment, R.id.header_img, R.id.user_name_layout, R.id.msg_center, R.id.msg_bubble, R.id.fans_num_layout, R.id.follow_num, R.id.like_num);
        NestedScrollView nsv = view.findViewById(R.id.nested_scroll_view);
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A positive difference means the content moved down the page, which posts 2 to
                // the mini player; moving up or no change posts 1. Example: old 100, new 120 gives
                // 20, so 2 is posted.
                if (scrollY - oldScrollY > 0) {
                    EventBus.getDefault().post(new PlayerMiniShowHideEvent(2));
                } else {
                    EventBus.getDefault().post(new PlayerMiniShowHideEvent(1));
                }
            }
        });

        // Giving focus to the scroll view, and taking it from the two nested RecyclerViews below,
        // keeps a list that gains focus from scrolling the page on its own.
        nsv.setFocusable(true);
        nsv.setFocusableInTouchMode(true);
        nsv.requestFocus();

        mGameRecycleView.setFocusable(false);
        mGameTypeRecycleView.setFocusable(false);

        // The config list must be filled before the adapters are created, because both adapters
        // receive mConfigList itself.
        initConfigList();
        mConfigViewPager.setAdapter(new GamePagerAdapter(mActivity, mConfigList));
        mConfigIndicatorAdapter = new IndicatorAdapter(mActivity, mConfigList);
        RecyclerViewHelper.initRecyclerViewH(mActivity, mConfigIndicatorLine, mConfigIndicatorAdapter);
        mConfigViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator row highlighting the page the pager shows.
                mConfigIndicatorAdapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after initConfigList so the red-dot flags land on the parsed beans.
        checkRedPoint();
    }

    /**
     * Parses the config entries from a JSON string resource, drops one entry for shell builds,
     * then splits them into at most two pages. Example: 11 entries without the shell flag give
     * pages of 8 and 3; 20 entries give 8 and 12, because everything after the eighth goes on the
     * second page.
     */
    private void initConfigList() {
        mConfigList.clear();
        List<ConfigBean> configBeans = null;
        String personConfig = getResources().getString(R.string.person_config);
        configBeans = new Gson().fromJson(personConfig, new TypeToken<List<ConfigBean>>() {
        }.getType());
        // Removes by position, so the string resource must hold at least eight entries when this
        // flag is set.
        if (getResources().getBoolean(R.bool.mfzsb_set_of_shell)) {
            configBeans.remove(7);
        }
        // subList returns views of configBeans, so both pages share the same bean objects that
        // checkRedPoint later changes.
        if (configBeans.size() > 8) {
            mConfigList.add(configBeans.subList(0, 8));
            mConfigList.add(configBeans.subList(8, configBeans.size()));
        } else {
            mConfigList.add(configBeans);
        }
    }

    /**
     * Refreshes login state and sets the login prompt at once, then asks the server for the user's
     * base info; the four flags request master, account, phone and bind details in one call.
     */
    private void loadUserInfo() {
        mIsLogin = MMKVUserManager.getInstance().isUserLogin();
        if (mIsLogin) {
            DisplayUtils.gone(mUnLoginTips);
        } else {
            DisplayUtils.visible(mUnLoginTips);
            mUserName.setText("立即登录");
        }
        Map<String, String> params = new HashMap<>();
        params.put("get_master_info", "1");
        params.put("get_account_info", "1");
        params.put("get_phone_info", "1");
        params.put("get_bind_info", "1");
        RetrofitHelper.getInstance().createService(PersonCenterService.class).getUserBaseInfo(params)
                .compose(asyncRequest())
                .subscribe(new Observer<BaseResult<UserData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<UserData> userDataBaseResult) {
                        // The phone is stored under a key that includes the user id, so each
                        // account keeps its own saved bound phone.
                        if (null != userDataBaseResult.result.data) {
                            updateUserInfo(userDataBaseResult.result.data);
                            StorageUtils.setPreference(mActivity, "config", "user_bind_phone" + userDataBaseResult.result.data.user_id, userDataBaseResult.result.data.phone);
                        }
                    }

                    // Both error and completion stop the refresh indicator, so a failed request
                    // does not leave the spinner running.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
                    }

                    @Override
                    public void onComplete() {
                        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
                    }
                });
    }

    /**
     * The result is handled by PersonFunctionObserver, which writes straight into this fragment's
     * promotional icon views.
     */
    private void loadFunIcon() {
        RetrofitHelper.getInstance().createService(PersonCenterService.class).getUserFunIcon().compose(asyncRequest()).subscribe(new PersonFunctionObserver(this));
    }

    /**
     * Shows the given list in the game RecyclerView, or the empty view when it is null or empty.
     * Both adapters and their click listeners are created on the first non-empty list; later calls
     * only swap the adapter's items, which keeps the type row's selection.
     */
    private void initGameView(List<GameResult.GaemBean> items) {
        if (Utils.isEmptyList(items)) {
            DisplayUtils.gone(mGameRecycleView, game_no_more, wwgame_title);
            DisplayUtils.visible(game_empty);
        } else {
            DisplayUtils.visible(mGameRecycleView, game_no_more, wwgame_title);
            DisplayUtils.gone(game_empty);
            // mGameAdapter doubles as the marker that the type row is built, so both adapters are
            // always created together.
            if (null == mGameAdapter) {
                List<String> mGameTypeData = new ArrayList<>();
                mGameTypeData.add("推荐");
                mGameTypeData.add("快赚");
                mGameTypeData.add("全部");
                mGameTypeData.add("已参与");
                mGameTypeAdapter = new GameTypeAdapter(mContext, mGameTypeData, 0);
                RecyclerViewHelper.initRecyclerViewG(mActivity, mGameTypeRecycleView, mGameTypeAdapter, 4);
                mGameAdapter = new GameAdapter(mContext, items);
                RecyclerViewHelper.initRecyclerViewV(mActivity, mGameRecycleView, mGameAdapter);
                // Selecting a type only redraws the row highlight and shows the list already held
                // in memory; it starts no new request.
                mGameTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        mGameTypeAdapter.mSelectedIndex = position;
                        mGameTypeAdapter.notifyDataSetChanged();
                        switchPos(position);
                    }
                });
                mGameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The lowercase link field is preferred; the uppercase one is used only
                        // when the lowercase one is empty.
                        GameResult.GaemBean clickedGame = (GameResult.GaemBean) mGameAdapter.getData().get(position);
                        ARouterUtils.toActivity("/make_money/wowan_detail", "url", TextUtils.isEmpty(clickedGame.clicklink) ? clickedGame.CLICKLINK : clickedGame.clicklink);
                    }
                });
            } else {
                mGameAdapter.updateItems(items);
            }
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mGameAdapter);
        }
    }

    /**
     * Positions outside 0 to 3 match no case and change nothing.
     */
    private void switchPos(int pos) {
        switch (pos) {
            case 0:
                initGameView(mRecommendedGameList);
                break;
            case 1:
                initGameView(mMakeGameList);
                break;
            case 2:
                initGameView(mAllGameList);
                break;
            case 3:
                initGameView(mInvolvedGameList);
                break;
        }
    }

    /**
     * Games load only on API 21 and above and when the stored switch equals 1; otherwise the lists
     * keep their last contents. Only the recommended callback posts message 300 to redraw; the
     * other three just replace their list fields, which switchPos reads when a type is tapped.
     */
    private void loadGameData() {
        if (Build.VERSION.SDK_INT >= 21) {
            int swithcFlag = MMKVDefaultManager.getInstance().getLbbqGame();
            if (swithcFlag == 1) {
                WoWanGameUtils.loadGameList(WoWanGameUtils.recommended, new WoWanGameUtils.OnGetGameListCallBacK() {
                    @Override
                    public void onGetData(GameResult result) {
                        mRecommendedGameList = result.items;
                        // The callback may run off the main thread, so the redraw is handed to the
                        // main-thread Handler by message id instead of touching views here.
                        handler.sendEmptyMessage(300);
                    }
                });
                WoWanGameUtils.loadGameList(WoWanGameUtils.make, new WoWanGameUtils.OnGetGameListCallBacK() {
                    @Override
                    public void onGetData(GameResult result) {
                        mMakeGameList = result.items;

                    }
                });
                WoWanGameUtils.loadGameList(WoWanGameUtils.all, new WoWanGameUtils.OnGetGameListCallBacK() {
                    @Override
                    public void onGetData(GameResult result) {
                        mAllGameList = result.items;
                    }
                });
                WoWanGameUtils.loadGameList(WoWanGameUtils.involved, new WoWanGameUtils.OnGetGameListCallBacK() {
                    @Override
                    public void onGetData(GameResult result) {
                        mInvolvedGameList = result.items;
                    }
                });
            }
        }

    }

    /**
     * Handler bound to the thread that creates the fragment, where the views live; message 300
     * resets the type row to its first tab and redraws with the recommended list.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 300) {
                // The type adapter is null until the first non-empty list has been shown, so the
                // first redraw skips the highlight reset.
                if (null != mGameTypeAdapter) {
                    mGameTypeAdapter.mSelectedIndex = 0;
                    mGameTypeAdapter.notifyDataSetChanged();
                }
                initGameView(mRecommendedGameList);
            }
        }
    };

    boolean isFirstResume = false;

    private void showUserInfo(String nickname, String phone, String password) {
        mUserId.setText("ID：" + UserUtils.getUserId());
        if (MMKVUserManager.getInstance().isUserLogin()) {
            mUserName.setText(nickname);
        } else {
            mUserName.setText("立即登录");
        }
    }

    /**
     * Maps the sex code to a default avatar: 1 gives the male image, 2 the female image, and 0 or
     * any other value the unknown image.
     */
    private int getUserHead(int sex) {
        int ret = R.mipmap.ic_edit_head_unknow;
        switch (sex) {
            case 0:
                ret = R.mipmap.ic_edit_head_unknow;
                break;
            case 1:
                ret = R.mipmap.ic_edit_head_male;
                break;
            case 2:
                ret = R.mipmap.ic_edit_head_female;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Writes the server profile into the views and into MMKV storage. It returns early when the
     * host activity is gone or finishing, and again when account_info is missing, in which case
     * the counts, stored balances and VIP views keep their previous values.
     */
    private void updateUserInfo(UserData userData) {
        if (userData == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        this.userData = userData;
        // The default avatar is set first, so a logged-out user or an empty image URL still shows
        // a picture; when logged in with a URL, the remote image replaces it.
        mHeaderImg.setImageResource(getUserHead(Integer.parseInt(userData.sex)));
        if (!TextUtils.isEmpty(this.userData.headimgurl) && mIsLogin) {
            GlideImageLoader.load(this.userData.headimgurl, mHeaderImg);
        }

        if (MMKVUserManager.getInstance().isUserLogin()) {
            mUserName.setText(userData.nickname);
        } else {
            mUserName.setText("立即登录");
        }

        mUserId.setText(mActivity.getString(R.string.user_id, userData.user_id));

        if (userData.account_info == null) {
            return;
        }

        // Logged-out users see 0 for all three counts whatever the server returned.
        fans_num.setText("粉丝  " + (mIsLogin ? this.userData.fans_num : "0"));
        follow_num.setText("关注  " + (mIsLogin ? this.userData.follow_num : "0"));
        like_num.setText("获赞  " + (mIsLogin ? this.userData.like_num : "0"));
        // Only the first entry of xz is shown, and only when logged in.
        if (mIsLogin && !Utils.isEmptyList(this.userData.xz)) {
            DisplayUtils.visible(user_xz);
            GlideImageLoader.load(this.userData.xz.get(0).small_icon, user_xz);
        } else {
            DisplayUtils.gone(user_xz);
        }

        // These stored values are read elsewhere in the app, so they are written on every
        // successful load even when the user is logged out.
        MMKVUserManager.getInstance().setLoginBeans(userData.account_info.beans_balance);
        MMKVUserManager.getInstance().setLoginSex(userData.sex);
        MMKVUserManager.getInstance().setLoginReadSex(userData.user_sex);

        MMKVUserManager.getInstance().setLoginBindWechat(1 == userData.weixin_extract_bind);
        MMKVUserManager.getInstance().setLoginBindAlipay(1 == userData.alipay_extract_bind);
        MMKVUserManager.getInstance().setLoginIsUnionid(1 == userData.is_unionid);

        // rmb_balance is a string; an empty value counts as 0, and one that does not parse as an
        // integer is caught, leaving the previously stored value.
        try {
            int count = Integer.valueOf(TextUtils.isEmpty(userData.account_info.rmb_balance) ? "0" : userData.account_info.rmb_balance);
            MMKVUserManager.getInstance().setLoginChange(count);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both VIP tags are hidden before each update so a former VIP does not keep a stale tag;
        // then vip 4 shows the experience tag and any other non-zero value shows the level tag.
        DisplayUtils.gone(vip_level_tag, experience_vip_tag);
        // When ad is null the VIP header and stored ad state keep their previous values.
        if (this.userData.ad != null) {
            MMKVUserManager.getInstance().setVipLv(this.userData.user_rank);
            if (this.userData.ad.vip != 0 && mIsLogin) {
                if (this.userData.ad.vip == 4) {
                    DisplayUtils.visible(experience_vip_tag);
                } else {
                    vip_level_tag.setText("Lv" + userData.user_rank);
                    DisplayUtils.visible(vip_level_tag);
                }
            }

            MMKVDefaultManager.getInstance().saveAdOverTime(this.userData.ad.ad_end_time);
            MMKVDefaultManager.getInstance().saveUserAdStatus(this.userData.ad.ad_status);

            // An ad_status outside 0 to 3 leaves the header unchanged. In case 1, ad_end_time is
            // in seconds and is multiplied by 1000 into the milliseconds SimpleDateFormat expects.
            if (mIsLogin) {
                switch (this.userData.ad.ad_status) {
                    case 0:
                        // 非会员
                        initVipView("立即开通", "看小说无广告，畅听有声小说!", false);
                        break;
                    case 1:
                        // 会员状态
                        initVipView("立即续费", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.valueOf(this.userData.ad.ad_end_time * 1000L)) + "到期", true);
                        break;
                    case 2:
                        // 过期状态
                        initVipView("立即开通", "您的会员已过期了", false);
                        break;
                    case 3:
                        // 终身会员
                        initVipView("终身免费", "您是终身会员哦!", true);
                        break;

                }
            } else {
                // 非会员
                initVipView("立即开通", "看小说无广告，畅听有声小说!", false);
            }
        }
    }

    /**
     * Sets the button text, the subtitle and the header background; isVip picks the VIP background
     * drawable.
     */
    private void initVipView(String status, String title, boolean isVip) {
        mAdStatus.setText(status);
        user_charge_vip_status.setText(title);
        mPersonInfoLayout.setBackground(mActivity.getResources().getDrawable(isVip ? R.mipmap.ic_person_header_vip_bg : R.mipmap.ic_person_header_no_vip_bg));
    }

    /**
     * EventBus registration here is matched by the unregister in onDestroyView.
     */
    private void init() {
        EventBus.getDefault().register(this);
        SwipeRefreshHelper.init(mSwipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUserInfo();
                loadGameData();
                // Each pull also plays a 30-pixel drop animation over 1000 ms on the bottom
                // container.
                if (null != bottom_container_view) {
                    ObjectAnimator mAnimator = ObjectAnimator.ofFloat(bottom_container_view,
                            "translationY", 0, 30);
                    mAnimator.setInterpolator(new JumpInterpolator());
                    mAnimator.setDuration(1000);
                    mAnimator.start();
                }
            }
        });
        // Starting a refresh here kicks off the first load through the listener set just above, so
        // the page fills without a user pull.
        mSwipeRefresh.startRefresh();

        loadFunIcon();
    }

    /**
     * Only code 1 reloads; a non-empty phone is also copied into the cached profile, but only
     * after one has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent event) {
        if (event.code == 1) {
            if (!TextUtils.isEmpty(event.data) && userData != null) {
                mBindPhone = event.data;
                userData.phone = mBindPhone;
            }
            loadUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFollowEvent(FollowEvent event) {
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayActionEvent(PayActionEvent event) {
        loadUserInfo();
    }

    /**
     * Reloads the profile and then resumes the action that required the login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        loadUserInfo();
        processLogicAfterLogin(event);
    }

    /**
     * Each key sends the user to the same screen the matching onClick branch opens when already
     * logged in; an unknown key does nothing. ACTION_MY_GAINS first clears the gain red dot and
     * skips navigation when the make-money service is not present.
     */
    public void processLogicAfterLogin(LoginEvent event) {
        switch (event.bussiness_type) {
            case ACTION_USERINFO: {
                ARouterUtils.toActivity("/personal/user_info");
                break;
            }
            case ACTION_ENCASHMENT:
                ARouterUtils.toActivity("/personal/wallet", "tab_index", "1");
                break;
            case ACTION_DOWNLOAD_CENTER:
                // 我的下载
                ARouterUtils.toActivity("/download/download_center");
                break;
            case ACTION_SETTING:
                // 设置
                ARouterUtils.toActivity("/personal/settings");
                break;
            case ACTION_FANS:
                ARouterUtils.toActivity("/book_club/friends", "tab_index", "0");
                break;
            case ACTION_FOLLOW:
                ARouterUtils.toActivity("/book_club/friends", "tab_index", "1");
                break;
            case ACTION_MEDAL:
                // 我的荣耀
                ARouterUtils.toActivity("/book_club/mymedal");
                break;
            case ACTION_SPACE:
                ARouterUtils.toActivity("/book_club/space", "UM_Key_SourcePage", "myym");
                break;
            case ACTION_MY_GAINS:
                RedPointCenter.getInstance().refreshGainRedPoint(false);
                if (ARouter.getInstance().navigation(IMakeMoneyService.class) != null) {
                    ARouter.getInstance().navigation(IMakeMoneyService.class).activityGain(mActivity);
                }
                break;
            case ACTION_MAKEMONEY_GAME:
                // 赚钱游戏
                ARouterUtils.toActivity("/personal/game_center_activity");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each branch fires its analytics event before navigating; login-gated branches pass an
        // ACTION key so processLogicAfterLogin can finish the jump after a login.
        if (R.id.charge_layout_click == id) {
            Log.e("vip_guide", "click");
            AdPresenter.touTiaoEvent("vip_guide", "where", "myym", "act", "click");
            //充值
            ARouterUtils.toVipActivity("myym", "my_kvip");
        } else if (R.id.header_img == id || R.id.user_name_layout == id) {
            //用户名称
            AdPresenter.touTiaoEvent("myname", "where", "myym", "act", "click");
            AdPresenter.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "mydata", "UM_Key_SourcePage", "myym");
            // When the user is already logged in, onLogin runs directly; otherwise the key is
            // carried through the login flow.
            UserUtils.checkLoginAction(ACTION_USERINFO, new UserUtils.OnLoginListener() {
                @Override
                public void onLogin() {
                    ARouterUtils.toActivity("/personal/user_info");
                }
            });
        } else if (R.id.encashment == id) {
            UserUtils.checkLoginAction(ACTION_ENCASHMENT, new UserUtils.OnLoginListener() {
                @Override
                public void onLogin() {
                    ARouterUtils.toActivity("/personal/wallet", "tab_index", "1");
                }
            });
        } else if (R.id.msg_center == id) {
            AdPresenter.touTiaoEvent("message", "where", "myym", "act", "click");
            jumpMsgCenter(-1);
        } else if (R.id.msg_bubble == id) {
            jumpMsgCenter(-1);
        } else if (R.id.fans_num_layout == id) {
            UserUtils.checkLoginAction(ACTION_FANS, new UserUtils.OnLoginListener() {
                @Override
                public void onLogin() {
                    ARouterUtils.toActivity("/book_club/friends", "tab_index", "0");
                }
            });
        } else if (R.id.follow_num == id) {
            UserUtils.checkLoginAction(ACTION_FOLLOW, new UserUtils.OnLoginListener() {
                @Override
                public void onLogin() {
                    ARouterUtils.toActivity("/book_club/friends", "tab_index", "1");
                }
            });
        } else if (R.id.like_num == id) {
            // Needs both a login and a loaded profile; either missing sends the user to the login
            // screen instead of the dialog.
            if (mIsLogin && userData != null) {
                if (userData.like_num > 0) {
                    LikenumDialog.show(mActivity, Html.fromHtml("恭喜您获得" + "<font color='#00CF7A'>" + userData.like_num + "</font>个赞"), "获赞越多，豆豆勋章等级越高哦");
                } else {
                    LikenumDialog.show(mActivity, "很遗憾，您还没有获赞", "多多发布评论，会获得更多赞哦");
                }
            } else {
                ARouterUtils.toActivity("/personal/personal_login_flash");
            }
        }
    }

    /**
     * The message bubble belongs to the host activity, so it is only wired when that activity
     * implements IMainHomeInterface.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof IMainHomeInterface) {
            mMsgBubbleTv = ((IMainHomeInterface) getActivity()).getMsgBubble();
            mMsgBubbleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag carries the message tab to open; a null tag opens nothing. Resetting
                    // it to -1 means a later click without a new tag goes to the service's default
                    // message tab.
                    Integer pos = (Integer) v.getTag();
                    if (pos != null) {
                        jumpMsgCenter(pos);
                    }
                    v.setTag(-1);
                }
            });
        }
    }

    /**
     * -1 lets the message service choose the tab; any other value opens the message center at that
     * position. Both the red dot and the bubble are hidden afterwards.
     */
    private void jumpMsgCenter(int pos) {
        if (pos == -1) {
            if (ARouter.getInstance().navigation(IMessageService.class) != null) {
                ARouter.getInstance().navigation(IMessageService.class).handleMessageTabJump();
            }
        } else {
            ARouterUtils.toActivity("/message/center", "pos", pos);
        }
        DisplayUtils.gone(mMsgPoint, mMsgBubbleTv);
        AdPresenter.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "message", "UM_Key_SourcePage", "myym");
    }

    /**
     * 小红点刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedPointEvent(RedPointCenter.RedPointEvent event) {
        checkRedPoint();
    }

    /**
     * 检查更新小红点
     */
    private void checkRedPoint() {
        // Skipped when the fragment is detached or its activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!Utils.isEmptyList(mConfigList)) {
            for (List<ConfigBean> list : mConfigList) {
                for (ConfigBean recommend : list) {
                    // Sets the flags on the same bean objects the pager and indicator adapters
                    // hold; this method itself does not notify either adapter.
                    if (recommend.gid.equals("8")) {
                        recommend.redPoint = RedPointCenter.getInstance().hasVersionRedPoint;
                    }
                    if (recommend.gid.equals("6")) {
                        recommend.redPoint = RedPointCenter.getInstance().hasFeedbackRedPoint;
                    }
                }
            }
        }

        // The fans dot shows only for a positive stored count.
        mFansnumRedpoint.setVisibility(MMKVUserManager.getInstance().getSpaceFansMessage() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Higher priority makes EventBus deliver this event here before subscribers with lower
     * priority. Only a successful bind reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void handleBindEvent(BindInfo event) {
        if (!event.result) {
            return;
        }
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInEvent(SignInEvent event) {
        loadUserInfo();
    }

    /**
     * Called through ICancelRefreshing; it starts a refresh, which reloads the profile and games.
     */
    @Override
    public void cancel() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.startRefresh();
        }
    }


    /**
     * Undoes the registrations made in init and onCreateView so a destroyed view no longer
     * receives events.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPersonCenterPresenter.detachView();
        EventBus.getDefault().unregister(this);
        if (ARouter.getInstance().navigation(IMessageService.class) != null) {
            ARouter.getInstance().navigation(IMessageService.class).unregister(this);
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // Sets the unread dot from the message service each time the page resumes; without the
        // service the dot is hidden.
        if (ARouter.getInstance().navigation(IMessageService.class) != null && ARouter.getInstance().navigation(IMessageService.class).hasUnreadMsg()) {
            DisplayUtils.visible(mMsgPoint);
        } else {
            DisplayUtils.gone(mMsgPoint);
        }

        // mReadStartTime of 0 means no read timing is running, so a resume starts a new one only
        // when not already timing and not hidden.
        if (mReadStartTime == 0 && !mHidden) {
            Log.e("qxm", "NewMakeMoneyFragment - onResume");
            mReadStartTime = System.currentTimeMillis();
        }

        isFirstResume = true;
        // Tab key 4 is the current tab for this page here; only then does resume reload the games
        // through onShow.
        if (getActivity() instanceof IMainHomeInterface) {
            if (((IMainHomeInterface) getActivity()).getCurTabKey() == 4) {
                onShow();
            }
        }
    }

    public void onShow() {
        loadGameData();
    }

    /**
     * Read-duration state: mHidden mirrors onHiddenChanged, and mReadStartTime holds the start in
     * milliseconds, or 0 when idle.
     */
    private boolean mHidden = false;
    private long mReadStartTime = 0;

    /**
     * Hiding while timing uploads the elapsed time; showing restarts the timer and reloads games
     * when this is the current tab.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        if (mReadStartTime != 0 && mHidden) {
            uploadPageReadTime();
        } else if (!mHidden) {
            Log.e("qxm", "NewMakeMoneyFragment - onResume");
            mReadStartTime = System.currentTimeMillis();
            if (getActivity() instanceof IMainHomeInterface) {
                if (((IMainHomeInterface) getActivity()).getCurTabKey() == 4) {
                    onShow();
                }
            }
        }
        Log.e("qxm", "PersonCenterFragment - " + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        // Skipped while hidden, because onHiddenChanged already uploaded that span.
        if (mReadStartTime != 0 && !mHidden) {
            uploadPageReadTime();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishEvent(ReaderFinishEvent event) {
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEditInfo(UpdateInfoEvent event) {
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTaskEvent(TaskEvent event) {
        loadUserInfo();
    }

    /**
     * Instance shortcut for the static overload below, using this fragment's activity.
     */
    public void showCustomServiceDialog() {
        showCustomServiceDialog(mActivity);
    }

    @SuppressLint("RtlHardcoded")
    public static void showCustomServiceDialog(Activity activity) {
        CustomServiceDialog.showDlg(activity);
    }

    /**
     * Called by the message service registered in onCreateView when a message arrives.
     */
    @Override
    public void diposeMessage(MessageBean messageBean) {
        DisplayUtils.visible(mMsgPoint);
    }

    /**
     * Inner class so convert can read the fragment's resources for the colors.
     */
    class GameTypeAdapter extends BaseQuickAdapter<String> {


        /**
         * Position drawn as selected; set by the type-row click listener and reset to 0 by the
         * Handler before it redraws the recommended list.
         */
        public int mSelectedIndex = 0;

        public GameTypeAdapter(Context context, List<String> list, int index) {
            super(context, list);
            mSelectedIndex = index;
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_game_type_layout;
        }

        /**
         * The selected item gets the theme color and a visible marker; the others use the normal
         * color and an INVISIBLE marker, which still keeps its layout space.
         */
        @Override
        protected void convert(BaseViewHolder holder, String item, int position) {
            holder.setText(R.id.item_game_type_name, item);
            holder.setTextColor(R.id.item_game_type_name, getResources().getColor(position == mSelectedIndex ? R.color.theme : R.color.menu_txt_normal));
            holder.getView(R.id.item_game_type_selected).setVisibility(position == mSelectedIndex ? View.VISIBLE : View.INVISIBLE);
        }


    }

    /**
     * The show event fires only when this is the current tab; the page-view upload is skipped when
     * shouldTriggerLocationUpload is true.
     */
    @Override
    public void switchTab(@Nullable String tab, boolean shouldTriggerLocationUpload) {
        if (getActivity() instanceof IMainHomeInterface) {
            if (((IMainHomeInterface) getActivity()).getCurTabKey() == 4) {
                Log.e("PersonCenterFragment", "show");
                AdPresenter.touTiaoEvent("myym", "where", "myym", "act", "show");
            }
        }
        if (!shouldTriggerLocationUpload) {
            uploadPageViewClick();
        }
    }

    /**
     * Uploads the time since mReadStartTime in whole seconds, using integer division: 65,400 ms
     * becomes 65. The timer resets to 0 only when the host implements IMainHomeInterface.
     */
    private void uploadPageReadTime() {
        Log.e("qxm", "PersonCenterFragment - onPause - " + (System.currentTimeMillis() - mReadStartTime));
        if (getActivity() instanceof IMainHomeInterface) {
            Map<String, String> readParamsMap = ((IMainHomeInterface) getActivity()).getmobclickParams().getSourceParamsMap();
            readParamsMap.put("UM_Key_SourcePage", mobclickStaticsParams.getSourcePage());
            readParamsMap.put("UM_Key_PageName", getResources().getStringArray(R.array.BOTTOM_MAIN_WHERE)[4]);
            readParamsMap.put("UM_Key_Duration", String.valueOf((System.currentTimeMillis() - mReadStartTime) / 1000));
            AdPresenter.mobclickUserStatics("UM_Event_PageView", readParamsMap);
            mReadStartTime = 0;
        }
    }

    /**
     * Time of the last page-view upload in milliseconds; it is set before the host check, so a
     * skipped upload still starts the 200 ms window.
     */
    private long mUploadPageTime = 0;

    /**
     * Drops calls arriving within 200 ms of the last accepted one: calls at 1,000 and 1,150 ms
     * send one event, while a third at 1,250 ms sends another.
     */
    private void uploadPageViewClick() {
        if (System.currentTimeMillis() - mUploadPageTime > 200) {
            mUploadPageTime = System.currentTimeMillis();
            if (getActivity() instanceof IMainHomeInterface) {
                Map<String, String> pageViewParamsMap = ((IMainHomeInterface) getActivity()).getmobclickParams().getSourceParamsMap();
                pageViewParamsMap.put("UM_Key_SourcePage", mobclickStaticsParams.getSourcePage());
                pageViewParamsMap.put("UM_Key_PageName", getResources().getStringArray(R.array.BOTTOM_MAIN_WHERE)[4]);
                AdPresenter.mobclickUserStatics("UM_Event_PageViewClick", pageViewParamsMap);
            }
        }
    }

    @Override
    public void tabUploadPageViewClick() {
        uploadPageViewClick();
    }

    /**
     * The stored source page is what both upload methods send as UM_Key_SourcePage.
     */
    @Override
    public void setSourcePage(String sourcePage) {
        mobclickStaticsParams.setSourcePage(sourcePage);
    }
}
