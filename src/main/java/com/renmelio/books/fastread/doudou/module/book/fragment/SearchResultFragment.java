/*
 * Shows paged search results for a keyword sent by the host search screen, with a header that
 * lifts out the book that best matches it. startSearch resets the page, list and header and asks
 * the presenter for results, which come back through showContent or showError. showContent handles
 * three first-page cases: an empty page falls back to the cached "you may like" books, a single
 * hit is kept and triggers a second request for related books that excludes it, and anything else
 * is shown as it is. After each page, handleHeaderSearchReuslt picks one book by a fixed order of
 * title and author matches, puts it in the header and removes it from the list. Shelf events from
 * EventBus keep the join_bookcase flag of listed books in step with the shelf.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.activity.SearchActivity;
import com.renmelio.books.fastread.doudou.module.book.adapter.SearchResultAdapter;
import com.renmelio.books.fastread.doudou.module.book.bean.DeleteBookItem;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.SearchRequestParams;
import com.renmelio.books.fastread.doudou.module.book.view.AdSearchResultHeaderLayout;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.common.fastread.doudou.base.baseui.BaseListFragment;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the host activity's callback in onActivityCreated, so the activity drives
 * doSearch, clearInput and onVagueNoData.
 */
public class SearchResultFragment extends BaseListFragment<BookInfo> implements View.OnClickListener, SearchActivity.CallBack {


    public static SearchResultFragment newInstance() {
        return new SearchResultFragment();
    }

    /**
     * Serves both the normal search and the related-books request; its results return through
     * showContent and showError once setBookView(this) has run.
     */
    BookCityPresenter mPresenter;
    AdSearchResultHeaderLayout mAdSearchResultHeaderLayout;
    /**
     * Set only in startSearch; used for header matching, highlighting in the adapter and
     * analytics.
     */
    String mKeyWord;
    String mExtra;
    /**
     * 是否是加载更多状态
     */
    private boolean isLoadMore;
    /**
     * 是否显示了你可能喜欢
     */
    private boolean isShowYouLike;
    /**
     * 是否有只有一条唯一的书籍可配对
     */
    private BookInfo resultOnlyBook;
    /**
     * 你可能喜欢的书籍
     */
    private List<BookInfo> mYouLikeBook;

