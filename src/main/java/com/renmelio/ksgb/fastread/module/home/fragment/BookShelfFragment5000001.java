/*
 * Shows the user's bookshelf as a three-column grid, with a recent-read header, an optional native
 * ad tile and banner, and an edit mode for deleting books. The presenter loads the data and calls
 * back through the ShelfView methods, and each callback rebuilds mBookInfos, the list the adapter
 * draws from by reference. EventBus shelf events posted elsewhere drive select-all, delete, add,
 * progress and refresh updates on the main thread. Edit mode is state spread over the adapter's
 * editable flag, mCheckCount, the title bar buttons and the delete button. A long-press enters it
 * and processCancelAll leaves it.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.dl7.recycler.listener.OnRecyclerViewItemLongClickListener;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.module.book.activity.RecentReadActivity;
import com.renmelio.ksgb.fastread.module.book.adapter.BookShelfAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfModel5000001;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfPresenter5000001;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfView;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.home.ad.BannerAdUtil;
import com.renmelio.ksgb.fastread.module.home.retrofit.ADConfigBean;
import com.renmelio.ksgb.fastread.module.home.retrofit.ADConfigs;
import com.renmelio.ksgb.fastread.module.home.retrofit.AdItemBean;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookShelfFragment5000001 extends BaseFragment implements OnRecyclerViewItemClickListener, OnRecyclerViewItemLongClickListener,
        EmptyLayout.OnRetryListener, ShelfView, ICancelRefreshing {

    private static final String TAG = "BookShelfFragment";
    @InjectView(R.id.recyler_view)
    RecyclerView mRecylerView;
    @InjectView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @InjectView(R.id.shelf_del_btn)
    Button mShelfDelBtn;
    @InjectView(R.id.title_layout)
    TitlebarView mTitle;
    @InjectView(R.id.title_place_holder)
    View mTitlePlaceHolder;
    @InjectView(R.id.rv_container)
    FrameLayout mRvContainer;

    /**
     * This list is shared with mAdapter. initView creates it and hands the same instance to the
     * adapter, so later code changes it in place and does not reassign it. Besides books it can
     * hold an ad entry at index 0, an add-book tile and empty placeholder entries.
     */
    List<BookInfo> mBookInfos = new ArrayList<BookInfo>();
    BookShelfAdapter mAdapter;
    /**
     * Attached in onCreate and detached in onDestroy, so it spans view re-creations.
     */
    ShelfPresenter5000001 mShelfPresenter = new ShelfPresenter5000001();
    /**
     * The recent-read section inside the header that initView inflates. It is hidden when there is
     * no recent book.
     */
    View mRecentReadView;
    RecentBookInfo mRecentBookInfo;
    /**
     * Kept in a field so the DELETE_SHELF_BOOK event can dismiss it.
     */
    LoadingDialog mLoadingDialog;
    /**
     * The number of selected books. Select-all sets it, cancel zeroes it and processCheck steps it
     * by one per tap. It feeds the delete button label and the empty-selection check in
     * processDelBooks.
     */
    int mCheckCount;
    /**
     * Serves as the grid's column count and as the row width that wrapBookList pads to.
     */
    public static final int MAX_COLUMN = 3;

    @InjectView(R.id.adContainer)
    FrameLayout adContainer;
    private NativeExpressAD mADManager;
    /**
     * The single loaded native ad. showShelfBookInfos puts it first in the list. It is destroyed
     * when replaced, when the user closes it, or in onDestroy.
     */
    private NativeExpressADView mAdView;
    /**
     * The number of ads asked for on each loadAD call.
     */
    public static final int AD_COUNT = 1;
    /**
     * Set to false at the end of onActivityCreated. refreshBannerAd passes it on to the banner
     * builder.
     */
    boolean isFirst = true;

    /**
     * Registration and attachment live here rather than in onCreateView, so they last for the
     * fragment's whole life across view re-creations and are undone in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShelfPresenter.attachView(this);
        EventBus.getDefault().register(this);
    }


    /**
     * Dispatches on the event code. For DELETE_SHELF_BOOK, obj carries a list of book ids. For
     * ADD_TO_SHELF, UPDATE_BOOK_STATUS and REFRESH_RECENT, it carries a single book id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent shelfEvent) {
        if (shelfEvent.code == ShelfEvent.SELECT_ALL) {
            processSelectAll();
        } else if (shelfEvent.code == ShelfEvent.CANCEL_ALL) {
            processCancelAll();
        } else if (shelfEvent.code == ShelfEvent.DELETE_SHELF_BOOK) {
            // mLoadingDialog is only created in processDelBooks; a delete that a web page's script
            // made (JsBridge) opens none.
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            // The break lets each id remove at most one matching entry. Ids that are not on the
            // shelf are skipped.
            List<String> book_ids = (List<String>) shelfEvent.obj;
            for (String book_id : book_ids) {
                for (int i = mBookInfos.size() - 1; i >= 0; i--) {
                    if (book_id.equals(mBookInfos.get(i).book_id)) {
                        mBookInfos.remove(i);
                        break;
                    }
                }
            }
            // Leaves edit mode and re-pads the list through wrapBookList before both stores save
            // it. The saved list therefore includes the add tile, the placeholders and any ad
            // entry.
            processCancelAll();
            mShelfPresenter.saveNewShelfBooks(mBookInfos);
            SettingManager.getInstance().saveShelfInfos(mBookInfos);
        } else if (shelfEvent.code == ShelfEvent.ADD_TO_SHELF) {
            String bookId = (String) shelfEvent.obj;
            mShelfPresenter.addToShelf(bookId);
        } else if (shelfEvent.code == ShelfEvent.UPDATE_BOOK_STATUS) {
            String book_id = (String) shelfEvent.obj;
            processBookUpdateStatus(book_id);
        } else if (shelfEvent.code == ShelfEvent.REFRESH_SHELF) {
            mShelfPresenter.getShelfBooks();
        } else if (shelfEvent.code == ShelfEvent.REFRESH_RECENT) {
            // Reloads the recent-read header. It then copies the stored chapter position, the
            // first element of the read-progress array, into the matching shelf entry so that tile
            // shows the new progress.
            mShelfPresenter.getOneRecent();
            String bookId = (String) shelfEvent.obj;
            for (BookInfo info : mBookInfos) {
                if (info.book_id != null && info.book_id.equals(bookId)) {
                    int[] progress = SettingManager.getInstance().getReadProgress(bookId);
                    info.c_order = "" + progress[0];
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (shelfEvent.code == ShelfEvent.DELETE_RECENT_BOOK) {
            // Only the header depends on the recent list, so the shelf is not reloaded.
            mShelfPresenter.getOneRecent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent bindEvent) {
        // Without a view there is nothing to fill; onActivityCreated reloads when it comes back.
        if (bindEvent.code == BindEvent.SUCCESS && mRecylerView != null) {
            loadShelfInfos();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The views must be bound before initView, which uses the injected fields straight away.
        View view = inflater.inflate(R.layout.fragment_shelf_layout_a, container, false);
        ButterKnife.inject(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the shelf load (see refreshData for the ad-first path). It then builds the banner
        // when ad config key 6 returns a config.
        loadShelfInfos();
        ADConfigBean configBean = ADConfigs.showAD(String.valueOf(6));
        if (configBean != null && adContainer != null) {
            BannerAdUtil.Companion.buildBannerAd(getActivity(), adContainer, configBean, ADConfigBean.POSITION_SHELF_BANNER, true);
        }
        isFirst = false;
    }

    /**
     * Asks for one native ad for the given position. Both onNoAD and onADLoaded then call
     * getContentInfo, so the shelf request starts only after the ad request ends, with mAdView
     * already set on success. Each call creates a new loader in mADManager.
     */
    private void initNativeExpressAD(String positionId) {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT
        mADManager = new NativeExpressAD(mContext, adSize, getString(R.string.ad_app_id),
                positionId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.d(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
                // No ad is available, so the shelf loads without one.
                mShelfPresenter.getContentInfo(false);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.d(TAG, "onADLoaded: " + list.size());
                // An empty result keeps any earlier ad. A new, different ad destroys the old view
                // before taking its place.
                if (!list.isEmpty()) {
                    if (mAdView != null && mAdView != list.get(0)) {
                        mAdView.destroy();
                    }
                    mAdView = list.get(0);
                }
                mShelfPresenter.getContentInfo(false);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onRenderFail: " + nativeExpressADView.toString());
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onRenderSuccess: " + nativeExpressADView.toString());
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onADExposure: " + nativeExpressADView.toString());
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onADClicked: " + nativeExpressADView.toString());
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onADClosed: " + nativeExpressADView.toString());
                // Removes the tile from the grid first. The view is destroyed only if it is still
                // the one held, so a callback for an old ad leaves a newer mAdView alone.
                if (mAdapter != null) {
                    mAdapter.removeAdItem(0, nativeExpressADView);
                }
                if (mAdView == nativeExpressADView) {
                    mAdView.destroy();
                    mAdView = null;
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onADLeftApplication: " + nativeExpressADView.toString());
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onADOpenOverlay: " + nativeExpressADView.toString());
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "onADOpenOverlay: " + nativeExpressADView.toString());
            }
        });
        mADManager.loadAD(AD_COUNT);
    }

    /**
     * Leaves edit mode. It removes the title buttons, unselects every book, resets the count,
     * re-pads the list and hides the delete button with an animation. Pull-to-refresh comes back
     * only when getRecyclerTopVertical reports the grid at or below its top.
     */
    private void processCancelAll() {
        cancelEditMode();
        for (BookInfo info : mBookInfos) {
            // Entries that isInvalidBook rejects have no selection and are skipped here and in
            // processSelectAll.
            if (!BookShelfAdapter.isInvalidBook(info.book_id)) {
                info.is_selected = false;
            }
        }
        mCheckCount = 0;
        showDelInfo();
        mAdapter.setEditable(false);
        wrapBookList();
        mAdapter.notifyDataSetChanged();
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
        mShelfDelBtn.startAnimation(animation);
        DisplayUtils.gone(mShelfDelBtn);
        if (SwipeRefreshHelper.getRecyclerTopVertical(mRecylerView) >= 0) {
            mSwipeRefresh.setEnabled(true);
        }
    }

    /**
     * Marks every book selected and sets mCheckCount to how many there are. It does not add title
     * buttons or show the delete button. It is reached from the edit-mode select-all button or a
     * SELECT_ALL event.
     */
    private void processSelectAll() {
        int count = 0;
        for (BookInfo info : mBookInfos) {
            if (!BookShelfAdapter.isInvalidBook(info.book_id)) {
                info.is_selected = true;
                count++;
            }
        }
        mCheckCount = count;
        showDelInfo();
        mAdapter.setEditable(true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("wcy", "setUserVisibleHint");
    }

    /**
     * The shared entry for the first load, the empty-layout retry and a bind success.
     */
    private void loadShelfInfos() {
        refreshData();
    }

    /**
     * The cast needs the placeholder's parent in the layout to be a LinearLayout. Giving it the
     * status bar height keeps the title below the status bar.
     */
    private void initView(View view) {
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitlePlaceHolder.getLayoutParams();
        params.height = statusBarHeight;
        mTitlePlaceHolder.setLayoutParams(params);
        mTitle.goneLeftContainer();
        mTitle.goneRightContainer();
        mTitle.setTitle("书架");
        // A fresh list goes to a fresh adapter, so each view re-creation starts empty, with the
        // fragment and the adapter sharing this instance.
        mBookInfos = new ArrayList<>();
        mAdapter = new BookShelfAdapter(getActivity(), mBookInfos);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mEmptyLayout.setRetryListener(this);
        mShelfDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processDelBooks();
            }
        });
        // Pull-to-refresh is allowed only while the grid is at its top and not in edit mode; see
        // handleSwipeConflict.
        handleSwipeConflict(mSwipeRefresh, mRecylerView, mAdapter);
        SwipeRefreshHelper.init(mSwipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // The recent-read layout is an adapter header, so the click handlers subtract
        // getHeaderViewsCount to turn adapter positions into list indexes.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.shelf_recent_read_layout_a, null);
        mRecentReadView = v.findViewById(R.id.recent_layout);
        mAdapter.addHeaderView(v);
        // A grid with MAX_COLUMN columns, matching the row padding in wrapBookList.
        RecyclerViewHelper.initRecyclerViewG(getActivity(), mRecylerView, false, mAdapter, MAX_COLUMN);

    }

    /**
     * Also runs on pull-to-refresh. When ad config key 4 returns a config, the shelf load waits
     * for the native ad request, whose listener calls getContentInfo. Otherwise it loads at once.
     */
    private void refreshData() {
        ADConfigBean adConfigBean = ADConfigs.showAD(String.valueOf(4));
        if (adConfigBean != null) {
            initNativeExpressAD(getString(R.string.ad_shelf_first_book_id));
        } else {
            mShelfPresenter.getContentInfo(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause to time this page.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        refreshBannerAd();
    }

    /**
     * Rebuilds the banner only while AppMainActivity.mShelfIsShowAd is set and config key 6
     * returns a config. The null check covers a call made after onDestroyView has cleared the
     * injected fields.
     */
    public void refreshBannerAd() {
        if (AppMainActivity.mShelfIsShowAd) {
            ADConfigBean configBean = ADConfigs.showAD(String.valueOf(6));
            if (configBean != null && null != adContainer) {
                BannerAdUtil.Companion.buildBannerAd(getActivity(), adContainer, configBean, ADConfigBean.POSITION_SHELF_BANNER, isFirst);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Undoes the attach and registration made in onCreate. mAdView is not cleared in
     * onDestroyView, so the ad view is destroyed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mShelfPresenter.detachView();
        EventBus.getDefault().unregister(this);
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * ICancelRefreshing hook that stops the refresh spinner.
     */
    @Override
    public void cancel() {
        SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
    }

    /**
     * Normalizes the end of the list so the grid ends in whole rows with an add tile. A null list
     * is replaced with an empty one first.
     */
    public void wrapBookList() {
        if (mBookInfos == null) {
            mBookInfos = new ArrayList<>();
        }
        boolean flg = false;
        // Scans from the end and removes empty placeholders until it reaches the add tile, so
        // placeholders that come before the add tile are kept.
        for (int i = mBookInfos.size() - 1; i >= 0; i--) {
            if (BookInfo.SHELF_ADD_FLAG.equals(mBookInfos.get(i).book_id)) {
                flg = true;
                break;
            } else if (BookInfo.SHELF_EMPTY_FLAG.equals(mBookInfos.get(i).book_id)) {
                mBookInfos.remove(i);
            }
        }
        // An existing add tile is kept and not doubled, so calling this again only rebuilds the
        // trailing placeholders.
        if (!flg)
            mBookInfos.add(mBookInfos.size(), BookInfo.getShelfAdd());
        // pad the last row with placeholders so the grid stays full
        int size = mBookInfos.size() % MAX_COLUMN;
        // For example, 4 books and no add tile gain an add tile (5 entries). 5 % 3 = 2, so one
        // placeholder is added, giving 6 entries in two full rows.
        if (size != 0) {
            for (int i = 0; i < MAX_COLUMN - size; i++) {
                mBookInfos.add(mBookInfos.size(), BookInfo.getEmptyBook());
            }
        }
    }

    /**
     * Fills in the recent-read header, or hides it when info is null. The listeners are set again
     * on each call and capture this info, so taps act on the latest recent book.
     */
    private void initRecentInfo(final RecentBookInfo info) {
        mRecentBookInfo = info;
        if (info == null) {
            DisplayUtils.gone(mRecentReadView);
        } else {
            DisplayUtils.visible(mRecentReadView);
            ImageView cover = (ImageView) mRecentReadView.findViewById(R.id.cover);
            TextView bookTitle = (TextView) mRecentReadView.findViewById(R.id.book_title);
            TextView writer = (TextView) mRecentReadView.findViewById(R.id.book_writer);
            TextView newestChapter = (TextView) mRecentReadView.findViewById(R.id.newest_chapter);
            TextView progress = (TextView) mRecentReadView.findViewById(R.id.read_progress);
            // A cover_url equal to "cover" selects the bundled default cover instead of loading a
            // URL.
            if (!TextUtils.isEmpty(info.cover_url) && "cover".equals(info.cover_url))
                GlideImageLoader.load(R.mipmap.cover, cover);
            else
                GlideImageLoader.load(info.cover_url, cover);
            bookTitle.setText(info.book_title);
            writer.setText("作者:" + info.author_name);
            newestChapter.setText("最新章节:" + info.last_chapter_title);
            String s = BookUtils.getReadProgress(info.c_order, info.chapter_count);
            String ss = "阅读进度:" + s;
            SpannableString cs = new SpannableString(ss);
            // Only the progress text after the label gets the theme color and light font.
            // lastIndexOf finds it at the end, so if s has 3 characters, the spans cover the last
            // 3 characters of ss.
            int index = ss.lastIndexOf(s);
            cs.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme)), index, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            cs.setSpan(new TypefaceSpan("sans-serif-light"), index, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            progress.setText(cs);
            mRecentReadView.findViewById(R.id.book_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int order;
                    // An empty chapter order opens at chapter 1.
                    if (TextUtils.isEmpty(info.c_order)) {
                        order = 1;
                    } else {
                        order = Integer.parseInt(info.c_order);
                    }
                    // A book already marked as read opens with only its id. A first open also
                    // passes the title, content id and order, then marks the book read so later
                    // opens take the first branch.
                    if (SettingManager.getInstance().isReadBook(info.book_id)) {
                        ReaderInputParams params = new ReaderInputParams();
                        params.book_id = info.book_id;
                        JumpConfig.startReaderActivity(getActivity(), params);
                    } else {
                        ReaderInputParams params = new ReaderInputParams();
                        params.book_id = info.book_id;
                        params.book_title = info.book_title;
                        params.content_id = info.content_id;
                        params.order = order + "";
                        JumpConfig.startReaderActivity(getActivity(), params);
                        SettingManager.getInstance().saveReadBook(info.book_id, true);
                    }
                }
            });
            mRecentReadView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecentReadActivity.actionStart(getActivity());
                }
            });
        }
    }

    /**
     * Only the view bindings are cleared. The list, adapter and presenter stay until onCreateView
     * replaces the list and adapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * With one header, adapter position 1 becomes index 0. In edit mode a tap on a book toggles
     * its selection. Otherwise an ad opens its click URL after its click-tracking URLs are
     * reported, the add tile switches the main activity's tab, a placeholder does nothing and a
     * book opens the reader.
     */
    @Override
    public void onItemClick(View view, int position) {
        position = position - mAdapter.getHeaderViewsCount();
        if (mAdapter.isEditable() && !BookShelfAdapter.isInvalidBook(mBookInfos.get(position).book_id)) {
            BookInfo item = mBookInfos.get(position);
            item.is_selected = !item.is_selected;
            processCheck(item.is_selected);
            mAdapter.notifyDataSetChanged();
        } else {
            if (position < mBookInfos.size()) {
                BookInfo bookInfo = mBookInfos.get(position);
                if (bookInfo instanceof AdItemBean) {
                    AdItemBean itemBean = (AdItemBean) bookInfo;
                    if (itemBean.trackurl.click != null) {
                        // Each click-tracking URL is reported through ShelfModel5000001 before the
                        // ad page opens.
                        for (String s : itemBean.trackurl.click) {
                            ShelfModel5000001.addFeedBack(s);
                        }
                    }
                    Uri.parse(itemBean.clickurl);
                    CommonH5Activity.actionStart(getActivity(), itemBean.clickurl, "广告");
                } else if (BookInfo.SHELF_ADD_FLAG.equals(mBookInfos.get(position).book_id)) {
                    if (getActivity() instanceof AppMainActivity) {
                        ((AppMainActivity) getActivity()).switchTab(AppMainActivity.TAB_SELECTED);
                    }
                } else if (BookInfo.SHELF_EMPTY_FLAG.equals(mBookInfos.get(position).book_id)) {

                } else {
                    int order;
                    if (TextUtils.isEmpty(mBookInfos.get(position).c_order)) {
                        order = 1;
                    } else {
                        order = Integer.parseInt(mBookInfos.get(position).c_order);
                    }
                    // The same read or first-open split as the recent-read header's click
                    // listener.
                    if (SettingManager.getInstance().isReadBook(mBookInfos.get(position).book_id)) {
                        ReaderInputParams params = new ReaderInputParams();
                        params.book_id = mBookInfos.get(position).book_id;
                        JumpConfig.startReaderActivity(getActivity(), params);
                    } else {
                        ReaderInputParams params = new ReaderInputParams();
                        params.book_id = mBookInfos.get(position).book_id;
                        params.book_title = mBookInfos.get(position).book_title;
                        params.content_id = mBookInfos.get(position).content_id;
                        params.order = order + "";
                        JumpConfig.startReaderActivity(getActivity(), params);
                        SettingManager.getInstance().saveReadBook(mBookInfos.get(position).book_id, true);
                    }
                }
            }
        }
    }

    /**
     * A long-press on a book while not editing enters edit mode. It adds the title buttons, makes
     * the adapter editable, slides in the delete button with the current count and turns off
     * pull-to-refresh so a drag cannot reload the list during selection. It returns false only for
     * an index past the end of the list, and true otherwise, including while already editing.
     */
    @Override
    public boolean onItemLongClick(View view, int position) {
        boolean flg = true;
        if (!mAdapter.isEditable()) {
            // Stops any running refresh before edit mode can start.
            mSwipeRefresh.setRefreshing(false);
            position = position - mAdapter.getHeaderViewsCount();
            if (position < mBookInfos.size()) {
                BookInfo item = mBookInfos.get(position);
                if (!BookShelfAdapter.isInvalidBook(item.book_id)) {
                    showEditMode();
                    mAdapter.setEditable(true);
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
                    mShelfDelBtn.startAnimation(animation);
                    DisplayUtils.visible(mShelfDelBtn);
                    showDelInfo();
                    mSwipeRefresh.setEnabled(false);
                }
            } else {
                flg = false;
            }
        }
        return flg;
    }

    @Override
    public void onRetry() {
        loadShelfInfos();
    }

    /**
     * Rebuilds the list in place. It clears it, puts the held ad entry first if there is one,
     * appends the presenter's books and pads with wrapBookList before saving.
     */
    @Override
    public void showShelfBookInfos(List<BookInfo> list, boolean isFromNet) {
        DisplayUtils.visible(mRecylerView);
        mEmptyLayout.hide();
        SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
        mBookInfos.clear();
        if (mAdView != null) {
            // The ad entry is a BookInfo with only adView set. showAddToShelf recognizes it by
            // that field.
            BookInfo adInfo = new BookInfo();
            adInfo.adView = mAdView;
            mBookInfos.add(0, adInfo);
        }
        mBookInfos.addAll(list);
        wrapBookList();
        mAdapter.notifyDataSetChanged();
        // The saved list includes the ad entry and the padding entries.
        SettingManager.getInstance().saveShelfInfos(mBookInfos);
    }

    @Override
    public void showRecentBookInfos(BaseResult<List<RecentBookInfo>> list) {
    }

    /**
     * Updates the recent-read header and redraws the grid only when the recent book is also on the
     * shelf.
     */
    @Override
    public void showContent(RecentBookInfo info) {
        DisplayUtils.visible(mRecylerView);
        mEmptyLayout.hide();
        initRecentInfo(info);
        SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
        if (info != null && !TextUtils.isEmpty(info.book_id) && !Utils.isEmptyList(mBookInfos)) {
            for (BookInfo bookInfo : mBookInfos) {
                if (info.book_id.equals(bookInfo.book_id)) {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void showError(int errCode, String errDesc) {
        // Only an empty shelf is changed, so it still shows the add tile and placeholders. A shelf
        // that already has entries keeps them.
        if (Utils.isEmptyList(mBookInfos)) {
            mBookInfos.clear();
            wrapBookList();
            mAdapter.notifyDataSetChanged();
            SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
        }
    }

    @Override
    public void showLoading(String s) {
        // Loading is shown through the empty layout, which dismissLoading hides.
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        mEmptyLayout.hide();
    }

    /**
     * Needs a network connection and at least one selection. It gathers the selected books' ids
     * from the end of the list, so they come out in reverse shelf order: selected b1 and b3 give
     * "b3,b1". mBookInfos is not changed here. Removal happens in handleShelfEvent on
     * DELETE_SHELF_BOOK, which also dismisses the dialog opened here.
     */
    private void processDelBooks() {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showMessage(getActivity(), getString(R.string.standard_net_tip));
        } else {
            if (mCheckCount == 0) {
                ToastUtil.showMessage(getActivity(), "请选择要删除的书本");
            } else {
                mLoadingDialog = new LoadingDialog(getActivity(), "加载中");
                mLoadingDialog.show();
                String book_ids = "";
                for (int i = mBookInfos.size() - 1; i >= 0; i--) {
                    BookInfo bookInfo = mBookInfos.get(i);
                    if (!BookShelfAdapter.isInvalidBook(bookInfo.book_id)) {
                        if (bookInfo.is_selected) {
                            book_ids = book_ids + bookInfo.book_id + ",";
                        }
                    }
                }
                if (book_ids.length() != 0) {
                    // Drops the trailing comma, so "b3,b1," becomes "b3,b1".
                    book_ids = book_ids.substring(0, book_ids.length() - 1);
                    mShelfPresenter.deleteShelfBook(book_ids);
                }
            }

        }
    }

    /**
     * Keeps mCheckCount in step with the single toggles from onItemClick and updates the button
     * label.
     */
    private void processCheck(boolean selected) {
        if (selected) {
            mCheckCount++;
        } else {
            mCheckCount--;
        }
        showDelInfo();
    }

    /**
     * Clears the updated flag on the matching book. newList leaves out the entries isInvalidBook
     * rejects, so the presenter saves only books, and nothing is saved when no book matches.
     */
    private void processBookUpdateStatus(String book_id) {
        boolean change = false;
        List<BookInfo> newList = new ArrayList<>();
        for (int i = 0; i < mBookInfos.size(); i++) {
            if (!BookShelfAdapter.isInvalidBook(mBookInfos.get(i).book_id)) {
                if (book_id.equals(mBookInfos.get(i).book_id)) {
                    change = true;
                    mBookInfos.get(i).is_updated = false;
                }
                newList.add(mBookInfos.get(i));
            }
        }
        if (change) {
            mAdapter.notifyDataSetChanged();
            mShelfPresenter.saveNewShelfBooks(newList);
        } else {
            newList.clear();
        }
    }

    private void showDelInfo() {
        // del_format is a string resource that takes the count as its format argument.
        mShelfDelBtn.setText(getString(R.string.del_format, String.valueOf(mCheckCount)));
    }

    /**
     * Returns early for a book already on the shelf. Otherwise it puts the new book first, at
     * index 1 after the ad entry when one exists, then re-pads and saves through both
     * SettingManager and the presenter.
     */
    @Override
    public void showAddToShelf(BookInfo bookInfo) {
        boolean flg = false;
        for (BookInfo info : mBookInfos) {
            // The ad entry is recognized by adView and skipped before book_id is compared.
            if (info.adView != null) {
                flg = true;
                continue;
            }
            if (!info.book_id.equals(bookInfo.book_id))
                continue;
            return;
        }
        mBookInfos.add(flg ? 1 : 0, bookInfo);
        wrapBookList();
        mAdapter.notifyDataSetChanged();
        SettingManager.getInstance().saveShelfInfos(mBookInfos);
        mShelfPresenter.saveNewShelfBooks(mBookInfos);
    }

    /**
     * Enables pull-to-refresh only when the first attached child's top is at 0 and the adapter is
     * not editable. Scrolled 20px down, getTop is -20 and refresh is disabled. An empty grid
     * counts as being at the top.
     */
    public static void handleSwipeConflict(final SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, final BookShelfAdapter adapter) {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                if (topRowVerticalPosition == 0) {
                    swipeRefreshLayout.setEnabled(!adapter.isEditable());
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Puts select-all and cancel buttons into the title bar's two containers and tells the main
     * activity that edit mode is on. cancelEditMode undoes both.
     */
    public void showEditMode() {
        addEditModeBtn(mTitle.getLeftContainer(), "全选").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processSelectAll();
            }
        });
        addEditModeBtn(mTitle.getRightContainer(), "取消").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCancelAll();
            }
        });
        if (getActivity() instanceof AppMainActivity) {
            ((AppMainActivity) getActivity()).setEditable(true);
        }
    }

    /**
     * Empties the title containers that showEditMode filled. The "书架" title text is left as it
     * was.
     */
    public void cancelEditMode() {
        mTitle.getLeftContainer().removeAllViews();
        mTitle.getRightContainer().removeAllViews();
        if (getActivity() instanceof AppMainActivity) {
            ((AppMainActivity) getActivity()).setEditable(false);
        }
    }

    /**
     * Replaces whatever the container held with one centered white text button sized from
     * dimension resources. It makes the container visible because initView hid both containers.
     */
    private TextView addEditModeBtn(FrameLayout container, CharSequence s) {
        container.removeAllViews();
        TextView tv = new TextView(getActivity());
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x46));
        Utils.setBackground(tv, getResources().getDrawable(R.drawable.edit_mode_bg));
        int width = getResources().getDimensionPixelSize(R.dimen.x132);
        int height = getResources().getDimensionPixelSize(R.dimen.y75);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_VERTICAL;
        container.addView(tv, params);
        container.setVisibility(View.VISIBLE);
        return tv;
    }
}
