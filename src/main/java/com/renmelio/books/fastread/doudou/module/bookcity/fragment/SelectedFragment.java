/*
 * Shows a titled, pull-to-refresh list of selected reading items below a header view with two
 * image slots. The list is loaded through a presenter that reports back through this fragment's
 * MvpView methods. onCreateView finds the views, registers with EventBus and runs init, which
 * wires the presenter, adapter, header, footer and listeners and sends the first request. refresh
 * reuses the same request params, reset to page 1, and also reloads the header. Results refill the
 * list the adapter holds, while empty results and offline errors hide the list and put the empty
 * layout into a numbered status. A login event triggers the same refresh.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedListAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedReadBean;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils;
import com.renmelio.books.fastread.doudou.module.bookcity.view.SelectedHeaderLayout;
import com.renmelio.common.fastread.doudou.base.basemvp.MvpView;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.event.LoginEvent;
import com.renmelio.common.fastread.doudou.common.business.interfaces.ISwitchTab;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.common.fastread.doudou.common.view.TitlebarView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/book/home_selected_fragment")
public class SelectedFragment extends BaseFragment implements MvpView<BaseResult<List<SelectedReadBean>>>, ISwitchTab {

    TitlebarView mTitle;

    RecyclerView mRecylerView;
    EmptyLayout mEmptyLayout;

    TwinklingRefreshLayout mSwipeRefresh;

    /**
     * Passed to the adapter in init; showContent clears and refills this same instance so the
     * adapter keeps reading it, and click positions index into it.
     */
    List<SelectedReadBean> mSelectedReadBeans = new ArrayList<>();

    SelectedListAdapter mAdapter;
    BookCityPresenter mBookCityPresenter;
    SelectedHeaderLayout mTopicHeaderLayout;
    /**
     * Created once in init and reused by every refresh, which resets page and num before each
     * request.
     */
    SelectedRequestParams mRequestParams;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_list_layout, null);
        mTitle = (TitlebarView) view.findViewById(R.id.title);
        mRecylerView = (RecyclerView) view.findViewById(R.id.recyler_view);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        mSwipeRefresh = (TwinklingRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // Paired with the unregister in onDestroyView; between the two, each LoginEvent calls
        // refresh.
        EventBus.getDefault().register(this);
        // Must run after the view lookups above, since init dereferences mTitle, mRecylerView,
        // mEmptyLayout and mSwipeRefresh.
        init();
        return view;
    }

    private void init() {
        // 设置标题栏
        mTitle.goneLeftContainer();
        mTitle.setTitle("精品阅读");
        // 标题栏下移到状态栏之下
        int statusHeight = DisplayUtils.getStatusBarHeight(getActivity());
        // The cast requires the title's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mTitle.setLayoutParams(layoutParams);

        // The presenter gets this fragment as its view, so request results arrive in showContent
        // or showError.
        mBookCityPresenter = new BookCityPresenter(lifeCyclerSubject);
        mBookCityPresenter.setMvpView(this);
        mAdapter = new SelectedListAdapter(getActivity(), mSelectedReadBeans);
        // Constructing the header starts its own data request at once, separate from the list
        // request below.
        mTopicHeaderLayout = new SelectedHeaderLayout(getActivity(), true);
        mAdapter.addHeaderView(mTopicHeaderLayout);
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerView, mAdapter);
        // 请求推荐数据
        mRequestParams = new SelectedRequestParams();
        mRequestParams.type_name = "faxianye_shudanliebiao";
        mRequestParams.num = 20;
        mBookCityPresenter.getSelectedRead(mRequestParams);
        // 事件监听
        mAdapter.setOnItemClickListener((itemView, position) -> {
            // Adapter positions count header rows, so the header count is subtracted to get the
            // list index; with one header, tapped position 3 maps to mSelectedReadBeans index 2.
            position = position - mAdapter.getHeaderViewsCount();
            SelectedReadBean jumpDataBean = mSelectedReadBeans.get(position);
            UrlRouter.from(getActivity()).jump(jumpDataBean.jump_url);
            // Records a page-view count keyed by this string resource after the jump is started.
            AdPresenter.pvuvStaticsByString(getResources().getString(R.string.FXTUIJIAN));
        });
        mAdapter.addFooterView(BookCityUtils.addEmptyFooter(getActivity(), 0, 0));
        // Retry on the empty layout runs the same refresh as a pull-to-refresh.
        mEmptyLayout.setRetryListener(() -> {
            refresh();
        });
        //刷新
        SwipeRefreshHelper.init(mSwipeRefresh, () -> refresh());

        // A search icon is added to the title's right container, aligned right.
        View addView1 = new ImageView(getActivity());
        ((ImageView)addView1).setImageResource(R.mipmap.ic_book_search);
        FrameLayout.LayoutParams rightLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rightLayoutParams.gravity = Gravity.RIGHT;
        mTitle.getRightContainer().addView(addView1, rightLayoutParams);

        // The listener is on the whole right container, not only the icon, so any tap in that area
        // opens the search route.
        mTitle.getRightContainer().setOnClickListener(v -> ARouterUtils.toActivity("/book/search"));
    }

    /**
     * Resets page to 1 and num to 20 so every refresh asks for the first page again, then reloads
     * the header's data as well.
     */
    private void refresh() {
        mRequestParams.page = 1;
        mRequestParams.num = 20;
        mBookCityPresenter.getSelectedRead(mRequestParams);
        mTopicHeaderLayout.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        // Delivered on the main thread, so the refresh touches views safely; a login reloads both
        // the list and the header.
        refresh();
    }


    /**
     * Instead of showing a spinner, a loading call reloads the header; the null check covers calls
     * made before init has created it.
     */
    @Override
    public void showLoading(String msg) {
        if (mTopicHeaderLayout != null) {
            mTopicHeaderLayout.refresh();
        }
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void showContent(BaseResult<List<SelectedReadBean>> data) {
        // Shown first because an earlier empty or offline result may have hidden the list.
        DisplayUtils.visible(mRecylerView);
        dismissLoading();
        // On an empty list the old items are not cleared, only hidden behind empty status 3, and
        // the refresh indicator is stopped before returning.
        if (Utils.isEmptyList(data.result.data)) {
            if (mEmptyLayout != null) {
                mEmptyLayout.setEmptyStatus(3);
            }
            DisplayUtils.gone(mRecylerView);
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
            return;
        }
        // Clearing and adding in place keeps the adapter bound to the same list object.
        mSelectedReadBeans.clear();
        mSelectedReadBeans.addAll(data.result.data);
        mAdapter.notifyDataSetChanged();
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
    }

    @Override
    public void showError(int type, String msg) {
        dismissLoading();
        // The refresh indicator stops on every error, but the list is hidden and status 2 shown
        // only when no network is available; other errors leave the current items visible.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            if (mEmptyLayout != null) {
                mEmptyLayout.setEmptyStatus(2);
            }
            DisplayUtils.gone(mRecylerView);
        }
    }

    @Override
    public void switchTab(int type) {

    }
}
