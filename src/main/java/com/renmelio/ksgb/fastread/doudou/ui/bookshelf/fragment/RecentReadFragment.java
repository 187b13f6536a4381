/*
 * Shows the user's recently read books in a paged list, fetched through ShelfPresenter and
 * returned through the ShelfView callbacks showNewRecentBookInfos and showError. Pull refresh,
 * retry, a ReaderFinishEvent and leaving edit mode all reset the request to page 1, while the
 * adapter's load-more listener asks for later pages. Tapping a row opens the listening or reading
 * screen. Long-pressing switches to an edit mode where taps select rows, and the host activity,
 * reached through DelInterface, drives select-all, delete and cancel through the callback field.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.RecentReadRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.ShelfRequestBean;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookshelf.BookRecentAdapter;
import com.renmelio.ksgb.fastread.doudou.adapter.bookshelf.BookShelfAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.helper.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior.DelInterface;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior.ShelfView;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.presenter.ShelfPresenter;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ReaderFinishEvent;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.PermissionHelper;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.EmptyLayout;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.model.bookshelf.BookRackReadListBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookRackReadListBean.SourceBean.RowsBean;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 最近阅读列表fragment
 */
public final class RecentReadFragment extends BaseFragment implements ShelfView {
    /**
     * True only between the end of onViewCreated and the start of onDestroyView; showError and
     * showNewRecentBookInfos return early when it is false, so presenter results that arrive late
     * never touch a destroyed view.
     */
    private final AtomicBoolean enable = new AtomicBoolean(false);
    private BookRecentAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter in onViewCreated and is afterwards only
     * cleared and appended to, never reassigned. The copy-on-write list lets the loops here
     * iterate while rows are added or removed without a ConcurrentModificationException.
     */
    private List<RowsBean> mBookInfos = new CopyOnWriteArrayList<>();
    /**
     * Built with the BaseFragment lifecycle subject; attached to this view in onViewCreated and
     * detached in onDestroyView.
     */
    private ShelfPresenter mShelfPresenter = new ShelfPresenter(lifeCyclerSubject);

    private ShelfRequestBean mParams = new ShelfRequestBean();

    /**
     * Number of rows currently marked selected in edit mode, reported to the host through
     * showDelInfo. Item taps step it up or down, select-all sets it to the list size, and onCancel
     * resets it to zero; onClickDel refuses to delete while it is zero.
     */
    private int mCheckCount;

    /**
     * Looked up afresh on each use because the context is null while the fragment is detached; any
     * host that does not implement DelInterface yields null, and every caller skips its step in
     * that case.
     */
    private DelInterface getDelInterface() {
        final Context context = getContext();

        return context == null ? null
                : (context instanceof DelInterface ? ((DelInterface) context)
                        : null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.book_shelf_recent_readding_my_import_fragment, container, false);
    }

    /**
     * Takes an adapter position and subtracts the header count to get a data index. With one
     * header, position 3 gives index 2, so a list of 5 enters edit mode; position 6 gives index 5,
     * which is not below 5, so edit mode is cancelled instead.
     */
    public void showEdit(int position) {
        // Stops any pull refresh in progress before the list switches mode.
        TwinklingRefreshLayout refreshLayout = getView().findViewById(R.id.swiperefresh_recentReading);
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }

