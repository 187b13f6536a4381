/*
 * Lists the followed users on top of BaseListFragment, which owns mList, mRequestParams, showData
 * and showError. provideAdapter binds FansAdapter (row type 1) over mList. updateViews starts the
 * first load. getContentAysnc requests getFollowList for the given page, clears old rows on page 1
 * and passes the rows and total_page to showData; failures go to showError.
 */
package com.renmelio.bookclub.fastread.doudou.module.fragment;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.bookclub.fastread.doudou.module.adapter.FansAdapter;
import com.renmelio.bookclub.fastread.doudou.module.bean.FansBean;
import com.renmelio.bookclub.fastread.doudou.module.service.BookclubService;
import com.renmelio.common.fastread.doudou.base.baseui.BaseListFragment;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The users that the user follows: FansFragment's twin for the friends page's second tab, on the
 * rows of FansAdapter's "attention" type.
 */
public final class FollowFragment extends BaseListFragment<FansBean> {

    @Override
    protected BaseQuickAdapter<FansBean> provideAdapter() {
        // The adapter holds the base class's mList itself, so clearing mList below also empties
        // the rows on screen.
        return new FansAdapter(requireActivity(), mList, 1);
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // The first load starts only after the base class has finished its own view setup.
        getContentAysnc(mRequestParams);
    }

    @Override
    protected void getContentAysnc(PageRequestParams params) {
        RetrofitHelper.getInstance().createService(BookclubService.class).getFollowList(params).compose(asyncRequest())
                .subscribe(new BaseObserver<List<FansBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<FansBean>> result, List<FansBean> data, Disposable d) {
                        // Page 1 means a fresh load, so the old rows go first; later pages are
                        // kept and added to. The check reads the field mRequestParams, not the
                        // params argument.
                        if (mRequestParams.page == 1) {
                            mList.clear();
                        }
                        // The total page count comes from the response's result object and travels
                        // with the rows to showData.
                        showData(data, result.result.total_page);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The base observer's error handling runs first, then the list shows its
                        // error state.
                        super.onError(code, msg);
                        showError(code, msg);
                    }
                });
    }
}
