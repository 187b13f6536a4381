/*
 * Shows one of two leaderboards, chosen by an int read from the fragment arguments, as a paged
 * list under a header that can also show the previous period's top three. onCreateView builds the
 * list, header and listeners, reads that type, then asks the presenter for the header data.
 * updateViews, swipe-to-refresh, load-more and retry all go through fetchData, which shares the
 * page counter and the adapter's data list with them. Both presenter calls send the type plus one.
 * The callbacks that touch views first check getView() and return when it is null, because a reply
 * can arrive after the view is gone.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.dl7.recycler.listener.OnRequestDataListener;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache;
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;
import com.renmelio.common.fastread.doudou.common.view.CircleImageView;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.adapter.RankingAdapter;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.RankingBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.RankingUserInfo;
import com.renmelio.earn.fastread.doudou.module.makemoney.presenter.MakeMoneyPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class RankingFragment extends BaseFragment {

    /**
     * 1:兑换榜
     * 0:时长榜
     */
    public static final String RANKING_TYPE = "ranking_type";
    /**
     * Holds the newInstance factory, reached as RankingFragment.Companion.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Null unless setAdCache is called; onDestroyView passes the fragment to it for recycling only
     * when it is set.
     */
    private AdCache adCache;
    /**
     * Created in onCreateView. Its data list is what fetchData clears on page 1 and appends to on
     * later pages.
     */
    RankingAdapter adapter;
    /**
     * Next page to request. It starts at 1, refresh and retry reset it to 1, and only a non-empty
     * reply raises it by one. Example: page 1 returns rows so it becomes 2; page 2 returns
     * nothing, so it stays 2 and load-more is switched off.
     */
    int page = 1;
    /**
     * Inflated in onCreateView and given to the adapter as its header.
     */
    private View header;
    /**
     * Assigned in onCreateView; before that, getMPresenter and every method that uses it throw.
     */
    public MakeMoneyPresenter mPresenter;
    /**
     * 0 unless the arguments carry RANKING_TYPE; it selects both the request type and how header
     * values are formatted.
     */
    private int rankingType;

    public final AdCache getAdCache() {
        return this.adCache;
    }

    public final void setAdCache(AdCache adCache) {
        this.adCache = adCache;
    }

    /**
     * Throws UninitializedPropertyAccessException instead of returning null when onCreateView has
     * not yet created the presenter.
     */
    public final MakeMoneyPresenter getMPresenter() {
        MakeMoneyPresenter makeMoneyPresenter = this.mPresenter;
        if (makeMoneyPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        return makeMoneyPresenter;
    }

    /**
     * Rejects null, so once set the presenter stays non-null.
     */
    public final void setMPresenter(MakeMoneyPresenter makeMoneyPresenter) {
        Intrinsics.checkParameterIsNotNull(makeMoneyPresenter, "<set-?>");
        this.mPresenter = makeMoneyPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Created first because loadOldData, called at the end of this method, and every fetchData
        // call read this field.
        this.mPresenter = new MakeMoneyPresenter(null);
        final View view = inflater.inflate(R.layout.fragment_ranking_layout, container, false);
        // Posted so that getView() is set when it runs. The catch swallows every exception, such
        // as a failed field lookup, so any failure leaves the default fling velocity in place.
        view.post(new Runnable() {
            @Override
            public final void run() {
                initScrollSpeed();
            }
        });
        // A detached fragment has no context, and the adapter cannot be built without one, so this
        // throws NullPointerException.
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        this.adapter = new RankingAdapter(context, new ArrayList<RankingBean>());
        BetterRecyclerView betterRecyclerView = (BetterRecyclerView) view.findViewById(R.id.recyler_view);
        Intrinsics.checkExpressionValueIsNotNull(betterRecyclerView, "view.recyler_view");
        betterRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BetterRecyclerView betterRecyclerView2 = (BetterRecyclerView) view.findViewById(R.id.recyler_view);
        Intrinsics.checkExpressionValueIsNotNull(betterRecyclerView2, "view.recyler_view");
        betterRecyclerView2.setAdapter(this.adapter);
        // The container supplies layout params only; the view is not attached here, because the
        // adapter places it above the rows.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_ranking_layout, container, false);
        Intrinsics.checkExpressionValueIsNotNull(headerView, "LayoutInflater.from(cont\u2026layout, container, false)");
        this.header = headerView;
        RankingAdapter rankingAdapter = this.adapter;
        if (rankingAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        View view2 = this.header;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("header");
        }
        rankingAdapter.addHeaderView(view2);
        // Must run before loadOldData and before any fetch, since both read rankingType.
        parseArguments();
        // A pull restarts from the first page; fetchData then clears the old rows before adding
        // the new ones.
        SwipeRefreshHelper.init((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh), new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                page = 1;
                fetchData();
            }
        });
        RankingAdapter rankingAdapter2 = this.adapter;
        if (rankingAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        // Swipe is switched back on in fetchData's callbacks, on success and on error. The lookup
        // uses the view captured here, not getView().
        rankingAdapter2.setRequestDataListener(new OnRequestDataListener() {
            @Override
            public final void onLoadMore() {
                // Block pull-to-refresh while the next page loads
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
                swipeRefreshLayout.setEnabled(false);
                fetchData();
            }
        });
        ((EmptyLayout) view.findViewById(R.id.empty_layout)).setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public final void onRetry() {
                // Sets status 1 on the empty layout before requesting page 1 again.
                EmptyLayout emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
                emptyLayout.setEmptyStatus(1);
                page = 1;
                fetchData();
            }
        });
        // Starts the header request; the list itself is loaded by updateViews or a user action.
        loadOldData();
        return view;
    }

    /**
     * Requests the previous period's top entries and fills up to three header slots. On error it
     * only shows the error text in a toast and leaves the header as inflated.
     */
    private final void loadOldData() {
        MakeMoneyPresenter makeMoneyPresenter = this.mPresenter;
        if (makeMoneyPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        // The request type is rankingType plus one, so a type of 0 asks for 1 and a type of 1 asks
        // for 2.
        makeMoneyPresenter.getRankingUserInfo(this.rankingType + 1, new INetCommCallback<RankingUserInfo>() {
            @Override
            @SuppressLint({"SetTextI18n"})
            public void onResponse(RankingUserInfo bean) {
                // Without a history block or with an empty top list, nothing is shown, and the
                // header views keep their inflated visibility.
                if (bean.history_top != null && !Utils.isEmptyList(bean.history_top.top_info)) {
                    // Show the previous period's top three
                    View[] views = new View[4];
                    View root = RankingFragment.this.getView();
                    if (root == null) {
                        return;
                    }
                    views[0] = root.findViewById(R.id.old_ymd);
                    View root1 = RankingFragment.this.getView();
                    if (root1 == null) {
                        Intrinsics.throwNpe();
                    }
                    views[1] = root1.findViewById(R.id.old_layout);
                    View root2 = RankingFragment.this.getView();
                    if (root2 == null) {
                        Intrinsics.throwNpe();
                    }
                    views[2] = root2.findViewById(R.id.header_ranking_tips);
                    View root3 = RankingFragment.this.getView();
                    if (root3 == null) {
                        Intrinsics.throwNpe();
                    }
                    views[3] = root3.findViewById(R.id.header_ranking_end);
                    // The date, the top-three layout, the tip and the end view are made visible
                    // together, and only when there is data to show.
                    DisplayUtils.visible(views);
                    View root4 = RankingFragment.this.getView();
                    if (root4 == null) {
                        Intrinsics.throwNpe();
                    }
                    TextView ymdText = (TextView) root4.findViewById(R.id.old_ymd);
                    // The period text is the ymd value followed by a fixed suffix.
                    ymdText.setText(bean.history_top.ymd + "\u671f");
                    // Each slot is filled only when the list is long enough, so a list of two
                    // fills the first and second slots and leaves the third as inflated.
                    if (bean.history_top.top_info.size() > 0) {
                        String headimgurl = bean.history_top.top_info.get(0).headimgurl;
                        View imageRoot = RankingFragment.this.getView();
                        if (imageRoot == null) {
                            Intrinsics.throwNpe();
                        }
                        GlideImageLoader.load(headimgurl, (CircleImageView) imageRoot.findViewById(R.id.old_one_headimg));
                        View nameRoot = RankingFragment.this.getView();
                        if (nameRoot == null) {
                            Intrinsics.throwNpe();
                        }
                        TextView nameText = (TextView) nameRoot.findViewById(R.id.old_one_name);
                        nameText.setText(bean.history_top.top_info.get(0).nickname);
                        View valueRoot = RankingFragment.this.getView();
                        if (valueRoot == null) {
                            Intrinsics.throwNpe();
                        }
                        TextView valueText = (TextView) valueRoot.findViewById(R.id.old_one_val);
                        CharSequence sequence;
                        // Type 0 shows the min value with a suffix; any other type shows
                        // rmb_balance divided by 100, formatted with two decimals and a different
                        // suffix.
                        if (rankingType == 0) {
                            sequence = String.valueOf(bean.history_top.top_info.get(0).min) + "\u5206\u949f";
                        } else {
                            String formatted = String.format("%1$.2f", bean.history_top.top_info.get(0).rmb_balance / 100);
                            sequence = formatted + "\u5143";
                        }
                        valueText.setText(sequence);
                    }
                    if (bean.history_top.top_info.size() > 1) {
                        String headimgurl = bean.history_top.top_info.get(1).headimgurl;
                        View imageRoot = RankingFragment.this.getView();
                        if (imageRoot == null) {
                            Intrinsics.throwNpe();
                        }
                        GlideImageLoader.load(headimgurl, (CircleImageView) imageRoot.findViewById(R.id.old_two_headimg));
                        View nameRoot = RankingFragment.this.getView();
                        if (nameRoot == null) {
                            Intrinsics.throwNpe();
                        }
                        TextView nameText = (TextView) nameRoot.findViewById(R.id.old_two_name);
                        nameText.setText(bean.history_top.top_info.get(1).nickname);
                        View valueRoot = RankingFragment.this.getView();
                        if (valueRoot == null) {
                            Intrinsics.throwNpe();
                        }
                        TextView valueText = (TextView) valueRoot.findViewById(R.id.old_two_val);
                        CharSequence sequence;
                        if (rankingType == 0) {
                            // Same rule as the first slot, applied to entry 1.
                            sequence = String.valueOf(bean.history_top.top_info.get(1).min) + "\u5206\u949f";
                        } else {
                            String formatted = String.format("%1$.2f", bean.history_top.top_info.get(1).rmb_balance / 100);
                            sequence = formatted + "\u5143";
                        }
                        valueText.setText(sequence);
                    }
                    if (bean.history_top.top_info.size() > 2) {
                        String headimgurl = bean.history_top.top_info.get(2).headimgurl;
                        View imageRoot = RankingFragment.this.getView();
                        if (imageRoot == null) {
                            Intrinsics.throwNpe();
                        }
                        GlideImageLoader.load(headimgurl, (CircleImageView) imageRoot.findViewById(R.id.old_three_headimg));
                        View nameRoot = RankingFragment.this.getView();
                        if (nameRoot == null) {
                            Intrinsics.throwNpe();
                        }
                        TextView nameText = (TextView) nameRoot.findViewById(R.id.old_three_name);
                        nameText.setText(bean.history_top.top_info.get(2).nickname);
                        View valueRoot = RankingFragment.this.getView();
                        if (valueRoot == null) {
                            Intrinsics.throwNpe();
                        }
                        TextView valueText = (TextView) valueRoot.findViewById(R.id.old_three_val);
                        CharSequence sequence;
                        if (rankingType == 0) {
                            // Same rule as the first slot, applied to entry 2.
                            sequence = String.valueOf(bean.history_top.top_info.get(2).min) + "\u5206\u949f";
                        } else {
                            String formatted = String.format("%1$.2f", bean.history_top.top_info.get(2).rmb_balance / 100);
                            sequence = formatted + "\u5143";
                        }
                        valueText.setText(sequence);
                    }
                }
            }

            @Override
            public void onError(int code, String errDesc) {
                // The message comes straight from the callback's errDesc.
                ToastUtil.showStaticMessage(errDesc);
            }
        });
    }

    /**
     * With no arguments or no RANKING_TYPE key, rankingType keeps 0, which Bundle.getInt also
     * returns for a missing key.
     */
    private final void parseArguments() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments == null) {
                Intrinsics.throwNpe();
            }
            this.rankingType = arguments.getInt(RANKING_TYPE);
        }
    }

    /**
     * Requests the current page, which is 1 until a non-empty reply has arrived.
     */
    @Override
    protected void updateViews() {
        fetchData();
    }

    /** Halves the recycler view's maximum fling velocity via reflection. */
    private final void initScrollSpeed() {
        // Reads RecyclerView's private mMaxFlingVelocity and writes back half of it, so flings on
        // this list travel more slowly.
        try {
            Field declaredField = RecyclerView.class.getDeclaredField("mMaxFlingVelocity");
            Intrinsics.checkExpressionValueIsNotNull(declaredField, "field");
            declaredField.setAccessible(true);
            View view = getView();
            if (view == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(view, "view!!");
            BetterRecyclerView betterRecyclerView = (BetterRecyclerView) view.findViewById(R.id.recyler_view);
            View view2 = getView();
            if (view2 == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(view2, "view!!");
            // Integer division rounds down, so 8000 becomes 4000 and 8001 also becomes 4000.
            declaredField.set(betterRecyclerView, Integer.valueOf(declaredField.getInt((BetterRecyclerView) view2.findViewById(R.id.recyler_view)) / 2));
        } catch (Exception e) {
        }
    }

    /**
     * Requests the current page and merges the reply into the adapter. Page 1 replaces the rows
     * and later pages append. An empty reply ends paging, and errors are shown one second later.
     */
    @SuppressLint({"CheckResult"})
    private final void fetchData() {
        MakeMoneyPresenter makeMoneyPresenter = this.mPresenter;
        if (makeMoneyPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        // The type is sent as a string here, so type 0 is sent as "1".
        makeMoneyPresenter.getRankingList(String.valueOf(this.rankingType + 1), this.page, (INetCommCallback) new INetCommCallback<List<? extends RankingBean>>() {
            @Override
            public void onResponse(List<? extends RankingBean> list) {
                // The callbacks below need the fragment's view. If getView() returns null, the
                // screen is gone and they return.
                View view = RankingFragment.this.getView();
                if (view == null) {
                    return;
                }
                ((EmptyLayout) view.findViewById(R.id.empty_layout)).hide();
                // An empty first page shows status 3 and stops the refresh indicator, then returns
                // without touching the adapter's rows.
                if (page == 1) {
                    if (Utils.isEmptyList(list)) {
                        View view1 = RankingFragment.this.getView();
                        if (view1 == null) {
                            Intrinsics.throwNpe();
                        }
                        EmptyLayout emptyLayout = (EmptyLayout) view1.findViewById(R.id.empty_layout);
                        emptyLayout.setEmptyStatus(3);
                        View view2 = RankingFragment.this.getView();
                        if (view2 == null) {
                            Intrinsics.throwNpe();
                        }
                        SwipeRefreshHelper.swipeRefreshCompleted((SwipeRefreshLayout) view2.findViewById(R.id.swipe_refresh), adapter);
                        return;
                    }
                    // Clearing only on page 1 lets a refresh replace the list, while load-more
                    // keeps the earlier rows. The no-more-data flag is cleared so paging can start
                    // again.
                    adapter.getData().clear();
                    adapter.setIsNoMoreData(false);
                }
                // An empty later page switches off load-more and shows the end text; page stays
                // where it was.
                if (Utils.isEmptyList(list)) {
                    adapter.enableLoadMore(false);
                    adapter.setNoMoreDataDesc("\u6211\u4e5f\u662f\u6709\u5e95\u7ebf\u7684");
                    adapter.noMoreData();
                } else {
                    page = page + 1;
                    adapter.enableLoadMore(true);
                }
                List data = adapter.getData();
                // A null list that gets this far throws NullPointerException.
                if (list == null) {
                    Intrinsics.throwNpe();
                }
                data.addAll(list);
                View view1 = RankingFragment.this.getView();
                if (view1 == null) {
                    Intrinsics.throwNpe();
                }
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view1.findViewById(R.id.swipe_refresh);
                // Re-enables the pull that onLoadMore disabled.
                swipeRefreshLayout.setEnabled(true);
                View view2 = RankingFragment.this.getView();
                if (view2 == null) {
                    Intrinsics.throwNpe();
                }
                SwipeRefreshHelper.swipeRefreshCompleted((SwipeRefreshLayout) view2.findViewById(R.id.swipe_refresh), adapter);
                // Ends the load-more state before redrawing the whole list with the merged rows.
                adapter.loadComplete();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String errDesc) {
                // Swipe is re-enabled at once, while the visible error state waits for the delayed
                // task below.
                View view = RankingFragment.this.getView();
                if (view == null) {
                    return;
                }
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
                swipeRefreshLayout.setEnabled(true);
                // Update the error state on the main thread after one second
                ThreadPool.submit(AndroidSchedulers.mainThread(), new Runnable() {
                    @Override
                    public final void run() {
                        // With no rows loaded, the empty layout shows status 2. With rows already
                        // loaded, the adapter footer shows either no network or a general load
                        // failure, depending on the network check at the time the task runs.
                        if (Utils.isEmptyList(adapter.getData())) {
                            View view = RankingFragment.this.getView();
                            if (view == null) {
                                return;
                            }
                            ((EmptyLayout) view.findViewById(R.id.empty_layout)).hide();
                            View view1 = RankingFragment.this.getView();
                            if (view1 == null) {
                                Intrinsics.throwNpe();
                            }
                            SwipeRefreshHelper.swipeRefreshCompleted((SwipeRefreshLayout) view1.findViewById(R.id.swipe_refresh), adapter);
                            // Checks again right before setting status 2 on the empty layout.
                            if (adapter.getData().isEmpty()) {
                                View view2 = RankingFragment.this.getView();
                                if (view2 == null) {
                                    Intrinsics.throwNpe();
                                }
                                EmptyLayout emptyLayout = (EmptyLayout) view2.findViewById(R.id.empty_layout);
                                emptyLayout.setEmptyStatus(2);
                            }
                        } else if (!NetUtils.isNetworkAvailable(RankingFragment.this.getContext())) {
                            // Rows already on screen stay, and the footer reports the missing
                            // network.
                            adapter.noNet();
                        } else {
                            // The network is up, so the failure is shown as a load error in the
                            // footer.
                            adapter.loadAbnormal();
                        }
                    }
                }, 1000L);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the inherited flag when the view is destroyed.
        this.isFetchData = false;
        AdCache cache = this.adCache;
        if (cache != null) {
            // Skipped when no cache was set.
            cache.recycleAdHostView(this);
        }
    }

    /**
     * Its only state-free member is the factory below.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores the marker and delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The type is stored under RANKING_TYPE. Per the field comment, 0 is the 时长榜 and 1 is
         * the 兑换榜.
         */
        public final RankingFragment newInstance(int rankingType) {
            // Stores the type in a fresh Bundle under RANKING_TYPE, so parseArguments can read it
            // back after the fragment is recreated.
            RankingFragment rankingFragment = new RankingFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(RANKING_TYPE, rankingType);
            rankingFragment.setArguments(bundle);
            return rankingFragment;
        }
    }
}
