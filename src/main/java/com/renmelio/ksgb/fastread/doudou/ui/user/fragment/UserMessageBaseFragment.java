/*
 * Base class for a message tab. initView finds the refresh layout, list and empty layout, then
 * installs the adapter from initMessageAdapter. initData sets empty status 1 and calls the
 * subclass's loadData. onFail ends both refresh and load-more, and sets status 2 only when
 * mMessageData holds no rows. Subclasses share the three views and the row list with this base.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.renmelio.ksgb.fastread.model.user.GetMessageListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the message screen: a refreshable list of one message type. The tab gives its adapter
 * (initMessageAdapter) and loads its pages (loadData); the rows live in mMessageData.
 */
public abstract class UserMessageBaseFragment extends BaseFragment {
    protected SmartRefreshLayout smartRefreshLayoutMessage;
    protected BetterRecyclerView betterRecyclerViewMessage;
    protected EmptyContentLayout emptyContentLayoutMessage;
    /**
     * onFail checks only this list, not the adapter, to decide on the error state. Rows that are
     * shown but not stored here would be missed.
     */
    protected final List<GetMessageListBean.RowsBean> mMessageData = new ArrayList<>();
    protected BaseQuickAdapter<GetMessageListBean.RowsBean, BaseViewHolder> mMessageAdapter;

    protected abstract BaseQuickAdapter<GetMessageListBean.RowsBean, BaseViewHolder> initMessageAdapter();

    protected abstract void loadData();

    @Override
    protected int getLayoutId() {
        return R.layout.user_message_fragment;
    }

    @Override
    protected void initView() {
        smartRefreshLayoutMessage = view.findViewById(R.id.smartRefreshLayout_message);
        betterRecyclerViewMessage = view.findViewById(R.id.betterRecyclerView_message);
        emptyContentLayoutMessage = view.findViewById(R.id.emptyContentLayout_message);
        betterRecyclerViewMessage.setLayoutManager(new LinearLayoutManager(mContext));
        // This runs in initView, before initData, so the subclass's adapter exists before loadData
        // starts.
        mMessageAdapter = initMessageAdapter();
        betterRecyclerViewMessage.setAdapter(mMessageAdapter);
    }

    @Override
    protected void initData() {
        // Status 1 is set before any request starts, and onFail switches it to 2.
        emptyContentLayoutMessage.setEmptyStatus(1);
        loadData();
    }

    @Override
    public void onFail(String errorCode, int taskId, java.util.Map headers) {
        // The base class's failure handling runs first.
        super.onFail(errorCode, taskId, headers);
        // Both finish calls are made whichever action failed, so neither the refresh nor the
        // load-more indicator is left running.
        smartRefreshLayoutMessage.finishRefresh();
        smartRefreshLayoutMessage.finishLoadMore();
        // When rows are already shown, a failed refresh or next page keeps them instead of
        // switching to the empty layout.
        if (mMessageData.isEmpty()) {
            emptyContentLayoutMessage.setEmptyStatus(2);
        }
    }
}
