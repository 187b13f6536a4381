/*
 * Shows book categories as a header with a grid of hot sub-categories above a list of full
 * categories. getData fires two presenter requests, and the presenter answers through the
 * ICategoryView callbacks: showHotCategoryList fills the header grid and showContent appends to
 * mList. An EmptyLayout overlays the loading, no-data and no-network states, and its retry reruns
 * getData. Whether the screen counts as empty depends on both responses, so each callback checks
 * mHeaderList as well as its own data.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.CustomGridview;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.book.adapter.CategoryAdapter;
import com.renmelio.ksgb.fastread.module.book.adapter.SubHeaderCateAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.CategoryBean;
import com.renmelio.ksgb.fastread.module.book.presenter.CategoryPresenter;
import com.renmelio.ksgb.fastread.module.book.presenter.ICategoryView;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.CategoryReqParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment implements ICategoryView {
    public static final String EXTRA_PARAMS = "recommand_category_id";

    @InjectView(R.id.recyler_view)
    RecyclerView mRecylerView;
    @InjectView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @InjectView(R.id.rv_container)
    FrameLayout mRvContainer;


    /**
     * Backs mAdapter; this class only appends rows and never removes them.
     */
    List<CategoryBean> mList = new ArrayList<>();

    CategoryAdapter mAdapter;

    CategoryPresenter mPresenter = new CategoryPresenter();

    CustomGridview mGrid;

    SubHeaderCateAdapter mCateAdapter;

    /**
     * Hot sub-categories for the header grid; showHotCategoryList replaces the whole reference,
     * and showContent and showError read it to decide whether anything is on screen.
     */
    List<CategoryBean.NextCategoryBean> mHeaderList = new ArrayList<>();

    LinearLayout mHotContainer;

    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.setCategoryView(this);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_common_rv, null, false);
        ButterKnife.inject(this, view);
        // onDestroyView detaches the presenter, but onCreate does not run again when only the view
        // is recreated, so the view is reattached here as well.
        mPresenter.setCategoryView(this);
        init();
        return view;
    }


    private void init() {
        mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                getData();
            }
        });
        // The adapter must exist before initHeader, which adds the header view to it.
        mAdapter = new CategoryAdapter(getActivity(), mList);
        initHeader();
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerView, false, mAdapter);

    }

    private void initHeader() {
        View v = LayoutInflater.from(getActivity()).
                inflate(R.layout.item_category_header_layout, null, false);
        mAdapter.addHeaderView(v);
        mGrid = (CustomGridview) v.findViewById(R.id.grid);
        // The grid adapter starts on the empty mHeaderList; showHotCategoryList later hands it the
        // real data through setData.
        mCateAdapter = new SubHeaderCateAdapter(getActivity(), R.layout.item_header_sub_category_layout, mHeaderList);
        mHotContainer = (LinearLayout) v.findViewById(R.id.hot_container);
        mGrid.setAdapter(mCateAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onCreateView has built the views and adapters that the
        // callbacks touch.
        getData();
    }

    private void getData() {
        CategoryReqParams hotParams = new CategoryReqParams();
        mPresenter.getHotCategoryList(hotParams);
        CategoryReqParams params = new CategoryReqParams();
        mPresenter.getCategoryList(params);
    }

    @Override
    public void showContent(BaseResult<List<CategoryBean>> listBaseResult) {
        // With no categories, no-data is shown only when the hot header is empty too; zero
        // categories with five hot items skips the return and still shows the list with its
        // header.
        if (Utils.isEmptyList(listBaseResult.result.data)) {
            if (Utils.isEmptyList(mHeaderList)) {
                mRecylerView.setVisibility(View.GONE);
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
                return;
            }
        } else {
            if (mEmptyLayout != null) {
                mEmptyLayout.hide();
            }
        }
        // The fall-through case above can reach here with empty data, so only a non-null list is
        // appended.
        if (listBaseResult.result.data != null) {
            mList.addAll(listBaseResult.result.data);
        }
        mAdapter.notifyDataSetChanged();
        mRecylerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(int errCode, String errDesc) {
        // -1 is treated as no network and hides the whole list; any other code only hides the hot
        // header when it has no items, which leaves any categories already shown in place.
        if (errCode == -1) {
            mRecylerView.setVisibility(View.GONE);
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
        } else {
            if (Utils.isEmptyList(mHeaderList)) {
                mHotContainer.setVisibility(View.GONE);
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
            } else {
                mHotContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showLoading(String title) {
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        // mEmptyLayout is null after ButterKnife.reset, so a callback that arrives after
        // onDestroyView must not touch it.
        if (mEmptyLayout != null)
            mEmptyLayout.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the injected views; if the view is rebuilt, onCreateView injects them and
        // reattaches the presenter again.
        ButterKnife.reset(this);
        mPresenter.detachView();

    }

    @Override
    public void showHotCategoryList(BaseResult<List<CategoryBean.NextCategoryBean>> result) {
        // The field and the grid adapter both get the new list, so the later empty checks in
        // showContent and showError see it.
        mHeaderList = result.result.data;
        mCateAdapter.setData(result.result.data);

        if (Utils.isEmptyList(mHeaderList)) {
            mHotContainer.setVisibility(View.GONE);
        } else {
            mHotContainer.setVisibility(View.VISIBLE);
            // Hot items alone count as content, so any empty or loading overlay is removed.
            if (mEmptyLayout != null) {
                mEmptyLayout.hide();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to Umeng analytics under the class's simple name; onPause ends the same
        // page.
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
