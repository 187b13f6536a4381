/*
 * Shows the current user's profile screen: nickname, avatar, user id, coin balance, cache size and
 * package-day status, plus entries that open other pages. onCreateView inflates and binds the
 * layout. It then calls init, which attaches the presenter, starts a background cache-size count,
 * requests user info and registers for EventBus events. onDestroyView undoes each of those steps.
 * The presenter answers through showContent or showError, and both stop the pull-to-refresh
 * spinner. Pull-to-refresh, payment events and finish events request user info again, while a bind
 * event fills the header directly from the event's own bean.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageConfig;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.FileUtils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.ThreadPoolUtil;
import com.renmelio.ksgb.fastread.common.versioncheck.VersionUpdateManager;
import com.renmelio.ksgb.fastread.common.view.CircleImageView;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.module.book.event.FinishEvent;
import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.renmelio.ksgb.fastread.module.personal.activity.AboutUsActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.FeedbackActivity;
import com.renmelio.ksgb.fastread.module.personal.activity.MyCommentActivity;
import com.renmelio.ksgb.fastread.module.personal.bean.UserBean;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterPresenter;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.module.signin.activity.SignInActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 个人中心页面
 */
public class PersonFragment extends BaseFragment implements ICancelRefreshing, SwipeRefreshLayout.OnRefreshListener, IGenrialMvpView<UserBean> {
    /**
     * This key lives in the "config" preference store. It reads true until the sign-in entry is
     * first clicked, and that click writes false.
     */
    private static final String NEW_FUNCTION_SIGN_IN = "new_function_sign_in";//新功能 签到

    @InjectView(R.id.header_img)
    CircleImageView mHeaderImg;

    @InjectView(R.id.user_name)
    TextView mUserName;

    @InjectView(R.id.user_id)
    TextView mUserId;

    @InjectView(R.id.balance)
    TextView mBalance;

    @InjectView(R.id.cache_size)
    TextView mCacheSize;


    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @InjectView(R.id.title)
    TitlebarView mTitle;
    @InjectView(R.id.switch_version)
    ImageView mSwitchVersion;


    @InjectView(R.id.title_place_holder)
    View mTitlePlaceHolder;

    @InjectView(R.id.iv_dot)
    ImageView mIvDot;
    @InjectView(R.id.tv_day)
    TextView mTvDay;

