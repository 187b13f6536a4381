/*
 * Drives the bookshelf tab: a pull-to-refresh page with a banner ad, today's reading time, a
 * horizontal strip of imported local books and a grid of collected books that can enter a
 * multi-select edit mode for batch removal. Data arrives asynchronously: BookShelfHttpClient
 * requests call back into onSuccessful or onFail, which branch on the request code and rebuild the
 * adapters' lists. Edit mode is kept in the edit button's label ("编辑" means not editing, "取消"
 * means editing), together with mCheckCount, the rows' selected flags and the adapter's editable
 * flag; showEdit and hideEdit switch all of them together. The ad timer lives in loadAdDisposable;
 * showAd starts it, and pause, hide and refresh dispose it. EventBus events, registered in
 * initData and unregistered in onDestroy, trigger reloads of the shelf and the imported list.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.behaviorinterface.ShowOrHideMainBottomInterFace;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.BookShelfHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.BookShelfRemoveBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.BookShelfRemovesBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.RecentReadRequestParams;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPool;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookshelf.BookShelfAdapter;
import com.renmelio.ksgb.fastread.doudou.adapter.bookshelf.ImportBookAdapter;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs;
import com.renmelio.ksgb.fastread.doudou.advertising.AbstractAdListener;
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.ImportBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.ReadingNotesActivity;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.SearchBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.dialog.SpaceBookMenuDialog;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.PlayerMiniShowHideEvent;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.NewAdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.event.ImportEvent;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfMyCollectBean;
import com.renmelio.ksgb.fastread.model.bookshelf.GetLocalBookListBean;
import com.renmelio.ksgb.fastread.model.bookshelf.ReadTimeBean;
import com.renmelio.ksgb.fastread.model.event.EventLoginBean;
import com.renmelio.ksgb.fastread.model.reader.BookRecordBean;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Suppresses the unused-result lint because Rx results such as the Disposable-returning calls are
 * not always kept.
 */
@SuppressLint("CheckResult")
public class BookSelfFragment extends BaseFragment implements EmptyContentLayout.OnRetryListener {
    @BindView(R.id.smartRefreshLayout_recentRead)
    SmartRefreshLayout smartRefreshLayoutRecentRead;
    @BindView(R.id.bookCitySelectedRecyclerView_importBook)
    RecyclerView bookCitySelectedRecyclerView_importBook;
    @BindView(R.id.bookCitySelectedRecyclerView_bookCollection)
    RecyclerView bookCitySelectedRecyclerView_bookCollection;
    @BindView(R.id.textView_readingHoursToday)
    TextView textView_readingHoursToday;//今日阅读
    @BindView(R.id.linearLayout_AdvertisingContent)
    LinearLayout mAdContainerParent;
    @BindView(R.id.frameLayout_AdvertisingContent)
    FrameLayout mAdContainer;
    @BindView(R.id.frameLayout_AdvertisingModular)
    FrameLayout frameLayout_AdvertisingModular;
    @BindView(R.id.linearLayout_editBookCollection)
    LinearLayout linearLayout_editBookCollection;//批量编辑
    @BindView(R.id.view_AdvertisingContentTopShadow)
    View mAdContainerIntervalTop;
    @BindView(R.id.view_AdvertisingContentBottomShadow)
    View mAdContainerIntervalBottom;

    private ImportBookAdapter importBookAdapter;
    @BindView(R.id.textView_importEntry)
    TextView textView_importEntry;
    private ArrayList<GetLocalBookListBean.RowsBean> importLocalBookList;
    @BindView(R.id.textView_importBookSeeAll)
    TextView textView_importBookSeeAll;
    @BindView(R.id.textView_selectAll)
    TextView textViewSelectAll;
    @BindView(R.id.textView_selectNumAndDelete)
    TextView textView_selectNumAndDelete;
    private BookSelfFragmentListener mFragmentListener;
    @BindView(R.id.emptyLayout_bookShelf)
    EmptyContentLayout emptyLayoutBookShelf;
    private ShowOrHideMainBottomInterFace showOrHideMainBottomInterFace;

    /**
     * Index in the imported-book strip of the book being renamed; set before the rename request is
     * sent and read when its 40012 success arrives, so only one rename should be pending at a
     * time.
     */
    private int updateBookPosition;
    private BookShelfAdapter mBookShelfAdapter;
    /**
     * Backing list for the collection grid: the server rows followed by one placeholder row with
     * content_id -1 that acts as the "add book" cell.
     */
    private List<BookShelfMyCollectBean.RowsBean> mBookShelfInfos = new ArrayList<>();
    /**
     * Holds only the server rows of the last collection load, without the placeholder.
     */
    private List<BookShelfMyCollectBean.RowsBean> mCollectList = new ArrayList<>();

