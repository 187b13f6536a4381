/*
 * Shows a banner above a paged list of recommended books for a single recommended-category id. The
 * id is passed in through the fragment arguments and written onto the request params before each
 * banner and content load. RecommandPresenter does the fetching and reports back to this fragment
 * as its banner view and its content view. Tapping a row opens the book's web detail page, and
 * resume/pause send page start and end to Umeng analytics.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.renmelio.ksgb.fastread.base.baseui.BannerListFragment;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.module.book.adapter.RecommandBookListAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.RecommandBookInfo;
import com.renmelio.ksgb.fastread.module.book.presenter.RecommandPresenter;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BannerRequestParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.RecommandReqParams;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.umeng.analytics.MobclickAgent;

public class SubSelectedFragment extends BannerListFragment<RecommandBookInfo> implements OnRecyclerViewItemClickListener {

    public static final String EXTRA_PARAMS = "recommand_category_id";
    private String mRecommandId;
    private RecommandPresenter mPresenter = new RecommandPresenter();

    /**
     * The id is kept in the argument Bundle so it comes back when the fragment is recreated.
     */
    public static SubSelectedFragment newInstance(String recommand_category_id) {
        SubSelectedFragment fragment = new SubSelectedFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PARAMS, recommand_category_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * If no arguments were set, mRecommandId stays null.
     */
    private void parseArgument() {
        if (getArguments() != null) {
            mRecommandId = getArguments().getString(EXTRA_PARAMS);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parseArgument();
        // getContentAysnc casts mRequestParams to RecommandReqParams, so that type is set here
        // before getData() runs.
        mRequestParams = new RecommandReqParams();
        mPresenter.setBannerView(this);
        mPresenter.setContentView(this);
        getData();
    }

    @Override
    protected void getBannerAysnc(BannerRequestParams bannerParams) {
        // The id is set on the inherited banner params before the presenter request.
        mBannerParams.recommand_category_id = mRecommandId;
        mPresenter.getBannerList(bannerParams);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // Runs after the parent's setup, which uses provideAdapter() to create mAdapter.
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        // Assigns mAdapter here as well as returning it, so the field is set as soon as the
        // adapter exists.
        mAdapter = new RecommandBookListAdapter(getActivity(), mList);
        return mAdapter;
    }

    @Override
    protected void getContentAysnc(PageRequestParams pageRequestParams) {
        ((RecommandReqParams) mRequestParams).recommand_category_id = mRecommandId;
        mPresenter.getRecommandContentList((RecommandReqParams) mRequestParams);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Header rows are subtracted to turn the adapter position into an mList index; with one
        // header, position 1 is item 0.
        BookUtils.jumpH5BookDetail(getActivity(), mList.get(position - mAdapter.getHeaderViewsCount()).book_id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
