/*
 * Shows a paged list of book friends: the follow list when action is 1, and the fans list for any
 * other action. Each row has pull-to-refresh, load-more and a follow/unfollow button. initView
 * wires the list and refresh callbacks; initData, refresh, retry and the RefreshEvent subscriber
 * reset to page 1 and call getData, and results return through onSuccessful or onFail. The fields
 * mPage, isRefresh, mTotal and mList are shared state: isRefresh decides whether setData replaces
 * or appends rows, and mTotal bounds load-more. A follow change answered with 20008 posts events
 * that make every registered instance, this one included, reload from page 1.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.BookNestHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.user.UserBookFriendsQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserSocialUpdatesActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.dialog.UserUnfollowDialog;
import com.renmelio.ksgb.fastread.model.user.UserFollowListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书友关注&&粉丝
 */
public class UserBookFriendsFragment extends BaseFragment implements EmptyContentLayout.OnRetryListener {
    @BindView(R.id.betterRecyclerView_fragmentList)
    RecyclerView betterRecyclerViewFragmentList;
    @BindView(R.id.emptyContentLayout_fragmentList)
    EmptyContentLayout emptyContentLayoutFragmentList;
    @BindView(R.id.smartRefreshLayout_fragmentList)
    SmartRefreshLayout smartRefreshLayoutFragmentList;
    /**
     * Static reference set by newInstance and cleared in onDestroy, so it only holds the most
     * recently created instance.
     */
    private static UserBookFriendsFragment fragment;
    private UserBookFriendsQuickAdapter userBookFriendsQuickAdapter;
    /**
     * One-based page sent with each list request; incremented by load-more, reset to 1 by every
     * reload and stepped back when a later page fails.
     */
    private int mPage = 1;// 页码
    private int mAction;
    private int mTotal;
    /**
     * True makes the next setData replace mList with the response rows; false makes it append
     * them. setData clears it after every response.
     */
    private boolean isRefresh;
    /**
     * Rows on screen; the same list is handed to the adapter and indexed by position in the click
     * handlers.
     */
    private List<UserFollowListBean.RowsBean> mList;
    private UserUnfollowDialog mUserUnfollowDialog;

