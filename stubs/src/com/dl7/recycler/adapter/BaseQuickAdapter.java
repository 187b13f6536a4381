// Stand-in for the dl7 RecyclerViewHelper library (not served by Maven Central): written from this app's callers.
package com.dl7.recycler.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.dl7.recycler.listener.OnRecyclerViewItemLongClickListener;
import com.dl7.recycler.listener.OnRequestDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of T with one optional header, one optional footer, an empty view and a
 * load-more row at the end. Positions: header at 0, then the data rows, then the footer, then the
 * load-more row. Subclasses give the row layout and bind each item in convert(), which gets the
 * adapter position (headers included), as the item listeners do.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Types of the extra rows; a type returned by getDefItemViewType must differ from these four,
     * or its rows are built from the extra views.
     */
    protected static final int HEADER_VIEW = 273;
    protected static final int LOADING_VIEW = 546;
    protected static final int FOOTER_VIEW = 819;
    protected static final int EMPTY_VIEW = 1365;

    public Context mContext;
    protected LayoutInflater mLayoutInflater;
    public List<T> mData;
    protected View mHeaderView;
    protected View mFooterView;
    protected View mEmptyView;
    protected View mLoadingView;
    public ViewGroup mParentView;
    protected RecyclerView mRecyclerView;
    protected boolean mIsLoadMoreEnable = true;

    private boolean mIsLoading;
    private boolean mPageLoaded;
    private boolean mIsNoMoreData;
    private String mNoMoreDataDesc = "没有更多了";
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener;
    private OnRequestDataListener mRequestDataListener;
    /** The reader's scroll that shows the load-more row of a list holding data asks for the next page, also before a first loadComplete. */
    private final RecyclerView.OnScrollListener mScrollToEnd = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only a forward scroll counts, and only once the last adapter position has a holder;
            // requestMore's flags stop repeats while a page is loading.
            if ((dx > 0 || dy > 0) && !mData.isEmpty() && recyclerView.findViewHolderForAdapterPosition(getItemCount() - 1) != null) {
                requestMore();
            }
        }
    };

    public BaseQuickAdapter(Context context) {
        this(context, null);
    }

    public BaseQuickAdapter(Context context, List<T> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mData = data == null ? new ArrayList<T>() : data;
        TextView loading = new TextView(context);
        loading.setGravity(Gravity.CENTER);
        loading.setPadding(0, 30, 0, 30);
        loading.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadingView = loading;
    }

    /** The older name of OnRecyclerViewItemClickListener. */
    public interface OnItemClickListener extends OnRecyclerViewItemClickListener {
    }

    protected abstract int attachLayoutRes();

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    public List<T> getData() {
        return mData;
    }

    /** The item at this data position (headers not counted). */
    public T getItem(int position) {
        return mData.get(position);
    }

    public void updateItems(List<T> items) {
        mData.clear();
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item, int position) {
        mData.add(position, item);
        notifyDataSetChanged();
    }

    public void addLastItem(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void cleanItems() {
        mData.clear();
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public int getFooterViewsCount() {
        return mFooterView == null ? 0 : 1;
    }

    public void addHeaderView(View headerView) {
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    /** A footer that keeps the size it was given, e.g. a "more" tile at the end of a horizontal list. */
    public void addFooterViewWrapContent(View footerView) {
        if (footerView.getLayoutParams() == null) {
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    /** The older name of addHeaderView. */
    public void addHeadView(View headerView) {
        addHeaderView(headerView);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void enableLoadMore(boolean enable) {
        mIsLoadMoreEnable = enable;
        notifyDataSetChanged();
    }

    public OnRequestDataListener getRequestDataListener() {
        return mRequestDataListener;
    }

    public void setRequestDataListener(OnRequestDataListener listener) {
        mRequestDataListener = listener;
    }

    /** The page asked for has arrived: the next scroll to the end asks again, unless noMoreData ended the list. */
    public void loadComplete() {
        mIsLoading = false;
        mPageLoaded = true;
        showLoadingText(mIsNoMoreData ? mNoMoreDataDesc : "");
    }

    public void noMoreData() {
        mIsLoading = false;
        mIsNoMoreData = true;
        showLoadingText(mNoMoreDataDesc);
    }

    public void setIsNoMoreData(boolean isNoMoreData) {
        mIsNoMoreData = isNoMoreData;
        showLoadingText(isNoMoreData ? mNoMoreDataDesc : "");
    }

    public String getNoMoreDataDesc() {
        return mNoMoreDataDesc;
    }

    public void setNoMoreDataDesc(String desc) {
        mNoMoreDataDesc = desc;
    }

    /** Loading failed: a tap on the load-more row asks again. */
    public void loadAbnormal() {
        mIsLoading = false;
        showLoadingText("加载失败，点击重试");
    }

    public void noNet() {
        mIsLoading = false;
        showLoadingText("网络异常，点击重试");
    }

    public void setLoadingViewBg(int resId) {
        mLoadingView.setBackgroundResource(resId);
    }

    private void showLoadingText(String text) {
        if (mLoadingView instanceof TextView) {
            ((TextView) mLoadingView).setText(text);
        }
    }

    private void requestMore() {
        // Each request needs load-more on, no request open, the list not ended and a listener;
        // loadComplete, noMoreData, loadAbnormal and noNet clear mIsLoading again.
        if (mIsLoadMoreEnable && !mIsLoading && !mIsNoMoreData && mRequestDataListener != null) {
            mIsLoading = true;
            showLoadingText("加载中...");
            mRequestDataListener.onLoadMore();
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With a header, three items, a footer and load-more on, count is 1 + 3 + 1 = 5 plus the
        // load-more row: 6 rows, header 0, items 1 to 3, footer 4, load-more 5.
        int count = mData.size() + getHeaderViewsCount() + getFooterViewsCount();
        if (count == 0 && mEmptyView != null) {
            return 1;
        }
        return mIsLoadMoreEnable ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return HEADER_VIEW;
        } else if (mData.size() + getHeaderViewsCount() + getFooterViewsCount() == 0 && mEmptyView != null) {
            return EMPTY_VIEW;
        } else if (mIsLoadMoreEnable) {
            if (position == getItemCount() - 1) {
                return LOADING_VIEW;
            } else if (mFooterView != null && position == getItemCount() - 2) {
                return FOOTER_VIEW;
            }
        } else if (mFooterView != null && position == getItemCount() - 1) {
            return FOOTER_VIEW;
        }
        // Data rows map to data index position minus the header count, so a subclass sees index 0
        // for the first item.
        return getDefItemViewType(position - getHeaderViewsCount());
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mParentView == null) {
            mParentView = parent;
        }
        switch (viewType) {
            case HEADER_VIEW:
                return new BaseViewHolder(mHeaderView);
            case FOOTER_VIEW:
                return new BaseViewHolder(mFooterView);
            case EMPTY_VIEW:
                return new BaseViewHolder(mEmptyView);
            case LOADING_VIEW:
                return new BaseViewHolder(mLoadingView);
            default:
                BaseViewHolder holder = onCreateDefViewHolder(parent, viewType);
                _initItemClickListener(holder);
                return holder;
        }
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(attachLayoutRes(), parent, false));
    }

    protected void _initItemClickListener(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The layout position counts the header, so listeners get the adapter
                    // position, one more than the data index when a header is set.
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(v, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                mLoadingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestMore();
                    }
                });
                // Callers ask for their first page themselves; the row asks for the next once a
                // page has come (loadComplete) and the list holds data, not while the first is on its way.
                if (mPageLoaded && !mData.isEmpty()) {
                    requestMore();
                }
                break;
            default:
                int index = position - getHeaderViewsCount();
                if (index >= 0 && index < mData.size()) {
                    convert((BaseViewHolder) holder, mData.get(index), position);
                }
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(mScrollToEnd);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Header, footer, empty and load-more rows take a whole row of a grid.
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    boolean full = type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW;
                    return full ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(mScrollToEnd);
    }
}
