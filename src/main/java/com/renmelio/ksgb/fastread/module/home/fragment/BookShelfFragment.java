/*
 * Shows the user's bookshelf as a three-column grid with a recent-reading header, and lets the
 * user open, select and delete books. ShelfPresenter loads the data and calls back through the
 * ShelfView methods such as showShelfBookInfos, showContent, showAddToShelf and showError.
 * ShelfEvent, BindEvent and SignInEvent messages arrive on the main thread through EventBus and
 * trigger reloads, deletions and progress updates. mBookInfos is the one list shared with
 * BookShelfAdapter, so it is changed in place and padded by wrapBookList. Edit mode starts on a
 * long press and ends in processCancelAll, and mCheckCount tracks the selection shown on the
 * delete button.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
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
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfPresenter;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfView;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.signin.activity.SignInActivity;
import com.renmelio.ksgb.fastread.module.signin.bean.SignInBean;
import com.renmelio.ksgb.fastread.module.signin.event.SignInEvent;
import com.renmelio.ksgb.fastread.module.signin.presenter.SignInPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描    述：书架
 */
public class BookShelfFragment extends BaseFragment implements OnRecyclerViewItemClickListener, OnRecyclerViewItemLongClickListener, EmptyLayout.OnRetryListener, ShelfView, ICancelRefreshing {
    /**
     * Grid column count, passed to the grid setup and used by wrapBookList to pad the last row.
     */
    public static final int MAX_COLUMN = 3;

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

    BookShelfAdapter mAdapter;

    /**
     * initView replaces this list once and hands the new object to BookShelfAdapter. From then on
     * it must only be changed in place with clear, add and remove, or the adapter would keep
     * drawing a different list.
     */
    List<BookInfo> mBookInfos = new ArrayList<>();

    /**
     * Attached in onCreate and detached in onDestroy, so its attachment spans longer than the
     * view, which onDestroyView tears down.
     */
    ShelfPresenter mShelfPresenter = new ShelfPresenter();

    TextView mSelectAll;
    TextView mCancelAll;
    /**
     * Its tag is set to true once today's sign-in is known to be done, and cancelEditMode reads
     * that tag.
     */
    SuperTextView mSignEntry;
    LoadingDialog mLoadingDialog;
    /**
     * Number of selected books. processCheck raises and lowers it, processSelectAll sets it,
     * processCancelAll zeroes it, and processDelBooks refuses to run when it is 0.
     */
    int mCheckCount;
    View mRecentReadView;
    RecentBookInfo mRecentBookInfo;

