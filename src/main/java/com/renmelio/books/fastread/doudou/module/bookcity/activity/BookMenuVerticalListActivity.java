/*
 * Shows one book list, fetched by the id in the launching intent, with a header for its cover,
 * title and a collect button, and rows that open a book's detail page. onCreate reads the extras,
 * then init builds the views, registers on EventBus and calls loadData; initLinsen then wires the
 * retry and collect clicks. The loaded BookSet is kept in mBookSet, and its is_case flag ("0" for
 * not collected) picks both the button label and whether a tap adds or removes the list. Shelf
 * events update that flag and label on the main thread until onDestroy unregisters.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.DeleteBookItem;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookMenuVerticalAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookSet;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookSetRequestParams;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 书籍菜单
 */
@Route(path = "/book/book_menu_vertical_detail")
public class BookMenuVerticalListActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ID = "id";
    /**
     * Intent key read in parseIntent and passed on unchanged to the book detail page with each row
     * click.
     */
    public static final String RECOMMEND_POSTION_ID = "recommend_postion_id";
    RecyclerView mRecylerView;

    EmptyLayout mEmptyLayout;
    TwinklingRefreshLayout mSwipeRefresh;
    private BookMenuVerticalAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so loadData adds rows here and then calls
     * notifyDataSetChanged.
     */
    private List<BookSet.BookInfo> mBookInfos = new ArrayList<>();
    private String mTitles;
    private String mMenuId;
    private BookCityPresenter mPresenter;
    private String mRecommendPostionId;
    private TextView mDesc;
    private TextView mCollectShelf;
    private RoundedImageView mRoundedImageView;
    /**
     * Null until the first successful load; the collect click returns early while it is null.
     */
    private BookSet mBookSet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_refresh_rv);
        // Must run before init, because init calls loadData, which sends mMenuId as the request
        // id.
        parseIntent();
        setTitle(mTitles);
        init();
        // Must follow init, which assigns mEmptyLayout and mCollectShelf; calling it earlier would
        // dereference null fields.
        initLinsen();
        mobclickStaticsParams.setCurrentPage(getUmengStatisticsPageName());
    }

    private void init() {
        // Paired with the unregister in onDestroy so handleShelfEvent stops receiving events once
        // the activity is gone.
        EventBus.getDefault().register(this);
        mRecylerView = (RecyclerView) findViewById(R.id.recyler_view);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mSwipeRefresh = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh);
        mPresenter = new BookCityPresenter(lifeCyclerSubject);
        mSwipeRefresh.setPureScrollModeOn();
        mAdapter = new BookMenuVerticalAdapter(this, mBookInfos);
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_header_book_menu_layout, null);

        mDesc = (TextView) headerView.findViewById(R.id.tv_title);
        mCollectShelf = (TextView) headerView.findViewById(R.id.continue_read);
        mRoundedImageView = (RoundedImageView) headerView.findViewById(R.id.cover);
        mAdapter.addHeaderView(headerView);
        // Extra footer from BookCityUtils with both size arguments zero, added after the header so
        // adapter positions start with the header.
        mAdapter.addFooterView(BookCityUtils.addEmptyFooter(this,0,0));
        RecyclerViewHelper.initRecyclerViewV(this, mRecylerView, mAdapter);
        mAdapter.setOnItemClickListener((view, position) -> {
            // Adapter positions count the header, so with one header a click at position 1 reads
            // mBookInfos index 0.
            int truePosition = position - mAdapter.getHeaderViewsCount();
            Map<String, String> bookDetailParams = new HashMap<>();
            bookDetailParams.put("book_id", mBookInfos.get(truePosition).book_id);
            bookDetailParams.put(RECOMMEND_POSTION_ID, mRecommendPostionId);
            bookDetailParams.put("UM_Key_SourcePage", "booklist_detail");
            ARouterUtils.toActivity("/book/detail", bookDetailParams);
        });
        BookBussinessService bookBussinessService = (BookBussinessService) ARouter.getInstance().navigation(BookBussinessService.class);
        if (bookBussinessService != null) {
            // A stored icon config id for "BOOK_MENU" wins; an empty or missing one falls back to
            // the BOOK_MENU string resource.
            String key = MMKVDefaultManager.getInstance().getBookCaseIconConfigId("BOOK_MENU");
            if (TextUtils.isEmpty(key)) {
                key = Xutils.getContext().getResources().getString(R.string.BOOK_MENU);
            }
            ((BookBussinessService) ARouter.getInstance().navigation(BookBussinessService.class)).bottomEntryUpload(key);
        }
        ImageView searchIcon = new ImageView(this);
        searchIcon.setImageResource(R.mipmap.ic_book_search);
        FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.gravity = Gravity.RIGHT;
        // The search icon sits at the right of the title bar, and the click listener is set on the
        // whole right container, not the icon.
        mTitle.getRightContainer().addView(searchIcon, rightParams);
        mTitle.getRightContainer().setOnClickListener((View v) -> {
            ARouterUtils.toActivity("/book/search", "UM_Key_SourceLocation", "booklist_detail");
            AdPresenter.mobclickUserStatics("UM_Event_SearchClick", "UM_Key_SearchLocation", "booklist_detail");
        });
        loadData();
    }

    private void loadData() {
        BookSetRequestParams params = new BookSetRequestParams();
        params.id = mMenuId;
        mPresenter.getBookSet(params, new INetCommCallback<BookSet>() {
            @Override
            public void onError(int code, String error) {
                showEmptyByCode(code);
            }

            void showEmptyByCode(int code) {
                // Code -11282 shows the no-data state; every other error code shows the no-network
                // state with its retry action.
                int status = code == -11282 ? EmptyLayout.STATUS_NO_DATA : EmptyLayout.STATUS_NO_NET;
                if (mEmptyLayout != null) {
                    mEmptyLayout.setEmptyStatus(status);
                }
            }

            @Override
            public void onResponse(BookSet response) {
                if (mEmptyLayout != null) {
                    mEmptyLayout.hide();
                }
                // Stored before the header is filled so the collect click and shelf events can
                // read and change is_case.
                mBookSet = response;
                mDesc.setText(response.boutique_title);
                GlideImageLoader.load(response.boutique_img, mRoundedImageView, GlideImageLoader.getEmptyConfig());
                // Rows are appended, not replaced, so each successful call adds the response's
                // books after any already shown.
                mBookInfos.addAll(response.book_lists);
                mAdapter.notifyDataSetChanged();
                if (mCollectShelf != null) {
                    // "0" shows the add-collection string; any other value shows the collected
                    // label.
                    mCollectShelf.setText(TextUtils.equals("0", response.is_case) ? Xutils.getContext().getResources().getString(R.string.add_collection) : "已收藏");
                }
            }
        });
    }

    private void initLinsen() {
        // Retry calls loadData again with the same mMenuId.
        mEmptyLayout.setRetryListener(BookMenuVerticalListActivity.this::loadData);
        mCollectShelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBookSet == null) {
                    return;
                }
                BookPresenter bookPresenter = new BookPresenter(null);
                // Book type "2" is sent for the add and for the remove, the same type
                // handleShelfEvent checks. The label is not changed here; it is updated when the
                // matching ShelfEvent arrives.
                if (TextUtils.equals(mBookSet.is_case, "0")) {
                    bookPresenter.joinBookShelf(mMenuId, "2");
                } else {
                    bookPresenter.delFromBookShelf(mMenuId, "2");
                }
            }
        });
    }

    private void parseIntent() {
        mTitles = getIntent().getStringExtra(EXTRA_TITLE);
        mMenuId = getIntent().getStringExtra(EXTRA_ID);
        mRecommendPostionId = getIntent().getStringExtra(RECOMMEND_POSTION_ID);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void finish() {
        // Called before super.finish with the current statistics source map, so the home check
        // runs on every close path that goes through finish.
        Utils.jumpToHomeIfNeed(mobclickStaticsParams.getCurrentParamsToSourceMap());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getUmengStatisticsPageName() {
        return "booklist_detail";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent event) {
        // For an add, the event object is a single BookInfo; only one with type "2" and a book_id
        // equal to mMenuId is this list.
        if (event.code == ShelfEvent.ADD_TO_SHELF_SUCCESS) {
            BookInfo bookInfo = (BookInfo) event.obj;
            if (bookInfo != null && TextUtils.equals(bookInfo.book_type, "2") && TextUtils.equals(mMenuId, bookInfo.book_id)) {
                mCollectShelf.setText("已收藏");
                if (mBookSet != null) {
                    mBookSet.is_case = "1";
                }
            }
            // Returns so an add event never reaches the delete branch below.
            return;
        }
        if (event.code == ShelfEvent.DEL_FROM_SHELF_SUCCESS) {
            // For a delete, the event object is a list of DeleteBookItem; a match needs a loaded
            // mBookSet, its id equal to the item's book_id, and type "2". The loop stops at the
            // first match.
            List<DeleteBookItem> bookInfos = (List<DeleteBookItem>) event.obj;
            for (DeleteBookItem bookInfo : bookInfos) {
                if (mBookSet != null && TextUtils.equals(mBookSet.id, bookInfo.book_id) && TextUtils.equals("2", bookInfo.book_type)) {
                    mCollectShelf.setText(Xutils.getContext().getResources().getString(R.string.add_collection));
                    mBookSet.is_case = "0";
                    break;
                }
            }
        }
    }
}
