/*
 * Shows the notice-type message list in a pull-to-refresh list. loadData wires up the refresh and
 * load-more listeners and the item-click handler, then sends the first getMessageList request.
 * Each request passes this fragment as the callback, and successful results are handled in
 * onSuccessful. The pageSize field is shared by the listeners and the response handler: it is the
 * page number sent with each request, and onSuccessful also uses it to decide whether to replace
 * the list or append to it. Clicking an item routes by its system_type and jump fields to a
 * profile, wallet or reader screen.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.user.UserMessageNoticeQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.EventBusBannerJumpBean;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyWalletActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserMessageActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserPersonalInfoActivity;
import com.renmelio.ksgb.fastread.model.user.GetMessageListBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserMessageNoticeFragment extends UserMessageBaseFragment {

    private int type = 3; // 3: 通知
    /**
     * This is a page number, not a size. It starts at 1 for the first load, is set to 0 by a
     * pull-to-refresh, and grows by one per load-more, e.g. 1, then 2, 3 as the user scrolls.
     */
    private int pageSize = 1;

    @Override
    protected BaseQuickAdapter<GetMessageListBean.RowsBean, BaseViewHolder> initMessageAdapter() {
        return new UserMessageNoticeQuickAdapter(R.layout.user_message_notice_item, mMessageData);
    }

    @Override
    protected void loadData() {
        smartRefreshLayoutMessage.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advance before requesting, so the request asks for the page after the last one
                // loaded.
                pageSize++;
                UserHttpClient.getInstance().getMessageList(mContext, getComp(), UserMessageNoticeFragment.this, type, pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 0 and empties the list itself, because onSuccessful
                // clears the list only when pageSize is 1.
                pageSize = 0;
                if (mMessageData.size() != 0) {
                    mMessageData.clear();
                    mMessageAdapter.notifyDataSetChanged();
                }
                // Load-more stays off until the response shows whether rows remain.
                smartRefreshLayoutMessage.setEnableLoadMore(false);
                UserHttpClient.getInstance().getMessageList(mContext, getComp(), UserMessageNoticeFragment.this, type, pageSize);
            }
        });

        mMessageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Items with system_type 1 branch on system_examine_jump; values other than 1 and 2 do
            // nothing.
            if (mMessageData.get(position).system_type == 1) {
                switch (mMessageData.get(position).system_examine_jump) {
                    case 1:
                        if (mMessageData.get(position).system_state == 1) {
                            // With system_state 1, the jump is posted through EventBus and the
                            // host is finished. The cast assumes mContext is a UserMessageActivity
                            // and throws ClassCastException otherwise.
                            EventBus.getDefault().post(new EventBusBannerJumpBean(7, ""));
                            ((UserMessageActivity) mContext).finish();
                        } else {
                            startActivity(new Intent(mContext, UserPersonalInfoActivity.class));
                        }
                        break;
                    case 2:// 跳转钱包
                        Intent intent = new Intent(getContext(), MakeMoneyWalletActivity.class);
                        intent.putExtra("page", 2);
                        intent.putExtra("showGuide", false);
                        startActivity(intent);
                        break;
                }
            } else if (mMessageData.get(position).system_type == 2) {
                // Items with system_type 2 open the reader; content_id is passed as a String
                // extra, built by concatenating it with an empty string.
                Intent intent = new Intent(getActivity(), AdBookReaderActivity.class);
                intent.putExtra("book_id", "" + mMessageData.get(position).content_id);
                startActivity(intent);
            }
        });

        // Initial request for page 1, sent only after the listeners and click handler are in
        // place.
        UserHttpClient.getInstance().getMessageList(mContext, getComp(), this, type, pageSize);
    }

    @Override
    public void onSuccessful(Object data, int resultCode, Map headers) {
        // Stop both the refresh and load-more indicators first, so neither keeps spinning when the
        // result is null or empty.
        smartRefreshLayoutMessage.finishRefresh();
        smartRefreshLayoutMessage.finishLoadMore();

        GetMessageListBean getMessageListBean = (GetMessageListBean) data;
        if (getMessageListBean == null) {
            return;
        }

        // A total of 0 swaps the list for the empty-state view.
        if (getMessageListBean.total == 0) {
            betterRecyclerViewMessage.setVisibility(View.GONE);
            emptyContentLayoutMessage.setEmptyStatus(3);
        } else {
            betterRecyclerViewMessage.setVisibility(View.VISIBLE);
            emptyContentLayoutMessage.hide();
            // Only a page-1 response replaces the list; responses for other pages append to it.
            if (pageSize == 1) {
                mMessageData.clear();
            }
            mMessageData.addAll(getMessageListBean.rows);
            // Load-more turns off only when the row count exactly equals total, and on otherwise.
            if (getMessageListBean.total == mMessageData.size()) {
                smartRefreshLayoutMessage.setEnableLoadMore(false);
            } else {
                smartRefreshLayoutMessage.setEnableLoadMore(true);
            }
            mMessageAdapter.notifyDataSetChanged();

        }
    }
}