    /**
     * Number of rows currently selected in edit mode; reset to 0 on each collection reload and on
     * leaving edit mode, and kept in step by item clicks and selectAll.
     */
    private int mCheckCount = 0;
    /**
     * Ad refresh period in milliseconds, converted from the stored seconds value; for example 30
     * seconds gives 30000.
     */
    private long periodTime = MMKVDefaultManager.getInstance().getReaderBottomBannerAdSecond() * 1000L;

    UnifiedBannerView bv;
    @BindView(R.id.textView_bookShelfCollectionEdit)
    TextView textView_bookShelfCollectionEdit;
    @BindView(R.id.imageView_bookShelfSearch)
    ImageView imageView_bookShelfSearch;
    @BindView(R.id.textView_ReadingNotes)
    TextView textView_ReadingNotes;

    @Override
    protected int getLayoutId() {
        return R.layout.book_shelf_fragment;
    }

    @Override
    protected void initView() {
        emptyLayoutBookShelf.setRetryListener(this);

        setListener();
    }

    private void setListener() {
        // A pull reloads the ad, today's reading time, the collection and the first page of 10
        // imported books; a load-more gesture does nothing but end its spinner.
        smartRefreshLayoutRecentRead.setEnableRefresh(true);
        smartRefreshLayoutRecentRead.setOnRefreshListener(refreshLayout -> {
            RefreshAd();
            getUserReadTime();
            getBookShelfCollection();
            BookShelfHttpClient.getInstance().getLocalBookList(mContext, getComp(), BookSelfFragment.this, 1, 10);
        }).setOnLoadMoreListener(refreshLayout -> {//刷新加载的东西内容
            smartRefreshLayoutRecentRead.finishLoadMore();
        });
    }

    /**
     * Disposes any running ad timer first, because showAd only creates a new timer when
     * loadAdDisposable is null.
     */
    private void RefreshAd() {
        if (loadAdDisposable != null && !loadAdDisposable.isDisposed()) {
            loadAdDisposable.dispose();
            loadAdDisposable = null;
        }
        showAd();
    }

    private Disposable loadAdDisposable;

    /**
     * 书架广告类型为 3，显示广告AD
     *
     * 有广告才显示广告容器，没有广告则隐藏容器
     *
     * */
    private void showAd() {
        // The ad slot with type 3 is shown only for non-VIP users when ADConfigs returns a config
        // for it; otherwise the container is hidden and the timer stopped.
        if (!MMKVUserManager.getInstance().getIsVip() && (ADConfigs.showAD(String.valueOf(3)) != null)) {
            DisplayUtils.visible(mAdContainerParent);
            // The null check keeps repeated calls from onResume, onHiddenChanged and refresh from
            // stacking several timers.
            if (loadAdDisposable == null) {
                // Schedules the fetch on the main thread with 0 and periodTime as its timing
                // arguments, so the banner can be refetched until the returned Disposable is
                // disposed.
                loadAdDisposable = ThreadPool.submit(AndroidSchedulers.mainThread(), () -> {
                    AdUtils.fetchAdUtil((Activity) Objects.requireNonNull(mContext), mAdContainer, null, 3, 1, 0,
                            new AbstractAdListener() {
                                @Override
                                public void onADClosed() {
                                    // Closing the ad sends the user to the VIP charge screen.
                                    startActivity(UserVipChargeActivity.class);
                                }

                            });
                }, 0, periodTime);
            }
        } else {
            DisplayUtils.gone(mAdContainerParent);
            //取消定时任务
            if (loadAdDisposable != null && !loadAdDisposable.isDisposed()) {
                loadAdDisposable.dispose();
                loadAdDisposable = null;
            }
        }
    }

