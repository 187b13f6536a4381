/*
 * Shows a paged list of CommentBean items. The base list fragment owns the item list and the
 * request parameters. This class connects an AccountPresenter, which fetches comment pages, to a
 * CommentAdapter, which renders them.
 */
package com.renmelio.ksgb.fastread.doudou.module.personal.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.base.baseui.BaseListFragment;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.doudou.module.personal.adapter.CommentAdapter;
import com.renmelio.ksgb.fastread.module.personal.bean.CommentBean;
import com.renmelio.ksgb.fastread.module.personal.presenter.AccountPresenter;

public class CommentFragment extends BaseListFragment<CommentBean>{


    AccountPresenter mPresenter ;

    public CommentFragment(){
        mPresenter = new AccountPresenter(lifeCyclerSubject);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.setCommentView(this);
        // The fragment registers as the presenter's comment view before requesting the first page,
        // so the response has a view to deliver to.
        getContentAysnc(mRequestParams);


    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        return new CommentAdapter(getActivity(), mList);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    protected void getContentAysnc(PageRequestParams requestParams) {
        // Pages are fetched with the inherited mRequestParams field; the requestParams argument is
        // not read here.
        mPresenter.getCommentInfos(mRequestParams);

    }
}
