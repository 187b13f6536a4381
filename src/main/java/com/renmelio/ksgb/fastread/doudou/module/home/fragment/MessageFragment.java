/*
 * Shows the message list. Pages loaded by MessagePresenter are inserted at the front through
 * showContent, while MessageCenter pushes single messages to diposeMessage, which appends them at
 * the end. The refresh gesture asks the presenter for another page, and loadComplete stops the
 * indicator and shows a no-more-data toast. A BindEvent with code 1 reloads everything when the
 * user id has changed. Registrations with the presenter, MessageCenter and EventBus are made in
 * onCreate and init and released in onDestroyView.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.module.home.fragment.ICancelRefreshing;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.message.adapter.MessageAdapter;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;
import com.renmelio.ksgb.fastread.module.message.manager.IDisposeMessage;
import com.renmelio.ksgb.fastread.module.message.manager.MessageCenter;
import com.renmelio.ksgb.fastread.module.message.presenter.MessagePresenter;
import com.renmelio.ksgb.fastread.module.message.presenter.MessageView;
import com.renmelio.ksgb.fastread.doudou.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.module.signin.event.SignInEvent;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 消息
public class MessageFragment extends BaseFragment
        implements ICancelRefreshing, MessageView, IDisposeMessage {
    @BindView(R.id.recyler_view)
    protected RecyclerView mRecylerView;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    MessagePresenter mPresenter;
    MessageAdapter mMessageAdapter;
    /**
     * Shared with mMessageAdapter: loaded pages are inserted before existing entries, and live
     * messages are appended after them.
     */
    List<MessageBean> mMessageBeen = new ArrayList<>();
    Toast mToast;
    /**
     * User id captured in init and compared in handleBindEvent to skip reloads when the user has
     * not changed.
     */
    String mUserId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init registers again only if this instance is not already registered, since
        // onDestroyView unregisters and a recreated view would otherwise get no events.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_layout, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        mPresenter = new MessagePresenter(lifeCyclerSubject);
        mPresenter.attachView(this);
        mMessageAdapter = new MessageAdapter(getActivity(), mMessageBeen);
        mRecylerView.setPadding(0, 0, 0, DisplayUtils.dip2px(getActivity(), 10));
        mSwipeRefresh.setBackgroundColor(getResources().getColor(R.color.color_msg_bg));
        // The refresh gesture pages through controlPage; the indicator is stopped later by
        // showContent, showError or loadComplete.
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            mPresenter.controlPage();
        });
        // Built once so loadComplete can reuse it and onDestroyView can cancel it.
        mToast = Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT);
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerView, false, mMessageAdapter);
        mPresenter.loadPageInfo();
        mEmptyLayout.setRetryListener(() -> {
            // Retry clears the adapter's items before loading the page info again.
            mMessageAdapter.cleanItems();
            mPresenter.loadPageInfo();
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
        mPresenter.detachView();
        mToast.cancel();
        // Unregistering here pairs with the registrations in onCreate and init, so a recreated
        // view registers afresh.
        EventBus.getDefault().unregister(this);
        MessageCenter.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent event) {
        if (event.code == 1) {
            String userId = UserUtils.getUserId();
            // If the user id is unchanged, nothing reloads and the current messages stay.
            if (mUserId.equals(userId)) { // 没有切换用户，无需刷新
                return;
            }
            mUserId = userId;
            // The list is emptied and the adapter notified before calcTotalPage and loadPageInfo,
            // so the new user's messages replace the old ones rather than merging with them.
            mMessageBeen.clear();
            mMessageAdapter.notifyDataSetChanged();
            mPresenter.calcTotalPage();
            mPresenter.loadPageInfo();
        }
    }

    @Override
    public void loadComplete() {
        cancel();
        mToast.show();
    }

    @Override
    public void showContent(List<MessageBean> result) {
        // Example: a first page of 10 into an empty list gives oldSize 0, so the list scrolls to
        // position 9, the last entry; later pages inserted at the front do not scroll.
        int oldSize = mMessageBeen.size();
        mMessageBeen.addAll(0, result);
        SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
        if (oldSize <= 0) {
            mRecylerView.scrollToPosition(mMessageBeen.size() - 1);
        }
        mMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errorCode, String msg) {
        // The error status is shown only when nothing is displayed, so a failed extra page keeps
        // the existing messages.
        if (Utils.isEmptyList(mMessageBeen)) {
            mEmptyLayout.setEmptyStatus(3);
        }
        SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
    }

    @Override
    public void showLoading(String msg) {
        mEmptyLayout.setEmptyStatus(1);
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void diposeMessage(MessageBean bean) {
        // Null messages are ignored; each new one scrolls the list to its end.
        if (bean != null) {
            mMessageBeen.add(bean);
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
        // Analytics page timing starts here and ends in onPause, both keyed by the class's simple
        // name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInEvent(SignInEvent event) {
        int status = event.status;
    }
}