    /**
     * Last value from onHiddenChanged; onResume uses it to log a page view only while the tab is
     * shown.
     */
    private boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        super.onHiddenChanged(hidden);
        // Hiding the tab stops the ad timer; showing it again restarts the ad, refreshes reading
        // time and logs a page view.
        if (hidden) {
            if (loadAdDisposable != null && !loadAdDisposable.isDisposed()) {
                loadAdDisposable.dispose();
                loadAdDisposable = null;
            }
        } else {
            showAd();

            getUserReadTime();

            UmengBuriedPointUtils.getInstance().PageView("shujia_ym", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the ad timer that onPause disposed, and refreshes today's reading time each
        // time the page resumes.
        showAd();

        getUserReadTime();

        if (!hidden) {
            UmengBuriedPointUtils.getInstance().PageView("shujia_ym", "");
        }
    }

    @Override
    protected void initData() {
        // Registered before the first requests so shelf, login, player and import events are
        // received from the start.
        EventBus.getDefault().register(this);

        getImportOfBooks();

        getBookCitySelectedData();

        getBookShelfCollection();

    }

    private void getUserReadTime() {
        BookShelfHttpClient.getInstance().getTodayUserReadTime(mContext, getComp(), BookSelfFragment.this);
    }

    private void getBookShelfCollection() {
        BookShelfHttpClient.getInstance().getBookRackList(mContext, getComp(), BookSelfFragment.this);
    }

    private long beforeShowAdTime;

    //初始化书架收藏列表及其点击事件
    private void getBookCitySelectedData() {
        // The adapter starts with no data; rows arrive through updateItems when the 40002 response
        // comes back.
        mBookShelfAdapter = new BookShelfAdapter(getActivity(), null);
        RecyclerViewHelper.initRecyclerViewG(getActivity(), bookCitySelectedRecyclerView_bookCollection, mBookShelfAdapter, 4);
        mBookShelfAdapter.setOnItemLongClickListener((view, position) -> {
            // Returning true in edit mode consumes the long press so it neither re-enters edit
            // mode nor falls through to a click.
            if (mBookShelfAdapter.isEditable()) return true;//正在编辑模式下，不处理长按事件

            // Adapter positions include header views, so they are shifted to list indexes; for
            // example with one header, position 3 maps to mBookShelfInfos index 2.
            int realPosition = position - mBookShelfAdapter.getHeaderViewsCount();
            if (realPosition < mBookShelfInfos.size()) {
                // Rows rejected by isInvalidBook, such as the add placeholder, cannot start edit
                // mode, but the press is still consumed.
                if (BookShelfAdapter.isInvalidBook(mBookShelfInfos.get(realPosition).getContent_id()))
                    return true;
                showEdit();
                return true;
            }
            return false;
        });
        mBookShelfAdapter.setOnItemClickListener((view, position) -> {
            // While clicks are blocked the tap is dropped and preventRepeatClick is called
            // instead.
            if (!clickAble) {
                preventRepeatClick();
                return;
            }

            int realPosition = position - mBookShelfAdapter.getHeaderViewsCount();
            // Taps on positions past the list, such as footer views, are ignored.
            if (realPosition >= mBookShelfInfos.size()) {
                return;
            }
            // In edit mode a tap toggles the row's selection and adjusts mCheckCount by one, so
            // two taps on one book return the count to its previous value.
            if (mBookShelfAdapter.isEditable() && !BookShelfAdapter.isInvalidBook(mBookShelfInfos.get(realPosition).getContent_id())) {//处于编辑模式下
                BookShelfMyCollectBean.RowsBean bookShelfInfoBean = mBookShelfInfos.get(realPosition);
                bookShelfInfoBean.setIs_selected(!bookShelfInfoBean.isIs_selected());
                if (bookShelfInfoBean.isIs_selected()) {
                    mCheckCount++;
                } else {
                    mCheckCount--;
                }
                showDelInfo(mCheckCount);
                mBookShelfAdapter.notifyDataSetChanged();

                return;
            }
            if (realPosition < mBookShelfInfos.size() && realPosition >= 0) {
                // The placeholder row (content_id -1) asks the listener to start adding a book.
                if (-1 == mBookShelfInfos.get(realPosition).getContent_id()) {
                    if (mFragmentListener != null)
                        mFragmentListener.toAdd();
                    return;
                }
                if (-1 == mBookShelfInfos.get(realPosition).getContent_id()) {
                    if (mFragmentListener != null)
                        mFragmentListener.toAdd();
                    return;
                }
                // Book type "2" opens SpaceBookMenuDialog with the book's title and its book list;
                // the callback lets the dialog find the cover view for an index.
                if (TextUtils.equals(mBookShelfInfos.get(realPosition).getBook_type() + "", "2")) {
                    String bookId = mBookShelfInfos.get(realPosition).getContent_id() + "";
                    SpaceBookMenuDialog.show(getActivity(), mBookShelfInfos.get(realPosition).getContent_info().getTitle(), mBookShelfInfos.get(realPosition).getContent_info().getAppBookList(), coverIndex -> {
                        int index = -1;
                        // Finds the row whose content id, normalized through a double to an int
                        // string, equals the tapped book's id; if several match, the last one
                        // wins.
                        for (int i = 0; i < mBookShelfInfos.size(); i++) {
                            if (TextUtils.equals((int) Double.parseDouble(mBookShelfInfos.get(i).getContent_id() + "") + "", bookId)) {
                                index = i;
                            }
                        }
                        View coverView = null;
                        View listRootView = mBookShelfAdapter.mParentView;
                        // The view holder is null when the row is not laid out, in which case the
                        // dialog gets a null cover view.
                        if (index != -1 && listRootView instanceof RecyclerView) {
                            RecyclerView.ViewHolder holder = ((RecyclerView) listRootView).findViewHolderForAdapterPosition(index + mBookShelfAdapter.getHeaderViewsCount());
                            // The cover index is clamped to 0..3 before indexing bookMenuCoverIds;
                            // for example 5 becomes 3 and -1 becomes 0.
                            if (holder != null)
                                coverView = holder.itemView.findViewById(mBookShelfAdapter.bookMenuCoverIds[Math.max(Math.min(coverIndex, 3), 0)]);
                        }
                        return coverView;
                    });
                }

                // Type "0" opens the text reader, type "1" opens the listening screen; type "2"
                // was already handled by the dialog above.
                if (TextUtils.equals(mBookShelfInfos.get(realPosition).getBook_type() + "", "0")) {
                    BookShelfMyCollectBean.RowsBean rowsBean = mBookShelfInfos.get(realPosition);
                    initReader(rowsBean.getContent_id(), rowsBean.getRead_chapter());
                } else if (TextUtils.equals(mBookShelfInfos.get(realPosition).getBook_type() + "", "1")) {
                    Intent intent = new Intent(mContext, ListenBookActivity.class);
                    intent.putExtra("key_book_id", mBookShelfInfos.get(realPosition).getContent_id() + "");
                    startActivity(intent);
                }
            }
            // Called after a normal open so a quick second tap is blocked while the next screen
            // starts.
            preventRepeatClick();
        });
    }

    /**
     * 多选状态下的删除显示展示状态
     */
    public void showDelInfo(int checkNums) {//显示删除的数量标识
        // Fills the delete button from R.string.del_format with the count as text.
        textView_selectNumAndDelete.setText(getString(R.string.del_format, String.valueOf(checkNums)));
    }

    /**
     * 导入的书籍，对应到上面从的RecyclerView
     */
    private void getImportOfBooks() {
        // The strip is a horizontal list; the adapter shares importLocalBookList, which later
        // responses clear and refill.
        importLocalBookList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bookCitySelectedRecyclerView_importBook.setLayoutManager(linearLayoutManager);
        importBookAdapter = new ImportBookAdapter(mContext, importLocalBookList, true);

        //有查看更多的标签
        View footView = LayoutInflater.from(mContext).inflate(R.layout.bookshelf_import_local_see_more_layout, null, false);
        // The footer is a "see more" cell appended after the imported books.
        importBookAdapter.addFooterViewWrapContent(footView);
        bookCitySelectedRecyclerView_importBook.setAdapter(importBookAdapter);

        //对使用对应的条目进行监控数据变动
        importBookAdapter.setItemOnClickListener(new ImportBookAdapter.ItemOnClickListener() {
            @Override
            public void deleteBook(RecentReadRequestParams recentReadRequestParams) {
                // Deleting an imported book sends a request whose success (40011) reloads the
                // list.
                BookShelfHttpClient.getInstance().deleteImportBook(mContext, getComp(), BookSelfFragment.this, recentReadRequestParams);
            }

            @Override
            public void updateBookTile(int bookId, String bookName, int updateBookPositions) {
                // The position is saved so the 40012 response can refresh exactly that item.
                updateBookPosition = updateBookPositions;
                BookShelfHttpClient.getInstance().updateLocalBookName(mContext, getComp(), BookSelfFragment.this, bookId, bookName);
            }

            @Override
            public void hideBookCollectionEdit() {
                hideEdit();
                if (showOrHideMainBottomInterFace != null)
                    showOrHideMainBottomInterFace.showMainBottom();
            }
        });
        //点击导入的更多书籍显示列表
        footView.setOnClickListener(v -> {
            // Outside edit mode the footer opens ReadingNotesActivity with action 1; inside edit
            // mode it only leaves edit mode.
            if (textView_bookShelfCollectionEdit.getText().toString().equals("编辑")) {
                //跳转到查看更多的界面
                Intent intent = new Intent(getContext(), ReadingNotesActivity.class);
                intent.putExtra("action", 1);
                startActivity(intent);
            } else {
                hideEdit();
                if (showOrHideMainBottomInterFace != null)
                    showOrHideMainBottomInterFace.showMainBottom();
            }
        });//查看全部
        importBookAdapter.setOnItemClickListener((view, position) -> {
            if (textView_bookShelfCollectionEdit.getText().toString().equals("编辑")) {
                GetLocalBookListBean.RowsBean rowsBean = importBookAdapter.getItem(position);
                // The "+" hash key marks the placeholder appended in the 40010 branch; tapping it
                // opens the import screen instead of a reader.
                if ("+".equals(rowsBean.getHash_key())) {//跳转到导入界面
                    startActivity(new Intent(getContext(), ImportBookActivity.class));
                    UmengBuriedPointUtils.getInstance().ModularClick("import", "", "shujia_ym", "", "");
                } else {//点击导入的书籍
                    // A real imported book opens in the reader with its file path, reading
                    // progress and file type.
                    Intent intent = new Intent(mContext, NewAdBookReaderActivity.class);
                    intent.putExtra("book_path", rowsBean.getAddress());
                    intent.putExtra("book_read_spend", rowsBean.getSpend());
                    intent.putExtra("book_type", rowsBean.getFile_type());
                    startActivity(intent);
                }
            } else {
                hideEdit();
            }
        });

        // Loads page 1 with 10 items as soon as the strip is set up.
        BookShelfHttpClient.getInstance().getLocalBookList(mContext, getComp(), BookSelfFragment.this, 1, 10);
    }

    private void initReader(Integer bookId, Integer readChapter) {
        Intent intent = new Intent();
        intent.putExtra("book_id", bookId + "");
        // Locally saved progress wins over the server's read chapter; if the book is marked as
        // read but no record is found, no "order" extra is added.
        if (SettingManager.getInstance().isReadBook(bookId + "")) {
            BookRecordBean readRecordBean = SettingManager.getInstance().getCurReadProgress(bookId + "");
            if (readRecordBean != null) {
                intent.putExtra("order", readRecordBean.getChapter() + "");
            }
        } else {
            intent.putExtra("order", readChapter + "");
        }
        intent.setClass(mContext, AdBookReaderActivity.class);
        startActivity(intent);
    }

    //数据回复的情况
    @Override
    public void onSuccessful(Object data, int requestCode, Map map) {
        // Every successful response hides the error layout and ends the refresh spinner, whatever
        // its request code.
        emptyLayoutBookShelf.hide();
        smartRefreshLayoutRecentRead.finishRefresh();
        switch (requestCode) {
            // Collection response: both lists and the selection count are cleared, then the server
            // rows plus a trailing -1 placeholder are shown; an empty shelf shows only the
            // placeholder, and a null response leaves the adapter untouched.
            case 40002://书架收藏数据回调
                BookShelfMyCollectBean bookShelfMyCollectBean = (BookShelfMyCollectBean) data;

                if (mCollectList != null)
                    mCollectList.clear();
                if (mBookShelfInfos != null)
                    mBookShelfInfos.clear();
                mCheckCount = 0;
                showDelInfo(mCheckCount);
                if (bookShelfMyCollectBean != null) {
                    if (bookShelfMyCollectBean.getRows().size() == 0) {
                        BookShelfMyCollectBean.RowsBean rowsBean = new BookShelfMyCollectBean.RowsBean();
                        rowsBean.setContent_id(-1);
                        mBookShelfInfos.add(rowsBean);
                        mBookShelfAdapter.updateItems(mBookShelfInfos);//占位
                    } else {
                        mCollectList.addAll(bookShelfMyCollectBean.getRows());
                        mBookShelfInfos.addAll(bookShelfMyCollectBean.getRows());
                        BookShelfMyCollectBean.RowsBean rowsBean = new BookShelfMyCollectBean.RowsBean();
                        rowsBean.setContent_id(-1);
                        mBookShelfInfos.add(rowsBean);
                        mBookShelfAdapter.updateItems(mBookShelfInfos);
                    }
                }



                break;

            // Batch removal succeeded: edit mode is left and the collection is reloaded so the
            // removed books disappear.
            case 40004: //集合删除
                ToastUtil.showMessage("删除成功");
                hideEdit();
                getBookShelfCollection();
                break;

            // Imported-book response: a "+" placeholder is appended to the returned rows before
            // they are copied into the strip's list.
            case 40010://本地导入的部分list

                GetLocalBookListBean getLocalBookListBean = (GetLocalBookListBean) data;
                if ((importLocalBookList != null) && (importLocalBookList.size() != 0))
                    importLocalBookList.clear();

                GetLocalBookListBean.RowsBean mDefaultDataBean = new GetLocalBookListBean.RowsBean();
                mDefaultDataBean.setHash_key("+");
                getLocalBookListBean.getRows().add(mDefaultDataBean);
                importLocalBookList.addAll(getLocalBookListBean.getRows());
                // Size 1 means only the placeholder, so the plain import entry is shown instead of
                // the strip.
                if (importLocalBookList.size() == 1 || importLocalBookList.size() == 0) {
                    textView_importEntry.setVisibility(View.VISIBLE);
                    bookCitySelectedRecyclerView_importBook.setVisibility(View.GONE);
                } else {
                    textView_importEntry.setVisibility(View.GONE);
                    bookCitySelectedRecyclerView_importBook.setVisibility(View.VISIBLE);
                }

                // The see-all link needs at least 5 items including the placeholder; for example 3
                // books plus "+" is 4 and hides it, while 4 books plus "+" is 5 and shows it.
                if (importLocalBookList.size() < 5) {
                    DisplayUtils.gone(textView_importBookSeeAll);
                } else {
                    DisplayUtils.visible(textView_importBookSeeAll);
                }

                importBookAdapter.updateItems(importLocalBookList);

                break;

            // Deleting an imported book reloads the first page of 10 so the strip reflects the
            // server.
            case 40011://删除本地导入的书籍

                ToastUtil.showMessage("删除成功");

                BookShelfHttpClient.getInstance().getLocalBookList(mContext, getComp(), BookSelfFragment.this, 1, 10);

                break;

            case 40012://书籍的修改操作

                ToastUtil.showMessage("修改成功");
                GetLocalBookListBean.RowsBean rowsBeans = (GetLocalBookListBean.RowsBean) data;
                // Passes the returned row as a payload so only the renamed item is rebound.
                importBookAdapter.notifyItemChanged(updateBookPosition, rowsBeans);

                break;

            case 40006:

                // Reading-time response: a logged-in user sees the returned time; otherwise "--"
                // is shown and tapping it opens login. Empty times leave the text as it was.
                ReadTimeBean readTimeBean = (ReadTimeBean) data;
                if ((readTimeBean != null) && (!TextUtils.isEmpty(readTimeBean.getRead_time()))) {
                    if (UserUtils.isLogin()) {
                        textView_readingHoursToday.setText(readTimeBean.getRead_time());
                        textView_readingHoursToday.setOnClickListener(null);
                    } else {
                        textView_readingHoursToday.setText("--");
                        textView_readingHoursToday.setOnClickListener(v -> {
                            startActivity(FlashLoginActivity.class);
                        });
                    }
                }

                break;
        }
    }

    @Override
    public void onFail(String msg, int statusCode, Map map) {
        super.onFail(msg, statusCode, map);
        // Both spinners are ended so the layout does not stay stuck after a failed request, then
        // the message is shown and the error view is switched to status 3.
        smartRefreshLayoutRecentRead.finishRefresh();
        smartRefreshLayoutRecentRead.finishLoadMore();
        ToastUtil.showMessage(getActivity(), msg);
        emptyLayoutBookShelf.setEmptyStatus(3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner view and the ad container's ad, and unregisters from EventBus only
        // if registration happened.
        if (bv != null) {
            bv.destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        AdUtils.destroyAd(mAdContainer);

    }

    @Override
    public void onRetry() {
        // Retry from the error layout reloads reading time, the collection and the first page of
        // imported books.
        getUserReadTime();

        getBookShelfCollection();

        BookShelfHttpClient.getInstance().getLocalBookList(mContext, getComp(), BookSelfFragment.this, 1, 10);
    }

    @OnClick({R.id.textView_selectNumAndDelete,//删除选中的书籍
            R.id.textView_selectAll,//全选书籍
            R.id.textView_bookShelfCollectionEdit, //编辑
            R.id.emptyLayout_bookShelf,//重新获取网络书籍清单
            R.id.linear_bookeShelfImportBook,
            R.id.linearLayout_bookShelfCollectionEditTitle,
            R.id.textView_importEntry,//进入导入界面
            R.id.textView_importBookSeeAll,//导入查看全部，导入阅读笔记
            R.id.imageView_bookShelfSearch,//书籍搜索
            R.id.textView_ReadingNotes,//摘录与笔记书籍
            R.id.open_title_layout,
            R.id.today_read_des,//今日阅读
    })
    public void onViewClicked(View view) {
        // The label is read before the clickAble check; "编辑" means edit mode is off, so isEdit
        // true means normal navigation is allowed.
        boolean isEdit = textView_bookShelfCollectionEdit.getText().toString().equals("编辑");
        if (!clickAble) {
            return;
        }
        switch (view.getId()) {
            case R.id.emptyLayout_bookShelf:
                // autoRefresh runs the refresh listener set in setListener, which reloads all
                // sections.
                smartRefreshLayoutRecentRead.autoRefresh();
                emptyLayoutBookShelf.hide();
                break;

            case R.id.textView_selectAll:
                selectAll();
                break;

            // Taps on these header areas only leave edit mode and bring back the main bottom bar.
            case R.id.open_title_layout:
            case R.id.linear_bookeShelfImportBook:
            case R.id.linearLayout_bookShelfCollectionEditTitle:
                hideEdit();
                if (showOrHideMainBottomInterFace != null) {
                    showOrHideMainBottomInterFace.showMainBottom();
                }
                break;

            case R.id.textView_ReadingNotes:
                // Each navigation button opens its screen only outside edit mode; in edit mode the
                // tap instead leaves edit mode.
                if (isEdit) {
                    //笔记摘录
                    Intent noteIntent = new Intent(mContext, ReadingNotesActivity.class);
                    noteIntent.putExtra("action", 0);
                    startActivity(noteIntent);
                } else {
                    hideEdit();
                    if (showOrHideMainBottomInterFace != null)
                        showOrHideMainBottomInterFace.showMainBottom();
                }

                break;


            case R.id.textView_bookShelfCollectionEdit: //编辑点击事件
                // Outside edit mode the button enters it and the label becomes "取消"; inside edit
                // mode it resets the label and leaves edit mode.
                if (isEdit) {
                    showEdit();
                    setEdit(isEdit);
                } else {
                    setEdit(isEdit);
                    hideEdit();
                }
                break;

            case R.id.textView_importEntry: //进入导入界面
                UmengBuriedPointUtils.getInstance().ModularClick("import", "", "shujia_ym", "", "");
                if (isEdit) {
                    Intent mIntent = new Intent(mContext, ImportBookActivity.class);
                    startActivity(mIntent);
                } else {
                    hideEdit();
                    if (showOrHideMainBottomInterFace != null)
                        showOrHideMainBottomInterFace.showMainBottom();
                }

                break;

            case R.id.textView_importBookSeeAll: //导入查看更多，现在是笔记与摘录界面
                if (isEdit) {
                    Intent importIntent = new Intent(mContext, ReadingNotesActivity.class);
                    importIntent.putExtra("action", 1);
                    startActivity(importIntent);
                } else {
                    hideEdit();
                    if (showOrHideMainBottomInterFace != null)
                        showOrHideMainBottomInterFace.showMainBottom();
                }

                break;

            case R.id.today_read_des://今日阅读
                if (isEdit) {
                    // Outside edit mode, only a logged-out user is sent to login; a logged-in tap
                    // does nothing.
                    if (!UserUtils.isLogin())
                        startActivity(FlashLoginActivity.class);
                } else {
                    hideEdit();
                    if (showOrHideMainBottomInterFace != null)
                        showOrHideMainBottomInterFace.showMainBottom();
                }

                break;

            case R.id.textView_selectNumAndDelete://选中的批量删除

                // Batch removal needs a network connection and at least one selected book; each
                // check stops with a toast.
                if (!NetUtils.isNetworkAvailable(getActivity())) {
                    ToastUtil.showMessage(getActivity(), getString(R.string.standard_net_tip));
                    return;
                }

                if (mCheckCount == 0) {
                    ToastUtil.showMessage(getActivity(), "请选择要删除的书本");
                    return;
                }
                if (mBookShelfInfos.isEmpty()) return;

                BookShelfRemoveBean bookShelfRemoveBean = new BookShelfRemoveBean();

                List<BookShelfRemovesBean> rackList = new ArrayList<>();
                // Collects every selected valid row as an id and book type pair; the id passes
                // through a double before becoming an int.
                for (BookShelfMyCollectBean.RowsBean aInfo : mBookShelfInfos) {
                    if (BookShelfAdapter.isInvalidBook(aInfo.getContent_id())) continue;
                    if (aInfo.isIs_selected()) {
                        rackList.add(new BookShelfRemovesBean((int) Double.parseDouble(aInfo.getContent_id().toString()), aInfo.getBook_type()));
                    }
                }
                bookShelfRemoveBean.setRackList(rackList);
                // Success arrives as request code 40004, which leaves edit mode and reloads the
                // collection.
                BookShelfHttpClient.getInstance().bookShelfRemoveRack(mContext, getComp(), BookSelfFragment.this, bookShelfRemoveBean);

                break;

            case R.id.imageView_bookShelfSearch://搜索书籍
                if (isEdit) {
                    Intent searchIntent = new Intent(mContext, SearchBookActivity.class);
                    searchIntent.putExtra("fromtype", 1);
                    startActivity(searchIntent);
                    UmengBuriedPointUtils.getInstance().SearchClick("shujia");
                } else {
                    hideEdit();
                    if (showOrHideMainBottomInterFace != null)
                        showOrHideMainBottomInterFace.showMainBottom();
                }

                break;
        }
    }

    /**
     * 退出编辑模式，恢复到非编辑状态
     */
    private void hideEdit() {
        // Clears every row's selection and the count, so a later edit session starts with nothing
        // selected.
        mCheckCount = 0;
        for (BookShelfMyCollectBean.RowsBean aInfo : mBookShelfInfos) {
            aInfo.setIs_selected(false);
        }
        if (smartRefreshLayoutRecentRead != null) {
            smartRefreshLayoutRecentRead.setEnableRefresh(true);
            smartRefreshLayoutRecentRead.setEnableLoadMore(true);
        }
        if (mBookShelfAdapter != null) {
            mBookShelfAdapter.setEditable(false);
        }

        setEdit(false);
        DisplayUtils.gone(linearLayout_editBookCollection);
        // Resets the select-all label so the next selectAll selects rather than clears.
        if (textViewSelectAll != null) textViewSelectAll.setText("全选");
        if (showOrHideMainBottomInterFace != null)
            showOrHideMainBottomInterFace.showMainBottom();

        // Re-enables the controls that showEdit disabled.
        bookCitySelectedRecyclerView_importBook.setEnabled(true);
        imageView_bookShelfSearch.setEnabled(true);
        textView_ReadingNotes.setEnabled(true);
        textView_importBookSeeAll.setEnabled(true);
    }

    /**
     * 首页书籍，全选或者全不选按钮
     */
    private void selectAll() {
        // The label decides the direction: "全选" selects every valid row, "全不选" clears them.
        boolean isSelectAll = textViewSelectAll.getText().toString().equals("全选");
        mCheckCount = 0;

        // Counts every row that isInvalidBook accepts; for example 3 books plus the placeholder
        // gives 3 when selecting, and the count is forced to 0 when clearing.
        for (BookShelfMyCollectBean.RowsBean aInfo : mBookShelfInfos) {
            if (BookShelfAdapter.isInvalidBook(aInfo.getContent_id())) continue;
            aInfo.setIs_selected(isSelectAll);
            mCheckCount++;
        }
        textViewSelectAll.setText(isSelectAll ? "全不选" : "全选");
        mCheckCount = isSelectAll ? mCheckCount : 0;
        showDelInfo(mCheckCount);
        mBookShelfAdapter.notifyDataSetChanged();
    }

    private void showEdit() {
        // Refresh and load-more are turned off so a reload cannot replace the rows while they are
        // being selected.
        smartRefreshLayoutRecentRead.setEnableRefresh(false);
        smartRefreshLayoutRecentRead.setEnableLoadMore(false);
        DisplayUtils.visible(linearLayout_editBookCollection);
        mBookShelfAdapter.setEditable(true);
        setEdit(true);
        showDelInfo(mCheckCount);

        if (showOrHideMainBottomInterFace != null)
            showOrHideMainBottomInterFace.hideMainBottom();

        // These controls are disabled while editing; hideEdit turns them back on.
        bookCitySelectedRecyclerView_importBook.setEnabled(false);
        imageView_bookShelfSearch.setEnabled(false);
        textView_ReadingNotes.setEnabled(false);
        textView_importBookSeeAll.setEnabled(false);
    }

    private void setEdit(boolean isEdit) {
        // The label doubles as the edit state: "取消" while editing, "编辑" otherwise, and other
        // handlers compare against "编辑".
        textView_bookShelfCollectionEdit.setText(isEdit ? "取消" : "编辑");
    }

    /**
     * 书架数据修改
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent message) {
        // Any shelf change reloads both the collection and the first page of imported books on the
        // main thread.
        getBookShelfCollection();

        BookShelfHttpClient.getInstance().getLocalBookList(mContext, getComp(), BookSelfFragment.this, 1, 10);
    }

    /**
     * 用户登录退出涉及的数据问题，进行刷新操作
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginShelfRefreshEvent(EventLoginBean message) {
        // Login or logout changes whose data is shown, so the page refreshes and both lists are
        // requested again.
        smartRefreshLayoutRecentRead.autoRefresh();
        getBookShelfCollection();

        BookShelfHttpClient.getInstance().getLocalBookList(mContext, getComp(), BookSelfFragment.this, 1, 10);
    }

    /**
     * 播放器显示影藏的刷新
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playShelfRefreshEvent(PlayerMiniShowHideEvent message) {
        // The mini player showing or hiding triggers a reload of both lists.
        getBookShelfCollection();

        BookShelfHttpClient.getInstance().getLocalBookList(mContext, getComp(), BookSelfFragment.this, 1, 10);
    }

    /**
     * 导入相关数据刷新
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ImportEvent message) {
        // An import event reloads only the imported-book strip.
        BookShelfHttpClient.getInstance().getLocalBookList(mContext, getComp(), BookSelfFragment.this, 1, 10);
    }

    /**
     * The host provides the callback used to show or hide the main bottom bar when edit mode
     * changes.
     */
    public void setShowOrHideBottom(ShowOrHideMainBottomInterFace showOrHideBottom) {
        showOrHideMainBottomInterFace = showOrHideBottom;
    }

    /**
     * Receives toAdd when the placeholder cell is tapped; without a listener that tap does
     * nothing.
     */
    public void setFragmentListener(BookSelfFragmentListener fragmentListener) {
        mFragmentListener = fragmentListener;
    }

    public interface BookSelfFragmentListener {
        void toAdd();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ad timer while paused; onResume calls showAd, which starts a new one because
        // the field is null again.
        if (loadAdDisposable != null && !loadAdDisposable.isDisposed()) {
            loadAdDisposable.dispose();
            loadAdDisposable = null;
        }
    }
}
