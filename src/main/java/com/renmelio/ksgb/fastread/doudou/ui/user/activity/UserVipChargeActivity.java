/*
 * Runs the VIP membership purchase screen: a header drawn from cached user data, a fixed row of
 * benefit images, a grid of plans and a promotional banner. initData fires three requests for user
 * info, banner and VIP page data. Their results come back through onSuccessful, keyed by request
 * code, and update the cache and the views. Paying starts with an order request and then WeChat
 * pay; a local broadcast later triggers a payment check for the stored orderId. Balance payment
 * goes through UserOpenVipDialog and a verification code instead. buyVipId, mPrice, orderId and
 * userVipInfoPageBean carry the selection and payment state between these callbacks.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.banner.BannerImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.user.UserVipInterestsQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.adapter.user.UserVipMenuQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.EventBusBannerJumpBean;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.ChooseResourceDataImage;
import com.renmelio.ksgb.fastread.doudou.ui.user.dialog.UserOpenVipDialog;
import com.renmelio.personal.fastread.doudou.module.personal.activity.TradingRecordActivity;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGetbannerBean;
import com.renmelio.ksgb.fastread.model.event.EventLoginBean;
import com.renmelio.ksgb.fastread.model.user.CreateOrderBean;
import com.renmelio.ksgb.fastread.model.user.UserInfoBean;
import com.renmelio.ksgb.fastread.model.user.UserVipInfoPageBean;
import com.renmelio.ksgb.fastread.common.view.CircleImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The ARouter path lets other modules open this screen by route string instead of by class.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/personal/charge_no_ad")
public class UserVipChargeActivity extends BaseActivity implements HomeContract.VipChargeView {

    @BindView(R.id.circleImageView_likeHeadImg)
    CircleImageView circleImageViewLikeHeadImg;
    @BindView(R.id.charge_nikename)
    TextView chargeNikename;
    @BindView(R.id.no_vip_tag)
    TextView noVipTag;
    @BindView(R.id.imageView_vipIcon)
    ImageView imageViewVipIcon;
    @BindView(R.id.charge_endtime)
    TextView chargeEndtime;
    @BindView(R.id.recyclerView_vipInterests)
    RecyclerView recyclerViewVipInterests;
    @BindView(R.id.recyclerView_vipMenu)
    RecyclerView recyclerViewVipMenu;
    @BindView(R.id.textView_changePaymentVip)
    TextView textView_changePaymentVip;
    @BindView(R.id.textView_pay)
    TextView textViewPay;

    /**
     * Created in initData and used by onViewClicked and startWechatPay, so both depend on initData
     * having run.
     */
    private IWXAPI api;      //微信

    private UserVipInterestsQuickAdapter userVipInterestsQuickAdapter;
    private UserVipMenuQuickAdapter userVipMenuQuickAdapter;

    /**
     * Set when the order response (50029) arrives and read by LocalReceiver when the payment
     * broadcast comes in; it stays null until an order has been created.
     */
    private String orderId;

    /**
     * buyVipId and mPrice describe the selected plan. They stay 0 until the VIP page response
     * picks a default, and a grid tap changes them.
     */
    private int buyVipId;
    private int mPrice;
    /**
     * Last VIP page response; null until code 50028 arrives, and changePayment returns early while
     * it is null.
     */
    private UserVipInfoPageBean userVipInfoPageBean;
    private UserOpenVipDialog userOpenVipDialog;
    /**
     * Banner image URLs, cleared and rebuilt on every banner response so they line up index for
     * index with the banner rows.
     */
    private ArrayList<String> mList = new ArrayList<>();
    @BindView(R.id.banner_layout)
    Banner bannerLayout;
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.user_vipcharge_activity;
    }

    @Override
    protected void initView() {
        // The right-hand title text is wired to onRightClick, which opens the trading record
        // screen.
        setTitleContent(R.mipmap.back, "VIP会员", "交易记录");
        // Registered so loginShelfRefreshEvent receives login events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        recyclerViewVipInterests.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewVipMenu.setLayoutManager(new GridLayoutManager(this, 3));
        // Draws the header from cached values at once, before any network result arrives.
        setHeadData();
        // Both adapters start with no data; initData calls setNewData and setOnItemClickListener
        // on them, so they must exist before initData runs.
        if (userVipInterestsQuickAdapter == null) {
            userVipInterestsQuickAdapter = new UserVipInterestsQuickAdapter(R.layout.user_vip_interests_item, null);
            recyclerViewVipInterests.setAdapter(userVipInterestsQuickAdapter);
        }
        if (userVipMenuQuickAdapter == null) {
            userVipMenuQuickAdapter = new UserVipMenuQuickAdapter(R.layout.user_vip_menu_item, null);
            recyclerViewVipMenu.setAdapter(userVipMenuQuickAdapter);
        }
    }


    private void setHeadData() {
        GlideImageLoader.load(MMKVUserManager.getInstance().getMyAvatar(), circleImageViewLikeHeadImg);
        // When logged out, the name slot shows a login prompt, and nickNameClicked opens the login
        // screen on tap.
        chargeNikename.setText(UserUtils.isLogin() ? MMKVUserManager.getInstance().getNickName() : "立即登录");
        // Three header states: a logged-in VIP shows the level icon and end time; a logged-in
        // non-VIP shows the no-VIP tag; a logged-out user sees neither.
        if (UserUtils.isLogin() && MMKVUserManager.getInstance().getIsVip()) {
            noVipTag.setVisibility(View.GONE);
            imageViewVipIcon.setVisibility(View.VISIBLE);
            new ChooseResourceDataImage().UserVipIcon(MMKVUserManager.getInstance().getVipLv(), imageViewVipIcon);
            chargeEndtime.setVisibility(View.VISIBLE);
            chargeEndtime.setText("到期时间： " + MMKVUserManager.getInstance().getVipEndTime());
        } else {
            if (!UserUtils.isLogin()) {
                noVipTag.setVisibility(View.GONE);
            } else {
                noVipTag.setVisibility(View.VISIBLE);
            }

            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            imageViewVipIcon.setVisibility(View.INVISIBLE);
            chargeEndtime.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRightClick(View view) {
        ChooseResourceDataImage.startLoginActivity(this, TradingRecordActivity.class);
    }

    @Override
    protected void initData() {
        // Each request reports back through onSuccessful: user info as 50003, VIP page as 50028,
        // and the banner under the case marked banner.
        UserHttpClient.getInstance().getUserInfo(this, getComp(), this, "");
        BookCityHttpClient.getInstance().getbannerbook(this, getComp(), this,  25);
        UserHttpClient.getInstance().userVipInfoPage(this, getComp(), this, new BaseRequestParams());

        // Must be created and registered before the pay button can check for WeChat or send a
        // PayReq.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        api.registerApp("WECHAT_APP_ID");

        // The receiver reacts to this action by asking the server about orderId; onDestroy
        // unregisters it.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

        // Benefit images are local drawables in a fixed order: seven entries, no server data.
        ArrayList<Integer> listData = new ArrayList<>();
        listData.add(R.mipmap.user_free_of_advertising);
        listData.add(R.mipmap.user_automatic_reading);
        listData.add(R.mipmap.user_listen_book);
        listData.add(R.mipmap.user_priority_withdrawal);
        listData.add(R.mipmap.user_member_background);
        listData.add(R.mipmap.user_chang_to_listen_to_the_audio);
        listData.add(R.mipmap.user_dedicated_customer_service);
        userVipInterestsQuickAdapter.setNewData(listData);

        // A grid tap marks the plan and copies its id and price. The button reads as pay or renew
        // depending on is_vip == 0; for example, price 30 with is_vip 0 gives "30元  立即支付".
        userVipMenuQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                userVipMenuQuickAdapter.setSelect(position);
                buyVipId = userVipInfoPageBean.getViplist().get(position).getId();
                mPrice = userVipInfoPageBean.getViplist().get(position).getPresent_price();
                if (userVipInfoPageBean.getIs_vip() == 0)
                    textViewPay.setText(userVipInfoPageBean.getViplist().get(position).getPresent_price() + "元  立即支付");
                else
                    textViewPay.setText(userVipInfoPageBean.getViplist().get(position).getPresent_price() + "元  立即续费");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, under the same page key the banner click report uses.
        UmengBuriedPointUtils.getInstance().PageView("vipcz_ym", "");
    }

    @Override
    public void onSuccessful(Object result, int requestCode, Map requestParams) {
        switch (requestCode) {
            case 50003: // user info
                // The profile is written into MMKVUserManager first, and setHeadData then redraws
                // the header from that cache.
                UserInfoBean userInfoBean = (UserInfoBean) result;
                MMKVUserManager.getInstance().setNickName(userInfoBean.getNickname());
                MMKVUserManager.getInstance().setMyAvatar(userInfoBean.getHeadimgurl());
                // Without a usermember the VIP level falls back to 0, while the cached end time is
                // left unchanged.
                MMKVUserManager.getInstance().setVipLv(userInfoBean.getUsermember() != null ? userInfoBean.getUsermember().getVip_rank() : 0);
                if (userInfoBean.getUsermember() != null) {
                    MMKVUserManager.getInstance().setVipEndTime(userInfoBean.getUsermember().getEnd_time());
                }
                MMKVUserManager.getInstance().setMyMedal(userInfoBean.getMedal() + "");
                // "0" means not bound to WeChat; any other value is stored as bound.
                if (userInfoBean.getIs_weChar().equals("0")) {
                    //未绑定
                    MMKVUserManager.getInstance().setLoginBindWechat(false);
                } else {
                    MMKVUserManager.getInstance().setLoginBindWechat(true);
                }
                MMKVUserManager.getInstance().setMyPhone(userInfoBean.getPhone());
                setHeadData();
                break;
            case 50028: // VIP info page
                // The grid gets the VIP flag and plan list before a default plan is chosen.
                userVipInfoPageBean = (UserVipInfoPageBean) result;
                userVipMenuQuickAdapter.setVipType(userVipInfoPageBean.getIs_vip());
                userVipMenuQuickAdapter.setList(userVipInfoPageBean.getViplist());
                // The default depends on the first plan's user_type. When it is 1, the first plan
                // with vip_type 1 is selected; otherwise the first with vip_type 3 is. If nothing
                // matches, the previous buyVipId and mPrice remain.
                if (userVipInfoPageBean.getViplist().get(0).getUser_type() == 1) {
                    for (int i = 0; i < userVipInfoPageBean.getViplist().size(); i++) {
                        if (userVipInfoPageBean.getViplist().get(i).getVip_type() == 1) {
                            buyVipId = userVipInfoPageBean.getViplist().get(i).getId();
                            userVipMenuQuickAdapter.setSelect(i);
                            mPrice = userVipInfoPageBean.getViplist().get(i).getPresent_price();
                            textViewPay.setText(mPrice + (userVipInfoPageBean.getIs_vip() == 0 ? "元  立即支付" : "元  立即续费"));
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < userVipInfoPageBean.getViplist().size(); i++) {
                        if (userVipInfoPageBean.getViplist().get(i).getVip_type() == 3) {
                            buyVipId = userVipInfoPageBean.getViplist().get(i).getId();
                            mPrice = userVipInfoPageBean.getViplist().get(i).getPresent_price();
                            userVipMenuQuickAdapter.setSelect(i);
                            textViewPay.setText(userVipInfoPageBean.getViplist().get(i).getPresent_price() + (userVipInfoPageBean.getIs_vip() == 0 ? "元  立即支付" : "元  立即续费"));
                            // Only on this branch is the balance-pay link greyed out when the
                            // balance is below the price; for example, balance 10 against price 30
                            // picks color_ADADAD, and 30 against 30 picks color_666666.
                            textView_changePaymentVip.setTextColor(userVipInfoPageBean.getAccount_balance() < userVipInfoPageBean.getViplist().get(i).getPresent_price() ? getResources().getColor(R.color.color_ADADAD) : getResources().getColor(R.color.color_666666));
                            break;
                        }
                    }
                }
                break;
            case 50029: // order created
                CreateOrderBean createOrderBean = (CreateOrderBean) result;
                // orderId is kept so LocalReceiver can later check this order, then WeChat pay is
                // launched.
                orderId = createOrderBean.getOrderId();
                startWechatPay(createOrderBean);
                break;

            // Both codes are handled as a successful purchase. The toast wording depends on the
            // cached VIP flag, then the same three requests as initData reload header, banner and
            // plans.
            case 50030:
            case 50032:
                if (!MMKVUserManager.getInstance().getIsVip()) {
                    ToastUtil.showMessage("恭喜您成为尊贵的VIP会员~");
                } else {
                    ToastUtil.showMessage("恭喜您续费成功~");
                }
                BookCityHttpClient.getInstance().getbannerbook(this, getComp(), this,  25);
                UserHttpClient.getInstance().getUserInfo(this, getComp(), this, "");
                UserHttpClient.getInstance().userVipInfoPage(this, getComp(), this, new BaseRequestParams());
                break;

            case 30005: // banner
                // A null response leaves the banner as it was; an empty row list hides it;
                // otherwise the URLs are collected and passed to setBanner.
                BookCityGetbannerBean homeSelectedSubjectBean = (BookCityGetbannerBean) result;
                if (homeSelectedSubjectBean != null) {
                    if (homeSelectedSubjectBean.rows == null || homeSelectedSubjectBean.rows.size() == 0) {
                        bannerLayout.setVisibility(View.GONE);
                    } else {
                        bannerLayout.setVisibility(View.VISIBLE);
                        List<BookCityGetbannerBean.RowsBean> bannerData = homeSelectedSubjectBean.rows;
                        if (mList != null)
                            mList.clear();
                        for (int i = 0; i < bannerData.size(); i++) {
                            Log.d(TAG, "onSuccessful: " + bannerData.get(i).img_url);
                            mList.add(bannerData.get(i).img_url);
                        }
                        if (mList != null && mList.size() > 0) {
                            bannerLayout.setVisibility(View.VISIBLE);
                            setBanner(mList, bannerData);
                        } else {
                            bannerLayout.setVisibility(View.GONE);
                        }
                    }
                }

                break;

            case 50031: // code sent
                // The dialog's countdown only starts once the server confirms the code was sent.
                ToastUtil.showMessage("发送成功~");
                if (userOpenVipDialog != null)
                    userOpenVipDialog.startTimer();
                break;
        }
    }

    @Override
    public void onFail(String result, int requestCode, Map requestParams) {
        // Only 50031 and 50032 show the server's message on failure; every other failure gets no
        // UI feedback.
        switch (requestCode) {
            case 50031:
            case 50032:
                ToastUtil.showMessage(result);
                break;
        }
    }


    /**
     * Rotates every 5000 ms with auto-play. A tap posts a jump event with that row's jump_id,
     * jump_url and tag "25". It also logs the click with a 1-based position (index 0 is reported
     * as "1") and then closes this screen. bannerData must match list index for index.
     */
    public void setBanner(ArrayList<String> list, List<BookCityGetbannerBean.RowsBean> bannerData) {
        bannerLayout.setImages(list).setImageLoader(new BannerImageLoader()).setDelayTime(5000).isAutoPlay(true).setOnBannerListener(position -> {
            EventBus.getDefault().post(new EventBusBannerJumpBean(bannerData.get(position).jump_id, bannerData.get(position).jump_url, "25"));
            UmengBuriedPointUtils.getInstance().FocusMapClick(String.valueOf(position + 1), bannerData.get(position).jump_name, "vipcz_ym", "");
            finish();
        }).start();
    }

    @OnClick(R.id.textView_pay)
    public void onViewClicked() {
        // clickAble and preventRepeatClick come from BaseActivity; preventRepeatClick runs on
        // every path that passes this guard, which throttles repeated taps.
        if (!clickAble) {
            return;
        }
        if (UserUtils.isLogin()) {
            if (api.isWXAppInstalled()) {
                // The order is created for the currently selected buyVipId; its response arrives
                // as 50029 and starts WeChat pay.
                UserHttpClient.getInstance().createOrder(this, getComp(), this, buyVipId);
            } else {
                ToastUtil.showMessage("您的手机未安装微信,请下载后再试");
            }
        } else {
            startActivity(FlashLoginActivity.class);
        }
        preventRepeatClick();
    }

    @OnClick(R.id.textView_changePaymentVip)
    public void changePayment() {
        if (UserUtils.isLogin()) {
            if (userVipInfoPageBean == null) {
                return;
            }
            if (userVipInfoPageBean.getAccount_balance() < mPrice) {
                ToastUtil.showMessage("您还没那么多零钱哦~");
            } else {
                if (userOpenVipDialog == null)
                    userOpenVipDialog = new UserOpenVipDialog(this, this);
                userOpenVipDialog.setPrice(mPrice);
                userOpenVipDialog.show();
            }
        } else {
            startActivity(FlashLoginActivity.class);
        }
    }


    /**
     * 发起微信请求
     */
    private void startWechatPay(CreateOrderBean createOrderBean) {
        // Every field except appId and packageValue comes from the server's order response; the
        // timestamp is turned into a string because PayReq holds it as text.
        PayReq request = new PayReq();
        request.appId = "WECHAT_APP_ID";
        request.partnerId = createOrderBean.getPartnerid();
        request.prepayId = createOrderBean.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = createOrderBean.getNoncestr();
        request.timeStamp = createOrderBean.getTimestamp() + "";
        request.sign = createOrderBean.getSign();
        api.sendReq(request);
    }

    /**
     * 判断用户是否支付成功
     */
    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast content is ignored: any matching broadcast triggers a payment check
            // for the current orderId, and the answer returns through this activity's callbacks.
            UserHttpClient.getInstance().paymentIsSuccessful(UserVipChargeActivity.this, getComp(), UserVipChargeActivity.this, orderId);
        }
    }


    @Override
    protected void onDestroy() {
        // Undoes the registrations from initView and initData and stops the dialog's countdown if
        // a dialog was ever created.
        super.onDestroy();
        if (localBroadcastManager != null) {
            if (localReceiver != null) {
                localBroadcastManager.unregisterReceiver(localReceiver);
                localReceiver = null;
            }
            localBroadcastManager = null;
        }
        if (userOpenVipDialog != null) {
            userOpenVipDialog.cancelTimer();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void SendCodeClick() {
        UserHttpClient.getInstance().smallChangeOpenVip(this, getComp(), this);
    }

    @Override
    public void openVipClick(String smallCode) {
        UserHttpClient.getInstance().openVip(this, getComp(), this, smallCode, buyVipId);
        if (userOpenVipDialog != null) {
            userOpenVipDialog.cancel();
        }
    }

    @OnClick(R.id.charge_nikename)
    public void nickNameClicked() {
        if (!UserUtils.isLogin()) {
            startActivity(FlashLoginActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginShelfRefreshEvent(EventLoginBean eventLoginBean) {
        UserHttpClient.getInstance().getUserInfo(this, getComp(), this, "");
        BookCityHttpClient.getInstance().getbannerbook(this, getComp(), this,  25);
        UserHttpClient.getInstance().userVipInfoPage(this, getComp(), this, new BaseRequestParams());
        setHeadData();
    }
}
