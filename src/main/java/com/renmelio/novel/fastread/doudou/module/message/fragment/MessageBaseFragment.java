/*
 * Base class for the message centre tabs. It inflates a list with an empty view, takes the adapter
 * from the subclass, and calls the subclass's loadData once the view exists. While the view lives,
 * the fragment is registered with MessageDispatcher. The dispatcher's main-thread callback
 * diposeMessage reloads the list when isNeedDisposeMsg accepts the message. Subclasses fill
 * getData and the adapter, and use getEmptyLayout.
 */
package com.renmelio.novel.fastread.doudou.module.message.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IDisposeMessage;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.novel.fastread.doudou.R;
import com.renmelio.novel.fastread.doudou.module.message.data.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the message centre: a list of one kind of message, loaded when the view is made and
 * again whenever a message of that kind arrives.
 */
public abstract class MessageBaseFragment extends BaseFragment implements IDisposeMessage {
    /**
     * The list lives in a field of the fragment, so it outlasts a recreated view; subclasses reach
     * it through getData.
     */
    private final List<MessageBean> mData = new ArrayList<>();
    private BaseQuickAdapter<MessageBean> mAdapter;
    private EmptyLayout mEmptyLayout;

    public abstract BaseQuickAdapter<MessageBean> provideAdapter();

    public abstract boolean isNeedDisposeMsg(MessageBean bean);

    public abstract void loadData();

    public void clearFindViewCache() {
    }

    public List<MessageBean> getData() {
        return mData;
    }

    public BaseQuickAdapter<MessageBean> getAdapter() {
        return mAdapter;
    }

    public EmptyLayout getEmptyLayout() {
        return mEmptyLayout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        // The adapter must exist before the recycler setup on the next line and before loadData
        // fills it.
        mAdapter = provideAdapter();
        RecyclerViewHelper.initRecyclerViewV(getActivity(), (RecyclerView) view.findViewById(R.id.recyler_view), mAdapter);
        // Registration comes before the first load; dispatcher callbacks arrive on the main
        // thread, the same thread as this method.
        MessageDispatcher.getInstance().register(this);
        loadData();
    }

    @Override
    public void onDestroyView() {
        // The dispatcher's receiver list holds this fragment, so it must be unregistered with the
        // view; otherwise callbacks would reach a fragment without views.
        MessageDispatcher.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void diposeMessage(MessageBean messageBean) {
        // The subclass decides which messages concern it, and a match reloads the whole list
        // rather than inserting the bean.
        if (isNeedDisposeMsg(messageBean)) {
            loadData();
        }
    }
}
