/*
 * Shows the user's recently read books in a list backed by a ShelfPresenter, which pages results
 * in using the page and num fields of a shared ShelfRequestParams and hands them to
 * showNewRecentBookInfos, which fills mBookInfos for the BookRecentAdapter to draw. A long press
 * enters edit mode, where clicks toggle is_selected and keep mCheckCount in step. When the host
 * activity implements DelInterface, it drives cancel, select-all and delete through the registered
 * callback. A delete sends the selected ids and types as JSON, and the ShelfEvent that follows
 * ends edit mode and reloads page 1.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment;

import com.dl7.recycler.helper.RecyclerViewHelper;

import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.dl7.recycler.listener.OnRecyclerViewItemLongClickListener;
import com.dl7.recycler.listener.OnRequestDataListener;
import com.google.gson.Gson;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.adapter.BookRecentAdapter;
import com.renmelio.books.fastread.doudou.module.book.adapter.BookShelfAdapter;
import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo;
import com.renmelio.books.fastread.doudou.module.book.presenter.ShelfPresenter;
import com.renmelio.books.fastread.doudou.module.book.presenter.ShelfView;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.RecentReadRequestParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.books.fastread.doudou.module.book.utils.DelInterface;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.animation.BookOpenAnimation;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ImportBookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.event.DeleteDownLoadEvent;
import com.renmelio.common.fastread.doudou.common.business.event.DownloadProgressEvent;
import com.renmelio.common.fastread.doudou.common.business.event.ReaderFinishEvent;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.PermissionHelper;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class RecentReadFragment extends BaseFragment implements ShelfView {
    /**
     * Created in onViewCreated over the same mBookInfos list, so changes to that list show up once
     * the adapter is notified; every use is null-checked.
     */
    BookRecentAdapter mAdapter;
    /**
     * Number of selected entries reported to the host through showDelInfo. It is reset to 0 on
     * cancel, set to the list size on select-all and moved by one per toggle; onClickDel refuses
     * to run while it is 0.
     */
    int mCheckCount;
    /**
     * Set true at the end of onViewCreated and false in onDestroyView; presenter callbacks do
     * nothing while it is false, so results that arrive without a view are dropped.
     */
    private final AtomicBoolean enable = new AtomicBoolean(false);
    /**
     * Built with the BaseFragment lifecycle subject; attachView runs in onViewCreated and
     * detachView in onDestroyView, so requests are made only between the two.
     */
    private ShelfPresenter mShelfPresenter = new ShelfPresenter(this.lifeCyclerSubject);
    /**
     * Shared paging state for every request. page goes back to 1 on refresh, retry, cancel and
     * reader finish, num is set to 20 in updateViews, and page moves forward after a response when
     * more pages remain.
     */
    private ShelfRequestParams mParams = new ShelfRequestParams();
    /**
     * A copy-on-write list: each for-each loop here iterates a snapshot, so adds or clears made
     * during a loop do not affect that pass.
     */
    List<RecentBookInfo> mBookInfos = new CopyOnWriteArrayList<>();
    /**
     * Handed to the host activity by setRecentCallBack at the end of onViewCreated; the host calls
     * it for the edit-mode toolbar actions, and handleShelfEvent calls onCancel directly.
     */
    private final DelInterface.CallBack callback = new DelInterface.CallBack() {
        @Override
        public void onCancel() {
            // Leaves edit mode: clears the count, turns off selection drawing and requests page 1.
            // Pull refresh and load-more, which showEdit switched off, are turned back on. The
            // list itself is replaced when the page-1 response arrives.
            RecentReadFragment.this.mCheckCount = 0;
            DelInterface delInterface = RecentReadFragment.this.getDelInterface();
            if (delInterface != null) {
                delInterface.showDelInfo(RecentReadFragment.this.mCheckCount);
            }
            BookRecentAdapter bookRecentAdapter = RecentReadFragment.this.mAdapter;
            if (bookRecentAdapter != null) {
                bookRecentAdapter.setEditable(false);
            }
            RecentReadFragment.this.mParams.page = 1;
            RecentReadFragment.this.mShelfPresenter.getRecentInfos(RecentReadFragment.this.mParams);
            TwinklingRefreshLayout swipeRefreshLayout = (TwinklingRefreshLayout) RecentReadFragment.this.getView()
                    .findViewById(R.id.swipe_refresh);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnableRefresh(true);
            }
            BookRecentAdapter bookRecentAdapter2 = RecentReadFragment.this.mAdapter;
            if (bookRecentAdapter2 != null) {
                bookRecentAdapter2.enableLoadMore(true);
            }
            BookRecentAdapter bookRecentAdapter3 = RecentReadFragment.this.mAdapter;
            if (bookRecentAdapter3 != null) {
                bookRecentAdapter3.notifyDataSetChanged();
            }
        }

        @Override
        public void onClickSelectAll() {
            // Flags every loaded entry, so the count equals the list size: with 7 books loaded,
            // mCheckCount becomes 7. Books on pages not yet loaded are not part of the selection.
            int count = 0;
            for (RecentBookInfo info : RecentReadFragment.this.mBookInfos) {
                info.is_selected = true;
                count++;
            }
            RecentReadFragment.this.mCheckCount = count;
            DelInterface delInterface = RecentReadFragment.this.getDelInterface();
            if (delInterface != null) {
                delInterface.showDelInfo(count);
            }
            BookRecentAdapter bookRecentAdapter = RecentReadFragment.this.mAdapter;
            if (bookRecentAdapter != null) {
                bookRecentAdapter.setEditable(true);
            }
            BookRecentAdapter bookRecentAdapter2 = RecentReadFragment.this.mAdapter;
            if (bookRecentAdapter2 != null) {
                bookRecentAdapter2.notifyDataSetChanged();
            }
        }

        @Override
        public void onClickDel() {
            // Nothing happens without a context or with an empty list.
            Context context = RecentReadFragment.this.getContext();
            if (context == null) {
                return;
            }
            if (RecentReadFragment.this.mBookInfos.isEmpty()) {
                return;
            }
            if (RecentReadFragment.this.mCheckCount == 0) {
                // Shows a message and sends no request when nothing is selected.
                ToastUtil.showMessage(context, "\u8bf7\u9009\u62e9\u8981\u5220\u9664\u7684\u4e66\u672c");
                return;
            }
            // This loading indicator is dismissed in handleShelfEvent when the deletion event
            // comes back.
            RecentReadFragment.this.showLoading("\u52a0\u8f7d\u4e2d\u2026\u2026");
            // Collects one id/type pair per flagged entry. Gson turns the list into a JSON array
            // with one object per selected book, for example two objects when two books are
            // flagged.
            List<RecentReadRequestParams> list = new ArrayList<>();
            for (RecentBookInfo info : RecentReadFragment.this.mBookInfos) {
                if (info.is_selected) {
                    RecentReadRequestParams params = new RecentReadRequestParams();
                    params.id = info.book_id;
                    params.type = info.book_type;
                    list.add(params);
                }
            }
            // The delete request goes out only when at least one entry is flagged.
            if (!list.isEmpty()) {
                RecentReadFragment.this.mShelfPresenter.deleteRecentBook(new Gson().toJson(list));
            }
        }

        @Override
        public void onShowEdit() {
            // Passes position 0, so showEdit enters edit mode only when the first list index is a
            // loaded book. Otherwise the host is asked to cancel edit mode.
            RecentReadFragment.this.showEdit(0);
        }

        @Override
        public void onEditTitle() {
        }
    };

    /** The hosting activity when it handles the delete actions, otherwise null. */
    final DelInterface getDelInterface() {
        Context it = getContext();
        if (it == null) {
            return null;
        }
        // The context is the hosting activity, and only an activity implementing DelInterface
        // receives edit-mode updates, so callers null-check the result.
        if (it instanceof DelInterface) {
            return (DelInterface) it;
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the fragment manager adds the view to the container itself.
        return inflater.inflate(R.layout.fragment_recent_read_layout, container, false);
    }

    /**
     * pos is an adapter position. Subtracting the header count gives a list index, and edit mode
     * opens only when that index falls on a loaded book. Example: 1 header and 5 books, pos 6
     * gives index 5, which is not below 5, so the host is told to cancel with true.
     */
    public final void showEdit(int pos) {
        DelInterface delInterface;
        TwinklingRefreshLayout swipeRefreshLayout = (TwinklingRefreshLayout) getView().findViewById(R.id.swipe_refresh);
        if (swipeRefreshLayout != null) {
            // Stops any refresh in progress before pull refresh is disabled below.
            swipeRefreshLayout.finishRefreshing();
        }
        BookRecentAdapter bookRecentAdapter = this.mAdapter;
        if (pos - (bookRecentAdapter != null ? bookRecentAdapter.getHeaderViewsCount() : 0) < this.mBookInfos.size()) {
            DelInterface delInterface2 = getDelInterface();
            if (delInterface2 != null) {
                delInterface2.showEditMode();
            }
            DelInterface delInterface3 = getDelInterface();
            if (delInterface3 != null) {
                delInterface3.showDelInfo(0);
            }
            BookRecentAdapter bookRecentAdapter2 = this.mAdapter;
            if (bookRecentAdapter2 != null) {
                bookRecentAdapter2.setEditable(true);
            }
            ((TwinklingRefreshLayout) getView().findViewById(R.id.swipe_refresh)).setEnableRefresh(false);
            // Load-more is switched off while selecting so paging does not change the list under
            // the selection; onLoadMore also checks isEditable.
            BookRecentAdapter bookRecentAdapter3 = this.mAdapter;
            if (bookRecentAdapter3 != null) {
                bookRecentAdapter3.enableLoadMore(false);
            }
        } else if ((delInterface = getDelInterface()) != null) {
            delInterface.cancelEditMode(this.mBookInfos.size() > 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached before any getRecentInfos call so results have somewhere to go.
        this.mShelfPresenter.attachView(this);
        this.mAdapter = new BookRecentAdapter(getContext(), this.mBookInfos);
        BookRecentAdapter bookRecentAdapter = this.mAdapter;
        if (bookRecentAdapter != null) {
            bookRecentAdapter.setOnItemLongClickListener(new OnRecyclerViewItemLongClickListener() {
                @Override
                public final boolean onItemLongClick(View view, int pos) {
                    BookRecentAdapter bookRecentAdapter = RecentReadFragment.this.mAdapter;
                    // A long press while already editing is consumed and changes nothing.
                    if (bookRecentAdapter != null && bookRecentAdapter.isEditable()) {
                        return true;
                    }
                    RecentReadFragment.this.showEdit(pos);
                    TwinklingRefreshLayout swipeRefreshLayout = (TwinklingRefreshLayout) RecentReadFragment.this
                            .getView().findViewById(R.id.swipe_refresh);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.finishRefreshing();
                    }
                    BookRecentAdapter bookRecentAdapter2 = RecentReadFragment.this.mAdapter;
                    // Returns true, consuming the press, only when it landed on a loaded book,
                    // which is the same test showEdit uses.
                    return pos - (bookRecentAdapter2 != null ? bookRecentAdapter2.getHeaderViewsCount() : 0)
                            < RecentReadFragment.this.mBookInfos.size();
                }
            });
        }
        BookRecentAdapter bookRecentAdapter2 = this.mAdapter;
        if (bookRecentAdapter2 != null) {
            bookRecentAdapter2.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public final void onItemClick(View view, final int position) {
                    BookRecentAdapter bookRecentAdapter = RecentReadFragment.this.mAdapter;
                    // pos is the list index after removing headers. The raw position is kept for
                    // findViewHolderForAdapterPosition in the animation callbacks below.
                    int pos = position - (bookRecentAdapter != null ? bookRecentAdapter.getHeaderViewsCount() : 0);
                    BookRecentAdapter editAdapter = RecentReadFragment.this.mAdapter;
                    // Chapter order used when c_order is empty.
                    int chapterOrder = 1;
                    // In edit mode a click toggles the selection, except for books rejected by
                    // isInvalidBook. Those are ignored while editing.
                    if (editAdapter != null && editAdapter.isEditable()
                            && !BookShelfAdapter.isInvalidBook(RecentReadFragment.this.mBookInfos.get(pos).book_id)) {
                        RecentBookInfo toggledInfo = RecentReadFragment.this.mBookInfos.get(pos);
                        toggledInfo.is_selected = !toggledInfo.is_selected;
                        // mCheckCount moves by one per toggle, following the new flag.
                        if (toggledInfo.is_selected) {
                            RecentReadFragment.this.mCheckCount = RecentReadFragment.this.mCheckCount + 1;
                        } else {
                            RecentReadFragment.this.mCheckCount = RecentReadFragment.this.mCheckCount - 1;
                        }
                        DelInterface delInterface = RecentReadFragment.this.getDelInterface();
                        if (delInterface != null) {
                            delInterface.showDelInfo(RecentReadFragment.this.mCheckCount);
                        }
                        BookRecentAdapter bookRecentAdapter2 = RecentReadFragment.this.mAdapter;
                        if (bookRecentAdapter2 != null) {
                            bookRecentAdapter2.notifyDataSetChanged();
                        }
                    } else if (pos < RecentReadFragment.this.mBookInfos.size() && (editAdapter == null || !editAdapter.isEditable())) {
                        // Sends the list-click event with a 1-based position, so list index 0 is
                        // reported as "1".
                        AdPresenter.Companion.touTiaoEvent("readrecently_list", new String[]{"where", "readrecently_list", "act", "click", "pos", String.valueOf(pos + 1), "type", "book"});
                        RecentBookInfo bookInfo = RecentReadFragment.this.mBookInfos.get(pos);
                        // book_type "5" goes to the audio activity route with the book id and
                        // source map instead of opening the reader.
                        if (Intrinsics.areEqual("5", bookInfo.book_type)) {
                            ARouterUtils.toActivity("/book/book_audio_activity", "book_id", bookInfo.book_id, RecentReadFragment.this.mobclickStaticsParams.getCurrentParamsToSourceMap());
                            return;
                        }
                        if (!TextUtils.isEmpty(bookInfo.c_order)) {
                            // A non-numeric c_order throws NumberFormatException here.
                            chapterOrder = Integer.parseInt(bookInfo.c_order);
                        }
                        // When SettingManager reports the id through isReadBook, only book_id is
                        // passed. Otherwise the recorded content_id, chapter order and title go
                        // along as well.
                        if (SettingManager.getInstance().isReadBook(bookInfo.book_id)) {
                            ReaderInputParams inputInfo = new ReaderInputParams();
                            inputInfo.book_id = bookInfo.book_id;
                            BookOpenAnimation.startReaderActivity(inputInfo, view.findViewById(R.id.cover), new BookOpenAnimation.ViewCallback() {
                                @Override
                                public final View getBookView(int status) {
                                    BookRecentAdapter adapter = RecentReadFragment.this.mAdapter;
                                    View parentView = adapter != null ? adapter.mParentView : null;
                                    if (parentView instanceof RecyclerView) {
                                        RecyclerView.ViewHolder viewHolder = ((RecyclerView) parentView).findViewHolderForAdapterPosition(position);
                                        if (viewHolder != null) {
                                            View itemView = viewHolder.itemView;
                                            if (itemView != null) {
                                                return itemView.findViewById(R.id.cover);
                                            }
                                        }
                                    }
                                    return null;
                                }
                            });
                            return;
                        }
                        ReaderInputParams inputInfo2 = new ReaderInputParams();
                        inputInfo2.book_id = bookInfo.book_id;
                        inputInfo2.content_id = bookInfo.content_id;
                        // Example: c_order "12" gives "12"; an empty c_order gives "1".
                        inputInfo2.order = "" + String.valueOf(chapterOrder);
                        inputInfo2.book_title = bookInfo.book_title;
                        // Same cover lookup as the callback above, for the branch that passes
                        // chapter details.
                        BookOpenAnimation.startReaderActivity(inputInfo2, view.findViewById(R.id.cover), new BookOpenAnimation.ViewCallback() {
                            @Override
                            public final View getBookView(int status) {
                                BookRecentAdapter adapter = RecentReadFragment.this.mAdapter;
                                View parentView = adapter != null ? adapter.mParentView : null;
                                if (parentView instanceof RecyclerView) {
                                    RecyclerView.ViewHolder viewHolder = ((RecyclerView) parentView).findViewHolderForAdapterPosition(position);
                                    if (viewHolder != null) {
                                        View itemView = viewHolder.itemView;
                                        if (itemView != null) {
                                            return itemView.findViewById(R.id.cover);
                                        }
                                    }
                                }
                                return null;
                            }
                        });
                    }
                }
            });
        }
        BookRecentAdapter bookRecentAdapter3 = this.mAdapter;
        if (bookRecentAdapter3 != null) {
            bookRecentAdapter3.setRequestDataListener(new OnRequestDataListener() {
                @Override
                public final void onLoadMore() {
                    BookRecentAdapter bookRecentAdapter = RecentReadFragment.this.mAdapter;
                    // Paging runs only outside edit mode.
                    if (bookRecentAdapter == null || !bookRecentAdapter.isEditable()) {
                        // showNewRecentBookInfos normally leaves page pointing at the next page
                        // already. If it is still 1, it is moved to 2 so a load-more does not
                        // request the first page again.
                        if (RecentReadFragment.this.mParams.page == 1) {
                            RecentReadFragment.this.mParams.page = RecentReadFragment.this.mParams.page + 1;
                        }
                        RecentReadFragment.this.mShelfPresenter.getRecentInfos(RecentReadFragment.this.mParams);
                    }
                }
            });
        }
        ((EmptyLayout) getView().findViewById(R.id.empty_layout)).setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public final void onRetry() {
                // Retry starts over from page 1 and shows the loading state until a response
                // arrives.
                RecentReadFragment.this.mParams.page = 1;
                EmptyLayout emptyLayout = (EmptyLayout) RecentReadFragment.this.getView().findViewById(R.id.empty_layout);
                emptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
                RecentReadFragment.this.mShelfPresenter.getRecentInfos(RecentReadFragment.this.mParams);
            }
        });
        SwipeRefreshHelper.init((TwinklingRefreshLayout) getView().findViewById(R.id.swipe_refresh), new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Pull-to-refresh reloads from page 1, and page 1 responses replace the list.
                RecentReadFragment.this.mParams.page = 1;
                RecentReadFragment.this.mShelfPresenter.getRecentInfos(RecentReadFragment.this.mParams);
            }
        });
        RecyclerViewHelper.initRecyclerViewG(getContext(), (BetterRecyclerView) getView().findViewById(R.id.recyler_view), false, this.mAdapter, 4);
        // Set only after the views and listeners are wired, so presenter results are applied from
        // here on.
        this.enable.set(true);
        // Registration is paired with unregister in onDestroyView. greenrobot EventBus throws if
        // the same subscriber registers twice.
        EventBus.getDefault().register(this);
        DelInterface delInterface = getDelInterface();
        if (delInterface != null) {
            // Gives the host the callback it uses for cancel, select-all and delete.
            delInterface.setRecentCallBack(this.callback);
        }
    }

    @Override
    protected void updateViews() {
        // Initial load: shows the loading state, asks for page 1 with 20 items per page and sends
        // the list-show event.
        super.updateViews();
        EmptyLayout emptyLayout = (EmptyLayout) getView().findViewById(R.id.empty_layout);
        emptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
        ShelfRequestParams params = this.mParams;
        params.page = 1;
        params.num = 20;
        this.mShelfPresenter.getRecentInfos(this.mParams);
        AdPresenter.Companion.touTiaoEvent("readrecently_list", new String[]{"where", "readrecently_list", "act", "show"});
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is torn down so late presenter callbacks are ignored.
        this.enable.set(false);
        super.onDestroyView();
        // Detached after super so no further results are delivered to this view.
        this.mShelfPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleDownloadProgressEvent(DownloadProgressEvent event) {
        BookRecentAdapter bookRecentAdapter;
        // Only events with isGroupFinish redraw the list; ordinary progress updates are ignored.
        if (event.isGroupFinish && (bookRecentAdapter = this.mAdapter) != null) {
            bookRecentAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleDeleteDownLoadEvent(DeleteDownLoadEvent event) {
        // Any download deletion redraws the list.
        BookRecentAdapter bookRecentAdapter = this.mAdapter;
        if (bookRecentAdapter != null) {
            bookRecentAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleFinishEvent(ReaderFinishEvent event) {
        // Reloads page 1 after the reader finishes.
        this.mParams.page = 1;
        this.mShelfPresenter.getRecentInfos(this.mParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleShelfEvent(ShelfEvent event) {
        // Only DELETE_RECENT_BOOK is handled. It ends the loading started in onClickDel, tells the
        // host to leave edit mode, then runs onCancel to reset state and reload page 1.
        if (event.code == ShelfEvent.DELETE_RECENT_BOOK) {
            dismissLoading();
            DelInterface delInterface = getDelInterface();
            if (delInterface != null) {
                delInterface.cancelEditMode(true);
            }
            this.callback.onCancel();
        }
    }

    /**
     * The shelf-list callbacks of ShelfView are left empty here; this screen uses only the
     * recent-book results.
     */
    @Override
    public void showShelfBookInfos(List<BookInfo> list, boolean isFromNet) {
    }

    /**
     * Empty for the same reason.
     */
    @Override
    public void showContent(List<ImportBookInfo> t) {
    }

    @Override
    public void showNewRecentBookInfos(BaseResult<List<RecentBookInfo>> list) {
        // Ignored after onDestroyView or when the result is null.
        if (this.enable.get() && list != null) {
            if (this.mParams.page == 1) {
                // On page 1, empty data or a false result from
                // PermissionHelper.isAcceptReadPhoneState both show the no-data state and empty
                // the list, then return without changing paging.
                if (Utils.isEmptyList(list.result.data) || !PermissionHelper.isAcceptReadPhoneState()) {
                    EmptyLayout emptyLayout = (EmptyLayout) getView().findViewById(R.id.empty_layout);
                    if (emptyLayout != null) {
                        emptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
                    }
                    SwipeRefreshHelper.swipeRefreshCompleted((TwinklingRefreshLayout) getView().findViewById(R.id.swipe_refresh), this.mAdapter);
                    this.mBookInfos.clear();
                    BookRecentAdapter bookRecentAdapter = this.mAdapter;
                    if (bookRecentAdapter != null) {
                        bookRecentAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                // A page-1 response with data replaces the list and clears the adapter's
                // no-more-data mark.
                this.mBookInfos.clear();
                BookRecentAdapter bookRecentAdapter2 = this.mAdapter;
                if (bookRecentAdapter2 != null) {
                    bookRecentAdapter2.setIsNoMoreData(false);
                }
            }
            List<RecentBookInfo> recentBookInfos = list.result.data;
            if (recentBookInfos != null) {
                // Only add books whose id is not in the list yet
                for (RecentBookInfo recentBookInfo : recentBookInfos) {
                    Object existing = null;
                    Iterator it = this.mBookInfos.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            Object next = it.next();
                            // Intrinsics.areEqual compares null-safely, so two entries with null
                            // book_id also count as the same book.
                            if (Intrinsics.areEqual(((RecentBookInfo) next).book_id, recentBookInfo.book_id)) {
                                existing = next;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (existing == null) {
                        this.mBookInfos.add(recentBookInfo);
                    }
                }
            }
            // Any response with data hides the empty layout and stops the refresh indicator.
            EmptyLayout emptyLayout = (EmptyLayout) getView().findViewById(R.id.empty_layout);
            if (emptyLayout != null) {
                emptyLayout.hide();
            }
            SwipeRefreshHelper.swipeRefreshCompleted((TwinklingRefreshLayout) getView().findViewById(R.id.swipe_refresh), this.mAdapter);
            // Example: on page 1 of 3, page becomes 2 for the next load-more. On page 3 of 3, the
            // adapter is told there is no more data and page stays 3.
            if (this.mParams.page >= list.result.total_page) {
                BookRecentAdapter bookRecentAdapter3 = this.mAdapter;
                if (bookRecentAdapter3 != null) {
                    bookRecentAdapter3.noMoreData();
                }
            } else {
                ShelfRequestParams params = this.mParams;
                params.page = params.page + 1;
            }
            BookRecentAdapter bookRecentAdapter4 = this.mAdapter;
            if (bookRecentAdapter4 != null) {
                bookRecentAdapter4.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showError(int errCode, String errDesc) {
        // Any error stops the refresh indicator while the view is alive.
        if (this.enable.get()) {
            SwipeRefreshHelper.swipeRefreshCompleted((TwinklingRefreshLayout) getView().findViewById(R.id.swipe_refresh), this.mAdapter);
        }
        // The empty layout changes only when nothing is loaded; when books are already shown, an
        // error only ends the refresh.
        if (this.enable.get() && this.mBookInfos.isEmpty()) {
            // Error code -11282 shows the no-data state, and any other code shows the no-network
            // state.
            if (errCode == -11282) {
                EmptyLayout emptyLayout = (EmptyLayout) getView().findViewById(R.id.empty_layout);
                if (emptyLayout != null) {
                    emptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
                    return;
                }
                return;
            }
            EmptyLayout emptyLayout = (EmptyLayout) getView().findViewById(R.id.empty_layout);
            if (emptyLayout != null) {
                emptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            }
        }
    }
}
