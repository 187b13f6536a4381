/*
 * Runs the personal-center tab. It shows the user's name, ID, balance, ad-free status and the size
 * of the local cache, and it opens other pages from the menu rows. On view creation it binds the
 * views, attaches the presenter, starts a background cache-size count, requests user info and
 * registers for EventBus events. The presenter answers through showContent or showError, and both
 * of them end the swipe-refresh spinner. Bind, pay and finish events refresh or redraw the data.
 * Teardown in onDestroyView undoes the binding, the presenter attachment and the EventBus
 * registration, in step with each onCreateView.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.app.constants.UrlConfig;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageConfig;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.FileUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.ThreadPoolUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.versioncheck.VersionUpdateManager;
import com.renmelio.ksgb.fastread.common.view.CircleImageView;
import com.renmelio.ksgb.fastread.module.book.event.FinishEvent;
import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.pay.ChargeActivity;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.renmelio.ksgb.fastread.module.pay.event.PaySuccessEvent;
import com.renmelio.ksgb.fastread.module.personal.activity.AboutUsActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.FeedbackActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.MyCommentActivity;
import com.renmelio.ksgb.fastread.module.personal.bean.UserBean;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterPresenter;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view (IGenrialMvpView<UserBean>), the swipe layout's refresh listener,
 * and an ICancelRefreshing whose cancel stops the spinner.
 */
public class PersonFragment5000001 extends BaseFragment implements ICancelRefreshing, SwipeRefreshLayout.OnRefreshListener, IGenrialMvpView<UserBean> {

    @InjectView(R.id.header_img)
    com.renmelio.ksgb.fastread.common.view.CircleImageView mHeaderImg;
    @InjectView(R.id.user_name)
    TextView mUserName;
    @InjectView(R.id.user_id)
    TextView mUserId;
    @InjectView(R.id.cache_size)
    TextView mCacheSize;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @InjectView(R.id.switch_version)
    ImageView mSwitchVersion;
    @InjectView(R.id.title_place_holder)
    View mTitlePlaceHolder;
    @InjectView(R.id.tv_ad_status)
    TextView mTvAdStatus;
    @InjectView(R.id.balance)
    TextView mBalance;
    @InjectView(R.id.lin_charge)
    LinearLayout mLinCharge;
    @InjectView(R.id.charge)
    RelativeLayout mCharge;

    /**
     * Created once per fragment instance, but attached in init and detached in onDestroyView, so
     * it follows the view's lifetime rather than the fragment's.
     */
    PersonCenterPresenter mPersonCenterPresenter = new PersonCenterPresenter();
    /**
     * These four codes are the ad_status values that showContent maps to text; any other value
     * leaves mTvAdStatus unchanged.
     */
    private static final int APPOINT_DAY_NO = 0;//未开通
    private static final int APPOINT_DAY_YES = 1;//已开通
    private static final int APPOINT_DAY_OVERDUE = 2;//已过期
    private static final int APPOINT_DAY_FOR_EVER = 3;//永久

