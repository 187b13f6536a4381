/*
 * Shows comment records in a list. The base list fragment supplies mList and mRequestParams, and
 * this fragment wires them to a CommentAdapter and to an AccountPresenter that loads the data.
 */
package com.renmelio.ksgb.fastread.module.personal.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.ksgb.fastread.base.baseui.BaseListFragment;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.module.personal.adapter.CommentAdapter;
import com.renmelio.ksgb.fastread.module.personal.bean.CommentBean;
import com.renmelio.ksgb.fastread.module.personal.presenter.AccountPresenter;

public class CommentFragment extends BaseListFragment<CommentBean> {
    AccountPresenter mPresenter = new AccountPresenter();
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view must be registered before the first request, because the presenter drops
        // results while mCommentView is null.
        mPresenter.setCommentView(this);
        getContentAysnc(mRequestParams);
    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        return new CommentAdapter(getActivity(), mList);
    }

    @Override
    public void onDestroy() {
super.onDestroy();
        // Detaching cancels the model's pending requests and clears the presenter's views, so a
        // late reply does not reach this destroyed fragment.
        mPresenter.detachView();
    }

    @Override
    protected void getContentAysnc(PageRequestParams params) {
        // The request is built from the mRequestParams field.
        mPresenter.getCommentInfos(mRequestParams);
    }
}
