/*
 * Shows book search results in a paged list and lets the user add or remove a book from the shelf,
 * open its catalog, or read or listen to it. setSearchContent resets paging, clears the list and
 * asks for page 1; the load-more listener set in initData asks for later pages. onSuccessful sorts
 * each response by its type code into the shared listBeans list and refreshes the adapter from it.
 * A first page with results also triggers a hot-search-word request, whose rows are inserted near
 * the top. Join and unjoin record the row position so the later response can update that row's
 * shelf flag.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.BookShelfHttpClient;
import com.renmelio.ksgb.fastread.commonlib.utils.ALiSLS;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookshelf.BookSheifSearchResultAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.BookCatalogActivity;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior.HotSearchClickListener;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior.SearchResultInterface;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfHotSearchWordBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfSearchBean;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchResultFragment extends BaseFragment implements SearchResultInterface {

    @BindView(R.id.smartRefreshLayout_searchResult)
    SmartRefreshLayout smartRefreshLayout_searchResult;
    @BindView(R.id.betterRecyclerView_searchResult)
    BetterRecyclerView betterRecyclerView_searchResult;
    @BindView(R.id.emptyLayout_searchReasult)
    EmptyContentLayout emptyLayout_searchReasult;


    private BookSheifSearchResultAdapter hotSearchListAdapter;

    /**
     * Page numbers start at 1; setSearchContent puts this back to 1 and each load-more adds one.
     */
    private int pageNum = 1;

    private String mSearch;
    private HotSearchClickListener hotRearchRankingClick;

    /**
     * Single backing list shared with the adapter created in initView; every response path changes
     * it in place and then hands it back through setData.
     */
    private List<BookShelfSearchBean.ListBean> listBeans = new ArrayList<>();

    /**
     * Index into listBeans saved by joinShelf or unJoinShelf and read when the 40001 or 40004
     * response arrives, so it must still point at the same row by then.
     */
    private int selectPosition;

    /**
     * Chooses the analytics tag when a search page arrives: 1 and 2 send different tags and 0
     * sends nothing.
     */
    private int fromtype;

    /**
     * Holder class creates the one shared instance on first use of getInstance, so every caller
     * gets the same fragment and its state.
     */
    private static class Singletons {
        private static final SearchResultFragment singleton = new SearchResultFragment();
    }

    public static SearchResultFragment getInstance() {
        return Singletons.singleton;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_result_fragment;
    }

    @Override
    public void joinShelf(Integer bookId, int type, int position) {
        selectPosition = position;
        BookShelfHttpClient.getInstance().joinBookRack(mContext, getComp(), this, bookId + "", type);

    }

    @Override
    public void unJoinShelf(Integer bookId, int type, int position) {
        selectPosition = position;
        BookShelfHttpClient.getInstance().bookUnJoinRack(mContext, getComp(), this, bookId, type);
    }

    @Override
    public void seeCatalog(Integer bookId, int type, int writingProcess) {
        Intent intent = new Intent(mContext, BookCatalogActivity.class);
        intent.putExtra("bookId", bookId + "");
        intent.putExtra("writing_process", writingProcess);
        intent.putExtra("bookType", type);
        startActivity(intent);
    }

    @Override
    public void readOrListenerBook(Integer bookId, int type) {
        // Type 0 opens the reader with "book_id"; any other type opens the listen screen, which
        // uses the key "key_book_id".
        if (type == 0) {
            Intent intent = new Intent(mContext, AdBookReaderActivity.class);
            intent.putExtra("book_id", bookId + "");
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, ListenBookActivity.class);
            intent.putExtra("key_book_id", bookId + "");
            startActivity(intent);
        }
    }

    @Override
    public void hotSearch(String mSearch) {//点击了热搜
        if (hotRearchRankingClick != null) {
            hotRearchRankingClick.hotSearchClick(mSearch);
        }
        // Runs the hot word as a new search, reusing the fromtype of the last search.
        setSearchContent(mSearch, fromtype);
    }

    @Override
    protected void initView() {
        // The null check keeps the layout manager and adapter from being set again when initView
        // runs more than once.
        if (hotSearchListAdapter == null) {
            betterRecyclerView_searchResult.setLayoutManager(new LinearLayoutManager(getContext()));
            hotSearchListAdapter = new BookSheifSearchResultAdapter(mContext, listBeans, this);
            betterRecyclerView_searchResult.setAdapter(hotSearchListAdapter);
        }
    }

    public void setSearchContent(String mSearch, int fromtype) {
        this.fromtype = fromtype;
        pageNum = 1;
        // If the views are not bound yet, fromtype and pageNum are already updated, but the list
        // keeps its old rows and no request is sent.
        if (smartRefreshLayout_searchResult == null) {
            return;
        }
        // Turns load-more back on, because an earlier search may have switched it off after its
        // last page.
        smartRefreshLayout_searchResult.setEnableLoadMore(true);
        if (this.listBeans != null && this.listBeans.size() != 0)
            this.listBeans.clear();
        this.mSearch = mSearch;
        //上报阿里统计热搜关键词
        ALiSLS.getInstance().hotsearch(this.mSearch);

        BookShelfHttpClient.getInstance().search(getActivity(), getComp(), this, this.mSearch, pageNum);
    }

    public void setHotRearchRankingClick(HotSearchClickListener hotRearchRankingClick) {
        this.hotRearchRankingClick = hotRearchRankingClick;
    }

    @Override
    protected void initData() {
        smartRefreshLayout_searchResult.setEnableRefresh(false);
        // pageNum goes up before the request is sent, so the 40013 handler sees the page it asked
        // for and treats it as a later page.
        smartRefreshLayout_searchResult.setOnLoadMoreListener(refreshLayout -> {
            pageNum++;
            BookShelfHttpClient.getInstance().search(mContext, getComp(), this, mSearch, pageNum);
        });
    }

    @Override
    public void onSuccessful(Object o, int type, Map map) {

        switch (type) {
            case 40008:
                BookShelfHotSearchWordBean bookShelfHotSearchWordBean = (BookShelfHotSearchWordBean) o;
                BookShelfSearchBean.RowsBean rowsBean = new BookShelfSearchBean().new RowsBean();
                rowsBean.hotSearchRows = bookShelfHotSearchWordBean.rows;
                // If the first row is the exact-match item, the hot-search block goes after it at
                // index 1; otherwise it goes first. Example: a list [A(title equals mSearch), B,
                // C] becomes [A, hot, B, C].
                if (!listBeans.isEmpty() && TextUtils.equals(listBeans.get(0).rowsBean.book_title, mSearch)) {
                    listBeans.add(1, new BookShelfSearchBean().new ListBean(1, rowsBean));
                } else {
                    listBeans.add(0, new BookShelfSearchBean().new ListBean(1, rowsBean));
                }
                hotSearchListAdapter.setData(listBeans);
                break;
            case 40013:
                BookShelfSearchBean bookShelfSearchBean = (BookShelfSearchBean) o;
                // Once the loaded page reaches the reported page count, for example page 3 of 3,
                // load-more is switched off.
                if (pageNum >= bookShelfSearchBean.pages) {
                    smartRefreshLayout_searchResult.setEnableLoadMore(false);
                }
                if (bookShelfSearchBean != null) {
                    if (bookShelfSearchBean.rows != null) {
                        List<BookShelfSearchBean.RowsBean> rows = bookShelfSearchBean.rows;
                        if (fromtype == 0) {

                        } else if (fromtype == 1) {
                            UmengBuriedPointUtils.getInstance().SerachSuc("shujia", mSearch, rows.size() > 0 ? "yes" : "no");
                        } else if (fromtype == 2) {
                            UmengBuriedPointUtils.getInstance().SerachSuc("shucheng", mSearch, rows.size() > 0 ? "yes" : "no");
                        }

                        if (rows.size() != 0) {
                            smartRefreshLayout_searchResult.setVisibility(View.VISIBLE);
                            emptyLayout_searchReasult.setVisibility(View.GONE);
                            hotSearchListAdapter.setSearchContent(mSearch);
                            if (pageNum == 1) {
                                // On page 1, a first row whose title or author name equals the
                                // search text becomes a type-0 item and is removed from rows, so
                                // it is not added again as a type-2 item. A null author name
                                // counts as "".
                                if (TextUtils.equals(rows.get(0).book_title, mSearch) || TextUtils.equals(rows.get(0).author_name == null ? "" : rows.get(0).author_name, mSearch)) {
                                    listBeans.add(new BookShelfSearchBean().new ListBean(0, rows.get(0)));
                                    rows.remove(0);
                                }

                                for (int i = 0; i < rows.size(); i++) {
                                    listBeans.add(new BookShelfSearchBean().new ListBean(2, rows.get(i)));

                                }
                                hotSearchListAdapter.setData(listBeans);


                            } else {
                                // Later pages are wrapped as type-2 items and appended after the
                                // rows already loaded; no exact-match check is made for them.
                                List<BookShelfSearchBean.ListBean> rowsBeanList = new ArrayList<>();
                                for (BookShelfSearchBean.RowsBean rowsBean1 : rows) {
                                    rowsBeanList.add(new BookShelfSearchBean().new ListBean(2, rowsBean1));
                                }
                                listBeans.addAll(rowsBeanList);
                                smartRefreshLayout_searchResult.finishLoadMore();

                                hotSearchListAdapter.setData(listBeans);
                            }
                            // The hot-search-word request is sent only after a non-empty first
                            // page, so its 40008 response always lands in a list that already
                            // holds results.
                            if (pageNum == 1) {
                                BookShelfHttpClient.getInstance().hotSearchWord(getActivity(), getComp(), this);
                            }
                        } else if (pageNum > 1) {
                            // An empty later page keeps the loaded results and ends load-more.
                            smartRefreshLayout_searchResult.finishLoadMore();
                        } else {
                            // An empty first page shows the empty layout with status 3.
                            smartRefreshLayout_searchResult.setVisibility(View.GONE);
                            emptyLayout_searchReasult.setVisibility(View.VISIBLE);
                            emptyLayout_searchReasult.setEmptyStatus(3);
                        }
                    } else {
                        smartRefreshLayout_searchResult.setVisibility(View.GONE);
                        emptyLayout_searchReasult.setVisibility(View.VISIBLE);
                        emptyLayout_searchReasult.setEmptyStatus(3);
                    }

                }
                break;

            case 40001:
                ToastUtil.showMessage("加入书架成功");
                // Marks the row at the saved position as on the shelf, refreshes the list, and
                // posts ShelfEvent(7) so other listeners can refresh.
                listBeans.get(selectPosition).rowsBean.is_join_book_rack = 1;
                hotSearchListAdapter.setData(listBeans);
                EventBus.getDefault().post(new ShelfEvent(7));
                break;

            case 40004:
                ToastUtil.showMessage("已移除书架");
                listBeans.get(selectPosition).rowsBean.is_join_book_rack = 0;
                hotSearchListAdapter.setData(listBeans);
                EventBus.getDefault().post(new ShelfEvent(7));
                break;
        }
    }

    @Override
    public void onFail(String error, int type, Map map) {
        super.onFail(error, type, map);
        // Ends the load-more spinner for every failed request, including failures that are not
        // paging requests.
        smartRefreshLayout_searchResult.finishLoadMore();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hotSearchListAdapter != null) {
            hotSearchListAdapter = null;
        }
        EventBus.getDefault().unregister(this);
    }
}