    public SearchResultFragment() {
        // Built before any view exists; the view is attached later, in onActivityCreated.
        mPresenter = new BookCityPresenter(lifeCyclerSubject);
        mYouLikeBook = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.setBookView(this);
        // Every cast of mRequestParams to SearchRequestParams in this class depends on this
        // assignment.
        mRequestParams = new SearchRequestParams();
        if (getActivity() instanceof SearchActivity) {
            ((SearchActivity) getActivity()).setCallBack(this);
        }
        // Fetched once per creation, so the empty-result fallback shows whatever had arrived by
        // then, possibly nothing.
        getYouLikeBook();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 获取你可能喜欢的书籍
     */
    private void getYouLikeBook() {
        mPresenter.getYouLikeBook(new INetCommCallback<List<BookInfo>>() {
            @Override
            public void onResponse(List<BookInfo> response) {
                // A null or empty response keeps the previous list instead of clearing it.
                if (!Utils.isEmptyList(response)) {
                    mYouLikeBook.clear();
                    mYouLikeBook.addAll(response);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    @Override
    public void showContent(BaseResult<List<BookInfo>> result) {
        // the related books of a single hit come as a list without pages (total_page 0): the hit
        // stays in the header above them
        boolean related = resultOnlyBook != null && result.result.total_page == 0;
        if (mRequestParams.page == 1 && !related) {
            uploadMoblicPoint(result.result.data);
            isShowYouLike = false;
            // The fallback books are appended into the server result, so the base class shows them
            // as ordinary content.
            if (Utils.isEmptyList(result.result.data) && mList.size() <= 0) {
                if (result.result.data == null) {
                    result.result.data = new ArrayList<>();
                }
                result.result.data.addAll(mYouLikeBook);
                isShowYouLike = true;
            } else if ((!Utils.isEmptyList(result.result.data)) && result.result.data.size() == 1) {
                resultOnlyBook = result.result.data.get(0);
                //仅一本时，搜索书籍相关
                ((SearchRequestParams) mRequestParams).except_ids = resultOnlyBook.book_id;
                //需要重新网络请求一下
                getContentAysnc(mRequestParams);
            }
        }
        // True for the related books and for a later page on or past the last page. For example,
        // page 2 of total_page 2 gives true, which also stops header matching for this page; a
        // first page is always matched.
        isLoadMore = related || mRequestParams.page > 1 && mRequestParams.page >= result.result.total_page;

        // Header matching then works on mList, the list the adapter displays, after the base class
        // has handled the page.
        super.showContent(result);
        handleHeaderSearchReuslt(mList);
        // Header and adapter both switch mode on resultOnlyBook: adapter state 1 while the list
        // holds the related books of a single hit, 0 otherwise.
        mAdSearchResultHeaderLayout.hideResultonlyBook(resultOnlyBook == null, mList.size());
        ((SearchResultAdapter) mAdapter).setState(resultOnlyBook == null ? 0 : 1);
    }


    /**
     * 上报搜索结果统计
     */
    private void uploadMoblicPoint(List<BookInfo> bookList) {
        Map<String, String> map = new HashMap<>();
        // "yes" when the page had any book; showError passes null, so a failed first page reports
        // "no".
        map.put("UM_key_SearchRecommend", Utils.isEmptyList(bookList) ? "no" : "yes");
        map.put("UM_Key_SearchKeyword",
                mKeyWord);
        map.put("UM_Key_SearchPortal", mobclickStaticsParams.getSourceLocation());
        AdPresenter.mobclickUserStatics("UM_Event_SerachSuc", map);
    }


    @Override
    public void showError(int code, String msg) {
        // Only the first page of a search is reported, as in showContent.
        if (mRequestParams.page == 1) {
            uploadMoblicPoint(null);
        }
        // For any code other than -1, with nothing listed yet, the cached books are shown and the
        // header takes its "you may like" mode; the base error handling still runs afterwards.
        if (code != -1 && mList.size() == 0) {
            showData(mYouLikeBook, 0);
            isShowYouLike = true;
            handleHeaderSearchReuslt(mYouLikeBook);
        }
        super.showError(code, msg);
    }

    /**
     * 在结果中查找与输入关键字最匹配的书籍并显示在头部
     */
    private void handleHeaderSearchReuslt(final List<BookInfo> bookList) {
        if (!TextUtils.isEmpty(mKeyWord)) {
            ((SearchResultAdapter) mAdapter).setKeyWord(mKeyWord);
        }

        // In "you may like" mode the header gets no book, only the keyword.
        if (isShowYouLike) {
            mAdSearchResultHeaderLayout.hideOrShow(true);
            mAdSearchResultHeaderLayout.refreshByBookInfo(null, mKeyWord);
        } else if (!Utils.isEmptyList(bookList) && mRequestParams.page <= 2 && !isLoadMore) {
            //依次匹配：书名相等、作者名相等、书名包含、作者名包含
            int index = -1;
            // Each rule is tried only if the previous one found nothing, and each loop stops at
            // its first hit, so the earliest book wins within a rule. Highlight tags are stripped
            // first: a title "<em>ABC</em>" equals the keyword "ABC".
            for (int i = 0; i < bookList.size(); i++) {
                if (TextUtils.equals(bookList.get(i).book_title.replace("<em>", "").replace("</em>", ""), mKeyWord)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                for (int i = 0; i < bookList.size(); i++) {
                    if (TextUtils.equals(bookList.get(i).author_name.replace("<em>", "").replace("</em>", ""), mKeyWord)) {
                        index = i;
                        break;
                    }
                }
            }
            if (index == -1) {
                for (int i = 0; i < bookList.size(); i++) {
                    if ((bookList.get(i).book_title.replace("<em>", "").replace("</em>", "").contains(mKeyWord))) {
                        index = i;
                        break;
                    }
                }

            }
            if (index == -1) {
                for (int i = 0; i < bookList.size(); i++) {
                    if ((bookList.get(i).author_name.replace("<em>", "").replace("</em>", "").contains(mKeyWord))) {
                        index = i;
                        break;
                    }
                }

            }
            if (index == -1 && resultOnlyBook != null) {
                // the only hit, found by another of its fields (its intro): its related books replace the list
                index = bookList.indexOf(resultOnlyBook);
            }
            // showError always sets isShowYouLike before calling, so this removal only ever runs
            // on mList.
            if (index > -1) {
                BookInfo bookInfo = bookList.get(index);
                //设置头部有东西
                mAdSearchResultHeaderLayout.refreshByBookInfo(bookInfo, mKeyWord);
                // The book shown in the header is taken out of the list so it does not appear
                // twice.
                bookList.remove(index);
                return;
            }
            //无任何命中,隐藏头部
            mAdSearchResultHeaderLayout.hideOrShow(true);
            // Nothing matched by any rule, so no book goes into the header.
            return;
        }


    }

    @Override
    protected BaseQuickAdapter provideAdapter() {

        // The header is created together with the adapter; the other methods use
        // mAdSearchResultHeaderLayout on the assumption that it was set here.
        mAdapter = new SearchResultAdapter(getActivity(), mList);
        mAdSearchResultHeaderLayout = new AdSearchResultHeaderLayout(getActivity());
        mAdapter.addHeaderView(mAdSearchResultHeaderLayout);
        return mAdapter;
    }


    @Override
    protected void getContentAysnc(PageRequestParams params) {
        // Both branches send the shared mRequestParams, not the params argument.
        if (resultOnlyBook != null) {
            mPresenter.searchRecommand((SearchRequestParams) mRequestParams);
        } else {
            mPresenter.doSearch((SearchRequestParams) mRequestParams);
        }
    }


    @Override
    public void doSearch(String keyword, String extra) {
        startSearch(keyword, extra);
    }

    /**
     * 开始搜索
     */
    private void startSearch(String keyWord, String extra) {
        //隐藏头部
        mAdSearchResultHeaderLayout.hideOrShow(true);
        //开启下拉刷新
        mSwipeRefresh.setEnabled(true);
        // The order matters: resultOnlyBook is cleared and the page set to 1 before the request,
        // so a new search goes to doSearch and its answer takes the first-page path in
        // showContent.
        mKeyWord = keyWord;
        mExtra = extra;

        resultOnlyBook = null;
        mRequestParams.page = 1;
        mList.clear();
        mAdSearchResultHeaderLayout.retInitialization();
        ((SearchRequestParams) mRequestParams).keyword = mKeyWord;
        // The loading state is shown before the request starts, so it appears before any response
        // arrives.
        showLoading(null);
        getContentAysnc(mRequestParams);
        AdPresenter.pvuvStaticsSearch(keyWord);
    }


    @Override
    public void clearInput() {
        // Empties the adapter's own list in place and redraws, leaving the header as it is.
        if (mAdapter != null && mList != null) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVagueNoData() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
        }
    }


    @Override
    public void showEmptyByCode(int errorCode) {
        // While the header is shown, the empty layout is hidden so the header book stays visible
        // even when the list is empty.
        if (mAdSearchResultHeaderLayout.isShowing() && mEmptyLayout != null) {
            mEmptyLayout.hide();
            return;
        }
        // With search config 2, code -11282 means no data and any other code means no network;
        // other configs defer to the base class.
        if (MMKVDefaultManager.getInstance().getSearchConfig() == 2) {
            if (errorCode == -11282) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
            } else {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            }
        } else {
            super.showEmptyByCode(errorCode);
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent event) {
        int code = event.code;
        switch (code) {
            //添加书籍
            case ShelfEvent.ADD_TO_SHELF_SUCCESS: {
                //获得添加的书籍信息
                BookInfo bookInfo = (BookInfo) event.obj;
                // The event carries a single BookInfo; only a matching row whose book_type is "0"
                // is marked as on the shelf.
                if (bookInfo == null || Utils.isEmptyList(mList)) {
                    return;
                }
                //从SearchResultAdapter中循环取出该条目，并设置书架狀態
                for (int i = 0; i < mList.size(); i++) {
                    if (TextUtils.equals(bookInfo.book_id, mList.get(i).book_id) && TextUtils.equals("0", bookInfo.book_type)) {
                        mList.get(i).join_bookcase = "1";
                        // Adapter positions count the header views first, so the list index is
                        // shifted by their number.
                        mAdapter.notifyItemChanged(i + mAdapter.getHeaderViewsCount());
                        break;
                    }
                }

                break;
            }
            //移除书籍
            case ShelfEvent.DEL_FROM_SHELF_SUCCESS: {
                // The event carries a list of DeleteBookItem; each id clears the flag on the first
                // row with that book_id.
                List<DeleteBookItem> deleteBookItems = (List<DeleteBookItem>) event.obj;
                if (Utils.isEmptyList(deleteBookItems) || Utils.isEmptyList(mList)) {
                    return;
                }
                //循环取得移除结果，从SearchResultAdapter中循环取出该条目，并设置书架狀態
                for (DeleteBookItem item : deleteBookItems) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (TextUtils.equals(item.book_id, mList.get(i).book_id)) {
                            mList.get(i).join_bookcase = "0";
                            mAdapter.notifyItemChanged(i + mAdapter.getHeaderViewsCount());
                            break;
                        }
                    }

                }

                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The header is released only if provideAdapter has created it.
        if (mAdSearchResultHeaderLayout != null) {
            mAdSearchResultHeaderLayout.recycle();
            mAdSearchResultHeaderLayout.onDestroy();
        }
        mPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page-time analytics start here and end in onPause.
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
    public void onClick(View view) {
        int id = view.getId();
        Map<String, String> param = new HashMap<>();
        // Reads the keyword from the host activity, so this cast assumes a SearchActivity host. It
        // is URL-encoded, together with the appended " 小说", before being put into the query string.
        String keyWord = URLEncoder.encode(((SearchActivity) getActivity()).getKeyWord() + " 小说");
        // Opens the web search screen by route, passing the encoded query URL and a title.
        if (id == R.id.sougou_web_search) {//搜狗搜索
            param.put("url", "https://wap.evrovan.com/web/sl?keyword=" + keyWord + "&bid=SOGOU_BID_PLACEHOLDER");
            param.put("title", "搜狗搜索");
            ARouterUtils.toActivity("/book/web_search", param);
            AdPresenter.Companion.pvuvString("search_sougou");
        }
    }
}
