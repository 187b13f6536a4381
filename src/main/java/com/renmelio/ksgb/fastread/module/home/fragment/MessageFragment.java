/*
 * Shows the message list in a pull-to-refresh RecyclerView. A MessagePresenter feeds it pages,
 * MessageCenter pushes single new messages, and the default EventBus delivers account-bind and
 * sign-in events. Pages from the presenter are prepended, so pulling down loads further pages
 * above the current ones, while pushed messages are appended at the bottom. The list, adapter,
 * presenter, listeners and toast are set up in onCreateView and released in onDestroyView. The
 * analytics page start and end calls are made in onResume and onPause.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.message.adapter.MessageAdapter;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;
import com.renmelio.ksgb.fastread.module.message.manager.IDisposeMessage;
import com.renmelio.ksgb.fastread.module.message.manager.MessageCenter;
import com.renmelio.ksgb.fastread.module.message.presenter.MessagePresenter;
import com.renmelio.ksgb.fastread.module.message.presenter.MessageView;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.module.signin.activity.SignInActivity;
import com.renmelio.ksgb.fastread.module.signin.event.SignInEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment implements ICancelRefreshing, MessageView, IDisposeMessage {

    /**
     * 标题栏
     */
    @InjectView(R.id.title)
    TitlebarView mTitle;
    @InjectView(R.id.title_place_holder)
    View mTitlePlaceHolder;
    @InjectView(R.id.recyler_view)
    protected RecyclerView mRecylerView;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @InjectView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * The same list instance is given to the adapter, so every add, clear or prepend here must be
     * followed by notifyDataSetChanged to show up.
     */
    List<MessageBean> mMessageBeen = new ArrayList<>();

    MessageAdapter mMessageAdapter;

    MessagePresenter mPresenter;

    /**
     * One toast is reused so repeated end-of-data signals do not queue several toasts; it is
     * cancelled when the view is destroyed.
     */
    Toast mToast;
    /**
     * User id seen when the view was built; a bind event reloads the list only if the id has
     * changed since.
     */
    String mUserId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroyView unregisters from EventBus, so init re-registers when the view is rebuilt
        // without a new onCreate; the isRegistered check avoids registering twice.
        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_msg_layout, container, false);
        ButterKnife.inject(this, rootView);
        init();
        return rootView;
    }

    private void init() {
        mTitle.goneLeftContainer();
        mTitle.goneRightContainer();
        mTitle.setTitle("消息");
        //setTitlePlaceHolderHeight
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        // The cast requires the placeholder's parent to be a LinearLayout. Setting its height to
        // the status bar height pushes the title bar below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitlePlaceHolder.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mTitlePlaceHolder.setLayoutParams(layoutParams);

        mPresenter = new MessagePresenter();
        mPresenter.attachView(this);

        mMessageAdapter = new MessageAdapter(getActivity(), mMessageBeen);
        SwipeRefreshHelper.handleSwipeConflict(mSwipeRefresh, mRecylerView);
        mRecylerView.setPadding(0, 0, 0, DisplayUtils.dip2px(getActivity(), 10));
        mSwipeRefresh.setBackgroundColor(getResources().getColor(R.color.color_msg_bg));
        SwipeRefreshHelper.init(mSwipeRefresh,
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull-down asks the presenter for the next page instead of reloading
                        // the first.
                        mPresenter.controlPage();
                    }
                });
        mToast = Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT);
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerView, false, mMessageAdapter);
        mPresenter.loadPageInfo();
        mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry clears what the adapter shows and starts again from the first load.
                mMessageAdapter.cleanItems();
                mPresenter.loadPageInfo();
            }
        });

        MessageCenter.getInstance().register(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mUserId = UserUtils.getUserId();
    }

    @Override
    public void cancel() {
        SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        mPresenter.detachView();
        mToast.cancel();
        EventBus.getDefault().unregister(this);
        MessageCenter.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent event) {
        if (event.code == BindEvent.SUCCESS) {
            String userId = UserUtils.getUserId();
            if (!mUserId.equals(userId)) {
                mUserId = userId;
                mMessageBeen.clear();
                mMessageAdapter.notifyDataSetChanged();
                // Page count is recomputed before reloading because the message set belongs to the
                // newly bound user.
                mPresenter.calcTotalPage();
                mPresenter.loadPageInfo();
            }
        }
    }

    @Override
    public void loadComplete() {
        cancel();
        // Called when there is nothing more to load, so the spinner stops and the user is told.
        mToast.show();
    }

    @Override
    public void showContent(List<MessageBean> messageBeenList) {
        // Size is taken before inserting so the first page can be told apart from later ones.
        int size = mMessageBeen.size();

        /**
         * 全部添加到头部
         */
        mMessageBeen.addAll(0, messageBeenList);
        SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
        //第一页主动调到最后一个item
        if (size <= 0) {
            // Only on the first page does the list jump to its last item; later pages are inserted
            // above without moving. For example, an empty list receiving 20 messages scrolls to
            // position 19.
            mRecylerView.scrollToPosition(mMessageBeen.size() - 1);
        }
        mMessageAdapter.notifyDataSetChanged();
    }


    @Override
    public void showError(int errCode, String errDesc) {
        // An error replaces the screen with the no-data state only when nothing is shown; existing
        // messages stay visible otherwise.
        if (Utils.isEmptyList(mMessageBeen)) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
        }
        SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
    }

    @Override
    public void showLoading(String msg) {
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }


    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }


    @Override
    public void diposeMessage(MessageBean messageBean) {
        if (messageBean != null) {
            // Pushed messages go to the end of the list, and the view scrolls to show them.
            mMessageBeen.add(messageBean);
            mRecylerView.scrollToPosition(mMessageBeen.size() - 1);
            mMessageAdapter.notifyDataSetChanged();
            if (mEmptyLayout != null) {
                mEmptyLayout.hide();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are keyed by the class's simple name and must stay paired between
        // onResume and onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInEvent(SignInEvent signInEvent) {
        // Only a status of 0 opens the sign-in screen; any other status is ignored here.
        if (signInEvent.status == 0) {
            SignInActivity.actionStart(getActivity(), SignInActivity.TYPE_COMMON);
        }
    }
}
