/*
 * Shows a paged list of records, each with a title, a time, a money amount and an optional colored
 * label, fetched through PersonCenterService.getChangeList into a pull-to-refresh RecyclerView.
 * One PageRequestParams holds the page cursor. The first load, retry and refresh start at page 1,
 * load-more reuses the cursor, and each accepted response moves it forward until total_page is
 * reached. Responses are written into mList, which the nested Adapter was built with, and an
 * EmptyLayout held in the adapter's header shows a status when there are no rows and is hidden
 * once rows arrive. Companion.newInstance creates instances with an empty argument bundle.
 */
package com.renmelio.personal.fastread.doudou.module.personal.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.helper.RecyclerHelper;
import com.dl7.recycler.listener.RequestDataListener;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ChangeInfoBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChangeListFragment extends BaseFragment {
    /**
     * Static holder, so callers write ChangeListFragment.Companion.newInstance(); it is the only
     * factory shown.
     */
    public static final ChangeListFragment.Companion Companion = new ChangeListFragment.Companion();
    private BaseQuickAdapter<ChangeInfoBean> mAdapter;
    private EmptyLayout mEmptyLayout;
    private RecyclerView mRecylerView;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Paging cursor shared by every request. Its page field is read when a request starts and
     * compared when a response arrives. Retry and refresh reset it to 1, and it is incremented
     * only after an accepted response that is not the last page.
     */
    private PageRequestParams mRequestParams = new PageRequestParams();
    /**
     * Rows backing the adapter. It is cleared only by a page-1 response that carries data or
     * arrives while rows already exist, and it is appended to on every accepted response.
     */
    private List<ChangeInfoBean> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_layout, container, false);
        this.mRecylerView = (RecyclerView) view.findViewById(R.id.recyler_view);
        this.mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // The empty-state view is inflated as a list header rather than as part of the fragment
        // layout, so it sits inside the RecyclerView above the rows and is shown or hidden there.
        View headerView = inflater.inflate(R.layout.layout_wallet_empty, container, false);
        this.mEmptyLayout = (EmptyLayout) headerView.findViewById(R.id.empty_layout);
        // Status 1 is set before the first request; retry sets the same value before requesting
        // again.
        this.mEmptyLayout.setEmptyStatus(1);
        FragmentActivity activity = this.getActivity();
        // getActivity is null when the fragment is not attached; the adapter needs a Context, so
        // creation fails here at once instead of later.
        if (activity == null) {
            throw new NullPointerException();
        }

        // The adapter is given mList itself; later code edits mList and then calls
        // notifyDataSetChanged instead of handing the adapter new data.
        this.mAdapter = new ChangeListFragment.Adapter(activity, this.mList);
        this.mAdapter.addHeadView(headerView);
        RecyclerHelper.init(this.getActivity(), this.mRecylerView, false, this.mAdapter);
        // The first load uses whatever page value a fresh PageRequestParams holds; retry and
        // refresh set page to 1 explicitly.
        this.getContentAysnc(this.mRequestParams);
        this.mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public final void onRetry() {
                ChangeListFragment.this.mEmptyLayout.setEmptyStatus(1);
                // The list is not cleared here but only when the page-1 response arrives, so old
                // rows stay on screen until then; refresh behaves the same way.
                ChangeListFragment.this.mRequestParams.page = 1;
                ChangeListFragment.this.getContentAysnc(ChangeListFragment.this.mRequestParams);
            }
        });
        SwipeRefreshHelper.init(this.mSwipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                ChangeListFragment.this.mRequestParams.page = 1;
                ChangeListFragment.this.getContentAysnc(ChangeListFragment.this.mRequestParams);
            }
        });
        this.mAdapter.setRequestDataListener(new RequestDataListener() {
            @Override
            public final void onLoadMore() {
                // Load-more sends the current page, which the last accepted response already
                // advanced; after a failed request it asks for the same page again.
                ChangeListFragment.this.getContentAysnc(ChangeListFragment.this.mRequestParams);
            }
        });
        return view;
    }

    @SuppressLint({"CheckResult"})
    private final void getContentAysnc(PageRequestParams params) {
        Map<String, Object> parms = new HashMap<>();
        // Only page and num are sent; the reply's total_page is what stops paging below.
        parms.put("page", params.page);
        parms.put("num", params.num);
        // Captured so both callbacks know which page this request asked for, even if refresh or
        // retry has reset the shared cursor since.
        final int requestPage = params.page;
        // asyncRequest from BaseFragment is applied before subscribe; the returned subscription is
        // not kept, which is why the CheckResult lint is suppressed.
        RetrofitHelper.getInstance().createService(PersonCenterService.class).getChangeList(parms).compose(this.asyncRequest()).subscribe(new Consumer<BaseResult<List<ChangeInfoBean>>>() {
            @Override
            public final void accept(BaseResult<List<ChangeInfoBean>> response) {
                // Stale responses are dropped. Example: a load-more for page 3 is in flight when
                // the user pulls to refresh and page is reset to 1. Its result arrives with
                // requestPage 3 against page 1 and is ignored, so page-3 rows are never appended
                // to the refreshed list; loadComplete is still called for it.
                if (requestPage != ChangeListFragment.this.mRequestParams.page) {
                    ChangeListFragment.this.mAdapter.loadComplete();
                    return;
                }
                // A null response changes nothing and calls neither the refresh nor the
                // load-complete helpers.
                if (response != null) {
                    if (ChangeListFragment.this.mRequestParams.page == 1) {
                        // Status 3 is set only when page 1 returns no data and there are no rows
                        // yet. If rows already exist, an empty page 1 falls through instead: it
                        // clears them, appends nothing and hides the empty layout.
                        if (Utils.isEmptyList(response.result.data) && ChangeListFragment.this.mList.size() <= 0) {
                            ChangeListFragment.this.mEmptyLayout.setEmptyStatus(3);
                            SwipeRefreshHelper.swipeRefreshCompleted(ChangeListFragment.this.mSwipeRefresh, ChangeListFragment.this.mAdapter);
                            return;
                        }

                        // Page 1 replaces the list instead of appending. It also clears the
                        // no-more-data flag, so load-more works again after an earlier response
                        // had reached the last page.
                        ChangeListFragment.this.mList.clear();
                        ChangeListFragment.this.mAdapter.setIsNoMoreData(false);
                    }

                    ChangeListFragment.this.mList.addAll(response.result.data);
                    ChangeListFragment.this.mEmptyLayout.hide();
                    SwipeRefreshHelper.swipeRefreshCompleted(ChangeListFragment.this.mSwipeRefresh, ChangeListFragment.this.mAdapter);
                    // Example with total_page 3: the page-1 response moves the cursor to 2 and
                    // page 2 moves it to 3. The page-3 response then marks no more data and leaves
                    // the cursor at 3. A total_page of 0 or 1 marks no more data after the first
                    // page.
                    if (ChangeListFragment.this.mRequestParams.page >= response.result.total_page) {
                        ChangeListFragment.this.mAdapter.noMoreData();
                    } else {
                        ChangeListFragment.this.mRequestParams.page++;
                    }

                    ChangeListFragment.this.mAdapter.notifyDataSetChanged();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                // On failure the page counter stays unchanged, so the next load-more asks for the
                // same page again. The list is left as it was.
                ChangeListFragment.this.mAdapter.loadComplete();
                // Only page-1 failures touch the empty layout and the refresh indicator. Status 2
                // is set only when there are no rows, so a failed refresh keeps the old rows on
                // screen.
                if (requestPage == 1) {
                    if (ChangeListFragment.this.mList.size() <= 0) {
                        ChangeListFragment.this.mEmptyLayout.setEmptyStatus(2);
                    }
                    SwipeRefreshHelper.swipeRefreshCompleted(ChangeListFragment.this.mSwipeRefresh, ChangeListFragment.this.mAdapter);
                }
            }
        });
    }

    /**
     * Binds each ChangeInfoBean to the row layout: title, time, formatted amount, and at most one
     * of two optional labels, chosen by type and type_sm.
     */
    public static final class Adapter extends BaseQuickAdapter<ChangeInfoBean> {
        public Adapter(Context context, List<? extends ChangeInfoBean> dataList) {
            // The wildcard list is cast to List<ChangeInfoBean> for the superclass constructor;
            // the cast is unchecked and changes only the static type.
            super(context, (List<ChangeInfoBean>) dataList);
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_my_golden_bean;
        }

        @Override
        @SuppressLint({"SetTextI18n", "ResourceAsColor"})
        protected void convert(BaseViewHolder holder, ChangeInfoBean item, int position) {
            if (holder != null) {
                View itemView = holder.itemView;
                if (itemView != null) {
                    TextView titleView = (TextView) itemView.findViewById(R.id.title);
                    if (titleView != null) {
                        titleView.setText(item.type_title);
                    }
                }
            }

            if (holder != null) {
                View itemView = holder.itemView;
                if (itemView != null) {
                    TextView timeView = (TextView) itemView.findViewById(R.id.time);
                    if (timeView != null) {
                        timeView.setText(item.add_time);
                    }
                }
            }

            if (holder != null) {
                View itemView = holder.itemView;
                if (itemView != null) {
                    TextView beansView = (TextView) itemView.findViewById(R.id.beans);
                    if (beansView != null) {
                        // rmb is stored in fen and shown in yuan
                        Object[] args = new Object[]{(float) item.rmb / 100};
                        // The cast to float happens before the division, so the fraction is kept:
                        // rmb 1234 gives "12.34" and rmb 5 gives "0.05". String.format without a
                        // Locale uses the device default, so the decimal separator follows it.
                        String amount = String.format("%1$.2f", Arrays.copyOf(args, args.length));
                        // The shown text is type_char, a space, the amount and a fixed suffix
                        // character.
                        beansView.setText(item.type_char + " " + amount + "\u5143");
                    }
                }
            }

            View[] hiddenViews = new View[2];
            TextView shownView = null;
            View itemView;
            SuperTextView auditView;
            if (holder != null && (itemView = holder.itemView) != null) {
                auditView = (SuperTextView) itemView.findViewById(R.id.audit_sm);
            } else {
                auditView = null;
            }
            hiddenViews[0] = auditView;
            View bonusItemView;
            TextView bonusView;
            if (holder != null && (bonusItemView = holder.itemView) != null) {
                bonusView = (TextView) bonusItemView.findViewById(R.id.vip_bonus_sm);
            } else {
                bonusView = null;
            }
            hiddenViews[1] = bonusView;
            // Both optional labels are hidden first because rows are reused. A row that showed a
            // label for an earlier item would otherwise keep it for an item with no label or a
            // different type.
            DisplayUtils.gone(hiddenViews);
            // With an empty type_sm neither label is shown, whatever the type. Types other than 5,
            // 13, 14 and 16 also leave both labels hidden.
            if (!TextUtils.isEmpty(item.type_sm)) {
                // Types 5, 13 and 14 all use the audit_sm label and differ only in the text and
                // fill colors set on it. The label is looked up again by id before each setter.
                if (item.type == 5) {
                    View[] visibleViews = new View[1];
                    if (holder != null) {
                        View rowView = holder.itemView;
                        if (rowView != null) {
                            shownView = (SuperTextView) rowView.findViewById(R.id.audit_sm);
                        }
                    }
                    visibleViews[0] = shownView;
                    DisplayUtils.visible(visibleViews);
                    if (holder != null) {
                        View rowView = holder.itemView;
                        if (rowView != null) {
                            SuperTextView label = (SuperTextView) rowView.findViewById(R.id.audit_sm);
                            if (label != null) {
                                label.setText(item.type_sm);
                            }
                        }
                    }
                    if (holder != null) {
                        View rowView = holder.itemView;
                        if (rowView != null) {
                            SuperTextView label = (SuperTextView) rowView.findViewById(R.id.audit_sm);
                            if (label != null) {
                                label.setTextColor(this.mContext.getResources().getColor(R.color.color_00cf7d));
                            }
                        }
                    }
                    if (holder != null) {
                        View rowView = holder.itemView;
                        if (rowView != null) {
                            SuperTextView label = (SuperTextView) rowView.findViewById(R.id.audit_sm);
                            if (label != null) {
                                label.setSolid(this.mContext.getResources().getColor(R.color.color_e1f9ef));
                            }
                        }
                    }
                } else if (item.type == 13) {
                    View[] visibleViews = new View[1];
                    if (holder != null) {
                        View rowView = holder.itemView;
                        if (rowView != null) {
                            shownView = (SuperTextView) rowView.findViewById(R.id.audit_sm);
                        }
                    }
                    visibleViews[0] = shownView;
                    DisplayUtils.visible(visibleViews);
                    if (holder != null) {
                        View rowView = holder.itemView;
                        if (rowView != null) {
                            SuperTextView label = (SuperTextView) rowView.findViewById(R.id.audit_sm);
                            if (label != null) {
                                label.setText(item.type_sm);
                            }
                        }
                    }
                    if (holder != null) {
                        View rowView = holder.itemView;
                        if (rowView != null) {
                            SuperTextView label = (SuperTextView) rowView.findViewById(R.id.audit_sm);
                            if (label != null) {
                                label.setTextColor(this.mContext.getResources().getColor(R.color.color_ffd32a));
                            }
                        }
                    }
                    if (holder != null) {
                        View rowView = holder.itemView;
                        if (rowView != null) {
                            SuperTextView label = (SuperTextView) rowView.findViewById(R.id.audit_sm);
                            if (label != null) {
                                label.setSolid(this.mContext.getResources().getColor(R.color.color_FFF9E8));
                            }
                        }
                    }
                } else if (item.type == 14) {
                    View[] visibleViews = new View[1];
                    if (holder != null) {
                        View rowView = holder.itemView;
                        if (rowView != null) {
                            shownView = (SuperTextView) rowView.findViewById(R.id.audit_sm);
                        }
                    }
                    visibleViews[0] = shownView;
                    DisplayUtils.visible(visibleViews);
                    if (holder != null) {
                        View rowView = holder.itemView;
                        if (rowView != null) {
                            SuperTextView label = (SuperTextView) rowView.findViewById(R.id.audit_sm);
                            if (label != null) {
                                label.setText(item.type_sm);
                            }
                        }
                    }
                    if (holder != null) {
                        View rowView = holder.itemView;
                        if (rowView != null) {
                            SuperTextView label = (SuperTextView) rowView.findViewById(R.id.audit_sm);
                            if (label != null) {
                                label.setTextColor(this.mContext.getResources().getColor(R.color.color_ff5a41));
                            }
                        }
                    }
                    if (holder != null) {
                        View rowView = holder.itemView;
                        if (rowView != null) {
                            SuperTextView label = (SuperTextView) rowView.findViewById(R.id.audit_sm);
                            if (label != null) {
                                label.setSolid(this.mContext.getResources().getColor(R.color.color_ffebe9));
                            }
                        }
                    }
                } else if (item.type == 16) {
                    View[] visibleViews = new View[1];
                    if (holder != null) {
                        View rowView = holder.itemView;
                        if (rowView != null) {
                            shownView = (TextView) rowView.findViewById(R.id.vip_bonus_sm);
                        }
                    }
                    visibleViews[0] = shownView;
                    DisplayUtils.visible(visibleViews);
                    if (holder != null) {
                        View rowView = holder.itemView;
                        if (rowView != null) {
                            TextView label = (TextView) rowView.findViewById(R.id.vip_bonus_sm);
                            if (label != null) {
                                label.setText(item.type_sm);
                            }
                        }
                    }
                }
            }
        }
    }

    public static final class Companion {
        /**
         * The fragment gets an empty Bundle as arguments; no arguments are read anywhere in this
         * class.
         */
        public final ChangeListFragment newInstance() {
            ChangeListFragment fragment = new ChangeListFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }

        private Companion() {
        }
    }
}
