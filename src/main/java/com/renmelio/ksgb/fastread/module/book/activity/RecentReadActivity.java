/*
 * Shows the user's recently read books as a paged grid and lets them open a book in the reader or
 * delete a selection. Data requests go through ShelfPresenter, which answers through the ShelfView
 * callbacks, mainly showRecentBookInfos and showError. The page number in mParams is the state
 * shared by refresh, retry and load-more. A long press enters edit mode, where taps toggle each
 * item's is_selected flag and mCheckCount tracks the total. Deletion sends the joined ids to the
 * presenter, and the result arrives as a ShelfEvent on the main thread, which prunes mBookInfos.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.dl7.recycler.listener.OnRecyclerViewItemLongClickListener;
import com.dl7.recycler.listener.OnRequestDataListener;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.module.book.adapter.BookRecentAdapter;
import com.renmelio.ksgb.fastread.module.book.adapter.BookShelfAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfPresenter;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfView;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ShelfRequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentReadActivity extends BaseActivity implements OnRecyclerViewItemClickListener,
        OnRecyclerViewItemLongClickListener, ShelfView {

    @InjectView(R.id.recyler_view)
    RecyclerView mRecylerView;
    @InjectView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @InjectView(R.id.shelf_del_btn)
    Button mShelfDelBtn;
    @InjectView(R.id.title_layout)
    TitlebarView mTitleLayout;
    @InjectView(R.id.title_place_holder)
    View mFTitlePlaceHolder;

    /**
     * Built over mBookInfos itself, so every change to that list must be followed by
     * notifyDataSetChanged to reach the grid.
     */
    BookRecentAdapter mAdapter;
    TextView mSelectAllTv;
    // 选中删除的个数
    int mCheckCount;
    // 书籍数据
    List<RecentBookInfo> mBookInfos = new ArrayList<>();
    LoadingDialog mLoadingDialog;

    ShelfPresenter mShelfPresenter = new ShelfPresenter();

    /**
     * page holds the next page to request: it is reset to 1 by refresh, retry and startup, and
     * advanced only after a page that is not the last.
     */
    ShelfRequestParams mParams = new ShelfRequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shelf_layout_a);
        ButterKnife.inject(this);
        // The injected title layout stays hidden; the edit-mode buttons go into mTitle instead.
        this.mTitleLayout.setVisibility(View.GONE);
        init();
    }

    /**
     * Joins the ids of selected items into one string, scanning from the end of the list. For
     * example, selected items with ids 3 then 7 give "7,3," and the substring drops the trailing
     * comma to leave "7,3". The loading dialog shown here is dismissed in handleShelfEvent.
     */
    @OnClick(R.id.shelf_del_btn)
    public void processDelBooks() {
        // mCheckCount of zero stops an empty selection before the dialog and the request.
        if(mCheckCount == 0) {
            ToastUtil.showMessage(this, "请选择要删除的书本");
            return;
        }
        mLoadingDialog = new LoadingDialog(this, "加载中");
        mLoadingDialog.show();
        String book_ids = "";
        for (int i = mBookInfos.size() - 1; i >= 0; i--) {
            RecentBookInfo bookInfo = mBookInfos.get(i);
            if (bookInfo.is_selected) {
                book_ids += bookInfo.book_id + ",";
            }
        }
        book_ids = book_ids.substring(0, book_ids.length() - 1);
        mShelfPresenter.deleteRecentBook(book_ids);
    }

    /**
     * The presenter is attached before any request, and page and num are set before the first
     * fetch, so its first callback finds the view ready.
     */
    private void init() {
        this.setTitle("最近阅读");
        mShelfPresenter.attachView(this);
        mAdapter = new BookRecentAdapter(this, mBookInfos);
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setRequestDataListener(new OnRequestDataListener() {
            @Override
            public void onLoadMore() {
                // Load-more is skipped in edit mode so the list does not grow while items are
                // being selected.
                if(!mAdapter.isEditable()) {
                    mShelfPresenter.getRecentInfos(mParams);
                }
            }
        });
        mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                mParams.page = 1;
                showLoading(null);
                mShelfPresenter.getRecentInfos(mParams);
            }
        });

        handleSwipeConflict(mSwipeRefresh, mRecylerView, mAdapter);
        mParams.page = 1;
        mParams.num = 20;
        SwipeRefreshHelper.init(mSwipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mParams.page = 1;
                mShelfPresenter.getRecentInfos(mParams);
            }
        });
        RecyclerViewHelper.initRecyclerViewG(this, mRecylerView, false, mAdapter, 3);
        showLoading(null);
        mShelfPresenter.getRecentInfos(mParams);

        // Registration comes last and is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mShelfPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only DELETE_RECENT_BOOK is handled: event.obj holds the deleted ids, and for each id the
     * first match found from the end of the list is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent event) {
        if(event.code == ShelfEvent.DELETE_RECENT_BOOK) {
            mLoadingDialog.dismiss();
            List<String> book_ids = (List<String>) event.obj;
            for (String book_id : book_ids) {
                for (int i = mBookInfos.size() - 1; i >= 0; i--) {
                    if (mBookInfos.get(i).book_id.equals(book_id)) {
                        mBookInfos.remove(i);
                        break;
                    }
                }
            }
            // Selections are cleared and the delete button hidden before edit mode is left; an
            // emptied list then shows the no-data status.
            processCancelAll();
            cancelEditMode();
            if(Utils.isEmptyList(mBookInfos)) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
            }
        }
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RecentReadActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions include header rows, so subtracting the header count gives the index in
        // mBookInfos.
        position = position - mAdapter.getHeaderViewsCount();
        // In edit mode a tap toggles selection, except on books the shelf adapter marks invalid.
        // Outside edit mode, or on an invalid book, any in-range tap opens the reader.
        if (mAdapter.isEditable() && position < mBookInfos.size() && !BookShelfAdapter.isInvalidBook(mBookInfos.get(position).book_id)) {
            RecentBookInfo info = mBookInfos.get(position);
            info.is_selected = !info.is_selected;
            processCheck(info.is_selected);
            mAdapter.notifyDataSetChanged();
        } else if (position < mBookInfos.size()) {
            RecentBookInfo info = mBookInfos.get(position);
            int order;
            // An empty chapter order falls back to 1, so "" gives 1 and "5" gives 5.
            if (TextUtils.isEmpty(info.c_order)) {
                order = 1;
            } else {
                order = Integer.parseInt(info.c_order);
            }
            // A book already marked read passes only its id. On the first open the content id,
            // order and title are passed as well, and the book is then marked read.
            if (SettingManager.getInstance().isReadBook(info.book_id)) {
                ReaderInputParams params = new ReaderInputParams();
                params.book_id = info.book_id;
                JumpConfig.startReaderActivity(this, params);
            } else {
                ReaderInputParams params = new ReaderInputParams();
                params.book_id = info.book_id;
                params.content_id = info.content_id;
                params.order = "" + order;
                params.book_title = info.book_title;
                JumpConfig.startReaderActivity(this, params);
                SettingManager.getInstance().saveReadBook(info.book_id, true);
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        if (!mAdapter.isEditable()) {
            mSwipeRefresh.setRefreshing(false);
            position = position - mAdapter.getHeaderViewsCount();
            if (position < mBookInfos.size()) {
                RecentBookInfo info = mBookInfos.get(position);
                showEditMode();
                mAdapter.setEditable(true);
                Animation animation = AnimationUtils.loadAnimation(this,
                        R.anim.push_up_in);
                mShelfDelBtn.startAnimation(animation);
                DisplayUtils.visible(mShelfDelBtn);
                showDelInfo();
                mSwipeRefresh.setEnabled(false);
                return true;
            }
            return false;
        }

        return true;
    }

    /**
     * Pull-to-refresh is enabled only while the first child's Integer tag is 0 and its top is at
     * or below the grid's top edge, and never in edit mode. For example, a first child at top -12
     * disables it. A first child without a tag leaves the state unchanged.
     */
    public static void handleSwipeConflict(final SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, final BookRecentAdapter adapter) {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (null != recyclerView.getChildAt(0) && recyclerView.getChildAt(0).getTag() != null) {
                    int pos = (Integer) recyclerView.getChildAt(0).getTag();
                    //第一个条目滚动的距离
                    int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                    //当滑动到最顶部时，SwipeRefreshLayout可用
                    if (topRowVerticalPosition >= 0 && pos == 0) {
                        refreshLayout.setEnabled(!adapter.isEditable());
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    public void showShelfBookInfos(List<BookInfo> list, boolean isFromNet) {

    }

    @Override
    public void showAddToShelf(BookInfo info) {
    }

    /**
     * With page 2 and total_page 3, items are appended and page becomes 3. On page 3 the adapter
     * is told there is no more data and page stays 3, so any further request reloads the last
     * page.
     */
    @Override
    public void showRecentBookInfos(BaseResult<List<RecentBookInfo>> info) {
        // An empty first page clears the list, shows status 3 and stops the refresh indicator.
        if(mParams.page == 1) {
            if(Utils.isEmptyList(info.result.data)) {
                mBookInfos.clear();
                mAdapter.notifyDataSetChanged();
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                return;
            }
            // A non-empty first page replaces the list and re-opens load-more after an earlier
            // no-more-data state.
            mBookInfos.clear();
            mAdapter.setIsNoMoreData(false);
        }

        mBookInfos.addAll(info.result.data);
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        if(mParams.page >= info.result.total_page) {
            mAdapter.noMoreData();
        } else {
            mParams.page++;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showContent(RecentBookInfo info) {

    }

    @Override
    public void showError(int errCode, String errDesc) {
        // 加载失败，StatusView 的初始化
        if (Utils.isEmptyList(mBookInfos)) {
            if(errCode == Constants.ErrCode.NoData) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
            } else {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            }
        }
    }

    @Override
    public void showLoading(String msg) {
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    /**
     * Creates a white, centred label with a fixed size taken from dimension resources, adds it
     * vertically centred to the container, and returns it so the caller can attach a click
     * listener.
     */
    private TextView addEditModeBtn(FrameLayout container, CharSequence text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xffffffff);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
                R.dimen.x46));
        Utils.setBackground(textView, getResources().getDrawable(R.drawable.edit_mode_bg));
        int width = getResources().getDimensionPixelSize(R.dimen.x132);
        int height = getResources().getDimensionPixelSize(R.dimen.y75);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_VERTICAL;
        container.addView(textView, params);
        return textView;
    }

    /**
     * Hides the select-all label, empties the right container holding the cancel label and brings
     * back the back button.
     */
    private void cancelEditMode() {
        mTitle.getBack().setVisibility(View.VISIBLE);
        mSelectAllTv.setVisibility(View.GONE);
        mTitle.getRightContainer().removeAllViews();
        mAdapter.setEditable(false);
    }

    /**
     * Adds a select-all label on the left and a cancel label on the right of the title bar. Cancel
     * leaves edit mode and clears the selection, in the same order as the back key.
     */
    private void showEditMode() {
        mTitle.getBack().setVisibility(View.GONE);
        mAdapter.setEditable(true);
        mSelectAllTv = addEditModeBtn(mTitle.getLeftContainer(), "全选");
        mSelectAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processSelectAll();
            }
        });
        TextView cancelTv = addEditModeBtn(mTitle.getRightContainer(), "取消");
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEditMode();
                processCancelAll();
            }
        });
    }

    /**
     * Marks every item, invalid books included, so the count equals the list size.
     */
    private void processSelectAll() {
        int count = 0;
        for (RecentBookInfo info : mBookInfos) {
            info.is_selected = true;
            count++;
        }
        mCheckCount = count;
        showDelInfo();
        mAdapter.setEditable(true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the flag only on valid books and resets the count to zero. It then hides the delete
     * button with an animation and re-enables pull-to-refresh if the grid is scrolled to its top.
     */
    private void processCancelAll() {
        for (RecentBookInfo info : mBookInfos) {
            if (!BookShelfAdapter.isInvalidBook(info.book_id)) {
                info.is_selected = false;
            }
        }
        mCheckCount = 0;
        showDelInfo();
        mAdapter.setEditable(false);
        mAdapter.notifyDataSetChanged();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        mShelfDelBtn.startAnimation(animation);
        DisplayUtils.gone(mShelfDelBtn);
        if (SwipeRefreshHelper.getRecyclerTopVertical(mRecylerView) >= 0) {
            mSwipeRefresh.setEnabled(true);
        }
    }

    private void showDelInfo() {
        // The button text is the del_format string filled in with the current count.
        mShelfDelBtn.setText(getString(R.string.del_format, String.valueOf(mCheckCount)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode, Back leaves edit mode instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mAdapter.isEditable()) {
            cancelEditMode();
            processCancelAll();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adjusts the count by one per toggle, so it stays in step with the is_selected flags changed
     * in onItemClick.
     */
    private void processCheck(boolean isSelected) {
        if(isSelected) {
            mCheckCount++;
        } else {
            mCheckCount--;
        }
        showDelInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for analytics opens here and closes in onPause, keyed by the class's simple
        // name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
