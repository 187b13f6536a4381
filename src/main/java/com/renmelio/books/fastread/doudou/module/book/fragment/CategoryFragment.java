/*
 * Shows the full list of book categories in a scrolling list with no pull-to-refresh. The
 * presenter is created in onCreate and re-bound in onCreateView because onDestroyView detaches it.
 * Data is requested once the activity is created and again from the empty layout's retry button.
 * Results arrive through the BaseView callbacks: showContent replaces the list, and showError
 * picks a no-data or no-network state. Page-view analytics are reported on resume and pause.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.adapter.CategoryAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedCategoryBean;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils;
import com.renmelio.common.fastread.doudou.base.basemvp.BaseView;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path so other modules can create it by path string rather
 * than by class reference.
 */
@Route(path = "/book/category__fragment")
public class CategoryFragment extends BaseFragment implements BaseView<BaseResult<List<SelectedCategoryBean>>> {

    EmptyLayout mEmptyLayout;
    RecyclerView mRecylerView;
    TwinklingRefreshLayout mSwipeRefresh;

    List<SelectedCategoryBean> mList = new ArrayList<>();
    CategoryAdapter mAdapter;
    BookCityPresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new BookCityPresenter(lifeCyclerSubject);
        mPresenter.setCategoryView(this);
    }

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's parameters are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.layout_common_refresh_rv, null, false);
        mRecylerView = view.findViewById(R.id.recyler_view);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mSwipeRefresh = view.findViewById(R.id.swipe_refresh);
        // Must run again here since onDestroyView detaches the presenter while the fragment may be
        // reused.
        mPresenter.setCategoryView(this);
        init();
        return view;
    }

    /**
     * Relies on the views found in onCreateView; pure scroll mode gives only over-scroll bounce
     * with no refresh or load-more trigger, and the footer adds 18dp of blank space below the last
     * item.
     */
    private void init() {
        mSwipeRefresh.setPureScrollModeOn();
        mEmptyLayout.setRetryListener(()->getData());
        mAdapter = new CategoryAdapter(getActivity(), mList);
        mAdapter.addFooterView(BookCityUtils.addEmptyFooter(getActivity(), DisplayUtils.dip2px((getActivity()), 18f), 0));
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerView, false, mAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The check reads the old hint before super updates it, so the show event fires only on a
        // hidden-to-visible change, not on repeated visible calls.
        if (isVisibleToUser && !getUserVisibleHint()) {
            AdPresenter.touTiaoEvent("faxianym", new String[]{"where", "faxianym", "act",
                    "show", "channel", "category"});
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onCreateView, so showLoading can use mEmptyLayout.
        getData();
    }

    private void getData(){
        mPresenter.getAllCategories();
    }

    @Override
    public void showLoading(String msg) {
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        // Guards against a call before onCreateView has assigned the empty layout.
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // The page name is the class's simple name; onPageStart here pairs with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void showContent(BaseResult<List<SelectedCategoryBean>> data) {
        dismissLoading();
        // The whole list is replaced; a null data list leaves it empty.
        mList.clear();
        if (data.result.data != null) {
            mList.addAll(data.result.data);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        dismissLoading();
        // -11282 shows the no-data state; -1 and every other code show the no-network state.
        if (errorCode == -1) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
        } else if (errorCode == -11282) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
        } else {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
        }
    }

}
