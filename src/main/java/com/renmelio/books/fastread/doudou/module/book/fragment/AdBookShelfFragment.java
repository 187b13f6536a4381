/*
 * Shows the home bookshelf: a scrollable grid of shelf entries under a header that holds imported
 * books, read-minute stats, a space-call area and ads. Shelf data arrives two ways. loadData zips
 * the import and shelf requests and replaces the list itself, while ShelfPresenter results come
 * back through the ShelfView callbacks showShelfBookInfos and showContent; the shelf results of
 * both paths end in updateShelfBook, which appends a "+" entry before handing the list to the
 * adapter. EventBus events from other screens mostly just trigger a presenter reload. An edit
 * mode, entered by long press or a ShelfEvent, lets the user select and delete books, with
 * mCheckCount tracking the selection, and visibility changes drive page-view and reading-duration
 * reporting through mReadStartTime.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.adapter.BookShelfAdapter;
import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo;
import com.renmelio.books.fastread.doudou.module.book.bean.ShelfResult;
import com.renmelio.books.fastread.doudou.module.book.bean.SpaceCallInfo;
import com.renmelio.books.fastread.doudou.module.book.event.ImportEvent;
import com.renmelio.books.fastread.doudou.module.book.listener.GoodBookAdListener;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.books.fastread.doudou.module.book.presenter.ShelfPresenter;
import com.renmelio.books.fastread.doudou.module.book.presenter.ShelfView;
import com.renmelio.books.fastread.doudou.module.book.retrofit.ShelfService;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.books.fastread.doudou.module.book.view.BookMenuDialog;
import com.renmelio.books.fastread.doudou.module.book.view.BookShelfHeaderLayout;
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlacedTheTopEvent;
import com.renmelio.books.fastread.doudou.module.bookcity.event.RefreshBottomEntryEvent;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.PlayerVipFreeAdDialogFragment;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.ShowHideScrollListener;
import com.renmelio.books.fastread.doudou.module.bookcity.view.BookCitySelectedRecyclerView;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.animation.BookOpenAnimation;
import com.renmelio.common.fastread.doudou.common.badge.BadgeNumberManager;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ImportBookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.event.AdRefreshEvent;
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.business.event.DeleteDownLoadEvent;
import com.renmelio.common.fastread.doudou.common.business.event.DownloadProgressEvent;
import com.renmelio.common.fastread.doudou.common.business.event.LoginEvent;
import com.renmelio.common.fastread.doudou.common.business.event.PlayerMiniShowHideEvent;
import com.renmelio.common.fastread.doudou.common.business.event.PostShelfEvent;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IDisposeMessage;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IMainHomeInterface;
import com.renmelio.common.fastread.doudou.common.business.interfaces.ISwitchTab;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.person.UserData;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMessageService;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.RedPointCenter;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment registered under a router path so it can be created by path; it acts as the view for
 * ShelfPresenter and receives EventBus and message-service callbacks, which are registered in
 * onActivityCreated and removed in onDestroy.
 */
@Route(path = "/book/home_shelf_fragment")
public class AdBookShelfFragment extends BaseFragment implements View.OnClickListener, ShelfView, IDisposeMessage, ISwitchTab, EmptyLayout.OnRetryListener {

    /**
     * Reset to 0 whenever loadShelfInfo actually starts a load.
     */
    private int mRecommendedBookPosition;
    private int mAdLoadPosition;

    /**
     * Main-looper handler used by the scroll listener to post the delayed hiding of the
     * back-to-top button; onScrolled clears all of its pending callbacks on every scroll step.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    BookShelfHeaderLayout mHeaderLayout;
    View mBackTop;
    /**
     * Absolute top offset of the header, updated on each scroll and reset to 0 on pull-to-refresh.
     */
    int mDistance;
    private TextView mTodayReadTime;
    private View edit_info_layout;
    private TextView select_all;
    private TextView mShelfDelBtn;
    private BookCitySelectedRecyclerView mRecylerView;
    private SwipeRefreshLayout mSwipeRefresh;
    private View mTitlePlaceHolder;
    private BookShelfAdapter mBookShelfAdapter;
    /**
     * Request parameters for the shelf and import lists; onCreateView sets num to 1000 and
     * get_intro_info to "1", and loadShelfInfo resets page to 1 before every load.
     */
    private ShelfRequestParams mShelfParams = new ShelfRequestParams();
    /**
     * Its page is only ever incremented, once per successful loadData.
     */
    private ShelfRequestParams mGoodBookParams = new ShelfRequestParams();
    private ShelfPresenter mShelfPresenter = new ShelfPresenter(lifeCyclerSubject);
    private List<ImportBookInfo> mImportBookInfos = new ArrayList<>();
    /**
     * Shelf entries shown in the grid; after updateShelfBook the list ends with a "+" entry.
     * loadData swaps this field for the server's list, so code should read the field each time
     * rather than keep an older reference.
     */
    private List<BookInfo> mBookShelfInfos = new ArrayList<>();
    //精品推荐
    private List<BookInfo> mRecommendedAd = new ArrayList<>();
    private View mCloseTitleLayout;
    private int mCloseTitleLayoutHeight = 0;
    /**
     * Start of the current visible period in milliseconds, or 0 when no period is being timed;
     * uploadPageReadTime resets it after a report is sent.
     */
    private long mReadStartTime = 0;
    private EmptyLayout mEmptyLayout;
    /**
     * Set by onHiddenChanged; it gates read-time timing in updataInfo and onPause.
     */
    private boolean mHidden = false;//fragment是否被隐藏
    private BookPresenter mBookPresenter = new BookPresenter(lifeCyclerSubject);
    private ConsecutiveScrollerLayout mScrollView;
    /**
     * Listener for the outer scroll layout with a 10 dp threshold; showEdit swaps it for a no-op
     * and hideEdit puts it back.
     */
    private ShowHideScrollListener mScrollListener = new ShowHideScrollListener(DisplayUtils.dpToPx(10));
    /**
     * Number of currently selected deletable books: each item toggle moves it by one, select-all
     * recomputes it, and hideEdit or a fresh presenter list resets it to 0.
     */
    private int mCheckCount = 0;
    ShelfService shelfService = RetrofitHelper.getInstance().createService(ShelfService.class);
    /**
     * Time of the last accepted loadShelfInfo call, used for its 500 ms throttle.
     */
    private long mLoadTime = 0L;
    /**
     * Time of the last page-view-click report, used for a 200 ms throttle.
     */
    private long mUploadPageTime = 0L;
    /**
     * Listeners for the two good-book ad slots; loadGoodBookAd passes them to the ad fetcher and,
     * given a non-empty list, lets the first and then the second merge their ad views into it.
     */
    private GoodBookAdListener mGoodBookOneAdListener;
    private GoodBookAdListener mGoodBookTwoAdListener;
    private TextView mMsgCount;
    /**
     * Count of updated content shown as the launcher badge; recomputed in showShelfBookInfos and
     * decremented as books are marked seen in handleShelfEvent.
     */
    private int mUpdateBookCount;


