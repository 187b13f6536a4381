/*
 * List tab that loads the account's consume records through AccountPresenter into
 * BaseListFragment's shared list and adapter. The presenter needs this view before the first
 * request, so onActivityCreated registers it and then fetches with the inherited request params.
 * The view is detached again when the fragment is destroyed.
 */
package com.renmelio.ksgb.fastread.module.login.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.ksgb.fastread.base.baseui.BaseListFragment;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.module.login.adapter.ConsumeAdapter;
import com.renmelio.ksgb.fastread.module.login.bean.ConsumeBean;
import com.renmelio.ksgb.fastread.module.personal.presenter.AccountPresenter;

/**
 * The user's consume records, page by page (a tab of the account screen).
 */
public class ConsumeFragment extends BaseListFragment<ConsumeBean> {
    /**
     * Each fragment instance has its own presenter.
     */
    AccountPresenter mPresenter = new AccountPresenter();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.setConsumeView(this);
        getContentAysnc(mRequestParams);
    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        // The adapter shares the inherited mList with the base class.
        return new ConsumeAdapter(getActivity(), mList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view given to the presenter in onActivityCreated.
        mPresenter.detachView();
    }

    @Override
    protected void getContentAysnc(PageRequestParams params) {
        mPresenter.getConsumeInfos(mRequestParams);
    }
}
