/*
 * Shows the discover screen: a title bar, a header view, and a list of book lists loaded through
 * BookCityPresenter. onCreateView binds the views and then runs init. init sets up the title,
 * builds the adapter over the shared mBookInfos list, and asks the presenter for topics. The
 * presenter answers through showContent, which replaces the list contents, or through showError,
 * which can switch to a no-network state. Item clicks map adapter positions back into mBookInfos
 * by subtracting the header count, and onDestroyView releases the bindings made in onCreateView.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.base.basemvp.IGenrialMvpView;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.TopicListAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.view.AdSelectedTopicHeaderLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 发现
 */
public class FindFragment extends BaseFragment implements IGenrialMvpView<BaseResult<List<SelectedBean>>>{

    @BindView(R.id.title)
    TitlebarView mTitle;
    @BindView(R.id.recyler_view)
    RecyclerView mRecylerView;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;
    @BindView(R.id.place_holder)
    ImageView mPlaceHolder;

    /**
     * Wraps mBookInfos directly, so showContent edits that list in place and then only has to
     * notify this adapter.
     */
    TopicListAdapter mAdapter;

    Unbinder unbinder;
    /**
     * Backing list shared with mAdapter; it is cleared and refilled but never reassigned, so the
     * adapter keeps seeing the same instance.
     */
    List<BookInfo> mBookInfos = new ArrayList<>();
    BookCityPresenter mBookCityPresenter;
    /**
     * Built once in init and reused unchanged by the retry listener, so a retry repeats exactly
     * the first request.
     */
    SelectedRequestParams mRequestParams;
    AdSelectedTopicHeaderLayout mTopicHeaderLayout;
    FrameLayout mAdContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_find_list_layout_c, null);
        // Binding has to happen before init, which reads the bound views; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void addAdInfo() {
        mAdContainer = new FrameLayout(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mSwipeRefresh.addView(mAdContainer, params);
    }

    private void init() {
        mTitle.goneLeftContainer();
        mTitle.setTitle("发现");
        // The title is pushed below the status bar by using its height as top margin; the cast
        // requires the title's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        LinearLayout.LayoutParams blp = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        blp.topMargin = statusBarHeight;
        mTitle.setLayoutParams(blp);

        mSwipeRefresh.setPureScrollModeOn();
        // The presenter gets this view before getTopics runs, because results come back only
        // through showContent and showError.
        mBookCityPresenter = new BookCityPresenter(lifeCyclerSubject);
        mBookCityPresenter.setMvpView(this);

        mAdapter = new TopicListAdapter(getActivity(), mBookInfos);
        mTopicHeaderLayout = new AdSelectedTopicHeaderLayout(getActivity());
        // The header takes adapter position 0, which is why click positions are shifted by
        // getHeaderViewsCount.
        mAdapter.addHeaderView(mTopicHeaderLayout);
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerView, mAdapter);

        mRequestParams = new SelectedRequestParams();
        // Fixed request: a type key and a count of 6, sent by both the first load and each retry.
        mRequestParams.type_name = "faxianye_shudanliebiao";
        mRequestParams.num = 6;

        // Header and list load together here; the retry listener repeats the same two calls.
        mTopicHeaderLayout.refresh("faxianye_huodongzhuanqu", "优质书单", "查看全部");
        mBookCityPresenter.getTopics(mRequestParams);
        mAdapter.setOnItemClickListener((view, position) -> {
            // Example: with one header, a click at adapter position 3 reads mBookInfos.get(2); its
            // title and id, the id in a mutable HashMap, go to ARouterUtils.toActivity.
            int p = position - mAdapter.getHeaderViewsCount();
            ARouterUtils.toActivity("/book/book_menu_vertical_detail", "title", mBookInfos.get(p).title, new HashMap<>(Collections.singletonMap("id", mBookInfos.get(p).id)));
        });

        mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                mTopicHeaderLayout.refresh("faxianye_huodongzhuanqu", "优质书单", "查看全部");
                mBookCityPresenter.getTopics(mRequestParams);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; calling it a second time throws IllegalStateException from
        // the binding's unbind.
        unbinder.unbind();
    }

    @Override
    public void dismissLoading() {
        // The null check covers calls that arrive after onDestroyView, when unbinding has already
        // set mEmptyLayout to null.
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void showContent(BaseResult<List<SelectedBean>> result) {
        // The placeholder fade and the list visibility happen before the empty check, so an empty
        // result still shows the list with its previous items.
        Utils.fadeIn(mPlaceHolder, 800);
        DisplayUtils.visible(mRecylerView);
        dismissLoading();
        // Only the first SelectedBean's list is used; when data has no entries, the old items
        // stay.
        if (Utils.isEmptyList(result.result.data)) {
            return;
        }
        // clear then addAll keeps the same list instance that the adapter holds.
        mBookInfos.clear();
        mBookInfos.addAll(result.result.data.get(0).list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errorCode, String msg) {
        dismissLoading();
        Utils.fadeIn(mPlaceHolder, 0);
        // Only the no-network case changes the page: the empty layout shows STATUS_NO_NET and the
        // list is hidden. Other errors just hide loading and fade the placeholder, leaving the
        // current items.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            if (mEmptyLayout != null) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            }
            DisplayUtils.gone(mRecylerView);
        }
    }

    @Override
    public void showLoading(String msg) {

    }
}
