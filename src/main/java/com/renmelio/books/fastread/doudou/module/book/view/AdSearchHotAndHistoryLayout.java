/*
 * A vertical LinearLayout that inflates a layout with an ad slot, a hot-search grid and a two-line
 * search-history strip. Construction inflates the views, builds the per-user history cache key and
 * requests the top search ad. refresh asks BookCityPresenter for hot keywords, fills the grid and
 * reports one keyword through the hot-search callback, then always redraws the history.
 * handleSearchHistory and onViewClicked write the history list to DiskLruCacheUtils and redraw it,
 * and processHistoryShow reads it back. The success path calls the hot-search callback without a
 * null check, so setHotSearchCallback must be called before refresh.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.divider.GridDivider;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.google.gson.reflect.TypeToken;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SearchHotBean;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.common.fastread.doudou.base.baseui.SwipeBackActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AdSearchHotAndHistoryLayout extends LinearLayout {
	FrameLayout mAdContainer;
	RecyclerView mHotSearch;
	View mTopDivider;
	/**
	 * In-memory search history, newest first; replaced by the cached list whenever
	 * processHistoryShow finds a non-empty one there.
	 */
	private List<String> mHistoryList = new ArrayList<>();
	/**
	 * Cache key made of the user id followed by "search_history", so each user id keeps its own
	 * history.
	 */
	private String mHistoryKey;
	/**
	 * Index of the hot keyword reported as the hint; an index past the end falls back to item 0,
	 * so 12 with 10 items reports item 0.
	 */
	int mHintPosition;
	ImageView mSearchHistoryDel;
	TextView mSearchLabel;
	View mHotTitle;
	IItemClickCallback mCallback;
	IHotSearchKeyCallback mIHotSearchKeyCallback;
	LinearLayout search_history_line_one;
	LinearLayout search_history_line_two;

	/**
	 * Handed to each presenter built in refresh, and emits SwipeBackActivity.ACTION_DESTORY when
	 * this view detaches.
	 */
	public Subject<Integer> lifeCyclerSubject = PublishSubject.create();

	public void setCallback(IItemClickCallback callback) {
		this.mCallback = callback;
	}

	public void setHotSearchCallback(IHotSearchKeyCallback callback) {
		this.mIHotSearchKeyCallback = callback;
	}

	public AdSearchHotAndHistoryLayout(Context context) {
		super(context);
		init();
	}

	public AdSearchHotAndHistoryLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AdSearchHotAndHistoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// 设置方向
		setOrientation(LinearLayout.VERTICAL);
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_search_hot_and_history, this);
		// Child views must be looked up here, before the divider and ad code below use them.
		initView(rootView);

		// 处理热搜
		mHotSearch.addItemDecoration(new GridDivider(1, 1, 2));
		// Computed once at construction, so the key follows the user id as it was at that moment.
		mHistoryKey = UserUtils.getUserId() + "search_history";

		mHotSearch.setHasFixedSize(true);
		mHotSearch.setNestedScrollingEnabled(false);
		// 广告
		AdUtils.fetchAdUtil((Activity) getContext(), mAdContainer, null, ADConfigBean.POSITION_SEARCH_TOP, 1, 0, null);

	}

	public void refresh() {
		// A new presenter is built on each call, all sharing lifeCyclerSubject.
		BookCityPresenter bookCityPresenter = new BookCityPresenter(lifeCyclerSubject);
		SelectedRequestParams entity = new SelectedRequestParams();
		entity.type_name = "search_remenbiaoqian";
		entity.page = 1;
		entity.num = 10;
		entity.postion = 2;
		bookCityPresenter.getSearchHot(entity, new INetCommCallback<List<SearchHotBean>>() {

			@Override
			public void onError(int errorCode, String msg) {
				// On failure the grid and its divider are hidden, and the history is still drawn.
				DisplayUtils.gone(mTopDivider, mHotSearch);
				processHistoryShow();
			}

			@Override
			public void onResponse(List<SearchHotBean> data) {
				if (!Utils.isEmptyList(data)) {
					// 最多显示10个
					if (data.size() > 10)
						data = data.subList(0, 10);
					Log.e("qxm","hotsearch");
					AdPresenter.touTiaoEvent("hotsearch", new String[]{"where", "searchym", "act", "show"});
					DisplayUtils.visible(mHotTitle);
					mIHotSearchKeyCallback.onHotSearchKey(data.get(mHintPosition >= data.size() ? 0 : mHintPosition).keyword);
					DisplayUtils.visible(mTopDivider, mHotSearch);
					final HotAdapter hotAdapter = new HotAdapter(getContext(), data);

					RecyclerViewHelper.initRecyclerViewG(getContext(), mHotSearch, hotAdapter, 1);
					// data is reassigned above, so an effectively final copy is needed for the
					// click lambda.
					final List<SearchHotBean> finalData = data;
					hotAdapter.setOnItemClickListener((view, position) -> {
						Log.e("qxm","hotsearch");
						// position is zero-based, so the logged rank is position + 1.
						AdPresenter.touTiaoEvent("hotsearch", new String[]{"where", "searchym", "pos", String.valueOf(position + 1), "act", "click"});
						if (mCallback != null) {
							mCallback.onItemClcik(finalData.get(position).keyword, null);
						}
					});
				}
				// Runs for empty and non-empty results alike, so the history always follows the
				// hot-search result.
				processHistoryShow();
			}
		});
	}

	public void setHintPosition(int hintPosition) {
		this.mHintPosition = hintPosition;
	}

	/**
	 * Binds each hot item's keyword, click count and one-based rank.
	 */
	class HotAdapter extends BaseQuickAdapter<SearchHotBean> {

		public HotAdapter(Context context, List<SearchHotBean> data) {
			super(context, data);
		}

		@Override
		protected int attachLayoutRes() {
			return R.layout.item_search_hot_item_layout;
		}

		@Override
		protected void convert(BaseViewHolder holder, SearchHotBean data, int position) {
			holder.setText(R.id.search_hot_info, data.keyword)
					.setText(R.id.search_hot_heat, String.valueOf(data.click_num))
					.setText(R.id.search_hot_positon, String.valueOf(position + 1));

			// Type 0 hides the badge, 1 shows "新" on the new background and 2 shows "热" on the hot
			// background; any other value leaves the badge view as it is.
			switch (data.type) {
				case 0 : DisplayUtils.gone(holder.getView(R.id.search_hot_type));break;
				case 1 :
					DisplayUtils.visible(holder.getView(R.id.search_hot_type));
					holder.setText(R.id.search_hot_type, "新").setBackgroundRes(R.id.search_hot_type, R.mipmap.ic_search_hot_new);break;
				case 2 :
					DisplayUtils.visible(holder.getView(R.id.search_hot_type));
					holder.setText(R.id.search_hot_type, "热").setBackgroundRes(R.id.search_hot_type, R.mipmap.ic_search_hot_hot);break;
			}


		}
	}

	/**
	 * 处理历史记录的展示
	 */
	final void processHistoryShow() {
		// TypeToken keeps the generic ArrayList<String> type so the cache can rebuild the list.
		Type type = new TypeToken<ArrayList<String>>() {
		}.getType();
		List<String> historyList = (List<String>) DiskLruCacheUtils.get(mHistoryKey, type);
		if (!Utils.isEmptyList(historyList)) {
			mHistoryList = historyList;
		}

		// Both rows are emptied first, so each redraw starts from nothing.
		search_history_line_one.removeAllViews();
		search_history_line_two.removeAllViews();

		// The usable width is line one's laid-out width; before the first layout it is 0, so no
		// entry fits and the loop stops at the first one.
		int maxWith = search_history_line_one.getWidth();
		float kongleWith = 0;
		Paint kongleP = new Paint();
		kongleP.setTextSize(DisplayUtils.dip2px(getContext(), 15));
		// The separator is measured at the same 15dp size as the entries, so widths add up
		// consistently.
		kongleWith = kongleP.measureText("  /  ");

		int lineOneWith = 0;
		int lineTwoWith = 0;

		if (!Utils.isEmptyList(mHistoryList)) {
			DisplayUtils.visible(search_history_line_one, mSearchLabel, mSearchHistoryDel);

			for (final String his : mHistoryList) {
				String hisStr  = his;
				// Entries longer than 5 characters show their first 5 plus "..."; the full keyword
				// goes in the tag and is what a click reports.
				if (hisStr.length() > 5) {
					hisStr = hisStr.substring(0, 5) + "...";
				}
				Paint p = new Paint();
				p.setTextSize(DisplayUtils.dip2px(getContext(), 15));
				float hisWith = p.measureText(hisStr);
				TextView textView = new TextView(getContext());
				textView.setText(hisStr);
				textView.setTag(his);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(Color.parseColor("#666666"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(getContext(), 15));
				FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_VERTICAL;

				textView.setOnClickListener(v -> {
					if (mCallback != null) {
						mCallback.onItemClcik(v.getTag().toString(), null);
					}
				});

				// 第二行还没有内容时优先填充第一行
				if (lineTwoWith == 0 && maxWith - lineOneWith > hisWith + (lineOneWith == 0 ? 0 : kongleWith)) {
					if (lineOneWith != 0) {
						TextView temp = new TextView(getContext());
						temp.setText("  /  ");
						temp.setGravity(Gravity.CENTER);
						temp.setTextColor(Color.parseColor("#C8C8C8"));
						temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(getContext(), 15));
						FrameLayout.LayoutParams tempParams= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						tempParams.gravity = Gravity.CENTER_VERTICAL;
						search_history_line_one.addView(temp, tempParams);
						lineOneWith += kongleWith;
					}
					search_history_line_one.addView(textView, params);
					lineOneWith += hisWith;
				} else if (maxWith - lineTwoWith > hisWith + (lineTwoWith == 0 ? 0 : kongleWith)) {
					if (lineTwoWith != 0) {
						TextView temp = new TextView(getContext());
						temp.setText("  /  ");
						temp.setGravity(Gravity.CENTER);
						temp.setTextColor(Color.parseColor("#C8C8C8"));
						temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(getContext(), 15));
						FrameLayout.LayoutParams tempParams= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						tempParams.gravity = Gravity.CENTER_VERTICAL;
						search_history_line_two.addView(temp, tempParams);
						lineTwoWith += kongleWith;
					}
					search_history_line_two.addView(textView, params);
					lineTwoWith += hisWith;
				} else {
					// The first entry that fits neither line ends the loop, so shorter entries
					// after it are not tried.
					break;
				}
            }
			// Line two is made visible only when it received an entry.
			if (lineTwoWith > 0) {
				DisplayUtils.visible(search_history_line_two);
			}
		} else {
			DisplayUtils.gone(search_history_line_one, search_history_line_two, mSearchLabel, mSearchHistoryDel);
		}
	}

	/**
	 * 把搜索的关键字保存到本地
	 */
	public void handleSearchHistory(String keyword) {
		// Moves the keyword to the front: the backward scan removes at most one earlier copy
		// before the insert at index 0.
		if (mHistoryList == null) {
			mHistoryList = new ArrayList<>();
		}
		for (int i = mHistoryList.size() - 1; i >= 0; --i) {
			if (keyword.equals(mHistoryList.get(i))) {
				mHistoryList.remove(i);
				break;
			}
		}
		mHistoryList.add(0, keyword);
		// Caps the list at 20; with 21 entries the oldest one is dropped.
		if (mHistoryList.size() > 20) {
			mHistoryList = mHistoryList.subList(0, 20);
		}
		// Saved before the redraw, because processHistoryShow reads the list back from the cache.
		DiskLruCacheUtils.put(mHistoryKey, mHistoryList);
		processHistoryShow();
	}

	/**
	 * Clear-all handler for the delete icon: saves an empty list, and the redraw keeps that empty
	 * list and hides the history rows.
	 */
	public void onViewClicked() {
		mHistoryList.clear();
		DiskLruCacheUtils.put(mHistoryKey, mHistoryList);
		processHistoryShow();
	}

	private void initView(View rootView) {
		mAdContainer = (FrameLayout) rootView.findViewById(R.id.ad_container);
		mHotSearch = (RecyclerView) rootView.findViewById(R.id.hot_search);
		mTopDivider = rootView.findViewById(R.id.divider);
		mHotTitle = rootView.findViewById(R.id.search_hot_title);
		mSearchLabel = (TextView) rootView.findViewById(R.id.search_label);
		mSearchHistoryDel = (ImageView) rootView.findViewById(R.id.search_history_del);
		search_history_line_one = (LinearLayout) rootView.findViewById(R.id.search_history_line_one);
		search_history_line_two = (LinearLayout) rootView.findViewById(R.id.search_history_line_two);
		rootView.findViewById(R.id.search_history_del).setOnClickListener(view -> AdSearchHotAndHistoryLayout.this.onViewClicked());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases the ad and tells the presenters, through the subject, that the view is gone.
		AdUtils.destroyAd(mAdContainer);

		lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
	}
}
