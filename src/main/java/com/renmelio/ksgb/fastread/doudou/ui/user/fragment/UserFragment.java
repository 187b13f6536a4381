/*
 * Renders a user profile tab: a header with avatar, name, book age, follow/fan/like counts and a
 * VIP card, a grid of service entries parsed from a JSON string resource, and a grid of games.
 * Most data arrives through UserHttpClient requests that call back into onSuccessful with a
 * numeric flag, and each flag routes its result to one view update. The user-info result (flag
 * 50003) drives the header and VIP card and rebuilds the services list, so mUserInfo, message and
 * mConfigList are state shared across callbacks. Games load on show and on pull-to-refresh, are
 * copied once into mMakeGameList and are drawn through the handler. A VIP-state event from
 * EventBus restarts the refresh and rebuilds the services list.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.MD5Util;
import com.renmelio.ksgb.fastread.commonlib.utils.StatusBarUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.user.GameAdapter;
import com.renmelio.ksgb.fastread.doudou.adapter.user.UserMoreServicesQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.helper.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyH5Activity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyWalletActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.ui.user.ChooseResourceDataImage;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserBookFriendsActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserDownLoadCenterActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserExclusiveServiceActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserHelpFeedbackActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserMessageActivity;
import com.renmelio.bookclub.fastread.doudou.module.activity.MyMedalActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserMyProfileActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserPersonalInfoActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserReadPreferenceActivity;
import com.renmelio.ksgb.fastread.doudou.module.personal.activity.SettingsActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.dialog.UserGetNewMedalDialog;
import com.renmelio.ksgb.fastread.doudou.ui.user.utils.GameResult;
import com.renmelio.ksgb.fastread.doudou.ui.user.utils.SignParam;
import com.renmelio.ksgb.fastread.doudou.ui.user.utils.WoWanGameUtils;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.model.global.Environment;
import com.renmelio.ksgb.fastread.model.user.ConfigBean;
import com.renmelio.ksgb.fastread.model.user.GetUnreadMessageCountBean;
import com.renmelio.ksgb.fastread.model.user.UserGetNewMedalBean;
import com.renmelio.ksgb.fastread.model.user.UserGetUserPhone;
import com.renmelio.ksgb.fastread.model.user.UserInfoBean;
import com.renmelio.ksgb.fastread.model.user.UserVersionNewBean;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;
import com.renmelio.ksgb.fastread.common.view.CircleImageView;
import com.renmelio.ksgb.fastread.model.view.ObservableScrollView;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the SubscriberListener for every UserHttpClient call it makes, so all network results
 * come back through onSuccessful and are told apart only by their flag.
 */
public class UserFragment extends BaseFragment implements SubscriberListener, Environment {
    @BindView(R.id.imageView_vipIcon)
    ImageView imageViewVipIcon;
    @BindView(R.id.relativeLayout_vipCharge)
    RelativeLayout relativeLayoutVipCharge;
    @BindView(R.id.imageView_userXz)
    ImageView imageViewUserXz;
    @BindView(R.id.circleImageView_headPic)
    CircleImageView circleImageViewHeadPic;
    @BindView(R.id.textView_userName)
    TextView textViewUserName;
    @BindView(R.id.textView_userId)
    TextView textViewUserId;
    @BindView(R.id.TextViewReg_time_u)
    TextView TextViewRegTimeU;
    @BindView(R.id.textView_followNum)
    TextView textViewFollowNum;
    @BindView(R.id.textView_fansNum)
    TextView textViewFansNum;
    @BindView(R.id.textView_likeNum)
    TextView textViewlikeNum;
    @BindView(R.id.textView_likeNumRedpoint)
    SuperTextView textViewLikeNumRedpoint;
    @BindView(R.id.textView_fansNumRedpoint)
    SuperTextView textViewFansNumRedpoint;

    @BindView(R.id.textView_userChargeVipStatus)
    TextView textViewUserChargeVipStatus;
    @BindView(R.id.textView_adStatus)
    TextView textViewAdStatus;
    @BindView(R.id.imageView_msgPoint)
    ImageView imageView_msgPoint;
    @BindView(R.id.recyclerView_moreServices)
    RecyclerView recyclerViewMoreServices;
    @BindView(R.id.linearLayout_userName)
    LinearLayout linearLayoutUserName;
    @BindView(R.id.observableSrollView_user)
    ObservableScrollView observableSrollViewUser;
    @BindView(R.id.view_userTop)
    View viewUserTop;
    @BindView(R.id.view_userTopLine)
    View viewUserTopLine;
    @BindView(R.id.view_userTopTitle)
    TextView viewUserTopTitle;

