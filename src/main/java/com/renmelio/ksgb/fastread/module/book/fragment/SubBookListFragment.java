/*
 * Shows a banner above a paged book list for one recommendation category and book type, both taken
 * from the arguments that newInstance builds. onActivityCreated attaches BookListPresenter as the
 * list view and RecommandPresenter as the banner view, parses the arguments and starts loading
 * with getData. The banner request carries the recommendation id, and each list request sets
 * book_type on mRequestParams. Tapping a book opens its H5 detail page.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.renmelio.ksgb.fastread.base.baseui.BannerListFragment;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.module.book.adapter.BookListAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.presenter.BookListPresenter;
import com.renmelio.ksgb.fastread.module.book.presenter.RecommandPresenter;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BannerRequestParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookListReqParams;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.umeng.analytics.MobclickAgent;

public class SubBookListFragment extends BannerListFragment<BookInfo> implements OnRecyclerViewItemClickListener{
    public static final String EXTRA_PARAMS = "recommand_category_id";
    public static final String EXTRA_BOOK_TYPE_PARAMS = "book_type";

    private BookListPresenter mPresenter = new BookListPresenter();
    private RecommandPresenter mBannerPresenter = new RecommandPresenter();

    private String mRecommandId;
    private String mBookType;

    public static SubBookListFragment newInstance(String recommandId, String booktype) {
        SubBookListFragment fragment = new SubBookListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PARAMS, recommandId);
        bundle.putString(EXTRA_BOOK_TYPE_PARAMS, booktype);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.setBookListView(this);
        mBannerPresenter.setBannerView(this);
        mRequestParams = new BookListReqParams();
        // mAdapter must already be set at this point, because the click listener is attached here
        // rather than in provideAdapter.
        mAdapter.setOnItemClickListener(this);
        // Arguments are parsed before getData because getBannerAysnc and getContentAysnc read
        // mRecommandId and mBookType.
        parseArgument();
        getData();
    }

    private void parseArgument(){
        // Without arguments, both fields stay null and requests go out with no id or type.
        if (getArguments() != null) {
            mRecommandId = getArguments().getString(EXTRA_PARAMS);
            mBookType = getArguments().getString(EXTRA_BOOK_TYPE_PARAMS);
        }
    }



    @Override
    protected void getBannerAysnc(BannerRequestParams requestParams) {
        // Fills the shared mBannerParams field, not the passed argument, before requesting
        // banners.
        mBannerParams.recommand_category_id = mRecommandId;
        mBannerPresenter.getBannerList(mBannerParams);
    }
    @Override
    protected BaseQuickAdapter provideAdapter() {
        return new BookListAdapter(getActivity(), mList, false);
    }

    /**
     * book_type is written into mRequestParams while the argument is what gets sent; the two are
     * the same request only when the caller passes mRequestParams.
     */
    @Override
    protected void getContentAysnc(PageRequestParams requestParams) {
        ((BookListReqParams) mRequestParams).book_type = mBookType;
        mPresenter.getBookList(requestParams);
    }


    @Override
    public void onItemClick(View view, int position) {
        // Subtracts the header count because header rows occupy the first positions; with one
        // header, position 3 maps to mList index 2.
        BookUtils.jumpH5BookDetail(getActivity(), mList.get(position-mAdapter.getHeaderViewsCount()).book_id);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

}
