/*
 * Shows a paged book ranking chosen by a ranking type string passed in the arguments. updateViews
 * attaches the presenter, stores the type as top_type in a fresh BookListReqParams and issues the
 * first request. Later page loads from the base list go through getContentAysnc with the same
 * params object. Tapping a row opens the book's H5 detail page.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.renmelio.ksgb.fastread.base.baseui.BaseListFragment;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.module.book.adapter.BookListAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.presenter.BookListPresenter;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookListReqParams;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;

public class RankingListFragment extends BaseListFragment<BookInfo> implements OnRecyclerViewItemClickListener {

    public static final String EXTRA_RANKINGLIST_PARAMS = "ranklist_param";
    //排行类型 点击
    public static final String TYPE_RANKINGLIST_READ = "dianji";
    //排行类型 销售
    public static final String TYPE_RANKINGLIST_SUBSCRIBE = "xiaoshou";
    //排行类型 完本最热
    public static final String TYPE_RANKINGLIST_FINISH = "wanben_zuire";

    private BookListPresenter mPresenter = new BookListPresenter();

    /**
     * The code ends up as top_type in the request, for example TYPE_RANKINGLIST_READ.
     */
    public static RankingListFragment newInstance(String categoryCode) {
        RankingListFragment fragment = new RankingListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_RANKINGLIST_PARAMS, categoryCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected void updateViews() {
        super.updateViews();
        mPresenter.setBookListView(this);
        mRequestParams = new BookListReqParams();
        Bundle bundle = getArguments();
        // Without arguments, top_type stays unset and the list is requested with no ranking type.
        if (bundle != null) {
            ((BookListReqParams) mRequestParams).top_type = bundle.getString(EXTRA_RANKINGLIST_PARAMS);
        }
        mPresenter.getBookList(mRequestParams);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position counts header rows, so with one header, position 1 maps to mList index 0;
        // positions past the data, such as a footer, are ignored.
        if (position - mAdapter.getHeaderViewsCount() < mList.size()) {
            BookUtils.jumpH5BookDetail(getActivity(),
                    mList.get(position - mAdapter.getHeaderViewsCount()).book_id);
        }
    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        mAdapter = new BookListAdapter(getActivity(), mList);
        mAdapter.setOnItemClickListener(this);
        return mAdapter;
    }

    @Override
    protected void getContentAysnc(PageRequestParams requestParams) {
        // Sends mRequestParams, the object that holds top_type, rather than the argument.
        mPresenter.getBookList(mRequestParams);
    }

}
