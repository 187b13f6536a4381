/*
 * List tab that loads the account's charge records through AccountPresenter into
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
import com.renmelio.ksgb.fastread.module.login.adapter.ChargeAdapter;
import com.renmelio.ksgb.fastread.module.login.bean.ChargeBean;
import com.renmelio.ksgb.fastread.module.personal.presenter.AccountPresenter;

/**
 * The user's charge records, page by page (a tab of the account screen).
 */
public class ChargeFragment extends BaseListFragment<ChargeBean> {
    /**
     * Each fragment instance has its own presenter.
     */
    AccountPresenter mPresenter = new AccountPresenter();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.setChargeView(this);
        getContentAysnc(mRequestParams);
    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        // The adapter shares the inherited mList with the base class.
        return new ChargeAdapter(getActivity(), mList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view given to the presenter in onActivityCreated.
        mPresenter.detachView();
    }

    @Override
    protected void getContentAysnc(PageRequestParams params) {
        mPresenter.getChargeInfos(mRequestParams);
    }
}