    @BindView(R.id.relativeLayout_msgCenter)
    RelativeLayout relativeLayoutMsgCenter;
    @BindView(R.id.relativeLayout_mineHead)
    RelativeLayout relativeLayoutMineHead;
    @BindView(R.id.relativeLayout_msgCenter_top)
    RelativeLayout relativeLayoutMsgCenterTop;
    @BindView(R.id.game_recycle_view)
    BetterRecyclerView mGameRecycleView;


    /**
     * Mirrors the last value given to onHiddenChanged, so onResume reports a page view only while
     * the tab is visible.
     */
    private boolean hidden;
    /**
     * Set once a newer version number than the installed one comes back (flag 50040); it is passed
     * to the settings screen as "has_new_version".
     */
    private boolean hasNewVersion;
    /**
     * Game entrance switch read from MMKV in initView; 0 hides the game grid and shows the empty
     * label instead, both in initView and on every initGameView call.
     */
    private int mGameEntrance;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 300 is the only message handled; any other what value is ignored.
            if (msg.what == 300) {
                initGameView(mMakeGameList);
            }
        }
    };
    @BindView(R.id.game_empty)
    TextView game_empty;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;
    @BindView(R.id.wwgame_title)
    TextView wwgame_title;

    /**
     * 底部容器
     */
    @BindView(R.id.linearLayout_bottomContainer)
    LinearLayout linearLayoutBottomContainer;
    /**
     * Latest "other" unread counts from flag 90002; RedDodShow reads it on every services-list
     * rebuild, so the feedback and service red dots survive rebuilds only while this is non-null.
     */
    private GetUnreadMessageCountBean.OtherBean message;
    private UserMoreServicesQuickAdapter userMoreServicesQuickAdapter;
    /**
     * Services list rebuilt from the string resource on each initConfigList call, so flags set on
     * an earlier instance (such as the version red dot at index 4) are lost on rebuild.
     */
    private List<ConfigBean> mConfigList;
    /**
     * Last user-info result; stays null until flag 50003 arrives, and getUrl returns silently
     * while it is null.
     */
    private UserInfoBean mUserInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The isRegistered check keeps a recreated view from registering twice; unregistration
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // hidden is false until onHiddenChanged reports otherwise, so the first resume always
        // records a page view.
        if (!hidden){
            UmengBuriedPointUtils.getInstance().PageView("my_ym", "");
        }
        // User info is re-requested on every resume; its result lands in onSuccessful as flag
        // 50003 and refreshes the header and services list.
        UserHttpClient.getInstance().getUserInfo(getContext(), getComp(), this, "");
        // When logged out the header is reset to the non-VIP look right away, matching the else
        // branch of setVipCardView, instead of waiting for the user-info response.
        if (!UserUtils.isLogin()) {
            linearLayoutUserName.setVisibility(View.GONE);
            textViewUserName.setText("立即登录");
            if (mUserInfo != null) {
                String localUserPic = mUserInfo.getHeadimgurl() == null ? "" : mUserInfo.getHeadimgurl();
                GlideImageLoader.load(localUserPic, circleImageViewHeadPic);
            }
            //会员卡
            relativeLayoutMineHead.setBackgroundResource(R.drawable.shape_gradient_my_headbg);
            textViewUserChargeVipStatus.setText("看小说无广告 畅听有声小说");
            textViewAdStatus.setText("立即开通");
            textViewUserName.setTextColor(0xFF333333);
            TextViewRegTimeU.setTextColor(0xFF333333);
            textViewFollowNum.setTextColor(0xFF999999);
            textViewFansNum.setTextColor(0xFF999999);
            textViewlikeNum.setTextColor(0xFF999999);
            imageViewVipIcon.setVisibility(View.INVISIBLE);
            setNum(1, "关注  -", "粉丝  -", "获赞量  -");
        }
        UserHttpClient.getInstance().saveMyUserInfo(mContext);
        UserHttpClient.getInstance().getUnreadMessageCount(mContext, getComp(), this);
        // New medals are only requested for a logged-in user; their result (flag 50043) opens one
        // dialog per qualifying medal.
        if(UserUtils.isLogin()){
            UserHttpClient.getInstance().getNewMedal(getContext(), getComp(), this);
        }
        // The fan red point is driven here by a flag stored in MMKV, and redDotsForMessages can
        // override it later from the type10 count.
        if (MMKVUserManager.getInstance().getShowRed()) {
            DisplayUtils.visible(textViewFansNumRedpoint);
        } else {
            DisplayUtils.gone(textViewFansNumRedpoint);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Stored before calling super so onResume sees the current visibility.
        this.hidden = hidden;
        super.onHiddenChanged(hidden);
        if (!hidden){
            UmengBuriedPointUtils.getInstance().PageView("my_ym", "");
        }
    }

    /**
     * Public entry that reloads the game grid; initData calls it once the view is set up.
     */
    public void onShow() {
        loadGameData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment;
    }

    private List<GameResult.ListBean> mMakeGameList = new ArrayList<>();


    @Override
    protected void initView() {
        // Read once per view creation, so a change in MMKV takes effect only when the view is
        // rebuilt.
        mGameEntrance = MMKVDefaultManager.getInstance().getGameEntrance();
        if (mGameEntrance == 0) {
            DisplayUtils.gone(mGameRecycleView, wwgame_title);
            DisplayUtils.visible(game_empty, linearLayoutBottomContainer);
        }
        // Pull-to-refresh reloads user info and games, then marks the refresh complete at once
        // without waiting for either response.
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            UserHttpClient.getInstance().getUserInfo(getContext(), getComp(), this, "");
            loadGameData();
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
        });
        // Starting a refresh at creation runs the same reload path as a manual pull.
        mSwipeRefresh.startRefresh();
        // Placeholder counts until user info arrives; in "关注  -" the first four characters are the
        // label and its two spaces, so setNum styles only the trailing dash.
        setNum(1, "关注  -", "粉丝  -", "获赞量  -");
        recyclerViewMoreServices.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        //设置透明状态栏高度
        viewUserTop.setMinimumHeight(StatusBarUtil.getStatusBarHeight(getContext()) + 130);
        //设置滑动透明度
        observableSrollViewUser.setOnScollChangedListener((scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Scroll beyond 180 px makes the top bar fully opaque and swaps to the top copy of the
            // message icon; at exactly 0 it is fully transparent with the lower icon shown.
            if (scrollY > 180) {
                //不透明
                viewUserTop.setAlpha(1);
                viewUserTopTitle.setAlpha(1);
                viewUserTopLine.setAlpha(1);
                relativeLayoutMsgCenterTop.setVisibility(View.VISIBLE);
                relativeLayoutMsgCenter.setVisibility(View.GONE);
            } else if (scrollY == 0) {
                //透明
                viewUserTop.setAlpha(0);
                viewUserTopTitle.setAlpha(0);
                viewUserTopLine.setAlpha(0);
                relativeLayoutMsgCenterTop.setVisibility(View.GONE);
                relativeLayoutMsgCenter.setVisibility(View.VISIBLE);
                relativeLayoutMsgCenter.setAlpha(1);
            } else {
                //半透明
                viewUserTop.setAlpha((float) scrollY / 180);
                viewUserTopTitle.setAlpha((float) scrollY / 180);
                viewUserTopLine.setAlpha((float) scrollY / 180);
                relativeLayoutMsgCenter.setAlpha((float) scrollY / 180);
            }
        });

        // Built here with message still null, so no feedback or service red dots show until unread
        // counts arrive and the list is rebuilt.
        initConfigList();
    }

    /**
     * 加载游戏列表
     */
    private void loadGameData() {
        // On API levels below 21 the game list is never requested, mMakeGameList stays empty and
        // no game grid is drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WoWanGameUtils.loadGameList((result) -> {
                setGameAdapter(result);
            });
        }
    }

    private void setGameAdapter(GameResult result) {
        // mMakeGameList is filled only while it is empty, so later loads do not change its
        // contents. With more than seven games the first seven are kept and a "更多游戏" entry is
        // appended: 10 games give 8 cells, two rows of the 4-column grid.
        if (result != null && result.list != null && result.list.size() > 7 && mMakeGameList.size() <= 0) {
            List<GameResult.ListBean> games = result.list.subList(0, 7);
            mMakeGameList.addAll(games);
            mMakeGameList.add(new GameResult.ListBean("更多游戏", ""));
        } else if (result != null && result.list != null && mMakeGameList != null && mMakeGameList.size() <= 0) {
            mMakeGameList.addAll(result.list);
            mMakeGameList.add(new GameResult.ListBean("更多游戏", ""));
        }
        // Sent even when nothing was added, so the grid is redrawn on every load result.
        handler.sendEmptyMessage(300);
    }

    private GameAdapter mGameAdapter;

    private void initGameView(List<GameResult.ListBean> list) {
        // Guards a callback that can arrive before the views are bound.
        if (mGameRecycleView == null) return;
        // An empty list or a disabled entrance hides the grid and shows the empty label and bottom
        // container; the return skips finishing the refresh.
        if (Utils.isEmptyList(list) || mGameEntrance == 0) {
            DisplayUtils.gone(mGameRecycleView);
            DisplayUtils.visible(game_empty, linearLayoutBottomContainer);
            return;
        }
        DisplayUtils.visible(mGameRecycleView, wwgame_title);
        DisplayUtils.gone(game_empty, linearLayoutBottomContainer);
        // The adapter is built once around mMakeGameList itself, so the listener's list is the
        // same list later loads add to.
        if (mGameAdapter == null) {
            RecyclerViewHelper.initRecyclerViewG(getActivity(), mGameRecycleView, mGameAdapter, 4);
            mGameAdapter = new GameAdapter(mContext, list);
            mGameAdapter.setOnItemClickListener((view, position) -> {
                UmengBuriedPointUtils.getInstance().ModularClick("ddgame_card", "", "my_ym", "", "");
                // The bounds and null check keeps a click from reading past the list.
                if (position < list.size() && list.get(position) != null) {
                    // The "更多游戏" entry was built with id "" and its name is not forwarded, so the
                    // phone response reaches getUrl with an empty title and opens the general
                    // lobby page; other entries forward their game id and name.
                    if (list.get(position).name.equals("更多游戏")) {
                        UserHttpClient.getInstance().getuserphone(getContext(), getComp(), this, list.get(position).id, "");
                    } else {
                        UserHttpClient.getInstance().getuserphone(getContext(), getComp(), this, list.get(position).id, list.get(position).name);
                    }
                }
            });
            mGameRecycleView.setAdapter(mGameAdapter);
        } else {
            // Later loads only refresh the existing adapter, because the list it holds is the same
            // shared list.
            mGameAdapter.notifyDataSetChanged();
        }
        // Ends the refresh animation that initView or a pull started.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mGameAdapter);
    }

    private SignParam signParam;
    private int mCurPos;

    //跳转游戏H5页面
    private void getUrl(String gid,String title, String phone) {
        // Without user info there is nothing to sign, so the click is dropped.
        if (mUserInfo == null) {
            return;
        }
        // The timestamp is in whole seconds since the epoch; a null or empty phone is sent as "".
        signParam = new SignParam(UserUtils.getUserId(), mUserInfo.getNickname(), mUserInfo.getHeadimgurl(), mUserInfo.getSite(), TextUtils.isEmpty(phone) ? "" : phone, (int) (System.currentTimeMillis() / 1000));
        String params = signParam.getUrlParams();
        // The signature is the lowercase MD5 hex of the original parameter string, while the URL
        // carries the URL-encoded form from getUrlParams.
        String sign = MD5Util.md5(signParam.getOriginalParams()).toLowerCase();
        String url = "";
        // An empty title opens the general page with fixed title and task_type "47"; otherwise the
        // game id is appended as gid and the game name becomes the page title.
        if (TextUtils.isEmpty(title)){
            url = "http://www.shandw.com/auth/?" + params +
                    "&sign=" + sign + "&sdw_simple=6&sdw_bt=1&sdw_dl=1";
            Intent intent = new Intent(getActivity(), MakeMoneyH5Activity.class);
            intent.putExtra("url", url);
            intent.putExtra("task_type", "47");
            intent.putExtra("title", "豆豆游戏");
            startActivity(intent);
        }else {
            // Same base URL and flags as the general page, with gid added so the page opens that
            // game.
            url = "http://www.shandw.com/auth/?" + params +
                    "&sign=" + sign + "&sdw_simple=6&sdw_bt=1&sdw_dl=1&gid="+gid;
            Intent intent = new Intent(getActivity(), MakeMoneyH5Activity.class);
            intent.putExtra("url", TextUtils.isEmpty(url) ? "" : url);
            intent.putExtra("title", TextUtils.isEmpty(title) ? "" : title);
            startActivity(intent);
        }
    }

    /**
     * 初始化个人中心列表
     */
    private void initConfigList() {
        // Parsed fresh from the string resource on each call, so the list is new every time.
        mConfigList = new Gson().fromJson(getResources().getString(R.string.person_config_b), new TypeToken<List<ConfigBean>>() {
        }.getType());
        // Index 6 is removed when logged out or the stored VIP level is 0 or less; the resource
        // list must therefore hold at least seven entries.
        if (!UserUtils.isLogin() || MMKVUserManager.getInstance().getVipLv() <= 0) {
            mConfigList.remove(6);
        }
        // Red dots are applied to the fresh list before it goes to the adapter.
        RedDodShow(mConfigList);
        // The adapter is created once with null data, and each later call swaps its data with
        // setNewData.
        if (null == userMoreServicesQuickAdapter) {
            userMoreServicesQuickAdapter = new UserMoreServicesQuickAdapter(R.layout.user_more_services_item, null);
            recyclerViewMoreServices.setAdapter(userMoreServicesQuickAdapter);
        }
        userMoreServicesQuickAdapter.setNewData(mConfigList);
        userMoreServicesQuickAdapter.notifyDataSetChanged();
        userMoreServicesQuickAdapter.addChildClickViewIds(R.id.relativeLayout_moreServicesItem);
        // 点击事件处理
        userMoreServicesQuickAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            if (view.getId() == R.id.relativeLayout_moreServicesItem) {
                // Actions are chosen by each entry's gid, not by position, so removing index 6
                // does not shift the actions of the remaining entries.
                switch (mConfigList.get(i).gid) {
                    case 0:
                        ChooseResourceDataImage.startLoginActivity(getContext(), MakeMoneyWalletActivity.class);
                        break;
                    case 1:
                        Intent intent = new Intent(mContext, UserDownLoadCenterActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 2:
                        startActivity(UserReadPreferenceActivity.class);
                        break;
                    case 3:
                        ChooseResourceDataImage.startLoginActivity(getContext(), MyMedalActivity.class);
                        break;
                    case 4:
                        // The flag is passed so the settings screen can show that a newer version
                        // exists.
                        startActivity(SettingsActivity.class, new Intent().putExtra("has_new_version", hasNewVersion));
                        break;
                    case 5:
                        startActivity(UserHelpFeedbackActivity.class);
                        break;
                    case 6:
                        startActivity(UserExclusiveServiceActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 新增Red点
     */
    private void RedDodShow(List<ConfigBean> mConfigList) {
        // While no unread counts have arrived, the list keeps the flags it was parsed with.
        if (message != null) {
            if (message.type8 > 0) {
                // Index 5 carries the feedback red dot driven by type8, and the count is also
                // saved to MMKV; the list must hold at least six entries.
                mConfigList.get(5).isRedDotsShow = true;
                MMKVUserManager.getInstance().setMyFeedback(message.type8);
            } else {
                mConfigList.get(5).isRedDotsShow = false;
            }
            // The type9 dot goes on index 6 only when that entry survived the VIP filter, that is
            // when the list still has seven or more entries.
            if (message.type9 > 0) {
                if (mConfigList.size() >= 7)
                    mConfigList.get(6).isRedDotsShow = true;
            }
        }
    }

    @Override
    protected void initData() {
        // Loads games once when data setup runs; later loads come from pull-to-refresh.
        onShow();
    }

    @Override
    public void onSuccessful(Object o, int flag, Map params) {
        switch (flag) {
            case 50003:
                // Flag 50003 carries UserInfoBean.
                mUserInfo = (UserInfoBean) o;
                // VIP level is stored before initConfigList below, so the index-6 filter uses the
                // fresh level; a missing membership stores 0.
                MMKVUserManager.getInstance().setVipLv(mUserInfo.getUsermember() != null ? mUserInfo.getUsermember().getVip_rank() : 0);
                Log.d(TAG, "onSuccessful: "+mUserInfo.getNickname());
                if(UserUtils.isLogin()){
                    linearLayoutUserName.setVisibility(View.VISIBLE);
                    GlideImageLoader.load(mUserInfo.getHeadimgurl(),circleImageViewHeadPic);
                    textViewUserName.setText(mUserInfo.getNickname());
                    TextViewRegTimeU.setText("书龄：" + (mUserInfo.getAge() != null ? mUserInfo.getAge() : 0) + "天");

                    new ChooseResourceDataImage().UserMedalIcon(mUserInfo.getMedal(), imageViewUserXz);
                }else {
                    linearLayoutUserName.setVisibility(View.GONE);
                    textViewUserName.setText("立即登录");
                    GlideImageLoader.load(mUserInfo.getHeadimgurl(), circleImageViewHeadPic);
                }

                // Because setVipLv just stored 0 when membership was missing, the VIP branch of
                // setVipCardView only runs here when getUsermember() is non-null.
                setVipCardView();
                textViewUserId.setText("豆豆ID：" + UserUtils.getUserId());
                // Rebuilding here applies the new VIP level and the latest message red dots, and
                // discards the version dot from any earlier 50040 result.
                initConfigList();
                UserHttpClient.getInstance().userNew(mContext, getComp(), this);
                break;
            // Flag 90002 carries unread message counts.
            case 90002:
                GetUnreadMessageCountBean messageDatas = (GetUnreadMessageCountBean) o;
                redDotsForMessages(messageDatas);
                break;
            // Flag 50018 only triggers a fresh user-info request, and only when logged in.
            case 50018:
                if (UserUtils.isLogin())
                    UserHttpClient.getInstance().getUserInfo(getContext(), getComp(), this, "");
                break;
            case 50040:
                UserVersionNewBean userVersionNewBean = (UserVersionNewBean) o;
                // A red dot is shown only when the server version number is greater than the
                // installed version code; equal means up to date.
                if (userVersionNewBean != null && userVersionNewBean.getVersion_number() > Utils.getVersionCode(mContext)) {
                    // Index 4 is the settings entry whose action forwards hasNewVersion;
                    // hasNewVersion is only set when the adapter already exists.
                    mConfigList.get(4).isRedDotsShow = true;
                    if (userMoreServicesQuickAdapter != null) {
                        userMoreServicesQuickAdapter.notifyDataSetChanged();
                        hasNewVersion = true;
                    }
                }
                break;
            case 50043:
                UserGetNewMedalBean medelList = (UserGetNewMedalBean) o;
                // Flag 50043 carries the newly earned medals.
                UserGetNewMedalDialog(medelList.rows);
                break;
            case 50047:
                UserGetUserPhone userGetNewMedalBean = (UserGetUserPhone) o;
                // The game id and name read back from params choose between the general and
                // single-game URLs in getUrl.
                getUrl((String) params.get("id"),(String) params.get("name"),userGetNewMedalBean.phone);
                break;
            default:
                break;
        }
    }

    /**
     * 总的消息中心Red显示
     */
    private void redDotsForMessages(GetUnreadMessageCountBean messageDatas) {
        // A null result leaves every red point as it was.
        if (messageDatas != null) {
            // The message-center dot shows when any of the three counts is non-zero.
            if (messageDatas.dzCount == 0 && messageDatas.hfCount == 0 && messageDatas.xtCount == 0) {
                imageView_msgPoint.setVisibility(View.GONE);
            } else {
                imageView_msgPoint.setVisibility(View.VISIBLE);
            }
            if (messageDatas.other != null) {
                // Kept for RedDodShow so the next services-list rebuild reflects these counts.
                message = messageDatas.other;
                if (message.type3 > 0) {
                    textViewLikeNumRedpoint.setVisibility(View.VISIBLE);
                } else {
                    textViewLikeNumRedpoint.setVisibility(View.GONE);
                }

                if (message.type10 > 0) {
                    textViewFansNumRedpoint.setVisibility(View.VISIBLE);
                } else {
                    textViewFansNumRedpoint.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 是否显示会员卡
     */
    private void setVipCardView() {
        // All three must hold: logged in, the stored VIP flag set, and a VIP level above 0.
        if (UserUtils.isLogin() && MMKVUserManager.getInstance().getIsVip() && MMKVUserManager.getInstance().getVipLv() > 0) {
            //会员卡
            relativeLayoutMineHead.setBackgroundResource(R.mipmap.user_person_header_vip_bg);
            // Relies on getUsermember() being non-null, which the VIP-level check above guarantees
            // on the 50003 path.
            textViewUserChargeVipStatus.setText(mUserInfo.getUsermember().getEnd_time() + "到期");
            textViewAdStatus.setText("立即续费");
            textViewUserName.setTextColor(0xFFFFFFFF);
            TextViewRegTimeU.setTextColor(0xFFFFFFFF);
            textViewFollowNum.setTextColor(0xFFFFFFFF);
            textViewFansNum.setTextColor(0xFFFFFFFF);
            textViewlikeNum.setTextColor(0xFFFFFFFF);
            imageViewVipIcon.setVisibility(View.VISIBLE);

            new ChooseResourceDataImage().UserVipIcon(mUserInfo.getUsermember().getVip_rank(), imageViewVipIcon);
            // Style 2 shows the numbers in white on the VIP background; missing counts show as 0.
            setNum(2, "关注  " + (mUserInfo.getFollow_num() != null ? mUserInfo.getFollow_num() : 0), "粉丝  " + (mUserInfo.getFans_num() != null ? mUserInfo.getFans_num() : 0)
                    , "获赞量  " + (mUserInfo.getLike_num() != null ? mUserInfo.getLike_num() : 0));
        } else {
            //会员卡
            relativeLayoutMineHead.setBackgroundResource(R.drawable.shape_gradient_my_headbg);
            textViewUserChargeVipStatus.setText("看小说无广告 畅听有声小说");
            textViewAdStatus.setText("立即开通");
            textViewUserName.setTextColor(0xFF333333);
            TextViewRegTimeU.setTextColor(0xFF333333);
            textViewFollowNum.setTextColor(0xFF999999);
            textViewFansNum.setTextColor(0xFF999999);
            textViewlikeNum.setTextColor(0xFF999999);
            imageViewVipIcon.setVisibility(View.INVISIBLE);
            // The logged-in check keeps real counts from showing once logged out, falling back to
            // dashes.
            if(UserUtils.isLogin()){
                setNum(1, "关注  " + (mUserInfo.getFollow_num() != null ? mUserInfo.getFollow_num() : 0), "粉丝  " + (mUserInfo.getFans_num() != null ? mUserInfo.getFans_num() : 0)
                        , "获赞量  " + (mUserInfo.getLike_num() != null ? mUserInfo.getLike_num() : 0));
            }else {
                setNum(1, "关注  -", "粉丝  -", "获赞量  -");
            }
        }
    }

    private void UserGetNewMedalDialog(List<UserGetNewMedalBean.RowsBean> rows) {
        // One dialog is created and shown for every qualifying row, so several new medals open
        // several dialogs at once.
        for (int i = 0; i < rows.size(); i++) {
            // Rows with parent_id 0 are skipped.
            if (rows.get(i).parent_id != 0) {
                UserGetNewMedalBean.RowsBean rowsBean = rows.get(i);
                UserGetNewMedalDialog userGetNewMedalDialog = new UserGetNewMedalDialog(getActivity(), rowsBean);
                userGetNewMedalDialog.setSetOnSureVersion(new UserGetNewMedalDialog.setOnSureVersion() {

                    @Override
                    public void onSureVersionClick() {
                        // Confirming requests that the medal with this row's id be worn, then
                        // closes only this dialog.
                        UserHttpClient.getInstance().GetwearMedal(getActivity(), getComp(), UserFragment.this, rowsBean.id);
                        userGetNewMedalDialog.dismiss();
                    }

                    @Override
                    public void ondialog_no() {
                        userGetNewMedalDialog.dismiss();
                    }
                });
                userGetNewMedalDialog.show();
            }
        }
    }


    /**
     * 设置粉丝数量
     *
     * @param as 1,普通样式；2，会员样式
     */
    private void setNum(int as, String guan, String fen, String sh) {
        // Each label is a two-character word plus two spaces, so index 4 is where the number
        // starts; for "关注  12" (length 6) the styled range is 4 to 6, covering "12". In "获赞量  -"
        // index 4 is the second space, so the range covers that space and the value.
        SpannableString spannableStringguan = new SpannableString(guan);
        SpannableString spannableStringfen = new SpannableString(fen);
        SpannableString spannableStringshou = new SpannableString(sh);

        // Style 1 uses dark grey and any other value uses white; the one colour span is shared by
        // all three strings.
        int color = as == 1 ? Color.parseColor("#333333") : Color.parseColor("#ffffff");
        ForegroundColorSpan fcsa = new ForegroundColorSpan(color);
        // Each string must be at least four characters long, or setSpan throws for a start past
        // the end.
        spannableStringguan.setSpan(fcsa, 4, spannableStringguan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringguan.setSpan(new AbsoluteSizeSpan(14, true), 4, spannableStringguan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringguan.setSpan(new StyleSpan(Typeface.BOLD), 4, spannableStringguan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringfen.setSpan(fcsa, 4, spannableStringfen.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringfen.setSpan(new AbsoluteSizeSpan(14, true), 4, spannableStringfen.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringfen.setSpan(new StyleSpan(Typeface.BOLD), 4, spannableStringfen.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringshou.setSpan(fcsa, 4, spannableStringshou.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringshou.setSpan(new AbsoluteSizeSpan(14, true), 4, spannableStringshou.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringshou.setSpan(new StyleSpan(Typeface.BOLD), 4, spannableStringshou.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textViewFollowNum.setText(spannableStringguan);
        textViewFansNum.setText(spannableStringfen);
        textViewlikeNum.setText(spannableStringshou);
    }

    @OnClick({R.id.textView_followNum, R.id.textView_likeNum,
            R.id.circleImageView_headPic, R.id.relativeLayout_vipCharge, R.id.imageView_userXz, R.id.relativeLayout_fansNum, R.id.imageView_msg, R.id.TextViewReg_time_u, R.id.textView_userName, R.id.imageView_msg_top})
    public void onViewClicked(View view) {
        // clickAble comes from the base class; clicks are ignored while it is false, and every
        // handled click then calls preventRepeatClick.
        if (clickAble) {
            switch (view.getId()) {
                case R.id.textView_followNum:
                    if (UserUtils.isLogin()) {
                        Intent intent = new Intent(getActivity(), UserBookFriendsActivity.class);
                        intent.putExtra("page",1);
                        startActivity(intent);
                    }else {
                        startActivity(FlashLoginActivity.class);
                    }
                    break;
                case R.id.relativeLayout_fansNum:
                    if (UserUtils.isLogin()) {
                        Intent intent = new Intent(getActivity(), UserBookFriendsActivity.class);
                        intent.putExtra("page",0);
                        startActivity(intent);
                    }else {
                        startActivity(FlashLoginActivity.class);
                    }
                    break;

                case R.id.imageView_msg:
                case R.id.imageView_msg_top:
                    startActivity(UserMessageActivity.class);
                    break;

                case R.id.relativeLayout_vipCharge:
                    startActivity(UserVipChargeActivity.class);
                    break;

                case R.id.TextViewReg_time_u:
                case R.id.circleImageView_headPic:
                case R.id.textView_userName:
                    ChooseResourceDataImage.startLoginActivity(getContext(), UserPersonalInfoActivity.class);
                    break;
                case R.id.textView_likeNum:
                    ChooseResourceDataImage.startLoginActivity(getContext(), UserMyProfileActivity.class);
                    break;

                case R.id.imageView_userXz:
                    ChooseResourceDataImage.startLoginActivity(getContext(), MyMedalActivity.class);
                    break;
                default:
                    break;
            }
            // Runs after every case, including default, so any bound view counts as a click.
            preventRepeatClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(RefreshEvent event) {
        // Only the VIP-state event is handled; rebuilding the list here applies the stored VIP
        // level to the index-6 filter before the refreshed user info arrives.
        if (event == RefreshEvent.REFRESH_VIPSTATE) {
            mSwipeRefresh.startRefresh();
            initConfigList();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
