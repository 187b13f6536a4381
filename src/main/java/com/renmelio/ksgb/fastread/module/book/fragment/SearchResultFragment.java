/*
 * Shows keyword search results in a paged book list driven by SearchActivity, which calls back
 * through CallBack when the user submits a query or taps a tag or history entry. Each search
 * resets to page 1 and requests books by keyword through BookListPresenter. When the server
 * reports no data, a second RecyclerView of recommended books is laid over the results inside
 * mRvContainer, and pull-to-refresh stays off until the next search. Tapping either list opens the
 * book's H5 detail page.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.base.baseui.BaseListFragment;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.book.activity.SearchActivity;
import com.renmelio.ksgb.fastread.module.book.adapter.BookListAdapter;
import com.renmelio.ksgb.fastread.module.book.adapter.RecommandBookListAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.RecommandBookInfo;
import com.renmelio.ksgb.fastread.module.book.presenter.BookListPresenter;
import com.renmelio.ksgb.fastread.module.book.presenter.RecommandPresenter;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookListReqParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.RecommandReqParams;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseListFragment<BookInfo> implements SearchActivity.CallBack, OnRecyclerViewItemClickListener {


    BookListPresenter mPresenter = new BookListPresenter();

    /**
     * Current query, read by getContentAysnc on every page request and by showContent.
     */
    String mKeyWord;

    /**
     * Recommendation list, created on the first no-data result and reused after that.
     */
    RecyclerView mRecommendRecyclerView;
    RecommandBookListAdapter mListAdapter;

    List<RecommandBookInfo> mRecmdInfos = new ArrayList<>();
    RecommandPresenter mRecommandPresenter = new RecommandPresenter();

    public static SearchResultFragment newInstance() {
        SearchResultFragment fragment = new SearchResultFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.setBookListView(this);
        mRequestParams = new BookListReqParams();
        // Only a SearchActivity host can deliver queries; under any other host, no search starts
        // from this fragment.
        if (getActivity() instanceof SearchActivity) {
            ((SearchActivity) getActivity()).setCallBack(this);
        }
    }

    @Override
    public void showContent(BaseResult<List<BookInfo>> listBaseResult) {
        // The adapter gets the keyword before the base class renders the new rows.
        if (!TextUtils.isEmpty(mKeyWord)) {
            ((BookListAdapter) mAdapter).setKeyWord(mKeyWord);
        }
        super.showContent(listBaseResult);
    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        mAdapter = new BookListAdapter(getActivity(), mList, false);
        mAdapter.setOnItemClickListener(this);
        return mAdapter;
    }

    /**
     * Writes the keyword into mRequestParams and blanks site on the argument; startSearch passes
     * mRequestParams itself, so both edits reach the same request.
     */
    @Override
    protected void getContentAysnc(PageRequestParams requestParams) {
        ((BookListReqParams) mRequestParams).wd = mKeyWord;
        //搜索不添加SITE
        requestParams.site = "";
        mPresenter.getBookList(mRequestParams);
    }

    @Override
    public void doSearch(String keyword) {
        startSearch(keyword);
    }

    @Override
    public void onTagClick(String tag) {
        startSearch(tag);
    }

    @Override
    public void onHistoryClick(String history) {
        startSearch(history);
    }

    /**
     * Resets paging so a new keyword starts at page 1, hides any recommendation list left from an
     * earlier empty result, and re-enables the refresh that showEmptyByCode turns off.
     */
    private void startSearch(String keyword) {
        mSwipeRefresh.setEnabled(true);
        DisplayUtils.gone(mRecommendRecyclerView);
        mKeyWord = keyword;
        mRequestParams.page = 1;
        showLoading(null);
        getContentAysnc(mRequestParams);
    }

    @Override
    public void clearInput() {
        // Guarded for the case where no adapter has been made yet; clearing empties the shown
        // results but keeps mKeyWord.
        if (mAdapter != null && mList != null) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Bounds are checked against the raw position, then the header count is subtracted to get
        // the mList index; with no headers the two agree.
        if (position < mList.size()) {
            BookUtils.jumpH5BookDetail(getActivity(),
                    mList.get(position - mAdapter.getHeaderViewsCount()).book_id);
        }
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

    @Override
    public void showEmptyByCode(int errCode) {
        dismissLoading();
        // NoData switches to recommendations, code 2 shows the no-network state, and any other
        // code only dismisses the loading indicator.
        if (errCode == Constants.ErrCode.NoData) {
            DisplayUtils.visible(mRecommendRecyclerView);
            mSwipeRefresh.setEnabled(false);
            // Built once: a full-size RecyclerView added to mRvContainer over the result list,
            // with a no-result header above the recommended rows.
            if (mRecommendRecyclerView == null) {
                mRecommendRecyclerView = new RecyclerView(getActivity());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mRvContainer.addView(mRecommendRecyclerView, params);
                mListAdapter = new RecommandBookListAdapter(getActivity(), mRecmdInfos);
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_no_result_head_layout, null);
                RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecommendRecyclerView, mListAdapter);
                mListAdapter.addHeaderView(v);
                mListAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position includes the no-result header, so with one header, position
                        // 1 is mRecmdInfos index 0.
                        BookUtils.jumpH5BookDetail(getActivity(),
                                mRecmdInfos.get(position - mListAdapter.getHeaderViewsCount()).book_id);
                    }
                });
            }
            RecommandReqParams requestParams = new RecommandReqParams();
            requestParams.recommand_category_id = Constants.RecommandCategoryId.SearchRecommend;
            mRecommandPresenter.getRecommandContentList(requestParams, new INetCommCallback<List<RecommandBookInfo>>() {
                @Override
                public void onResponse(List<RecommandBookInfo> bookList) {
                    // An empty reply keeps whatever recommendations were shown before, and the
                    // empty onError likewise leaves the list as it is.
                    if (!Utils.isEmptyList(bookList)) {
                        mRecmdInfos.clear();
                        mRecmdInfos.addAll(bookList);
                        mListAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(int code, String errMsg) {

                }
            });
        } else if (errCode == 2) {
            if (mEmptyLayout != null) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            }
        }
    }
}