    /**
     * The presenter is created once with the fragment and is attached in init and detached in
     * onDestroyView. It is therefore reattached each time the view is recreated.
     */
    PersonCenterPresenter mPersonCenterPresenter = new PersonCenterPresenter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_person_layout, container, false);
        // Binding must come before init and newFunctionSignIn, because both read the injected view
        // fields.
        ButterKnife.inject(this, v);
        init();
        newFunctionSignIn();
        return v;
    }

    //新功能 签到
    private void newFunctionSignIn() {
        // The value defaults to true when the key was never written, so the dot keeps the layout's
        // visibility. Only the false written by the sign-in click hides it here.
        boolean isNewFun = (boolean) StorageUtils.getPreference(mContext, "config", NEW_FUNCTION_SIGN_IN, true);
        if (!isNewFun) {
            mIvDot.setVisibility(View.GONE);
        }
    }

    private void init() {
        mTitle.goneLeftContainer();
        mTitle.setTitle("个人中心");
        int statusHeight = DisplayUtils.getStatusBarHeight(getActivity());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitlePlaceHolder.getLayoutParams();
        // The placeholder takes the status bar's height so that the title bar sits below the
        // status bar. The cast throws if the placeholder's parent does not supply LinearLayout
        // params.
        params.height = statusHeight;
        mTitlePlaceHolder.setLayoutParams(params);
        mPersonCenterPresenter.attachView(this);
        showCacheSize();
        SwipeRefreshHelper.init(mSwipeRefresh, this);
        Boolean isSwitch = StorageUtils.getPreference(getActivity(), "config", "switch_version", false);
        mPersonCenterPresenter.getUserInfo(UserUtils.getUserId(getActivity()));
        // Registration is paired with unregister in onDestroyView. Because init runs on every
        // onCreateView, this keeps a single registration, whereas EventBus rejects registering the
        // same subscriber twice.
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent event) {
        if (event.code == BindEvent.SUCCESS) {
            // The event carries its own user bean, so the header updates without a network call.
            // Appending "" turns the balance into the String that showUserInfo takes.
            showUserInfo(event.bindUserBean.nickname, event.bindUserBean.account_balance + "", event.bindUserBean.headimgurl);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayActionEvent(PayActionEvent event) {
        // Any payment action runs the full refresh, so both the balance and the cache size are
        // reloaded.
        onRefresh();
    }

    private void showCacheSize() {
        // The folder sizes are measured on a pool thread. The result is posted to the main looper,
        // since views may only be changed on that thread.
        ThreadPoolUtil.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    File cacheFile = new File(FileUtils.getCacheDir(Xutils.getContext()), "imgcache");
                    long imgSize = FileUtils.getFolderSize(cacheFile);
                    File chapterCache = new File(CacheManager.getInstance().getPathDataTxt());
                    long txtSize = FileUtils.getFolderSize(chapterCache);

                    String cacheSize = FileUtils.getFormatSize(imgSize + txtSize);
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The count can finish after onDestroyView, when ButterKnife.reset has
                            // set mCacheSize to null, so the text is set only while the view still
                            // exists.
                            if (mCacheSize != null) {
                                mCacheSize.setText(cacheSize);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failure only prints the stack trace, and the previous size text stays on
                    // screen.
                    e.printStackTrace();
                }
            }
        });
    }

    private static final int APPOINT_DAY_NO = 0;     //未开通包天
    private static final int APPOINT_DAY_YES = 1;    //已开通包天
    private static final int APPOINT_DAY_OVERDUE = 2;    //包天过期

    /**
     * ButterKnife wires all nine ids to this one method. Any other id matches no case and does
     * nothing.
     */
    @OnClick({R.id.account, R.id.charge, R.id.clear_cache, R.id.about_us, R.id.version_update_control, R.id.feedback, R.id.sex_select, R.id.rel_sign, R.id.my_discuss})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account:
                JumpConfig.startAccountPage(getActivity());
                break;
            case R.id.charge:
                BookUtils.jumpChargePage(getActivity());
                break;
            case R.id.rel_sign:
                SignInActivity.actionStart(getActivity(), SignInActivity.TYPE_CENTER);
                // The false flag is saved and the dot is hidden at once, so newFunctionSignIn
                // keeps the dot hidden in later views.
                StorageUtils.setPreference(mContext, "config", NEW_FUNCTION_SIGN_IN, false);
                mIvDot.setVisibility(View.GONE);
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
        }


    }

    private void clearCache(final Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("提示");
        dialog.setMessage("确定清除缓存吗?");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // This deletes the image disk cache and the chapter text folder, then shows the
                // formatted size of zero instead of counting again.
                GlideImageLoader.clearDiskCache(context);
                FileUtils.deleteFolderFile(CacheManager.getInstance().getPathDataTxt(), true);
                String cacheSize = FileUtils.getFormatSize(0.0);
                mCacheSize.setText(cacheSize);
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // context must be an Activity, and callers pass getActivity(). The dialog is shown only
        // while that activity is not finishing, so that no window is opened on an activity being
        // torn down.
        if (!((Activity) context).isFinishing()) {
            AlertDialog alertDialog = dialog.show();
            // The dialog can be closed only with its two buttons, because back presses and outside
            // touches are ignored.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void cancel() {
        // This stops the refresh spinner without touching any shown data.
        SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset nulls the view fields, which is what lets late callbacks such as the cache-size
        // post detect that the view is gone.
        ButterKnife.reset(this);
        mPersonCenterPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    private void showUserInfo(String nickName, String account_balance, String headerImageUrl) {
        mUserId.setText("用户ID：" + UserUtils.getUserId());
        mBalance.setText("金额：" + account_balance + "金币");
        String nickNameSaved = StorageUtils.getPreference(Xutils.getContext(), "config", "nick_name", "");
        String headerImgSaved = StorageUtils.getPreference(Xutils.getContext(), "config", "header_img", "");
        // A non-empty saved nickname or avatar overrides the value passed in. For example, saved
        // "Reader" with passed "Guest" shows "Reader", and an empty saved value shows "Guest".
        nickName = TextUtils.isEmpty(nickNameSaved) ? nickName : nickNameSaved;
        headerImageUrl = TextUtils.isEmpty(headerImgSaved) ? headerImageUrl : headerImgSaved;
        mUserName.setText(nickName);
        GlideImageConfig config = GlideImageLoader.getHeaderConfig();
        GlideImageLoader.load(headerImageUrl, mHeaderImg, config);
    }

    @Override
    public void onRefresh() {
        showCacheSize();
        // This counts the cache size again and reloads user info. The spinner stops later, in
        // showContent or showError.
        mPersonCenterPresenter.getUserInfo(UserUtils.getUserId());
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showContent(UserBean bean) {
        // A null bean changes nothing, and the refresh spinner is left running as well.
        if (bean != null) {
            showUserInfo(bean.nickname, bean.account_balance, bean.headimgurl);
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
            // The mTvDay check covers a result that arrives after reset. A day_status other than
            // the three constants leaves the text unchanged.
            if (bean.packageday != null && mTvDay != null) {
                String time;
                switch (bean.packageday.day_status) {
                    case APPOINT_DAY_NO:
                        mTvDay.setText("包天：未开通");
                        break;

                    case APPOINT_DAY_YES:
                        // Only an active package shows a time: the server's end time formatted
                        // with the pattern "yyyy/M/d HH:mm". The other two states show fixed text.
                        time = BookUtils.formatServerTime(bean.packageday.day_end_time, "yyyy/M/d HH:mm");
                        mTvDay.setText("包天到期：" + time);
                        break;
                    case APPOINT_DAY_OVERDUE:
                        mTvDay.setText("包天：已过期");
                        break;
                }
            }

        }

    }

    @Override
    public void showError(int errorCode, String msg) {
        // An error only ends the spinner, and the values already shown stay.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are reported under the same simple class name,
        // so each visible span is recorded as one page.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishEvent(FinishEvent event) {
        // Unlike onRefresh, this reloads user info without counting the cache size again.
        mPersonCenterPresenter.getUserInfo(UserUtils.getUserId());
    }

}