    boolean isFirst;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.fragment_shelf_layout_a, container, false);
        // Injection must come after inflation and before initView, which uses the injected fields
        // at once.
        ButterKnife.inject(this, contentView);

        initView(contentView);

        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView keeps events arriving between onDestroyView
        // and onDestroy, when the injected views are already null.
        mShelfPresenter.attachView(this);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent event) {
        // Dispatches on event.code, and the type of obj depends on the code. Deletion carries a
        // List of String ids; add, update and recent refresh each carry one String id.
        if (event.code == ShelfEvent.SELECT_ALL) {
            processSelectAll();
        } else if (event.code == ShelfEvent.CANCEL_ALL) {
            processCancelAll();
        } else if (event.code == ShelfEvent.DELETE_SHELF_BOOK) {
            // Code 3 follows a delete started in processDelBooks, which is what creates
            // mLoadingDialog, or one that a web page's script made (JsBridge), which opens none.
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            // Unchecked cast to a list of ids. For each id the backward scan removes only the
            // first matching entry it meets, then moves on to the next id.
            List<String> book_ids = (List<String>) event.obj;
            for (String book_id : book_ids) {
                for (int i = mBookInfos.size() - 1; i >= 0; i--) {
                    if (book_id.equals(mBookInfos.get(i).book_id)) {
                        mBookInfos.remove(i);
                        break;
                    }
                }
            }

            // processCancelAll also runs wrapBookList, so both saves below receive the list
            // already padded with "+" and empty cells.
            processCancelAll();
            mShelfPresenter.saveNewShelfBooks(mBookInfos);
            SettingManager.getInstance().saveShelfInfos(mBookInfos);
        } else if (event.code == ShelfEvent.ADD_TO_SHELF) {
            final String bookId = (String) event.obj;
            mShelfPresenter.addToShelf(bookId);
        } else if (event.code == ShelfEvent.UPDATE_BOOK_STATUS) { // 书籍更新了
            String book_id = (String) event.obj;
            processBookUpdateStatus(book_id);
        } else if (event.code == ShelfEvent.REFRESH_SHELF) {
            mShelfPresenter.getShelfBooks();
        } else if (event.code == ShelfEvent.REFRESH_RECENT) {
            mShelfPresenter.getOneRecent();
            String book_id = (String) event.obj;
            for (BookInfo bookInfo : mBookInfos) {
                if (bookInfo.book_id.equals(book_id)) {
                    // The first element of the read-progress array becomes the book's c_order
                    // string. Only the first shelf entry with that id is updated, then the handler
                    // returns.
                    bookInfo.c_order = SettingManager.getInstance().getReadProgress(book_id)[0] + "";
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (event.code == ShelfEvent.DELETE_RECENT_BOOK) {
            mShelfPresenter.getOneRecent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent event) {
        if (event.code == BindEvent.SUCCESS) {
            // A successful bind reloads the shelf the same way as the first load.
            loadShelfInfos();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInEvent(SignInEvent event) {
        // Status 0 hides the sign-in entry, marks its tag true so cancelEditMode keeps it hidden,
        // and opens SignInActivity with TYPE_COMMON.
        if (event.status == 0) {
            DisplayUtils.gone(mSignEntry);
            mSignEntry.setTag(true);
            SignInActivity.actionStart(getActivity(), SignInActivity.TYPE_COMMON);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after initView has built the adapter that the presenter's
        // callbacks fill.
        loadShelfInfos();
    }

    /**
     * Leaves edit mode: clears the selection on entries that isInvalidBook accepts, zeroes the
     * count, re-pads the list and hides the delete button. The list work runs before the null
     * check below, so it still happens when the view is gone.
     */
    private void processCancelAll() {
        cancelEditMode();

        for (BookInfo bookInfo : mBookInfos) {
            if (!BookShelfAdapter.isInvalidBook(bookInfo.book_id)) {
                bookInfo.is_selected = false;
            }
        }

        mCheckCount = 0;
        showDelInfo();
        mAdapter.setEditable(false);
        wrapBookList();
        mAdapter.notifyDataSetChanged();

        // Without a view (after onDestroyView) there is no button or list to reset.
        if (mShelfDelBtn == null) {
            return;
        }
        // push_up_out plays as the button is set gone; onItemLongClick does the reverse with
        // push_up_in.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
        mShelfDelBtn.startAnimation(animation);
        DisplayUtils.gone(mShelfDelBtn);

        // Pull-to-refresh comes back only when the list is at its top, the same rule
        // handleSwipeConflict's scroll listener applies while scrolling.
        if (SwipeRefreshHelper.getRecyclerTopVertical(mRecylerView) >= 0) {
            mSwipeRefresh.setEnabled(true);
        }
    }

    /**
     * Selects every entry that isInvalidBook accepts and sets mCheckCount to their number; three
     * such entries give a count of 3 on the button. It turns on adapter edit mode but leaves the
     * title buttons and delete button as they are.
     */
    private void processSelectAll() {
        int cnt = 0;
        for (BookInfo bookInfo : mBookInfos) {
            if (!BookShelfAdapter.isInvalidBook(bookInfo.book_id)) {
                bookInfo.is_selected = true;
                ++cnt;
            }
        }

        mCheckCount = cnt;
        showDelInfo();

        mAdapter.setEditable(true);

        mAdapter.notifyDataSetChanged();
    }

    private void processSignIn() {
        // The result is not read here; this fragment reacts to sign-in only through
        // handleSignInEvent.
        SignInPresenter signInPresenter = new SignInPresenter();
        signInPresenter.signIn();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.d("BookShelf", "setUserVisibleHint");
    }

    private void loadShelfInfos() {
        // Passes true. The pull-to-refresh listener in initView calls getContentInfo with false
        // instead.
        mShelfPresenter.getContentInfo(true);
    }

    private void initView(View contentView) {
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        // Sizes the placeholder above the title bar to the status bar height. The cast requires
        // the placeholder's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitlePlaceHolder.getLayoutParams();
        layoutParams.height = statusBarHeight;

        mTitlePlaceHolder.setLayoutParams(layoutParams);

        mTitle.goneLeftContainer();
        mTitle.goneRightContainer();
        mTitle.setTitle("书架");

        // A fresh list is made before the adapter, so from here on both refer to the same object.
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

        // The scroll listener decides when pulling is allowed, and the refresh listener reloads
        // with false.
        handleSwipeConflict(mSwipeRefresh, mRecylerView, mAdapter);
        SwipeRefreshHelper.init(mSwipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mShelfPresenter.getContentInfo(false);
            }
        });

        // header
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.shelf_recent_read_layout_a, null);
        // The header is inflated without a parent and added before the books. This shifts every
        // book's adapter position by getHeaderViewsCount. mRecentReadView is the part of the
        // header that initRecentInfo shows or hides.
        mRecentReadView = view.findViewById(R.id.recent_layout);
        mAdapter.addHeaderView(view);

        RecyclerViewHelper.initRecyclerViewG(getActivity(), mRecylerView, false, mAdapter, MAX_COLUMN);

        // init title
        mTitle.getBack().setVisibility(View.GONE);
        // Select-all goes in the left container and cancel in the right. The sign-in entry shares
        // the right container with cancel, and showEditMode and cancelEditMode keep only one of
        // the two visible.
        mSelectAll = addEditModeBtn(mTitle.getLeftContainer(), "全选");
        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processSelectAll();
            }
        });
        mCancelAll = addEditModeBtn(mTitle.getRightContainer(), "取消");
        mCancelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCancelAll();
            }
        });
        mSignEntry = addSignInBtn(mTitle.getRightContainer(), "签到领金币");
        mSignEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processSignIn();
            }
        });

        // All three start hidden. initSignStatus shows the sign-in entry only when the check
        // reports today as not signed, so on error it stays hidden.
        DisplayUtils.gone(mSelectAll, mCancelAll, mSignEntry);

        initSignStatus();
    }

    private void initSignStatus() {
        SignInPresenter signInPresenter = new SignInPresenter();
        signInPresenter.isSignInToday(new INetCommCallback<SignInBean>() {
            @Override
            public void onResponse(SignInBean signInBean) {
                // A signed-in day hides the entry and stores true in its tag for cancelEditMode to
                // read.
                if (signInBean.is_sign_in == Constants.SIGN_IN_YES) {
                    DisplayUtils.gone(mSignEntry);
                    mSignEntry.setTag(true);
                } else {
                    DisplayUtils.visible(mSignEntry);
                }
            }

            @Override
            public void onError(int code, String errDesc) {
                // nothing
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts under the simple class name and is closed by onPageEnd in onPause.
        // The grid is redrawn on every resume.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate's attach and register.
        mShelfPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void cancel() {
        // Stops the refresh spinner.
        SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
    }

    /**
     * Normalises the list so it ends with one "+" entry followed by empty cells that fill the last
     * grid row. Callers run it after every change to the list's contents.
     */
    public void wrapBookList() {
        if (mBookInfos == null) {
            mBookInfos = new ArrayList<>();
        }

        // 确保只有一个 "+"
        boolean flg = false;
        // Scans from the end, removing empty cells, and stops at the "+" entry. Going backwards
        // keeps the remaining indices valid while removing.
        for (int i = mBookInfos.size() - 1; i >= 0; --i) {
            if (BookInfo.SHELF_ADD_FLAG.equals(mBookInfos.get(i).book_id)) {
                flg = true;
                break;
            } else if (BookInfo.SHELF_EMPTY_FLAG.equals(mBookInfos.get(i).book_id)) {
                mBookInfos.remove(i);
            }
        }

        // No "+" was found, as happens after showShelfBookInfos refills the list with raw data, so
        // one is appended at the end.
        if (!flg) {
            mBookInfos.add(mBookInfos.size(), BookInfo.getShelfAdd());
        }

        // Example: 3 books, "+" and 2 empty cells (6 items), plus a book added at the front, makes
        // 7 items. The scan drops the 2 empty cells, leaving 5, so mod is 2 and 3 - 2 = 1 empty
        // cell is appended, giving 6.
        int mod = mBookInfos.size() % MAX_COLUMN;
        if (mod != 0) {
            for (int i = 0; i < MAX_COLUMN - mod; ++i) {
                mBookInfos.add(mBookInfos.size(), BookInfo.getEmptyBook());
            }
        }

    }

    private void initRecentInfo(final RecentBookInfo info) {
        // A null info hides the header. Each call rebinds the click handlers, which capture the
        // info passed to that call.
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

            // A cover_url equal to the literal "cover" loads the bundled cover image instead of a
            // URL.
            if (!TextUtils.isEmpty(info.cover_url) && "cover".equals(info.cover_url)) {
                GlideImageLoader.load(R.mipmap.cover, cover);
            } else {
                GlideImageLoader.load(info.cover_url, cover);
            }

            bookTitle.setText(info.book_title);
            writer.setText("作者:" + info.author_name);
            newestChapter.setText("最新章节:" + info.last_chapter_title);

            String s = BookUtils.getReadProgress(info.c_order, info.chapter_count);
            String ss = "阅读进度:" + s;
            SpannableString cs = new SpannableString(ss);
            // s sits at the end of ss, so lastIndexOf finds that final copy even if the same text
            // also appears in the label. The spans then colour only the progress value; for an s
            // of 3 characters they cover the last 3.
            int index = ss.lastIndexOf(s);
            cs.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme)),
                    index, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            cs.setSpan(new TypefaceSpan("sans-serif-light"),
                    index, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            progress.setText(cs);

            // 开始阅读
            mRecentReadView.findViewById(R.id.book_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty c_order opens chapter 1. A book not yet marked read passes its
                    // title, content id and order, then is marked read. Later opens pass only the
                    // book id.
                    int order;
                    if (TextUtils.isEmpty(info.c_order)) {
                        order = 1;
                    } else {
                        order = Integer.parseInt(info.c_order);
                    }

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

            // 更多
            mRecentReadView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecentReadActivity.actionStart(getActivity());
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the injected views are cleared. mAdapter, mBookInfos and the title buttons built in
        // initView stay referenced.
        ButterKnife.reset(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Converts the adapter position to a list index by removing the header rows; with one
        // header, adapter position 4 becomes index 3.
        position -= mAdapter.getHeaderViewsCount();

        // In edit mode a tap on an entry that isInvalidBook accepts toggles its selection and
        // updates mCheckCount. Every other tap falls to the next branch: "+" switches
        // AppMainActivity to TAB_SELECTED, empty cells do nothing, and books open as in the
        // recent-read header.
        if (mAdapter.isEditable() && !BookShelfAdapter.isInvalidBook(mBookInfos.get(position).book_id)) {
            BookInfo bookInfo = mBookInfos.get(position);
            bookInfo.is_selected = !bookInfo.is_selected;
            processCheck(bookInfo.is_selected);

            mAdapter.notifyDataSetChanged();
        } else if (position < mBookInfos.size()) {
            if (BookInfo.SHELF_ADD_FLAG.equals(mBookInfos.get(position).book_id)) {
                if (getActivity() instanceof AppMainActivity) {
                    ((AppMainActivity) getActivity()).switchTab(AppMainActivity.TAB_SELECTED);
                }
            } else if (!BookInfo.SHELF_EMPTY_FLAG.equals(mBookInfos.get(position).book_id)) {
                // 点击书籍
                int order;
                // Same opening rule as the recent-read header: an empty c_order means chapter 1,
                // and full parameters are passed only on a book's first open.
                if (TextUtils.isEmpty(mBookInfos.get(position).c_order)) {
                    order = 1;
                } else {
                    order = Integer.parseInt(mBookInfos.get(position).c_order);
                }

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

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Outside edit mode, a long press on an accepted entry stops refreshing, shows the edit
        // buttons, slides in the delete button and disables pull-to-refresh. It returns false only
        // for a position past the list end, so in edit mode the press is consumed without any
        // action.
        boolean result = true;
        if (!mAdapter.isEditable()) {
            mSwipeRefresh.setRefreshing(false);
            position -= mAdapter.getHeaderViewsCount();
            if (position < mBookInfos.size()) {
                BookInfo bookInfo = mBookInfos.get(position);
                if (!BookShelfAdapter.isInvalidBook(bookInfo.book_id)) {
                    showEditMode();
                    mAdapter.setEditable(true);
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
                    mShelfDelBtn.startAnimation(animation);
                    DisplayUtils.visible(mShelfDelBtn);

                    showDelInfo();

                    mSwipeRefresh.setEnabled(false);
                }

            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public void onRetry() {
        // Retry from the empty layout repeats the first-load request.
        loadShelfInfos();
    }

    @Override
    public void showShelfBookInfos(List<BookInfo> bookInfos, boolean isFromNet) {
        DisplayUtils.visible(mRecylerView);
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
        SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
        // Refills the shared list in place, pads it and caches the padded list in SettingManager;
        // isFromNet is not read.
        mBookInfos.clear();
        mBookInfos.addAll(bookInfos);
        wrapBookList();
        mAdapter.notifyDataSetChanged();

        SettingManager.getInstance().saveShelfInfos(mBookInfos);
    }

    @Override
    public void showRecentBookInfos(BaseResult<List<RecentBookInfo>> recentBookInfos) {

    }

    @Override
    public void showContent(RecentBookInfo recentBookInfo) {
        DisplayUtils.visible(mRecylerView);
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
        // The header is bound before the early return, so a null or id-less record still hides it.
        initRecentInfo(recentBookInfo);
        SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);

        if (recentBookInfo == null || TextUtils.isEmpty(recentBookInfo.book_id) || Utils.isEmptyList(mBookInfos)) {
            return;
        }
        // The grid is redrawn only when the recent book's id matches a shelf entry.
        for (BookInfo bookInfo : mBookInfos) { // 更新状态
            if (recentBookInfo.book_id.equals(bookInfo.book_id)) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void showError(int errCode, String errDesc) {
        // On error an existing shelf is kept as it is. Only an empty list is padded: 0 books
        // become "+" plus 2 empty cells (1 % 3 = 1, 3 - 1 = 2), and only then is the spinner
        // stopped.
        if (Utils.isEmptyList(mBookInfos)) {
            mBookInfos.clear();
            wrapBookList();
            mAdapter.notifyDataSetChanged();
            SwipeRefreshHelper.controlRefresh(mSwipeRefresh, false);
        }
    }

    @Override
    public void showLoading(String msg) {
        // Null-checked because this can run after onDestroyView has nulled the injected views.
        if (mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
        }
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    private void processDelBooks() {
        // Requires a network and at least one selection before showing mLoadingDialog. The list is
        // not changed here; entries are removed in the DELETE_SHELF_BOOK branch of
        // handleShelfEvent.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showMessage(getActivity(), getString(R.string.standard_net_tip));
            return;
        }

        if (mCheckCount == 0) {
            ToastUtil.showMessage(getActivity(), "请选择要删除的书本");
            return;
        }

        mLoadingDialog = new LoadingDialog(getActivity(), "加载中");
        mLoadingDialog.show();
        String book_ids = "";

        // Collects ids from the end, each followed by a comma. Selected books a then b give
        // "b,a,", and cutting the last character sends "b,a".
        for (int i = mBookInfos.size() - 1; i >= 0; --i) {
            BookInfo bookInfo = mBookInfos.get(i);
            if (!BookShelfAdapter.isInvalidBook(bookInfo.book_id) && bookInfo.is_selected) {
                book_ids += bookInfo.book_id + ",";
            }
        }

        if (book_ids.length() != 0) {
            book_ids = book_ids.substring(0, book_ids.length() - 1);
            mShelfPresenter.deleteShelfBook(book_ids);
        }
    }

    private void processCheck(boolean check) {
        if (check) {
            ++mCheckCount;
        } else {
            --mCheckCount;
        }

        showDelInfo();
    }

    /**
     * Clears is_updated on the matching book. Only when one matched does it redraw and save a new
     * list holding just the entries that isInvalidBook accepts, in shelf order.
     */
    private void processBookUpdateStatus(String book_id) {
        boolean change = false;
        List<BookInfo> newList = new ArrayList<>();
        for (int i = 0; i < mBookInfos.size(); ++i) {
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
        if (mShelfDelBtn != null) {
            // Fills R.string.del_format with the count as text. The null check covers calls after
            // onDestroyView, such as one from processCancelAll.
            mShelfDelBtn.setText(getString(R.string.del_format, String.valueOf(mCheckCount)));
        }
    }

    @Override
    public void showAddToShelf(BookInfo bookInfo) {
        // A book already on the shelf, matched by id, is ignored. A new one goes first, then the
        // list is re-padded and saved to both SettingManager and the presenter.
        for (BookInfo bi : mBookInfos) {
            if (bi.book_id.equals(bookInfo.book_id)) {
                return;
            }
        }

        mBookInfos.add(0, bookInfo);

        wrapBookList();
        mAdapter.notifyDataSetChanged();

        SettingManager.getInstance().saveShelfInfos(mBookInfos);
        mShelfPresenter.saveNewShelfBooks(mBookInfos);
    }

    public static void handleSwipeConflict(final SwipeRefreshLayout refreshLayout,
                                           RecyclerView recyclerView, final BookShelfAdapter adapter) {
        // Lets the SwipeRefreshLayout take pulls only when the first visible child's top is
        // exactly 0 and the adapter is not in edit mode. A first child at -120 px disables it. The
        // method is static and uses only its arguments.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A null or childless list counts as being at the top.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                if (topRowVerticalPosition == 0) {
                    refreshLayout.setEnabled(!adapter.isEditable());
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }

    public void showEditMode() {
        // Swaps the sign-in entry for select-all and cancel, and tells the host when it is
        // AppMainActivity.
        DisplayUtils.gone(mSignEntry);
        DisplayUtils.visible(mSelectAll, mCancelAll);

        if (getActivity() instanceof AppMainActivity) {
            ((AppMainActivity) getActivity()).setEditable(true);
        }

    }

    public void cancelEditMode() {
        DisplayUtils.visible(mSignEntry);
        // The entry is shown first, then hidden again if the text of its tag parses as true, which
        // marks today's sign-in as done.
        if (mSignEntry.getTag() != null && Boolean.parseBoolean(mSignEntry.getTag().toString())) {
            DisplayUtils.gone(mSignEntry);
        }
        DisplayUtils.gone(mSelectAll, mCancelAll);

        if (getActivity() instanceof AppMainActivity) {
            ((AppMainActivity) getActivity()).setEditable(false);
        }
    }

    private TextView addEditModeBtn(FrameLayout frameLayout, CharSequence text) {
        // Builds a white 44 by 25 dp label with the edit_mode_bg background, centred vertically in
        // the container, and sets the container visible. The 15 dp text size is converted to
        // pixels and set in px, so the user's font scale does not change it.
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(mContext, 15f));

        Utils.setBackground(tv, getResources().getDrawable(R.drawable.edit_mode_bg));

        int wid = DisplayUtils.dip2px(mContext, 44);
        int hei = DisplayUtils.dip2px(mContext, 25);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(wid, hei);
        lp.gravity = Gravity.CENTER_VERTICAL;

        frameLayout.addView(tv, lp);
        frameLayout.setVisibility(View.VISIBLE);
        return tv;
    }

    private SuperTextView addSignInBtn(FrameLayout frameLayout, CharSequence text) {
        // Builds a white outlined button 24 dp tall, as wide as its text plus 9 dp padding on each
        // side, with a 0.5 dp stroke and a 55 dp corner radius. Like addEditModeBtn, it sets the
        // container visible.
        SuperTextView tv = new SuperTextView(getActivity());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(mContext, 14f));
        tv.setCorner(DisplayUtils.dip2px(getActivity(), 55));
        tv.setStrokeColor(Color.WHITE);
        tv.setStrokeWidth(DisplayUtils.dip2px(getActivity(), 0.5f));

        int hei = DisplayUtils.dip2px(mContext, 24);
        tv.setGravity(Gravity.CENTER);
        int pd = DisplayUtils.dip2px(getActivity(), 9);
        tv.setPadding(pd, 0, pd, 0);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, hei);
        lp.gravity = Gravity.CENTER_VERTICAL;

        frameLayout.addView(tv, lp);
        frameLayout.setVisibility(View.VISIBLE);
        return tv;
    }
}
