/*
 * Shows a paged list of books in one category. Arguments given at creation build a
 * SelectedCategoryReq, the presenter fetches a page, and showData appends the books not already
 * listed and advances the page. Changing the sub-category through onClassifyIdChanged builds a
 * fresh request that keeps the first-level id and site. The presenter is bound to this fragment in
 * onCreate and again in init, and detached in onDestroyView.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedBottomAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedCategoryReq;
import com.renmelio.common.fastread.doudou.base.baseui.BaseListFragment;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryBooksFragment extends BaseListFragment<BookInfo> implements IItemChangedListener {
    private String mCategoryId1;
    private String mCategoryId2;
    private String mSite;
    private BookCityPresenter mPresenter;
    /**
     * These Bundle keys must match the ones read back in parseArugment.
     */
    public static CategoryBooksFragment newInstance(String categoryId1, String categoryId2, String site) {
        CategoryBooksFragment fragment = new CategoryBooksFragment();
        Bundle b = new Bundle();
        b.putString("category_id_1", categoryId1);
        b.putString("category_id_2", categoryId2);
        b.putString("site", site);
        fragment.setArguments(b);
        return fragment;
    }
    /**
     * Without arguments it returns early, leaving the category fields null and mRequestParams as
     * the base class holds it.
     */
    private void parseArugment() {
        Bundle b = getArguments();
        if (b == null)
            return;

        mCategoryId1 = b.getString("category_id_1");
        mCategoryId2 = b.getString("category_id_2");
        mSite = b.getString("site");
        mRequestParams = new SelectedCategoryReq();
        ((SelectedCategoryReq) mRequestParams).category_id_1 = mCategoryId1;
        ((SelectedCategoryReq) mRequestParams).category_id_2 = mCategoryId2;
        ((SelectedCategoryReq) mRequestParams).site = mSite;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds mRequestParams from the arguments; getContentAysnc casts it to
        // SelectedCategoryReq, so it must be that type.
        parseArugment();
        mPresenter = new BookCityPresenter(lifeCyclerSubject);
        mPresenter.setBookView(this);
    }

    @Override
    protected void init() {
        super.init();
        // Re-attaches the view, since onDestroyView detaches the presenter while the fragment
        // instance and its presenter live on.
        mPresenter.setBookView(this);
    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        mAdapter = new SelectedBottomAdapter(getActivity(), mList);
        mAdapter.setOnItemClickListener((view, i) -> {
            // Adapter positions include headers, so the header count is subtracted; with one
            // header, position 1 maps to mList index 0.
            String book_id = mList.get(i - mAdapter.getHeaderViewsCount()).book_id;
            BookDetailActivity.actionStart(view.getContext(), book_id);
        });
        return mAdapter;
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // 先根据分类加载相关图书
        getContentAysnc(mRequestParams);
    }

    @Override
    protected void getContentAysnc(PageRequestParams params) {
        mPresenter.getCategoryBooks((SelectedCategoryReq) params);
    }

    @Override
    public void onClassifyIdChanged(String classifyId) {
        // A new request keeps category_id_1 and site and swaps only category_id_2; mList is not
        // cleared, so showData merges the new results after the existing ones, skipping repeated
        // book_id values.
        mRequestParams = new SelectedCategoryReq();
        ((SelectedCategoryReq) mRequestParams).category_id_1 = mCategoryId1;
        ((SelectedCategoryReq) mRequestParams).site = mSite;
        ((SelectedCategoryReq) mRequestParams).category_id_2 = classifyId;
        getContentAysnc(mRequestParams);
    }

    @Override
    public void showData(List<BookInfo> list, int redisPageTotal) {
        // Books whose book_id already appears in mList are dropped, so repeated pages add no
        // duplicates; the check scans the whole of mList for each new book.
        List<BookInfo> addedBooks = new ArrayList<>();
        for (BookInfo newBook: list){
            boolean isExist = false;
            for(BookInfo book: mList){
                if (TextUtils.equals(newBook.book_id, book.book_id)){
                    isExist = true;
                    break;
                }
            }
            if (!isExist){
                addedBooks.add(newBook);
            }
        }
        mList.addAll(addedBooks);
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // Page bookkeeping: on page 2 of 3 the page moves to 3; on the next result, page 3 is not
        // below the total, so the adapter stops loading more.
        if (mRequestParams.page >= redisPageTotal) {
            mAdapter.noMoreData();
        } else {
            mRequestParams.page++;
        }
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached together with the view, since it is attached with this fragment
        // as its view whenever the views are built.
        mPresenter.detachView();
    }
}