    /**
     * The action goes into the arguments under "action"; initView reads it back with a default of
     * 0, so a fragment built without arguments shows the fans list.
     */
    public static UserBookFriendsFragment newInstance(int action) {
        fragment = new UserBookFriendsFragment();
        Bundle args = new Bundle();
        args.putInt("action", action);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again for the same instance when its view is recreated, and
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            mAction = getArguments().getInt("action", 0);
        }
        betterRecyclerViewFragmentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter outlives view recreation; it starts with no data and is told the action so
        // rows can differ between the follow and fans lists.
        if (userBookFriendsQuickAdapter == null) {
            userBookFriendsQuickAdapter = new UserBookFriendsQuickAdapter(R.layout.user_book_friends_item, null, mAction);
        }
        betterRecyclerViewFragmentList.setAdapter(userBookFriendsQuickAdapter);
        smartRefreshLayoutFragmentList.setEnableRefresh(true);
        smartRefreshLayoutFragmentList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                mPage = 1;
                getData(false);
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Loads another page only while fewer rows are held than the server total, e.g. 20
                // of 25 loaded requests page 2, while 25 of 25 stops the footer and marks it as
                // having no more data.
                if (mList != null && mList.size() < mTotal) {
                    mPage++;
                    getData(false);
                } else {
                    smartRefreshLayoutFragmentList.finishLoadMore().getRefreshFooter().setNoMoreData(true);
                }
            }
        });
        emptyContentLayoutFragmentList.setRetryListener(this);
    }

    @Override
    protected void initData() {
        isRefresh = true;
        getData(false);
    }

    /**
     * The list request is chosen by mAction and sends the current mPage; the response comes back
     * through onSuccessful or onFail on this fragment. Every call in this class passes false for
     * changeFollow.
     */
    private void getData(boolean changeFollow) {
        if (mAction == 1) {
            UserHttpClient.getInstance().getFollowList(getContext(), getComp(), this, changeFollow, mPage);
        } else {
            UserHttpClient.getInstance().getFansList(getContext(), getComp(), this, changeFollow, mPage);
        }
    }

    @Override
    public void onSuccessful(Object entity, int requestCode, Map map) {
        // The bound views are nulled once the view is unbound, so a late response must not touch
        // them; this stops whichever header or footer animation is running.
        if (smartRefreshLayoutFragmentList != null) {
            smartRefreshLayoutFragmentList.closeHeaderOrFooter();
        }
        switch (requestCode) {
            // Both codes carry a UserFollowListBean and go through the same setData path.
            case 50033:
            case 50034:
                setData((UserFollowListBean) entity);
                break;
            case 20008:
                // Every registered instance receives this event, including this fragment, whose
                // subscriber then reloads page 1.
                EventBus.getDefault().post(RefreshEvent.REFRESH_CHANGEFOLLOW);
                setChangeFollow((String) entity, map);
                break;
        }
    }

    private void setChangeFollow(String entity, Map map) {
        // On the fans list, also tells follow-list instances to reload, since a follow from here
        // changes that list.
        if (mAction == 0) {
            EventBus.getDefault().post(RefreshEvent.REFRESH_FOLLOWLIST);
        }
        if (map != null) {
            // The map must hold an Integer under "user_id"; a missing value fails on unboxing.
            int mUserId = (int) map.get("user_id");
            // The response text is parsed as the new follow status of that user, so it must be a
            // decimal integer; an empty response leaves the rows unchanged.
            if (!TextUtils.isEmpty(entity)) {
                for (UserFollowListBean.RowsBean mRowsBean : mList) {
                    if (mRowsBean.getId() == mUserId) {
                        mRowsBean.setIs(Integer.parseInt(entity));
                    }
                }
                userBookFriendsQuickAdapter.setNewData(mList);
                userBookFriendsQuickAdapter.notifyDataSetChanged();
            }
        } else {
            // Without a request map the changed user is unknown, so the whole list is reloaded
            // from page 1.
            isRefresh = true;
            mPage = 1;
            getData(false);
        }
    }

    @Override
    public void onFail(String msg, int requestCode, Map map) {
        if (smartRefreshLayoutFragmentList != null) {
            smartRefreshLayoutFragmentList.closeHeaderOrFooter();
        }
        // A failed page is taken back so the next load-more asks for it again, e.g. page 3 fails,
        // mPage returns to 2, and the next pull requests 3 once more.
        if ((requestCode == 50033 || requestCode == 50034) && mPage > 1) {
            mPage--;
        }
        if (emptyContentLayoutFragmentList != null) {
            emptyContentLayoutFragmentList.setNoDataTip(msg);
            emptyContentLayoutFragmentList.setEmptyStatus(3);
        }
    }

    private void showDialog(int userId) {
        if (mUserUnfollowDialog == null) {
            mUserUnfollowDialog = new UserUnfollowDialog(mContext);
        }
        // The listener is replaced on every call, so right() unfollows the userId of this call
        // even though the dialog instance is reused.
        mUserUnfollowDialog.setDialogListener(new UserUnfollowDialog.DialogListener() {
            @Override
            public void left() {
                mUserUnfollowDialog.dismiss();
            }

            @Override
            public void right() {
                BookNestHttpClient.getInstance().setFollowChange(getContext(), getComp(), UserBookFriendsFragment.this, userId + "", 1, false);
                mUserUnfollowDialog.dismiss();
            }

            @Override
            public void close() {
                mUserUnfollowDialog.dismiss();
            }
        });
        mUserUnfollowDialog.show();
    }


    private void setData(UserFollowListBean dataBean) {
        // The server total drives both the empty view and the load-more bound checked in
        // onLoadMore.
        mTotal = dataBean.getTotal();
        // 没有数据时显示空
        if (emptyContentLayoutFragmentList != null) {
            if (mTotal == 0) {
                emptyContentLayoutFragmentList.setEmptyStatus(3);
            } else {
                emptyContentLayoutFragmentList.hide();
            }
        }
        // 是否刷新
        if (isRefresh) {
            mList = dataBean.getRows();
        } else {
            // Appending requires an earlier response to have set mList, which the page-1 reload
            // always does first.
            mList.addAll(dataBean.getRows());
        }
        isRefresh = false;

        userBookFriendsQuickAdapter.setNewData(mList);
        userBookFriendsQuickAdapter.notifyDataSetChanged();

        userBookFriendsQuickAdapter.addChildClickViewIds(R.id.constraintLayout_bookFriends, R.id.attention);
        // The handler reads mList at click time rather than capturing it, so it stays correct
        // after later pages are appended or the list is replaced.
        userBookFriendsQuickAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.constraintLayout_bookFriends:
                        Intent intent = new Intent(getContext(), UserSocialUpdatesActivity.class);
                        intent.putExtra("userId", mList.get(position).getId());
                        startActivity(intent);
                        break;
                    case R.id.attention:
                        // A status of 0 follows at once; any other status asks for confirmation in
                        // the dialog before the same follow-change request is sent.
                        if (mList.get(position).getIs() == 0) {
                            BookNestHttpClient.getInstance().setFollowChange(getContext(),
                                    getComp(), UserBookFriendsFragment.this, mList.get(position).getId() + "", 1, false);
                        } else {
                            showDialog(mList.get(position).getId());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragment != null) {
            fragment = null;
        }
        // Matches the registration in onCreateView so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 关注状态变化时刷新列表
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(RefreshEvent view) {
        // Both events lead to the same reload; the adapter check skips it when initView has not
        // yet run.
        if (view == RefreshEvent.REFRESH_FOLLOWLIST) {
            if (userBookFriendsQuickAdapter != null) {
                // 刷新列表
                isRefresh = true;
                mPage = 1;
                getData(false);
            }
        } else if (view == RefreshEvent.REFRESH_CHANGEFOLLOW) {
            if (userBookFriendsQuickAdapter != null) {
                // 刷新列表
                isRefresh = true;
                mPage = 1;
                getData(false);
            }
        }
    }

    @Override
    public void onRetry() {
        // Called from the empty view's retry action; reloads from page 1 and replaces the list.
        isRefresh = true;
        mPage = 1;
        getData(false);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the three view ids bound to the fields above.
        return R.layout.user_baselist_fragment;
    }
}
