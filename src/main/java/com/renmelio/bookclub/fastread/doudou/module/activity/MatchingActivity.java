/*
 * Screen that shows users matched to a lead user and, below them, a list of hot recommended users,
 * loaded by two independent network requests started in onCreate. Each request's observer sets its
 * own loaded flag on success or error and then calls dismissLoading. dismissLoading hides the
 * loading indicator and reveals the sections that hold data only once both flags are set. The
 * change button re-requests matching users, but only after the first matching request has
 * answered. The static accessors give the anonymous observers access to private state and throw if
 * an adapter is read before onCreate assigns it.
 */
package com.renmelio.bookclub.fastread.doudou.module.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.bookclub.fastread.doudou.R;
import com.renmelio.bookclub.fastread.doudou.module.adapter.HotUserAdapter;
import com.renmelio.bookclub.fastread.doudou.module.adapter.MathingUserAdapter;
import com.renmelio.bookclub.fastread.doudou.module.bean.HotRecommendBean;
import com.renmelio.bookclub.fastread.doudou.module.service.BookclubService;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.person.UserInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/book_club/matching")
public final class MatchingActivity extends BaseActivity {
    /**
     * Assigned in onCreate before either request starts; both request methods throw if it is still
     * null.
     */
    private BookclubService service;
    private MathingUserAdapter matchingAdapter;
    private HotUserAdapter hotAdapter;
    /**
     * Set only to true, when the matching request answers either way. It is never reset, so after
     * the first answer the change button stays active.
     */
    private boolean matchingLoaded;
    private boolean hotRecommendLoaded;
    /**
     * Raw map from boxed view id to View, created lazily by findCachedView.
     */
    private HashMap viewCache;
    /**
     * Its page size is set to 30 in onCreate, and it is sent only with the hot recommendation
     * request.
     */
    private PageRequestParams params = new PageRequestParams();
    /**
     * Replaced in onCreate by the intent extra or the current user's id.
     */
    private String leadUserId = "";
    
    /**
     * The static helpers below are the only way the anonymous observers touch this activity's
     * private fields.
     */
    public static final void loadMatchingUsers(MatchingActivity activity, String page) {
        activity.changeMatchingUser(page);
    }
    
    public static final void setMatchingLoaded(MatchingActivity activity, boolean loaded) {
        activity.matchingLoaded = loaded;
    }
    
    public static final boolean isMatchingLoaded(MatchingActivity activity) {
        return activity.matchingLoaded;
    }
    
    /**
     * Throws the uninitialized-property exception if called before onCreate has created the
     * adapter.
     */
    public static final HotUserAdapter getHotAdapter(MatchingActivity activity) {
        HotUserAdapter hotAdapter = activity.hotAdapter;
        if (hotAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hotAdapter");
        }
        return hotAdapter;
    }
    
    public static final void setHotLoaded(MatchingActivity activity, boolean loaded) {
        activity.hotRecommendLoaded = loaded;
    }
    