        if (position - (mAdapter == null ? 0 : mAdapter.getHeaderViewsCount()) < mBookInfos.size()) {

            DelInterface edit = getDelInterface();
            if (edit != null) {
                edit.showEditMode();
            }

            edit = getDelInterface();

            if (edit != null) {
                edit.showDelInfo(0);//初始化 需要删除的书本的个数
            }
            if (mAdapter != null) {
                mAdapter.setEditable(true);

            }

            // Pull refresh and load-more are switched off while editing so a reload cannot replace
            // the rows being selected; onCancel switches both back on.
            TwinklingRefreshLayout swipetLayout = getView().findViewById(R.id.swiperefresh_recentReading);
            swipetLayout.setEnableRefresh(false);

            if (mAdapter != null) {
                mAdapter.enableLoadMore(false);
            }
        } else {
            // A position past the data rows cancels edit mode, telling the host whether any rows
            // exist.
            DelInterface edit = getDelInterface();
            if (edit != null) {
                edit.cancelEditMode(mBookInfos.size() > 0);
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mShelfPresenter.attachView(this);
        mAdapter = new BookRecentAdapter(getContext(), mBookInfos);

        mAdapter.setNoMoreDataDesc("");
        // Returns true when already editing, consuming the press. Otherwise it enters edit mode
        // through showEdit and reports the press as handled only if it landed on a data row.
        mAdapter.setOnItemLongClickListener((v, position) -> {
            if (mAdapter == null || !mAdapter.isEditable()) {
                showEdit(position);

                TwinklingRefreshLayout swipetLayout = getView().findViewById(R.id.swiperefresh_recentReading);
                if (swipetLayout != null) swipetLayout.finishRefreshing();
                /**
                 * 针对 header 的补偿
                 */
                return position - (mAdapter == null ? 0 : mAdapter.getHeaderViewsCount()) < mBookInfos.size();
            }
            return true;
        });
        mAdapter.setOnItemClickListener((v, position) -> {

            /**
             * 针对 header 的补偿
             */
            final int index = position - (mAdapter == null ? 0 : mAdapter.getHeaderViewsCount());
            // In edit mode a tap flips the row's selection unless BookShelfAdapter.isInvalidBook
            // rejects its content id, and the running count and the host's delete label follow the
            // change.
            if (mAdapter != null && mAdapter.isEditable() && !BookShelfAdapter.isInvalidBook(mBookInfos.get(index).getContent_id())) {
                mBookInfos.get(index).setSelected(!mBookInfos.get(index).isSelected());
                if (mBookInfos.get(index).isSelected()) {
                    mCheckCount++;
                } else {
                    mCheckCount--;
                }
                DelInterface edit = getDelInterface();

                if (edit != null) {
                    edit.showDelInfo(mCheckCount);
                }

                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            } else if (index < mBookInfos.size() && (mAdapter == null || !mAdapter.isEditable())) {
                RowsBean bookInfo = mBookInfos.get(index);

                // Rows with book type 1 open ListenBookActivity, keyed by the content id converted
                // to an int string.
                if (bookInfo.getBook_type() == 1) {
                    Intent intent = new Intent(mContext, ListenBookActivity.class);
                    intent.putExtra("key_book_id", String.valueOf(bookInfo.getContent_id().intValue()));
                    startActivity(intent);
                    return;
                }

                int order = bookInfo.getRead_chapter();

                // When SettingManager reports the book through isReadBook, the reader is opened
                // with the book id alone; otherwise the saved read chapter is passed as the order
                // extra as well.
                boolean finish = SettingManager.getInstance().isReadBook(String.valueOf(bookInfo.getContent_id().intValue()));

                if (finish) {
                    ReaderInputParams params = new ReaderInputParams();
                    params.book_id = String.valueOf(bookInfo.getContent_id().intValue());
                    Intent intent = new Intent(mContext, AdBookReaderActivity.class);
                    intent.putExtra("book_id", String.valueOf(bookInfo.getContent_id().intValue()));
                    startActivity(intent);
                } else {
                    ReaderInputParams params = new ReaderInputParams();
                    params.book_id = String.valueOf(bookInfo.getContent_id().intValue());
                    params.order = order + "";
                    params.book_title = bookInfo.getBook_title();
                    Intent intent = new Intent(mContext, AdBookReaderActivity.class);
                    intent.putExtra("book_id", String.valueOf(bookInfo.getContent_id().intValue()));
                    intent.putExtra("order", String.valueOf(bookInfo.getRead_chapter()));
                    startActivity(intent);
                }
            }
        });

        // Load-more requests are ignored in edit mode.
        mAdapter.setRequestDataListener(() -> {
            if (mAdapter != null && mAdapter.isEditable()) {
                return;
            }

            // The page is bumped here only while it is still 1. A full page already advances it in
            // showNewRecentBookInfos, so after 20 rows on page 1 this listener requests page 2
            // without bumping it again.
            if (mParams.page == 1) {
                // 第一次加载成功，加载下一页
                mParams.page++;
            }
            mShelfPresenter.readList(mParams);
        });

        ((EmptyLayout) getView().findViewById(R.id.emptyLayout_recentReading)).setRetryListener(() -> {
            // Retry restarts from page 1 and sets the same empty-layout status that updateViews
            // sets before its first request.
            mParams.page = 1;
            ((EmptyLayout) getView().findViewById(R.id.emptyLayout_recentReading)).setEmptyStatus(1);
            mShelfPresenter.readList(mParams);
        });

        TwinklingRefreshLayout swipeRefreshLayout = (TwinklingRefreshLayout) getView().findViewById(R.id.swiperefresh_recentReading);
        // A pull refresh also restarts from page 1; showNewRecentBookInfos then clears the old
        // rows before adding the new ones.
        SwipeRefreshHelper.init(swipeRefreshLayout, () -> {
            mParams.page = 1;
            mShelfPresenter.readList(mParams);
        });

        RecyclerViewHelper.initRecyclerViewG(getContext(), (BetterRecyclerView) getView().findViewById(R.id.recylerView_recentReading), false, mAdapter, 4);

        // Set only after the adapter and listeners exist, so results delivered earlier are
        // dropped.
        enable.set(true);

        // Registration is undone in onDestroyView, tying both event handlers to the view's
        // lifetime.
        EventBus.getDefault().register(this);

        // Gives the host the callback object so its select-all, delete and cancel controls act on
        // this list.
        DelInterface edit = getDelInterface();
        if (edit != null) {
            edit.setRecentCallBack(callback);
        }
    }

    @Override
    protected void updateViews() {
        super.updateViews();

        ((EmptyLayout) getView().findViewById(R.id.emptyLayout_recentReading)).setEmptyStatus(1);

        mParams.page = 1;
        mParams.num = 20;
        mShelfPresenter.readList(mParams);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the rest of teardown so any result that arrives during it is ignored.
        enable.set(false);
        super.onDestroyView();
        mShelfPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returning from the reader reloads page 1 so the list reflects the latest reading progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishEvent(ReaderFinishEvent readerFinishEvent) {
        mParams.page = 1;
        mShelfPresenter.readList(mParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent e) {
        // Only events with code 4 are handled: the loading dialog shown by onClickDel is
        // dismissed, edit mode is cancelled on the host, and onCancel resets the selection and
        // reloads page 1.
        if (e.code == 4) {
            dismissLoading();
            DelInterface edit = getDelInterface();
            if (edit != null) {
                edit.cancelEditMode(true);
            }
            callback.onCancel();
        }
    }

    /**
     * Stops the refresh indicator in every case but changes the empty layout only when no rows are
     * shown. Error code -11282 gets status 3, the status used for an empty first page, and any
     * other code gets status 2.
     */
    @Override
    public void showError(int errorCode, String errorMsg) {
        if (!enable.get()) {
            return;
        }

        dismissLoading();
        SwipeRefreshHelper.swipeRefreshCompleted((TwinklingRefreshLayout) getView().findViewById(R.id.swiperefresh_recentReading), mAdapter);

        if (mBookInfos.isEmpty()) {
            EmptyLayout emptyLayout = (EmptyLayout) getView().findViewById(R.id.emptyLayout_recentReading);
            if (errorCode == -11282) {
                if (emptyLayout != null) emptyLayout.setEmptyStatus(3);
            } else {
                if (emptyLayout != null) emptyLayout.setEmptyStatus(2);
            }
        }
    }

    @Override
    public void showContent(Object content) {
    }

    @Override
    public void showNewRecentBookInfos(BookRackReadListBean data) {
        if (!enable.get()) {
            return;
        }

        if (data == null || data.getSource() == null) return;

        List<RowsBean> readReadBookInfos = data.getSource().getRows();
        if (readReadBookInfos == null) return;

        // An empty first page, or a first page arriving while PermissionHelper reports the
        // phone-state permission as not granted, shows the empty layout and clears any rows left
        // from earlier loads.
        if (mParams.page == 1) {
            if (Utils.isEmptyList(readReadBookInfos) || !PermissionHelper.isAcceptReadPhoneState()) {
                EmptyLayout emptyLayout = (EmptyLayout) getView().findViewById(R.id.emptyLayout_recentReading);
                if (emptyLayout != null) emptyLayout.setEmptyStatus(3);
                SwipeRefreshHelper.swipeRefreshCompleted((TwinklingRefreshLayout) getView().findViewById(R.id.swiperefresh_recentReading), mAdapter);

                mBookInfos.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                return;
            } else {
                // A non-empty first page replaces the old rows and re-enables load-more after an
                // earlier noMoreData.
                mBookInfos.clear();
                if (mAdapter != null) mAdapter.setIsNoMoreData(false);
            }
        }


        if (readReadBookInfos != null) {
            // A linear scan against the current rows per incoming row. With rows 5 and 7 listed
            // and 7 and 9 arriving, only 9 is added.
            for (RowsBean bInfo : readReadBookInfos) {
                // 只添加列表中还没有的书
                RowsBean existing = null;
                for (RowsBean item : mBookInfos) {
                    if (Objects.equals(item.getContent_id(), bInfo.getContent_id())) {
                        existing = item;
                        break;
                    }
                }
                if (existing == null) {
                    mBookInfos.add(bInfo);
                }
            }
        }

        // Any non-empty result hides the empty or error layout.
        EmptyLayout emptyLayout = (EmptyLayout) getView().findViewById(R.id.emptyLayout_recentReading);
        if (emptyLayout != null) emptyLayout.hide();
        SwipeRefreshHelper.swipeRefreshCompleted((TwinklingRefreshLayout) getView().findViewById(R.id.swiperefresh_recentReading), mAdapter);

        // Compares the number of rows returned to the page size, e.g. a full page of 20 rows moves
        // to the next page, while 2 rows stops paging.
        if (readReadBookInfos.size() < mParams.num) {
            // 这时候认为没有数据了
            if (mAdapter != null) mAdapter.noMoreData();
        } else {
            // 还有数据，准备加载下一页
            mParams.page++;
        }

        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }


    /**
     * Actions the host triggers from its edit controls; it is registered with the host in
     * onViewCreated.
     */
    private final DelInterface.CallBack callback = new DelInterface.CallBack() {
        @Override
        public void onCancel() {
            // Leaving edit mode reloads page 1 and restores pull refresh and load-more, undoing
            // the steps taken in showEdit.
            mCheckCount = 0;
            DelInterface edit = getDelInterface();
            if (edit != null) {
                edit.showDelInfo(mCheckCount);
            }

            if (mAdapter != null) {
                mAdapter.setEditable(false);
            }

            mParams.page = 1;
            mShelfPresenter.readList(mParams);

            TwinklingRefreshLayout swipetLayout = getView().findViewById(R.id.swiperefresh_recentReading);
            if (swipetLayout != null) {
                swipetLayout.setEnableRefresh(true);
            }

            if (mAdapter != null) {
                mAdapter.enableLoadMore(true);
            }

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onClickSelectAll() {
            // Marks every listed row and sets the count to the list size, e.g. 6 rows show 6 to
            // delete.
            int count = 0;
            for (RowsBean bean : mBookInfos) {
                bean.setSelected(true);
                count++;
            }
            mCheckCount = count;

            DelInterface edit = getDelInterface();
            if (edit != null) {
                edit.showDelInfo(count);
            }

            if (mAdapter != null) {
                mAdapter.setEditable(true);
            }

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onClickDel() {
            // Nothing is sent without a context, rows or a selection; the empty-selection case
            // shows a toast instead.
            Context context = getContext();
            if (context == null) return;
            if (mBookInfos.isEmpty()) {
                return;
            }
            if (mCheckCount == 0) {
                ToastUtil.showMessage(context, "请选择要删除的书本");
                return;
            }

            showLoading("加载中……");

            RecentReadRequestParams recentReadRequestParams = new RecentReadRequestParams();
            List<Integer> deleteIds = new ArrayList<>();
            // Collects the row's own id from getId, not its content id, for every selected row.
            for (RowsBean bean : mBookInfos) {
                if (bean.isSelected()) {
                    deleteIds.add(bean.getId());
                    recentReadRequestParams.setIds(deleteIds);
                }
            }

            // The request goes out only when at least one id was collected. The loading dialog
            // stays up until handleShelfEvent receives a code 4 event.
            if (!recentReadRequestParams.getIds().isEmpty()) {
                mShelfPresenter.deleteRecentBook(recentReadRequestParams);
            }
        }

        @Override
        public void onEditTitle() {

        }

        @Override
        public void onShowEdit() {
            // Position 0 enters edit mode whenever the list has rows. With no headers and an empty
            // list, index 0 is not below size 0, so showEdit cancels edit mode instead.
            showEdit(0);
        }
    };
}
