/*
 * Shows a banner above a paged list of books for one recommended category, filtered further by two
 * category ids. The three ids travel from newInstance through the fragment arguments, are read
 * once in onActivityCreated, and are copied onto the shared request params before every content
 * request. RecommandPresenter does the loading and reports back to this fragment, which is
 * registered as both its banner view and its sub-category view. Tapping a row opens the book's web
 * detail page, and resume/pause report page start and end to Umeng analytics.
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
import com.renmelio.ksgb.fastread.module.book.presenter.RecommandPresenter;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BannerRequestParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.RecommandReqParams;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.umeng.analytics.MobclickAgent;

public class SubCategoryFragment extends BannerListFragment<BookInfo> implements OnRecyclerViewItemClickListener {

    /**
     * Argument keys, shared between newInstance and parseArgument.
     */
    public static final String EXTRA_PARAMS = "recommand_category_id";
    public static final String EXTRA_CATEGORY_ID_1 = "category_id_1";
    public static final String EXTRA_CATEGORY_ID_2 = "category_id_2";
    private String mRecommandId;
    private String mCategoryId1;
    private String mCategoryId2;
    private RecommandPresenter mPresenter = new RecommandPresenter();

    /**
     * Arguments are stored in a Bundle rather than passed to a constructor, so the values come
     * back when the system recreates the fragment.
     */
    public static SubCategoryFragment newInstance(String recommand_category_id, String category_id_1, String category_id_2) {
        SubCategoryFragment fragment = new SubCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PARAMS, recommand_category_id);
        bundle.putString(EXTRA_CATEGORY_ID_1, category_id_1);
        bundle.putString(EXTRA_CATEGORY_ID_2, category_id_2);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the three ids that newInstance stored and assumes getArguments() is set.
     */
    private void parseArgument() {
        mRecommandId = getArguments().getString(EXTRA_PARAMS);
        mCategoryId1 = getArguments().getString(EXTRA_CATEGORY_ID_1);
        mCategoryId2 = getArguments().getString(EXTRA_CATEGORY_ID_2);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parseArgument();
        // The request params must be a RecommandReqParams, because getContentAysnc casts
        // mRequestParams to that type.
        mRequestParams = new RecommandReqParams();
        // Both views are set before getData() so that results from the first load have a view to
        // be delivered to.
        mPresenter.setBannerView(this);
        mPresenter.setSubCategoryView(this);
        dismissLoading();
        getData();
    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        // The third argument is passed as false to this adapter; the list it shows is the
        // inherited mList.
        return new BookListAdapter(getActivity(), mList,false);
    }

    @Override
    protected void getBannerAysnc(BannerRequestParams bannerParams) {
        // The category id is written onto the inherited banner params before the presenter is
        // asked for banners.
        mBannerParams.recommand_category_id = mRecommandId;
        mPresenter.getBannerList(bannerParams);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // Click handling is attached only after the parent has created mAdapter.
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void getContentAysnc(PageRequestParams pageRequestParams) {
        ((RecommandReqParams) mRequestParams).recommand_category_id = mRecommandId;
        ((RecommandReqParams) mRequestParams).category_id_1 = mCategoryId1;
        ((RecommandReqParams) mRequestParams).category_id_2 = mCategoryId2;
        mPresenter.getSubCategoryList((RecommandReqParams) mRequestParams);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Adapter positions include header rows, so the header count is subtracted to get the list
        // index: with one header, position 3 maps to mList index 2. The check skips positions that
        // fall past the end of the list.
        if(position - mAdapter.getHeaderViewsCount() < mList.size()){
            BookUtils.jumpH5BookDetail(getActivity(), mList.get(position - mAdapter.getHeaderViewsCount()).book_id);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unhooks the views from the presenter once the fragment is destroyed.
        mPresenter.detachView();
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