    public static final MathingUserAdapter getMatchingAdapter(MatchingActivity activity) {
        MathingUserAdapter adapter = activity.matchingAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("matchingAdapter");
        }
        return adapter;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching_layout);
        mobclickStaticsParams.setCurrentPage(getUmengStatisticsPageName());
        setTitle("书友匹配");
        // The service must exist before changeMatchingUser and loadData run below, since both read
        // it.
        Object obj = RetrofitHelper.getInstance().createService(BookclubService.class);
        Intrinsics.checkExpressionValueIsNotNull(obj, "RetrofitHelper.getInstan\u2026kclubService::class.java)");
        this.service = (BookclubService) obj;
        // The "leadUserId" intent extra takes precedence; without it the logged-in user's id is
        // used.
        String s = this.getIntent().getStringExtra("leadUserId");
        if (s == null) {
            s = UserUtils.getUserId();
            Intrinsics.checkExpressionValueIsNotNull(s, "UserUtils.getUserId()");
        }
        this.leadUserId = s;
        this.params.num = 30;
        Context context = this;
        List<UserInfo> list = new ArrayList<>();
        // Both adapters start with empty lists and receive rows later through updateItems.
        this.matchingAdapter = new MathingUserAdapter(context, list);
        BetterRecyclerView view = (BetterRecyclerView) this.findCachedView(R.id.matching_recyler_view);
        MathingUserAdapter adapter = this.matchingAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("matchingAdapter");
        }
        RecyclerViewHelper.initGridRecyclerView(context, view, adapter, 3);
        List<HotRecommendBean> hotUsers = new ArrayList<>();
        this.hotAdapter = new HotUserAdapter(context, hotUsers);
        BetterRecyclerView hotRecyclerView = (BetterRecyclerView) this.findCachedView(R.id.hot_recyler_view);
        HotUserAdapter hotUserAdapter = this.hotAdapter;
        if (hotUserAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hotAdapter");
        }
        RecyclerViewHelper.initRecyclerView(context, hotRecyclerView, hotUserAdapter);
        // The loading indicator is shown once here and dismissed only after both requests have
        // reported.
        showLoading();
        // The first matching request asks for page "1".
        this.changeMatchingUser("1");
        this.loadData();
        SuperTextView superTextView = (SuperTextView) this.findCachedView(R.id.matching_change);
        superTextView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(android.view.View view) {
                // Taps are ignored until the first matching answer arrives. Every later tap sends
                // page "2", so three taps send "2" three times.
                if (MatchingActivity.isMatchingLoaded(MatchingActivity.this)) {
                    MatchingActivity.this.showLoading();
                    MatchingActivity.loadMatchingUsers(MatchingActivity.this, "2");
                }
            }
        });
    }
    
    private final void loadData() {
        BookclubService bookclubService = this.service;
        if (bookclubService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("service");
        }
        // The response payload is cast to a list in onResponse and passed to handleResponse.
        bookclubService.getHotRecommend(this.params).compose(asyncRequest()).subscribe((Observer) new BaseObserver() {
            @Override
            public void onResponse(BaseResult result, Object o, Disposable disposable) {
                handleResponse(result, (List) o, disposable);
            }

            public void handleResponse(BaseResult<List<HotRecommendBean>> baseResult, List<? extends HotRecommendBean> list,
                    Disposable disposable) {
                Intrinsics.checkParameterIsNotNull(baseResult, "baseResult");
                Intrinsics.checkParameterIsNotNull(list, "list");
                Intrinsics.checkParameterIsNotNull(disposable, "disposable");
                // When Utils.isEmptyList reports the list empty, the adapter keeps its empty data
                // and dismissLoading leaves the hot section hidden.
                if (!Utils.isEmptyList(list)) {
                    MatchingActivity.getHotAdapter(MatchingActivity.this).updateItems((List<HotRecommendBean>) list);
                    // Load-more is enabled and then marked as finished straight away, so the
                    // footer gets the end text and background while no further page is requested
                    // here.
                    MatchingActivity.getHotAdapter(MatchingActivity.this).enableLoadMore(true);
                    MatchingActivity.getHotAdapter(MatchingActivity.this).setNoMoreDataDesc("\u5df2\u7ecf\u5230\u5e95\u5566\uff5e");
                    MatchingActivity.getHotAdapter(MatchingActivity.this).noMoreData();
                    MatchingActivity.getHotAdapter(MatchingActivity.this).setLoadingViewBg(R.drawable.matching_bottom_bg);
                }
                // The flag is set after the adapter update, so dismissLoading sees the new data.
                MatchingActivity.setHotLoaded(MatchingActivity.this, true);
                MatchingActivity.this.dismissLoading();
            }

            @Override
            public void onError(int code, String errDesc) {
                Intrinsics.checkParameterIsNotNull(errDesc, "errDesc");
                super.onError(code, errDesc);
                // Shows errDesc, or a fixed fallback message when errDesc is empty.
                ToastUtil.showStaticMessage(TextUtils.isEmpty(errDesc)
                        ? "\u63a5\u53e3\u8bf7\u6c42\u5931\u8d25, \u8bf7\u7a0d\u5019\u518d\u8bd5" : errDesc);
                // An error still counts as loaded, so the loading indicator is not left waiting on
                // this request.
                MatchingActivity.setHotLoaded(MatchingActivity.this, true);
                MatchingActivity.this.dismissLoading();
            }
        });
    }
    
    private final void changeMatchingUser(String page) {
        BookclubService bookclubService = this.service;
        if (bookclubService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("service");
        }
        // Only leadUserId and the page string are sent; the shared params object is not used here.
        bookclubService.getMatchingUsers(this.leadUserId, page).compose(asyncRequest()).subscribe((Observer) new BaseObserver() {
            @Override
            public void onResponse(BaseResult result, Object o, Disposable disposable) {
                handleResponse(result, (List) o, disposable);
            }

            public void handleResponse(BaseResult<List<UserInfo>> baseResult, List<? extends UserInfo> list, Disposable disposable) {
                Intrinsics.checkParameterIsNotNull(baseResult, "baseResult");
                Intrinsics.checkParameterIsNotNull(list, "list");
                Intrinsics.checkParameterIsNotNull(disposable, "disposable");
                // An empty result leaves the previous items in place; for example, an empty page
                // "2" keeps the page-one users on screen.
                if (!Utils.isEmptyList(list)) {
                    MatchingActivity.getMatchingAdapter(MatchingActivity.this).updateItems((List<UserInfo>) list);
                }
                MatchingActivity.setMatchingLoaded(MatchingActivity.this, true);
                MatchingActivity.this.dismissLoading();
            }

            @Override
            public void onError(int code, String errDesc) {
                Intrinsics.checkParameterIsNotNull(errDesc, "errDesc");
                super.onError(code, errDesc);
                ToastUtil.showStaticMessage(TextUtils.isEmpty(errDesc)
                        ? "\u63a5\u53e3\u8bf7\u6c42\u5931\u8d25, \u8bf7\u7a0d\u5019\u518d\u8bd5" : errDesc);
                // As with the hot request, a failed request still marks matching as loaded so the
                // loading indicator can close.
                MatchingActivity.setMatchingLoaded(MatchingActivity.this, true);
                MatchingActivity.this.dismissLoading();
            }
        });
    }
    
    @Override
    public void dismissLoading() {
        // If matching answers first, the flags are (true, false) and nothing happens. When hot
        // answers, both are true and the sections appear. Since neither flag is reset, later
        // change-button answers pass this check immediately.
        if (this.matchingLoaded && this.hotRecommendLoaded) {
            MathingUserAdapter adapter = this.matchingAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("matchingAdapter");
            }
            // The matching section is only ever made visible here, never hidden again once shown.
            if (!Utils.isEmptyList(adapter.getData())) {
                LinearLayout matchingLayout = (LinearLayout) this.findCachedView(R.id.matching_layout);
                Intrinsics.checkExpressionValueIsNotNull(matchingLayout, "matching_layout");
                matchingLayout.setVisibility(android.view.View.VISIBLE);
            }
            HotUserAdapter hotUserAdapter = this.hotAdapter;
            if (hotUserAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hotAdapter");
            }
            // The hot title and its list are made visible together, and only when the hot adapter
            // holds data.
            if (!Utils.isEmptyList(hotUserAdapter.getData())) {
                LinearLayout hotTitleLayout = (LinearLayout) this.findCachedView(R.id.hot_title_layout);
                Intrinsics.checkExpressionValueIsNotNull(hotTitleLayout, "hot_title_layout");
                hotTitleLayout.setVisibility(android.view.View.VISIBLE);
                BetterRecyclerView view = (BetterRecyclerView) this.findCachedView(R.id.hot_recyler_view);
                Intrinsics.checkExpressionValueIsNotNull(view, "hot_recyler_view");
                view.setVisibility(android.view.View.VISIBLE);
            }
            // The base class is only asked to hide the loading indicator once both requests have
            // reported.
            super.dismissLoading();
        }
    }
    
    /**
     * Each id is looked up once with findViewById and the result is stored. A stored null reads
     * back as a miss, so that lookup is repeated on every call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    
    @Override
    public String getUmengStatisticsPageName() {
        // onCreate sends this name as the current page for statistics.
        return "match_ym";
    }
}
