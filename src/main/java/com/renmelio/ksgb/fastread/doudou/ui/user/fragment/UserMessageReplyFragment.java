/*
 * Shows the reply-type message list with the same request flow as the notice list, but without an
 * item-click handler. loadData sets up the refresh and load-more listeners and makes the first
 * request for page 1. Results arrive in onSuccessful, with this fragment passed as the callback.
 * Here onSuccessful always appends, so the list is cleared only by onRefresh, before it asks for
 * page 0.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.user.UserMessageReplyQuickAdapter;
import com.renmelio.ksgb.fastread.model.user.GetMessageListBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Map;

public class UserMessageReplyFragment extends UserMessageBaseFragment {

    private int type = 2; // 2: 回复
    /**
     * Page number for getMessageList: 1 at start, reset to 0 on refresh, and incremented before
     * each load-more request.
     */
    private int pageSize = 1;

    @Override
    protected BaseQuickAdapter<GetMessageListBean.RowsBean, BaseViewHolder> initMessageAdapter() {
        return new UserMessageReplyQuickAdapter(R.layout.user_message_reply_item, mMessageData);
    }

    @Override
    protected void loadData() {
        smartRefreshLayoutMessage.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageSize++;
                UserHttpClient.getInstance().getMessageList(mContext, getComp(), UserMessageReplyFragment.this, type, pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageSize = 0;
                if (mMessageData.size() != 0) {
                    mMessageData.clear();
                    mMessageAdapter.notifyDataSetChanged();
                }
                // Unlike the notice list, refresh turns load-more back on here, because
                // onSuccessful only ever turns it off.
                smartRefreshLayoutMessage.setEnableLoadMore(true);
                UserHttpClient.getInstance().getMessageList(mContext, getComp(), UserMessageReplyFragment.this, type, pageSize);
            }
        });
        UserHttpClient.getInstance().getMessageList(mContext, getComp(), this, type, pageSize);
    }

    @Override
    public void onSuccessful(Object data, int resultCode, Map headers) {
        smartRefreshLayoutMessage.finishRefresh();
        smartRefreshLayoutMessage.finishLoadMore();

        GetMessageListBean getMessageListBean = (GetMessageListBean) data;
        if (getMessageListBean == null) {
            return;
        }

        // A total of 0 hides the list and shows the empty-state view.
        if (getMessageListBean.total == 0) {
            betterRecyclerViewMessage.setVisibility(View.GONE);
            emptyContentLayoutMessage.setEmptyStatus(3);
        } else {
            betterRecyclerViewMessage.setVisibility(View.VISIBLE);
            emptyContentLayoutMessage.hide();

            // Rows are appended whatever the page. For example, a total of 25 with 20 already
            // loaded plus 5 new rows gives 25, and load-more turns off.
            mMessageData.addAll(getMessageListBean.rows);
            if (getMessageListBean.total == mMessageData.size()) {
                smartRefreshLayoutMessage.setEnableLoadMore(false);
            }
            mMessageAdapter.notifyDataSetChanged();

        }
    }
}