    /**
     * Holds the most recent pay-success dialog so that runnable can dismiss it after DELAY.
     */
    private AlertDialog mDialog;
    /**
     * Milliseconds before the pay-success dialog is dismissed automatically, which is 3 seconds.
     */
    private static final int DELAY = 3000;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_person_layout5001, container, false);
        ButterKnife.inject(this, v);
        init();
        // A non-zero value shows the charge row and hides lin_charge and the balance text; zero
        // does the reverse. This runs after inject, so the fields are already set.
        if (SettingManager.getInstance().isFreeVersion() != 0) {
            mCharge.setVisibility(View.VISIBLE);
            mLinCharge.setVisibility(View.GONE);
            mBalance.setVisibility(View.GONE);
        } else {
            mCharge.setVisibility(View.GONE);
            mLinCharge.setVisibility(View.VISIBLE);
            mBalance.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Order matters here. The presenter must be attached before getUserInfo so the reply reaches
     * showContent, and the view fields must already be bound, because every step touches them.
     */
    private void init() {
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        // The cast assumes the placeholder's parent is a LinearLayout. Its height becomes the
        // status-bar height, so the content starts below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitlePlaceHolder.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mTitlePlaceHolder.setLayoutParams(layoutParams);
        mPersonCenterPresenter.attachView(this);
        showCacheSize();
        SwipeRefreshHelper.init(mSwipeRefresh, this);
        Boolean switch_version = StorageUtils.getPreference(getActivity(), "config", "switch_version", false);
        mPersonCenterPresenter.getUserInfo(UserUtils.getUserId(getActivity()));
        // Registration happens once per created view and is undone in onDestroyView. Registering
        // again without unregistering first would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent event) {
        if (event.code == BindEvent.SUCCESS) {
            // Concatenating with "" turns the numeric balance into the String that showUserInfo
            // expects.
            showUserInfo(event.bindUserBean.nickname, event.bindUserBean.account_balance + "", event.bindUserBean.headimgurl);
        }
    }

    /**
     * Any pay action triggers a full refresh: the cache size plus user info from the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayActionEvent(PayActionEvent event) {
        onRefresh();
    }

    /**
     * The size is counted on a pool thread because walking the folders may be slow. Only the
     * posted runnable touches the view, on the main looper.
     */
    private void showCacheSize() {
        ThreadPoolUtil.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    File fileDir = new File(FileUtils.getCacheDir(Xutils.getContext()), "imgcache");
                    long folderSize1 = FileUtils.getFolderSize(fileDir);
                    File cacheFileDir = new File(CacheManager.getInstance().getPathDataTxt());
                    long folderSize2 = FileUtils.getFolderSize(cacheFileDir);
                    // The two folders, imgcache under the cache dir and the text data path, are
                    // summed before formatting. For example, 2 MB of images plus 3 MB of text
                    // gives one formatted size for 5 MB.
                    final String cacheSize = FileUtils.getFormatSize(folderSize1 + folderSize2);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view may have been reset to null by the time the post runs, so a
                            // late result is simply dropped.
                            if (mCacheSize != null) {
                                mCacheSize.setText(cacheSize);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The same handler receives every click bound by the view injector and chooses the page or
     * action by view id.
     */
    @OnClick({R.id.account, R.id.my_discuss, R.id.sex_select, R.id.clear_cache, R.id.about_us, R.id.version_update_control, R.id.feedback, R.id.lin_charge, R.id.charge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.charge:
                // The charge URL is built from the common request parameters, turned into a map
                // and appended to URL_CHARGE by Utils.linkUrl.
                Map<String, String> params = JsonUtils.jsonStrToMap(new BaseRequestParams().toJsonStr());
                String chargeUrl = Utils.linkUrl(UrlConfig.URL_CHARGE, params);
                ChargeActivity.actionStart(mContext, chargeUrl, "充值", "1");
                break;
            case R.id.account:
                JumpConfig.startAccountPage(getActivity());
                break;
            case R.id.my_discuss:
                MyCommentActivity.actionStart(getActivity());
                break;
            case R.id.sex_select:
                JumpConfig.startSexSelectActivity(getActivity(), Constants.TYPE_SCENE_PERSON_CENTER);
                break;
            case R.id.clear_cache:
                clearCache(getActivity());
                break;
            case R.id.version_update_control:
                VersionUpdateManager.getInstance().checkVersionFromNet(getActivity(), true);
                break;
            case R.id.about_us:
                getActivity().startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.feedback:
                FeedbackActivity.actionStart(getActivity());
                break;
            case R.id.lin_charge:
                BookUtils.jumpChargePage(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * A successful payment fetches user info directly instead of through the presenter, so that
     * the ad-free confirmation dialog can be shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePaySuccessEvent(PaySuccessEvent event) {
        getData();
    }

    private void getData() {
        BaseRequestParams params = new BaseRequestParams();
        RetrofitHelper helper = new RetrofitHelper();
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        // Adds __flush_cache=1 to the usual request parameters; it is the only difference from a
        // normal user-info request.
        map.put("__flush_cache", "1");
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // onResponse can show a dialog.
        helper.createService(PersonCenterService.class)
                .getUserInfo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<UserBean>() {
                    @Override
                    public void onResponse(BaseResult<UserBean> info, UserBean userBean, Disposable disposable) {
                        // The dialog is shown only when ad info is present, the view is still
                        // bound (mCacheSize is non-null) and the host activity is alive and not
                        // finishing.
                        if (info.result.data.ad != null && mCacheSize != null
                                && getActivity() != null && !getActivity().isFinishing())
                            paySuccess(mContext, info.result.data.ad.ad_end_time);
                    }
                });
    }

    /**
     * Shows the ad-free expiry time formatted as yyyy-M-d HH:mm, then schedules runnable on the
     * main thread to close the dialog DELAY ms later, unless the user has dismissed it first.
     */
    private void paySuccess(Context context, long data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("免广告开通成功！");
        String time = BookUtils.formatServerTime(data, "yyyy-M-d HH:mm");
        builder.setMessage("到期时间：" + time);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mDialog = builder.show();
        Scheduler scheduler = AndroidSchedulers.mainThread();
        scheduler.scheduleDirect(runnable, DELAY, TimeUnit.MILLISECONDS);
    }

    /**
     * context must be an Activity, because of the cast below. The dialog is only shown while that
     * activity is not finishing.
     */
    private void clearCache(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("确定清除缓存吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GlideImageLoader.clearDiskCache(context);
                // Clears both sources that showCacheSize counts: Glide's disk cache and the text
                // data folder. It then sets the label to the formatted size of 0.
                FileUtils.deleteFolderFile(CacheManager.getInstance().getPathDataTxt(), true);
                String cacheSize = FileUtils.getFormatSize(0.0);
                // Runs synchronously in the click callback, so the label shows zero as soon as the
                // deletions return.
                mCacheSize.setText(cacheSize);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (!((Activity) context).isFinishing()) {
            AlertDialog dialog = builder.show();
            // Back presses and outside touches cannot close the dialog, so only the two buttons
            // can.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

    }


    @Override
    public void cancel() {
        SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields, which makes the mCacheSize null checks skip work that finishes
        // after this point.
        ButterKnife.reset(this);
        mPersonCenterPresenter.detachView();
        // Unregistering here, to match the register in init, stops events from reaching the
        // fragment once its views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Preference values saved under config/nick_name and config/header_img take priority over the
     * arguments. For example, a stored nick_name of "" and an argument of "Reader" gives "Reader",
     * while a stored "Li" gives "Li".
     */
    private void showUserInfo(String nick_name, String account_balance, String header_img) {
        mUserId.setText("ID：" + UserUtils.getUserId());
        mBalance.setText("余额：" + account_balance + "金币");
        String nickName = StorageUtils.getPreference(Xutils.getContext(), "config", "nick_name", "");
        String headerImg = StorageUtils.getPreference(Xutils.getContext(), "config", "header_img", "");
        nick_name = TextUtils.isEmpty(nickName) ? nick_name : nickName;
        header_img = TextUtils.isEmpty(headerImg) ? header_img : headerImg;
        mUserName.setText(nick_name);
        GlideImageConfig config = GlideImageLoader.getHeaderConfig();
        GlideImageLoader.load(header_img, mHeaderImg, config);
    }

    /**
     * Pull-to-refresh repeats both loads from init, the cache size and the user info. The spinner
     * stops in showContent or showError.
     */
    @Override
    public void onRefresh() {
        showCacheSize();
        mPersonCenterPresenter.getUserInfo(UserUtils.getUserId());
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showContent(UserBean data) {
        if (data != null) {
            showUserInfo(data.nickname, data.account_balance, data.headimgurl);
            // The spinner stops only for non-null data; a null result leaves the spinner running
            // unless showError is called.
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
            if (data != null && data.ad != null && mTvAdStatus != null) {
                // Example: ad_status 1 shows the end time as yyyy/M/d HH:mm, and 3 shows 永久.
                // Values outside 0 to 3 match no case.
                switch (data.ad.ad_status) {
                    case APPOINT_DAY_NO://未开通
                        mTvAdStatus.setText("未开通");
                        break;
                    case APPOINT_DAY_YES://已开通
                        String adEndTime = BookUtils.formatServerTime(data.ad.ad_end_time, "yyyy/M/d HH:mm");
                        mTvAdStatus.setText(adEndTime);
                        break;
                    case APPOINT_DAY_OVERDUE://已过期
                        mTvAdStatus.setText("已过期");
                        break;
                    case APPOINT_DAY_FOR_EVER://永久
                        mTvAdStatus.setText("永久");
                        break;
                }
            }

        }
    }

    /**
     * Posted through the main-thread scheduler by paySuccess. The check covers the case where no
     * dialog has been shown yet.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mDialog != null) mDialog.dismiss();
        }
    };

    /**
     * On error the spinner stops but the shown data is kept unchanged.
     */
    @Override
    public void showError(int errCode, String msg) {
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under the class's simple name and must stay paired with
        // onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * A finish event only refetches user info through the presenter; the cache size is not
     * recounted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishEvent(FinishEvent event) {
        mPersonCenterPresenter.getUserInfo(UserUtils.getUserId());
    }
}
