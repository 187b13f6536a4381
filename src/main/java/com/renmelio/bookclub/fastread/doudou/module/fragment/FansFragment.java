/*
 * Shows a paged list of fans on top of BaseListFragment. updateViews fetches the current page
 * through BookclubService.getFansList, and the observer shows an empty state, replaces the rows on
 * page 1, or appends them through showData. A FollowEvent on the default EventBus resets paging to
 * page 1 and fetches again, so follow changes made elsewhere refresh this list. The fragment
 * registers for events in onActivityCreated and unregisters in onDestroy.
 */
package com.renmelio.bookclub.fastread.doudou.module.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.bookclub.fastread.doudou.module.service.BookclubService;
import com.renmelio.bookclub.fastread.doudou.module.adapter.FansAdapter;
import com.renmelio.bookclub.fastread.doudou.module.bean.FansBean;
import com.renmelio.common.fastread.doudou.base.baseui.BaseListFragment;
import com.renmelio.common.fastread.doudou.common.business.event.FollowEvent;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FansFragment extends BaseListFragment<FansBean> {
    private HashMap viewCache;

    @Override
    protected BaseQuickAdapter<FansBean> provideAdapter() {
        FansAdapter adapter;
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            Context context = activity;
            List<FansBean> list = this.mList;
            adapter = new FansAdapter(context, list, 0);
        } else {
            adapter = null;
        }

        return (BaseQuickAdapter) adapter;
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // Loads whatever page mRequestParams currently holds; it does not force page 1.
        this.getContentAysnc(this.mRequestParams);
    }

    @Override
    protected void getContentAysnc(PageRequestParams params) {
        BookclubService api = (BookclubService) RetrofitHelper.getInstance().createService(BookclubService.class);
        // The raw BaseObserver delivers results to onResponse, which casts them into the typed
        // handleResult.
        api.getFansList(params).compose(asyncRequest()).subscribe((Observer) new BaseObserver() {
            @Override
            public void onResponse(BaseResult result, Object next, Disposable d) {
                this.handleResult((BaseResult) result, (List) next, d);
            }

            public void handleResult(BaseResult<List<FansBean>> result, List<? extends FansBean> next, Disposable d) {
                // A null result is ignored, which leaves the list and any refresh indicator as
                // they were.
                if (result != null) {
                    if (FansFragment.this.mRequestParams.page == 1) {
                        // The negated ternary reduces to Utils.isEmptyList(data). So on page 1
                        // with no data and no rows shown, the empty view appears; if rows already
                        // exist, control falls through and clears them.
                        if (!(Utils.isEmptyList((List) result.result.data) ? false : true) && FansFragment.this.mList.size() <= 0) {
                            // Without an empty layout the method returns before the refresh
                            // indicator is stopped.
                            if (FansFragment.this.mEmptyLayout == null) {
                                return;
                            }

                            // The code -11282 is passed to the base class's showEmptyByCode, and
                            // the swipe refresh is then finished.
                            FansFragment.this.showEmptyByCode(-11282);
                            SwipeRefreshHelper.swipeRefreshCompleted(FansFragment.this.mSwipeRefresh
                                , FansFragment.this.mAdapter);
                            return;
                        }

                        // Page 1 replaces rather than appends: old rows are dropped and the
                        // no-more-data flag is reset before showData adds the new page. For
                        // example, 5 shown rows followed by an empty page-1 result leave an empty
                        // list.
                        FansFragment.this.mList.clear();
                        FansFragment.this.mAdapter.setIsNoMoreData(false);
                    }

                    // Passes the page's rows together with total_page to the base class.
                    FansFragment.this.showData((List) result.result.data, result.result.total_page);
                }

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Errors on later pages keep the items already shown and end the load-more, whose
                // row then offers a retry; only a page-1 failure switches to the error view.
                if (FansFragment.this.mRequestParams.page == 1) {
                    FansFragment.this.showError(code, msg);
                } else {
                    FansFragment.this.mAdapter.loadAbnormal();
                }
            }
        });
    }

    @Override
    protected void init() {
        super.init();
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public final void handleFollowEvent(FollowEvent event) {
        // Resetting to page 1 makes the handler's page-1 branch replace the list instead of
        // appending to it.
        this.mRequestParams.page = 1;
        this.getContentAysnc(this.mRequestParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check stops a second register call for the same instance, which
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy rather than onDestroyView, so follow events still
        // trigger fetches while the view is torn down but the fragment lives.
        EventBus.getDefault().unregister(this);
    }

    public void clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears viewCache whenever the view is destroyed, after the base class's own teardown.
        this.clearFindViewByIdCache();
    }
}