    /**
     * Business type that handleLoginEvent matches to open the space page after login.
     */
    public static final String ACTION_SPACE = "bookShelf_action_space";

    /**
     * Inflates the shelf layout, binds the views, sets the shelf request to fetch up to 1000
     * entries with intro info, builds the adapter over the current list and then calls initView,
     * which relies on mHeaderLayout and the adapter already being set; it ends by reporting a
     * page-view click.
     */
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shelf_layout, null);
        mCloseTitleLayout = view.findViewById(R.id.close_title_layout);
        mScrollView = view.findViewById(R.id.scroll_view);
        mTitlePlaceHolder = view.findViewById(R.id.title_place_holder);
        mTodayReadTime = view.findViewById(R.id.today_read_time);
        edit_info_layout = view.findViewById(R.id.edit_info_layout);
        select_all = view.findViewById(R.id.select_all);
        mShelfDelBtn = view.findViewById(R.id.select_num);
        mMsgCount = view.findViewById(R.id.msg_count);
        mRecylerView = view.findViewById(R.id.recyler_view);
        mSwipeRefresh = view.findViewById(R.id.swipe_refresh);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mBackTop = view.findViewById(R.id.back_to_top);
        // These request settings must be in place before initView, since initView starts the first
        // loadShelfInfo.
        mShelfParams.get_intro_info = "1";
        mShelfParams.num = 1000;
        isShow = true;
        mScrollView.setOnVerticalScrollChangeListener(mScrollListener);
        // The adapter must exist before initView attaches its listeners and hands it to the
        // recycler view.
        mBookShelfAdapter = new BookShelfAdapter(getActivity(), mBookShelfInfos);
        mHeaderLayout = view.findViewById(R.id.header_layout);
        initView();

        // All of these views share the same onClick, which dispatches by view id.
        DisplayUtils.setOnClickListener(this, view.findViewById(R.id.shelf_noad_icon), view.findViewById(R.id.shelf_search_icon),
                view.findViewById(R.id.shelf_recent_icon), view.findViewById(R.id.shelf_message_icon), mBackTop, mCloseTitleLayout , select_all,mShelfDelBtn);
        uploadPageViewClick();
        return view;
    }

    /**
     * Sizes the title placeholder to the status-bar height, wires pull-to-refresh and item clicks,
     * starts the first loads, sets up the four-column grid and installs the back-to-top scroll
     * logic.
     */
    private void initView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitlePlaceHolder.getLayoutParams();
        layoutParams.height = DisplayUtils.getStatusBarHeight(getActivity());
        mTitlePlaceHolder.setLayoutParams(layoutParams);
        // Pull-to-refresh reloads the shelf, read minutes and space info, reshows the header ad
        // and resets mDistance; the shelf load still goes through the 500 ms throttle.
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            loadShelfInfo();
            refreshReadMins();
            checkSpaceCallInfo();
            mHeaderLayout.showAd();
            mDistance = 0;
        });
        // A long press enters edit mode only on a valid book while not already editing. Positions
        // are shifted by the header count, so with one header view position 3 maps to index 2.
        // Entries rejected by BookShelfAdapter.isInvalidBook consume the press without entering
        // edit mode, and a position past the list end returns false, leaving the press unhandled.
        mBookShelfAdapter.setOnItemLongClickListener((view, position) -> {
            if (mBookShelfAdapter.isEditable()) {
                return true;
            }
            int index = position - mBookShelfAdapter.getHeaderViewsCount();
            if (index < mBookShelfInfos.size()) {
                if (BookShelfAdapter.isInvalidBook(mBookShelfInfos.get(index).book_id)) {
                    return true;
                }
                showEdit();
                return true;
            }
            return false;
        });
        // Clicks map the adapter position to a list index the same way; positions past the list
        // end are ignored.
        mBookShelfAdapter.setOnItemClickListener((view, position) -> {
            int index = position - mBookShelfAdapter.getHeaderViewsCount();

            if (index >= mBookShelfInfos.size()) {
                return;
            }
            // In edit mode a click toggles the selection of a valid book and keeps mCheckCount in
            // step, so the delete button label shows the new count.
            if (mBookShelfAdapter.isEditable() && !BookShelfAdapter.isInvalidBook(mBookShelfInfos.get(index).book_id)) {
                BookInfo info = mBookShelfInfos.get(index);
                info.is_selected = !info.is_selected;
                if (info.is_selected) {
                    mCheckCount++;
                } else {
                    mCheckCount--;
                }
                showDelInfo(mCheckCount);
                mBookShelfAdapter.notifyDataSetChanged();
                return;
            }
            // Outside edit mode the action depends on the entry: the "+" entry jumps to tab 2 of
            // the home page, "empty" does nothing, and book_type picks the target, "2" a book
            // list, "0" a book, "3" a web result, "4" audio and "5" an audio book.
            if (index < mBookShelfInfos.size() && index >= 0) {
                if (TextUtils.equals("+", mBookShelfInfos.get(index).book_id)) {
                    EventBus.getDefault().post(new PlacedTheTopEvent(PlacedTheTopEvent.BOOKCITY_TOP));
                    ARouterUtils.toActivity("/home/page", "tab_index", String.valueOf(2));
                    return;
                }
                if (TextUtils.equals("empty", mBookShelfInfos.get(index).book_id)) {
                    return;
                }
                if (TextUtils.equals(mBookShelfInfos.get(index).book_type, "2")) {
                    String type = "booklist";
                    // The reported pos is one-based: index 0 is sent as "1".
                    AdPresenter.touTiaoEvent("sjsc_list",
                            new String[]{"where", "sjsc_list", "act","click","pos",String.valueOf(index + 1),"type",type});


                    // The book id is captured now so the dialog's callback can find the entry
                    // again by id later, even if the list has changed meanwhile.
                    String book_id = mBookShelfInfos.get(index).book_id;
                    // The callback supplies the view the opening animation starts from: it finds
                    // the captured book's current index, its view holder and the cover view for
                    // the tapped menu item, returning null when any of these is missing.
                    BookMenuDialog.show(getActivity(), mBookShelfInfos.get(index).boutique_title, mBookShelfInfos.get(index).book_lists, index1 -> {
                        // If the id appears more than once, the last match wins because the loop
                        // never breaks.
                        int dex = -1;
                        for (int i = 0; i < mBookShelfInfos.size(); i++) {
                            BookInfo info = mBookShelfInfos.get(i);
                            if (TextUtils.equals(info.book_id, book_id)) {
                                dex = i;
                            }
                        }
                        View mParentView = mBookShelfAdapter.mParentView;
                        if (dex != -1 && mParentView instanceof RecyclerView) {
                            RecyclerView.ViewHolder viewHolderForLayoutPosition = ((RecyclerView) mParentView).findViewHolderForAdapterPosition(dex + mBookShelfAdapter.getHeaderViewsCount());
                            if (viewHolderForLayoutPosition != null) {
                                // The menu index is clamped to 0..3 to fit the four cover ids, so
                                // 5 becomes 3 and -1 becomes 0.
                                return viewHolderForLayoutPosition.itemView.findViewById(mBookShelfAdapter.bookMenuCoverIds[Math.max(Math.min(index1, 3), 0)]);
                            } else {
                                return null;
                            }
                        }
                        return null;
                    });
                } else if (TextUtils.equals(mBookShelfInfos.get(index).book_type, "0")) {
                    String type = "book";
                    AdPresenter.touTiaoEvent("sjsc_list", new String[]{"where", "sjsc_list", "act","click","pos",String.valueOf(index + 1),"type",type});
                    // For a book already marked as read only the id is passed; otherwise
                    // startReaderActivity also passes the stored chapter order, title and content
                    // id.
                    if (SettingManager.getInstance().isReadBook(mBookShelfInfos.get(index).book_id)) {
                        ReaderInputParams params = new ReaderInputParams();
                        params.book_id = mBookShelfInfos.get(index).book_id;
                        BookOpenAnimation.startReaderActivity(params, index1 -> {
                            if (mBookShelfAdapter.mParentView instanceof RecyclerView) {
                                // The raw adapter position is used here, since it already includes
                                // the header offset.
                                RecyclerView.ViewHolder viewHolderForLayoutPosition = ((RecyclerView) mBookShelfAdapter.mParentView).findViewHolderForAdapterPosition(position);
                                if (viewHolderForLayoutPosition != null) {
                                    return viewHolderForLayoutPosition.itemView.findViewById(R.id.cover);
                                } else {
                                    return null;
                                }
                            }
                            return null;
                        });
                    } else {
                        startReaderActivity(mBookShelfInfos.get(index), index1 -> {
                            if (mBookShelfAdapter.mParentView instanceof RecyclerView) {
                                RecyclerView.ViewHolder viewHolderForLayoutPosition = ((RecyclerView) mBookShelfAdapter.mParentView).findViewHolderForAdapterPosition(position);
                                if (viewHolderForLayoutPosition != null) {
                                    return viewHolderForLayoutPosition.itemView.findViewById(R.id.cover);
                                } else {
                                    return null;
                                }
                            }
                            return null;
                        });
                    }
                } else if (TextUtils.equals(mBookShelfInfos.get(index).book_type, "3")) {
                    String type = "wap";
                    AdPresenter.touTiaoEvent("sjsc_list", new String[]{"where", "sjsc_list", "act","click","pos",String.valueOf(index + 1),"type",type});
                    BookInfo info = mBookShelfInfos.get(index);
                    // Opens the web search screen on the entry's link with a fixed title.
                    Map map = new HashMap();
                    map.put("url", info.link);
                    map.put("title", "搜狗搜索");
                    ARouterUtils.toActivity("/book/web_search", map);
                } else if (TextUtils.equals(mBookShelfInfos.get(index).book_type, "4")) {
                    //音频
                    ARouterUtils.toActivity("/book/book_audio_player_details", "audio_id", mBookShelfInfos.get(index).audio_id);
                } else if (TextUtils.equals(mBookShelfInfos.get(index).book_type, "5")) {
                    // The current source-tracking parameters are passed along to the audio book
                    // screen.
                    ARouterUtils.toActivity("/book/book_audio_activity", "book_id", mBookShelfInfos.get(index).book_id, mobclickStaticsParams.getCurrentParamsToSourceMap());
                }
            }
        });
        // Initial loads for the shelf, read minutes and space info.
        loadShelfInfo();
        refreshReadMins();
        checkSpaceCallInfo();
        loadRecommendedAd();
        // Four-column grid; nested scrolling is turned off so the outer ConsecutiveScrollerLayout
        // drives scrolling.
        RecyclerViewHelper.initRecyclerViewG(getActivity(), mRecylerView, mBookShelfAdapter, 4);
        mRecylerView.setNestedScrollingEnabled(false);
        mEmptyLayout.setRetryListener(this);

        // 返回顶部
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecylerView.getLayoutManager();
        // Shows the back-to-top button while scrolling up past 1.5 screen heights, and hides it
        // when scrolling down or 3 seconds after scrolling stops beyond that point.
        mRecylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("UseSparseArrays")
            private Map<Integer, Integer> mMapList = new HashMap<>();
            // On a 1920 px tall screen this is 1920 * 3 / 2 = 2880 px.
            private int mMinShowDistance = DisplayUtils.getScreenHeight(mContext) * 3 / 2;
            private int mCurDistance = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A hide posted here is cancelled if scrolling resumes, because the next
                // onScrolled clears every callback on mHandler.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mCurDistance > mMinShowDistance) {
                        // 3s 后隐藏
                        mHandler.postDelayed(() -> DisplayUtils.gone(mBackTop), 3000);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mHeaderLayout != null) {
                    mDistance = Math.abs(mHeaderLayout.getTop());
                }

                LogUtil.logd("onScrolled", "dy: " + mDistance);
                // Clearing all callbacks cancels a hide posted when scrolling last stopped, so the
                // button does not vanish in the middle of a scroll.
                mHandler.removeCallbacksAndMessages(null);
                int scrollY = unlikeVertical();
                LogUtil.logd("onScrolled", "scrollY: " + scrollY);
                mCurDistance = scrollY;
                // Only upward scrolls can show the button; downward scrolls always hide it.
                if (dy < 0) { // 向上滚动
                    if (scrollY >= mMinShowDistance) {
                        DisplayUtils.visible(mBackTop);
                    } else {
                        DisplayUtils.gone(mBackTop);
                    }
                } else if (dy > 0) { // 向下滚动
                    DisplayUtils.gone(mBackTop);
                }

                super.onScrolled(recyclerView, dx, dy);
            }

            // Estimates the scroll offset as the sum of the recorded heights of all positions
            // before the first visible one, minus that view's top. With heights 300 and 200
            // recorded for positions 0 and 1 and position 2 first visible at top -50, it returns
            // 500 - (-50) = 550. Positions never recorded add 0.
            int unlikeVertical() {
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                View firstView = layoutManager.findViewByPosition(firstVisibleItem);
                int valueHeight = firstView == null ? 0 : firstView.getHeight();
                if (mMapList.isEmpty()) {
                    mMapList.put(firstVisibleItem, valueHeight);
                } else if (!mMapList.containsKey(firstVisibleItem)) {
                    mMapList.put(firstVisibleItem, valueHeight);
                }
                int value = 0;
                // 第一个可见view的顶部距离recyclerView顶部的距离
                value = firstView == null ? 0 : firstView.getTop();
                int sum = 0;
                for (int i = 0; i < firstVisibleItem; i++) {
                    sum += mMapList.get(i) == null ? 0 : mMapList.get(i);
                }
                return sum - value;
            }
        });
        // Both listeners must exist before loadGoodBookAd, which hands them to the ad fetcher.
        mGoodBookOneAdListener = new GoodBookAdListener();
        mGoodBookTwoAdListener = new GoodBookAdListener();
        // With null input no merging happens and the empty result is dropped; each call only
        // requests both ad slots.
        loadGoodBookAd(null);
        loadGoodBookAd(null);
    }

    /**
     * 显示编辑状态
     */
    private void showEdit() {
        // Tells a home activity that edit mode is on, hides the mini player and stops any running
        // pull-to-refresh spinner.
        if (getActivity() instanceof IMainHomeInterface) {
            ((IMainHomeInterface) getActivity()).setEditable(true);
        }
        EventBus.getDefault().post(new PlayerMiniShowHideEvent(PlayerMiniShowHideEvent.HIDE));
        // A no-op listener replaces mScrollListener so scrolling in edit mode has no show/hide
        // effect; hideEdit restores it.
        mScrollView.setOnVerticalScrollChangeListener((scrollView, scrollY, oldScrollY) -> {
        });
        mSwipeRefresh.setRefreshing(false);
        DisplayUtils.visible(edit_info_layout);
        mBookShelfAdapter.setEditable(true);
        mHeaderLayout.setEdit(true);

        // Refreshes the delete label with the selection count carried over from before.
        showDelInfo(mCheckCount);
    }

    /**
     * 隐藏编辑状态
     */
    private void hideEdit() {
        // Clears every selection and the count; fields are null-checked because this also runs
        // from onPause, onHiddenChanged and event handlers.
        mCheckCount = 0;
        EventBus.getDefault().post(new PlayerMiniShowHideEvent(PlayerMiniShowHideEvent.SHOW));
        if (mScrollView != null)
            mScrollView.setOnVerticalScrollChangeListener(mScrollListener);
        for (BookInfo info : mBookShelfInfos) {
            info.is_selected = false;
        }
        if (mBookShelfAdapter != null) {
            mBookShelfAdapter.setEditable(false);
        }
        if (mHeaderLayout != null) {
            mHeaderLayout.setEdit(false);
        }
        if (getActivity() instanceof IMainHomeInterface) {
            ((IMainHomeInterface) getActivity()).setEditable(false);
        }
        DisplayUtils.gone(edit_info_layout);
        // Restoring this label makes the next select-all click select everything.
        if (select_all != null) select_all.setText("全选");
    }

    /**
     * Fills the delete button from the del_format string resource with the given count.
     */
    public void showDelInfo(int count) {
        mShelfDelBtn.setText(getString(R.string.del_format, String.valueOf(count)));
    }

    private void startReaderActivity(BookInfo book, BookOpenAnimation.ViewCallback viewCallback) {
        // c_order must be empty or a decimal integer: empty gives chapter 1, "12" gives 12, and
        // other text makes parseInt throw NumberFormatException.
        int position = TextUtils.isEmpty(book.c_order) ? 1 : Integer.parseInt(book.c_order);
        ReaderInputParams params = new ReaderInputParams();
        params.book_id = book.book_id;
        params.book_title = book.book_title;
        params.content_id = book.content_id;
        params.order = String.valueOf(position);
        BookOpenAnimation.startReaderActivity(params, viewCallback);
    }

    /**
     * 精品推荐广告
     */
    private List<BookInfo> loadGoodBookAd(List<BookInfo> bookInfos) {
        // Returns an empty list for null or empty input; otherwise the first listener's result
        // feeds the second. Both ad slots are fetched on every call, using the same item layout.
        List<BookInfo> data = new ArrayList<>();
        if (!Utils.isEmptyList(bookInfos)) {
            data = mGoodBookOneAdListener.getOneAdView(bookInfos);
            data = mGoodBookTwoAdListener.getTwoAdView(data);
        }
        // Casting mContext to Activity requires the fragment's context to be an Activity.
        AdUtils.fetchAdUtil((Activity) mContext, null, null, ADConfigBean.POSITION_BIANJIHAOSHU_SJ_1, 2, R.layout.item_shelf_good_book_layout, mGoodBookOneAdListener);
        AdUtils.fetchAdUtil((Activity) mContext, null, null, ADConfigBean.POSITION_BIANJIHAOSHU_SJ_2, 2, R.layout.item_shelf_good_book_layout, mGoodBookTwoAdListener);
        return data;
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        // Runs the import and shelf list requests together and combines them once both finish; an
        // error from either one goes to the error handler.
        Observable.zip(shelfService.getImportBookList(mShelfParams, "0"), shelfService.getShelfBookList(mShelfParams, "0"),
                (result, originalBodyResult) -> {
                    Log.e("友盟上报", "zip");
                    // Imports are replaced only when the status code is 0; the shelf list is
                    // always taken from the second result.
                    if (result.result.status.code == 0) {
                        addImport(result.data());
                    }

                    // The field is replaced by the server's list instead of being filled;
                    // updateShelfBook then appends "+" to this new list.
                    mBookShelfInfos = originalBodyResult.data();
                    return "";
                }).compose(asyncRequest()).subscribe(s -> {
            Log.e("友盟上报", "subscribe");
            if (mEmptyLayout != null) mEmptyLayout.hide();
            mHeaderLayout.updateimport_recyler_view(mImportBookInfos);
            updateShelfBook();
            mBookShelfAdapter.noMoreData();
            mGoodBookParams.page++;
        }, e -> {
            e.printStackTrace();
            Log.e("友盟上报", "error");
            // The no-data state appears only when nothing is displayed yet, so a failed refresh
            // keeps the shelf already on screen.
            if (mEmptyLayout != null && mBookShelfAdapter.getData().size() == 0) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
            }
            if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
        });
    }

    /**
     * Keeps at most the first 8 imports and appends a "+" entry, so the header gets at most 9
     * items: 12 imports become 8 plus "+". The passed list must be non-null and modifiable, since
     * the entry is added to it.
     */
    private void addImport(List<ImportBookInfo> imports) {
        mImportBookInfos.clear();
        if (imports.size() > 8) {
            imports = imports.subList(0, 8);
        }
        ImportBookInfo entryInfo = new ImportBookInfo();
        entryInfo.hash_key = "+";
        imports.add(entryInfo);
        mImportBookInfos.addAll(imports);
    }

    /**
     * Throttled: a call within 500 ms of the last accepted one does nothing, so calls at 1000 and
     * 1300 ms load once and a further call at 1600 ms loads again. Each accepted call restarts
     * paging at page 1.
     */
    public void loadShelfInfo() {
        if (System.currentTimeMillis() - mLoadTime > 500) {
            Log.e("友盟上报", "loadShelfInfo - " + System.currentTimeMillis());
            mLoadTime = System.currentTimeMillis();
            mShelfParams.page = 1;
            mRecommendedBookPosition = 0;
            loadData();
        }
    }

    /**
     * 刷新阅读时长
     */
    private void refreshReadMins() {
        // Fetches user data through the routed person service; on success it shows today's minutes
        // and starts the ad countdown, while errors are ignored.
        ARouter.getInstance().navigation(IPersonService.class).getUserInfo(new INetCommCallback<UserData>() {
            @Override
            public void onResponse(UserData userData) {
                if (mTodayReadTime != null) {
                    mTodayReadTime.setText(String.valueOf(userData.day_minute));
                    mHeaderLayout.getTopLayout().setDayMinute(userData.day_minute);
                }

                // Remaining ad time is the end time minus the current time, both taken from the
                // response: 5000 and 3000 give 2000.
                long endTime = userData.ad.ad_end_time - userData.ad.cur_time;
                if (mHeaderLayout.getTopLayout() != null) {
                    mHeaderLayout.getTopLayout().startCountdown(endTime);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        }, false);
    }

    /**
     * Attaches this fragment to ShelfPresenter and registers it with EventBus and the message
     * service, both undone in onDestroy; it also asks the config service to check red points and
     * reports the page view statistic.
     */
    @SuppressLint("DefaultLocale")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mShelfPresenter.attachView(this);
        EventBus.getDefault().register(this);
        if (ARouter.getInstance().navigation(ConfigService.class) != null) {
            ARouter.getInstance().navigation(ConfigService.class).checkRedPoint();
        }
        if (ARouter.getInstance().navigation(IMessageService.class) != null) {
            ARouter.getInstance().navigation(IMessageService.class).register(this);
        }
        AdPresenter.pvuvByMobclickAgentString(R.string.DKSJMZ);
    }

    @Override
    public void showShelfBookInfos(List<BookInfo> lists, boolean isHasCloseAd) {
        // With isHasCloseAd false the list is left untouched. Otherwise the list is copied in, the
        // selection is reset, updates are recounted, and the grid and launcher badge are
        // refreshed.
        if (!isHasCloseAd) {
            return;
        }
        mBookShelfInfos.clear();
        mBookShelfInfos.addAll(lists);
        mCheckCount = 0;
        showDelInfo(mCheckCount);
        mUpdateBookCount=0;
        // A type "0" book counts 1 when it is updated; every other entry adds its menuUpdateCount.
        // An updated book plus a list whose menuUpdateCount is 3 gives 4.
        for (int i = 0; i < mBookShelfInfos.size(); i++) {
            if(TextUtils.equals(mBookShelfInfos.get(i).book_type,"0")&&mBookShelfInfos.get(i).is_updated){
                mUpdateBookCount++;
            }else{
                mUpdateBookCount+=mBookShelfInfos.get(i).menuUpdateCount;
            }
        }
        updateShelfBook();
        updateAppCount(mUpdateBookCount);
    }

    /**
     * Appends a fresh "+" entry before giving the list to the adapter, then ends the refresh
     * spinner. Each call adds one such entry, so both callers first rebuild the list from new
     * data.
     */
    private void updateShelfBook() {
        BookInfo entryInfo = new BookInfo();
        entryInfo.book_id = "+";
        mBookShelfInfos.add(entryInfo);
        mBookShelfAdapter.updateItems(mBookShelfInfos);
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mBookShelfAdapter);
    }

    private void updateAppCount(int count) {
        // The badge is set on every manufacturer except Xiaomi, compared case-insensitively.
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            BadgeNumberManager.from(mContext).setBadgeNumber(count);
        }
    }

    private List<ShelfResult> addAdInfo(List<BookInfo> lists) {
        return new ArrayList<>();
    }

    /**
     * 书架加广告
     */
    private ShelfResult getAdInfo() {
        new BookInfo();
        // Returns a ShelfResult carrying only the ad style marker.
        ShelfResult shelfResult = new ShelfResult();
        shelfResult.style = ShelfResult.SHELF_STYLE_AD;
        return shelfResult;
    }

    @Override
    public void showError(int code, String desc) {

    }

    /**
     * 刷新导入书籍
     */
    @Override
    public void showContent(List<ImportBookInfo> result) {
        // Presenter callback for imports: applies the same cap of 8 and "+" entry as loadData,
        // then refreshes the header.
        addImport(result);
        mHeaderLayout.updateimport_recyler_view(mImportBookInfos);
    }

    @Override
    public void showNewRecentBookInfos(BaseResult<List<RecentBookInfo>> recentBookResult) {

    }

    /**
     * Retry from the empty layout goes through the same 500 ms throttle as every other shelf load.
     */
    @Override
    public void onRetry() {
        loadShelfInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming reloads data only when this tab is current, and may start read-time timing.
        updataInfo();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Marks the page as not shown once it is detached.
        setIsShow(false, false);
    }

    /**
     * Whether the shelf is treated as shown; only setIsShow writes it.
     */
    private boolean isShow;

    /**
     * Showing the page also reshows the header ad; isUpPoint is only logged.
     */
    private void setIsShow(boolean isShow, boolean isUpPoint) {
        this.isShow = isShow;
        if (isShow) {
            mHeaderLayout.showAd();
        }
        Log.e("友盟上报", "isShow: " + isShow + "  isUpPoint: " + isUpPoint);
    }

    private void updataInfo() {
        // Reloads shelf, imports, read minutes and space info and reports show events only while
        // the host reports tab key 0.
        if (getActivity() instanceof IMainHomeInterface) {
            if (((IMainHomeInterface) getActivity()).getCurTabKey() == 0) {
                mHeaderLayout.showAd();
                mShelfPresenter.getShelfBooks();
                mShelfPresenter.getImportBookList();
                setIsShow(true, true);
                refreshReadMins();
                Log.e("qxm", "shujiaym - zbts_card - show");
                AdPresenter.touTiaoEvent("zbts_card", new String[]{"where", "shujiaym", "act", "show"});
                Log.e("shujiaym", "show");
                AdPresenter.touTiaoEvent("shujiaym", new String[]{"where", "shujiaym", "act", "show"});
                checkSpaceCallInfo();
            }
        }
        // Timing starts only when no period is running and the fragment is not hidden.
        if (mReadStartTime == 0 && !mHidden) {
            Log.e("qxm", "AdBookShelfFragment - onResume");
            mReadStartTime = System.currentTimeMillis();
        }
    }

    private void checkSpaceCallInfo() {
        // Results update the header's top layout and are dropped when it is gone; errors go to the
        // default observer handling.
        RetrofitHelper.getInstance().createService(ShelfService.class).getSpaceCallInfo().compose(asyncRequest()).subscribe(new BaseObserver<SpaceCallInfo>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onResponse(BaseResult<SpaceCallInfo> sourceResult, SpaceCallInfo spaceCallInfo, Disposable requestOptions) {
                if (mHeaderLayout.getTopLayout() == null) {
                    return;
                }
                // A fans count different from the stored one is saved and triggers a red-point
                // event; an equal count posts nothing.
                if (MMKVUserManager.getInstance().getSpaceFansMessage() != spaceCallInfo.fans){
                    // 粉丝数与本地保存的不一致时, 显示我的页面小红点
                    MMKVUserManager.getInstance().setSpaceFansMessage(spaceCallInfo.fans);
                    EventBus.getDefault().post(new RedPointCenter.RedPointEvent());
                }

                // If either flag is "1" the space area is hidden and the heart animation is left
                // as it is.
                if (TextUtils.equals(spaceCallInfo.setting.user_flag, "1") || TextUtils.equals(spaceCallInfo.setting.admin_flag, "1")) {
                    mHeaderLayout.getTopLayout().setisShowSpaceLayout(false);
                    return;
                }
                mHeaderLayout.getTopLayout().setisShowSpaceLayout(true);
                // The heart animation runs if any of fans, message or home_like is positive, and
                // stops otherwise.
                if (spaceCallInfo.fans > 0 || spaceCallInfo.message > 0 || spaceCallInfo.home_like > 0) {
                    mHeaderLayout.getTopLayout().startHeartAnimator();
                } else {
                    mHeaderLayout.getTopLayout().endHeartAnimator();
                }
            }
        });
    }


    @Override
    public void switchTab(@Nullable String sourcePage, boolean isInit) {
        // The initial switch is skipped; onCreateView already reports a page-view click.
        if (!isInit) {
            uploadPageViewClick();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding ends edit mode and reports the timed period if one is running; showing starts a
        // new period.
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        setIsShow(!mHidden, false);
        if (mHidden) {
            hideEdit();
        }
        // A start time above 100 means a period is being timed, since 0 means none.
        if (mReadStartTime > 100 && mHidden) {
            uploadPageReadTime();
        } else if (!mHidden) {
            Log.e("qxm", "AdBookShelfFragment - onHiddenChanged");
            mReadStartTime = System.currentTimeMillis();
        }
        Log.e("qxm", "AdBookShelfFragment - " + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The period is reported only while the page is visible; afterwards the page is marked not
        // shown and edit mode ends.
        if (mReadStartTime > 100 && !mHidden) {
            uploadPageReadTime();
        }
        setIsShow(false, false);
        hideEdit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePostShelfEvent(PostShelfEvent event) {
        Log.e("shujiaym", "show");
        // Reloads the shelf through the presenter and reports the page show event.
        mShelfPresenter.getShelfBooks();
        AdPresenter.touTiaoEvent("shujiaym", new String[]{"where", "shujiaym", "act", "show"});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        // Opens the space page only when the business type equals ACTION_SPACE's value: the hash
        // code selects the candidate case and equals confirms it, and any other type leaves c at
        // 65535 so nothing happens.
        String bussiness_type = event.bussiness_type;
        char c = 65535;
        switch (bussiness_type.hashCode()) {
            case -1314971525:
                if (bussiness_type.equals("bookShelf_action_space")) {
                    c = 0;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                ARouterUtils.toActivity("/book_club/space", "UM_Key_SourcePage", "shujiaym");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ImportEvent event) {
        // Each of these import result codes, success or failure, reloads the import list; other
        // codes are ignored.
        if (event.code == ImportEvent.IMPORT_SUCCESS) {
            mShelfPresenter.getImportBookList();
        } else if (event.code == ImportEvent.REFRESH_LIST) {
            mShelfPresenter.getImportBookList();
        } else if (event.code == ImportEvent.DELETE_IMPORT_SUUCESS) {
            mShelfPresenter.getImportBookList();
        } else if (event.code == ImportEvent.DELETE_IMPORT_FAILURE) {
            mShelfPresenter.getImportBookList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent event) {
        // Add, delete and recent-list codes reload the shelf, and successful deletion also leaves
        // edit mode.
        Log.e("ShelfEvent", "code: " + event.code);
        if (event.code == ShelfEvent.DEL_FROM_SHELF_SUCCESS) {
            mShelfPresenter.getShelfBooks();
            hideEdit();
        }
        else if (event.code == ShelfEvent.ADD_TO_SHELF_SUCCESS || event.code == ShelfEvent.ADD_WEB_SHELF_SUCCESS || event.code == ShelfEvent.ADD_AUDIO_SHELF_SUCCESS) {
            mShelfPresenter.getShelfBooks();
        } else if (event.code == ShelfEvent.REFRESH_RECENT || event.code == ShelfEvent.DELETE_RECENT_BOOK) {
            mShelfPresenter.getShelfBooks();
        } else if (event.code == ShelfEvent.ADD_TO_SHELF) {
            mShelfPresenter.getShelfBooks();
        } else if (event.code == ShelfEvent.UPDATE_BOOK_STATUS) {

            // obj carries a book id; each matching updated book, whether on the shelf or inside a
            // book list, has its flag cleared and both counts decremented.
            String id = (String) event.obj;
            boolean isNeedupdate = false;
            for (int i = 0; i < mBookShelfInfos.size(); i++) {
                BookInfo info = mBookShelfInfos.get(i);
                // A type "0" entry matches by its own id; any other entry is searched through its
                // book_lists.
                if (TextUtils.equals(info.book_type, "0")) {
                    if (TextUtils.equals(info.book_id, id) && info.is_updated) {
                        info.is_updated = false;
                        mUpdateBookCount--;
                        isNeedupdate = true;
                    }
                } else {
                    if (!Utils.isEmptyList(info.book_lists)) {
                        for (int j = 0; j < info.book_lists.size(); j++) {
                            BookInfo.MenuBookInfo menuBookInfo = info.book_lists.get(j);
                            if (TextUtils.equals(menuBookInfo.book_id, id)) {
                                if (menuBookInfo.is_updated) {
                                    info.menuUpdateCount--;
                                    menuBookInfo.is_updated = false;
                                    mUpdateBookCount--;
                                    isNeedupdate = true;
                                }

                            }
                        }
                    }
                }
            }
            // The grid is refreshed only if a flag changed and the header's top layout exists.
            if (mHeaderLayout.getTopLayout() != null && isNeedupdate) {
                mBookShelfAdapter.updateItems(mBookShelfInfos);
            }
            // The list with the cleared flags is saved to the disk cache under the shelf key every
            // time.
            DiskLruCacheUtils.put(SettingManager.getShelfBookKey(), mBookShelfInfos, true);
            // The badge count is clamped at 0, so extra decrements never show a negative number.
            updateAppCount(Math.max(mUpdateBookCount, 0));
        }
        //下面编辑界面显示状态的切换
        else if (event.code == ShelfEvent.SHELF_EDIT) {
            showEdit();
        } else if (event.code == ShelfEvent.CANCEL_ALL) {
            hideEdit();
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; apart from navigation, each branch reports its click statistics
        // first.
        if (v.getId() == R.id.shelf_noad_icon) {
            AdPresenter.touTiaoEvent("vip_guide", new String[]{"where", "shujiaym", "act","click"});
            AdPresenter.pvuvByMobclickAgentString(R.string.MIANGUANGGAO);
            ARouterUtils.toVipActivity("shujiaym", "shujia_vip");
        }else if (v.getId() == R.id.shelf_search_icon) {
            AdPresenter.touTiaoEvent("booksearch", new String[]{"where", "shujiaym", "act","click"});
            AdPresenter.pvuvByMobclickAgentString(R.string.SJSS);
            ARouterUtils.toActivity("/book/search", "UM_Key_SourceLocation", "shujia");
            AdPresenter.mobclickUserStatics("UM_Event_SearchClick", "UM_Key_SearchLocation", "shujia");
        }else if (v.getId() == R.id.shelf_recent_icon) {
            AdPresenter.touTiaoEvent("readrecently", new String[]{"where", "shujiaym", "act","click"});
            AdPresenter.pvuvByMobclickAgentString(R.string.SJMOREZJYD);
            ARouterUtils.toActivity("/book/recent_read");
            AdPresenter.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "readrecently","UM_Key_SourcePage", "shujiaym");
        }else if (v.getId() == R.id.shelf_message_icon) {
            AdPresenter.touTiaoEvent("message", new String[]{"where", "shujiaym", "act", "click"});
            AdPresenter.pvuvByMobclickAgentString(R.string.SJMESSAGE);
            // Opening messages hides the count and stores 0 under the user's tab-dot preference
            // key.
            DisplayUtils.gone(mMsgCount);
            StorageUtils.setPreference(Xutils.getContext(), "message", UserUtils.getUserId() + "_tabDot", 0);

        } else if (v.getId() == R.id.back_to_top) {
            AdPresenter.touTiaoEvent("backtop", new String[]{"where", "shujiaym", "act","click"});

            DisplayUtils.gone(mBackTop);
            mRecylerView.scrollToPosition(0);
        } else if (v.getId() == R.id.select_all) {
            // When the label reads "全选" every valid book is selected, otherwise all are cleared,
            // and the label then flips. With 5 valid books, selecting gives a count of 5 and
            // clearing gives 0.
            boolean select = select_all.getText().toString().equals("全选");
            mCheckCount = 0;
            Iterator<BookInfo> iterator = mBookShelfInfos.iterator();
            while (iterator.hasNext()) {
                BookInfo next = iterator.next();
                if (BookShelfAdapter.isInvalidBook(next.book_id)) {
                    continue;
                }
                next.is_selected = select;
                mCheckCount++;
            }
            select_all.setText(!select ? "全选" : "全不选");
            // The loop counts valid books in both cases, so the count is zeroed when clearing.
            mCheckCount = select ? mCheckCount : 0;
            showDelInfo(mCheckCount);
            mBookShelfAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.select_num) {
            // Deleting needs network access, a non-zero selection and a non-empty list.
            if (!NetUtils.isNetworkAvailable(getActivity())) {
                ToastUtil.showMessage(getActivity(), getString(R.string.standard_net_tip));
                return;
            }
            if (mCheckCount == 0) {
                ToastUtil.showMessage(getActivity(), "请选择要删除的书本");
                return;
            }
            if (mBookShelfInfos.isEmpty()) {
                return;
            }
            // Selected valid books are joined into comma lists of ids and types in the same order,
            // so the n-th type belongs to the n-th id.
            StringBuilder book_ids = new StringBuilder();
            StringBuilder type = new StringBuilder();
            for (BookInfo book : mBookShelfInfos) {
                if (BookShelfAdapter.isInvalidBook(book.book_id)) {
                    continue;
                }
                if (book.is_selected) {
                    book_ids.append(book.book_id).append(",");
                    type.append(book.book_type).append(",");
                }
            }
            if (book_ids.length() == 0) {
                return;
            }
            showLoading("加载中");
            // Trailing commas are removed, so "a,b," becomes "a,b" and "0,2," becomes "0,2"; the
            // list refresh follows from the DEL_FROM_SHELF_SUCCESS event.
            book_ids.deleteCharAt(book_ids.length() - 1);
            type.deleteCharAt(type.length() - 1);
            mBookPresenter.delFromBookShelf(book_ids.toString(), type.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshBottomEvent(RefreshBottomEntryEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTaskEvent(TaskEvent event) {
        // Any task event refreshes the read minutes.
        refreshReadMins();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePlacedTheTopEvent(PlacedTheTopEvent event) {
        // Only for the bookshelf type: after 200 ms the grid scrolls by the top layout height
        // minus the title bar height minus 128 dp.
        if (event.type == PlacedTheTopEvent.BOOKSHELF_TOP) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                mRecylerView.smoothScrollBy(0, mHeaderLayout.getTopLayout().getHeight() - mCloseTitleLayout.getHeight() - DisplayUtils.dip2px(mContext, 128));
            }, 200, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 绑定成功，刷新书架
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent event) {
        // Only code 1 reloads the shelf.
        if (event.code == 1) {
            loadShelfInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDownloadProgressEvent(DownloadProgressEvent event) {
        // Reloads only when a download group finishes.
        if (event.isGroupFinish) {
            mShelfPresenter.getShelfBooks();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDeleteDownLoadEvent(DeleteDownLoadEvent event) {
        mShelfPresenter.getShelfBooks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void handleAdRefreshEvent(AdRefreshEvent event) {
        // Reloads the shelf, subject to the throttle, and rechecks red points.
        loadShelfInfo();
        if (ARouter.getInstance().navigation(ConfigService.class) != null) {
            ARouter.getInstance().navigation(ConfigService.class).checkRedPoint();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in onActivityCreated and releases the header banner before
        // the superclass teardown.
        EventBus.getDefault().unregister(this);
        if (ARouter.getInstance().navigation(IMessageService.class) != null) {
            ARouter.getInstance().navigation(IMessageService.class).unregister(this);
        }
        if (mHeaderLayout != null) {
            mHeaderLayout.recycleBanner();
        }
        super.onDestroy();

    }

    @Override
    public void diposeMessage(MessageBean messageBean) {
    }

    /**
     * 统计上报
     */
    private void uploadPageReadTime() {
        // Reports the visible duration in whole seconds, so 65400 ms is sent as "65".
        // mReadStartTime is reset only when a report is sent, so without a home activity the
        // period keeps running.
        Log.e("qxm", "AdBookShelfFragment - onPause - " + (System.currentTimeMillis() - mReadStartTime));

        FragmentActivity activity = getActivity();

        if (mobclickStaticsParams != null && activity instanceof IMainHomeInterface) {
            Map<String, String> data = ((IMainHomeInterface) activity).getmobclickParams()
                    .getSourceParamsMap();
            data.put("UM_Key_SourcePage", mobclickStaticsParams.getSourcePage());
            // The page name is the first entry of the BOTTOM_MAIN_WHERE array.
            data.put("UM_Key_PageName", getResources().getStringArray(R.array.BOTTOM_MAIN_WHERE)[0]);
            data.put("UM_Key_Duration", ((System.currentTimeMillis() - mReadStartTime) / 1000) + "");
            AdPresenter.mobclickUserStatics(
                    "UM_Event_PageView",
                    data);
            mReadStartTime = 0;
        }
    }

    /**
     * 统计上报
     */
    private void uploadPageViewClick() {
        // Reports at most once per 200 ms, and only inside a home activity.
        if (System.currentTimeMillis() - mUploadPageTime > 200) {
            mUploadPageTime = System.currentTimeMillis();
            if (getActivity() != null && getActivity() instanceof IMainHomeInterface) {
                Map<String, String> data = ((IMainHomeInterface) getActivity()).getmobclickParams().getSourceParamsMap();
                data.put("UM_Key_SourcePage", mobclickStaticsParams.getSourcePage());
                data.put("UM_Key_PageName", getResources().getStringArray(R.array.BOTTOM_MAIN_WHERE)[0]);

                AdPresenter.mobclickUserStatics("UM_Event_PageViewClick", data);
            }
        }
    }

    @Override
    public void tabUploadPageViewClick() {
        uploadPageViewClick();
    }

    @Override
    public void setSourcePage(String sourcePage) {
        // Stores the source page used by later page-view reports.
        mobclickStaticsParams.setSourcePage(sourcePage);
    }

    private void loadRecommendedAd() {
    }


    /**
     * Ad callback tied to one load position: a loaded view, even null, is stored on every
     * recommended entry whose adLoadPosition equals that position.
     */
    class RecommendedeBookBaseAdListener implements BaseAdListener {
        private int mPosition;

        RecommendedeBookBaseAdListener(int position) {
            mPosition = position;
        }

        @Override
        public void onAdLoadSucceeded(View adView) {
            if (adView == null) {
                Log.i("qxm BaseAdListener", "adView = null");
            }
            for (BookInfo result : mRecommendedAd) {
                if (result.adLoadPosition == mPosition) {
                    result.adview = adView;
                    Log.e("qxm BaseAdListener", "Succeeded   " + mPosition);
                }
            }
        }

        @Override
        public void onBackAd(Object o) {

        }

        @Override
        public void onAdLoadFailed() {
            Log.e("qxm BaseAdListener", "LoadFailed   " + mPosition);
        }

        @Override
        public void onAdClicked() {
            Log.e("qxm BaseAdListener", "onAdClicked   " + mPosition);
        }

        @Override
        public void onADClosed() {
            Log.e("qxm BaseAdListener", "onADClosed   " + mPosition);
            // After an ad is closed, a VIP free-ad dialog is shown if the host is a BaseActivity.
            if (getActivity() instanceof BaseActivity) {
                PlayerVipFreeAdDialogFragment.Companion.show(
                        "wqtj_ad",
                        "shujiaym",
                        getActivity().getSupportFragmentManager(),
                        "PlayerVipFreeAdDialogFragment");
            }
        }
    }
}
