/*
 * Shows the messages whose msg_type is 2. The flow matches the other message fragments: a
 * ReplyLoader keyed by the current user id is queried on a pool thread. The result is then applied
 * on the main thread, where the empty layout is updated, the base fragment's data list is cleared
 * and refilled, and the adapter is notified and has loading-more ended.
 */
package com.renmelio.novel.fastread.doudou.module.message.fragment;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.ThreadPoolUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.novel.fastread.doudou.module.message.data.ReplyLoader;
import com.renmelio.novel.fastread.doudou.module.message.adapter.ReplyAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：回复
 */
public final class ReplyFragment extends MessageBaseFragment {
    private HashMap findViewCache;

    @Override
    public BaseQuickAdapter<MessageBean> provideAdapter() {

        // The adapter is built over getData(), the same list that loadData clears and refills.
        return new ReplyAdapter(getActivity(), getData());
    }

    @Override
    public boolean isNeedDisposeMsg(MessageBean bean) {
        // Accepts only msg_type 2, and checks for null first so a null bean returns false instead
        // of throwing.
        return bean != null && bean.msg_type == 2;
    }

    @Override
    public void loadData() {
        final ReplyLoader notifyLoader = new ReplyLoader(UserUtils.getUserId());
        ThreadPoolUtil.getInstance().addTask(() -> {
            List<MessageBean> list = notifyLoader.queryMessages();
            // Views and the adapter are touched only inside this main-thread callback, never on
            // the pool thread.
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                if(Utils.isEmptyList(list)){
                    EmptyLayout emptyLayout=getEmptyLayout();
                    if(emptyLayout!=null){
                        emptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
                    }
                }else{
                    EmptyLayout emptyLayout=getEmptyLayout();
                    if(emptyLayout!=null){
                        emptyLayout.hide();
                    }
                }
                // The old contents are dropped before the new ones are added, so each load shows
                // exactly the latest query result.
                getData().clear();
                getData().addAll(list);
                BaseQuickAdapter<MessageBean> adapter = getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                BaseQuickAdapter<MessageBean> adapter1 = getAdapter();
                if (adapter1 != null) {
                    // The list is loaded whole, so paging stops as soon as the refresh is done.
                    adapter1.noMoreData();
                }
            });
        });
    }

    @Override
    public void clearFindViewCache() {
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown and does nothing while the cache map is null.
        clearFindViewCache();
    }
}
