/*
 * Shows the signed-in user's own comments as a paged list that grows as the user scrolls. onCreate
 * puts the empty layout into its loading state, builds the service and an adapter over an empty
 * list, and makes both the first load and each load-more request call fetchGuestbookLists. That
 * method asks for the page held in the shared page field. A non-empty reply is appended and
 * advances page, so the next call asks for the following page. An empty reply shows either the
 * no-data tip or the end-of-list footer, depending on whether rows are already listed.
 */
package com.renmelio.bookclub.fastread.doudou.module.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.listener.OnRequestDataListener;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.bookclub.fastread.doudou.R;
import com.renmelio.bookclub.fastread.doudou.module.service.BookclubService;
import com.renmelio.bookclub.fastread.doudou.module.adapter.CommentAdapter;
import com.renmelio.bookclub.fastread.doudou.module.bean.CommentBean;
import com.renmelio.bookclub.fastread.doudou.module.bean.MyCommentListBean;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path without a
 * class reference.
 */
@Route(path = "/book_club/mycomments")
public final class MyCommentsActivity extends BaseActivity {
    private BookclubService service;
    /**
     * Next page to request; it starts at 1 and only moves forward after a non-empty reply, so an
     * empty or failed load asks for the same page again.
     */
    private int page = 1;
    private CommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomments_layout);
        setTitle("我的评论");

        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        // Stays in the loading state until the first reply switches it to no-data or hidden.
        emptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);

        service = RetrofitHelper.getInstance().createService(BookclubService.class);

        adapter = new CommentAdapter(MyCommentsActivity.this, new ArrayList<CommentBean>());
        // Load-more is on from the start so later pages are requested on scroll; once an empty page
        // follows loaded rows, the end-of-list footer is shown.
        adapter.enableLoadMore(true);

        RecyclerViewHelper.initRecyclerViewV(MyCommentsActivity.this, (BetterRecyclerView) findViewById(R.id.recyler_view), adapter);
        // Load-more reuses the same fetch; the page field alone decides which page comes back.
        adapter.setRequestDataListener(new OnRequestDataListener() {
            @Override
            public void onLoadMore() {
                fetchGuestbookLists();
            }
        });

        fetchGuestbookLists();
    }

    private void fetchGuestbookLists() {
        service.getMyComments(UserUtils.getUserId(), page)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<MyCommentListBean>() {
                    @Override
                    public void onResponse(BaseResult<MyCommentListBean> baseResult, MyCommentListBean result, Disposable disposable) {
                        // Only a page-1 reply clears the list, so the first load replaces any rows
                        // instead of appending to them.
                        if (page == 1) {
                            adapter.getData().clear();
                        }
                        if (Utils.isEmptyList(result.lists)) {
                            // The size is checked after the page-1 clear. An empty first page
                            // shows the no-data tip, while an empty later page shows the end
                            // footer. For example, pages 1 and 2 return 10 rows each and page 3 is
                            // empty, so 20 rows stay and the footer appears.
                            if (adapter.getData().size() == 0) {
                                EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
                                emptyLayout.setNoDataTip("暂无评论");
                                emptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
                            } else {
                                EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
                                emptyLayout.setEmptyStatus(EmptyLayout.STATUS_HIDE);

                                adapter.enableLoadMore(true);
                                adapter.setNoMoreDataDesc("我也是有底线的");
                                adapter.noMoreData();
                            }
                        } else {
                            EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
                            emptyLayout.setEmptyStatus(EmptyLayout.STATUS_HIDE);
                            adapter.getData().addAll(result.lists);
                            page++;
                        }
                        // Runs for empty and non-empty replies alike, so the pending load is
                        // closed before the list is redrawn.
                        adapter.loadComplete();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        super.onError(errCode, errDesc);
                        // The load is closed here too and page is left unchanged, so the next
                        // scroll retries the same page; the toast falls back to a fixed message
                        // when errDesc is empty.
                        adapter.loadComplete();
                        ToastUtil.showStaticMessage(TextUtils.isEmpty(errDesc) ? "接口请求失败, 请稍候再试" : errDesc);
                    }
                });
    }
}
