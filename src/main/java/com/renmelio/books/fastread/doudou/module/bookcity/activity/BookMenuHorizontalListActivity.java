/*
 * Shows one book menu fetched by id: its title and cover at the top, its books in a horizontal
 * carousel that wraps around, and a blurred background taken from whichever book is centred.
 * onCreate reads the title, id and recommend position id from the launching intent, then init
 * wires the views, registers with EventBus and starts loadData. The network response fills the
 * shared mBookInfos list, which the adapter was built on, and stores mBookSet so the collect
 * button knows whether to add or remove the menu. Shelf events posted elsewhere update mBookSet,
 * the button label and each book's is_case flag, keeping the screen in step with the shelf.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.DeleteBookItem;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookMenuHorizontalAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookSet;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookSetRequestParams;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideBitmapLoadingListener;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.books.fastread.doudou.module.bookcity.view.discretescrollview.DSVOrientation;
import com.renmelio.books.fastread.doudou.module.bookcity.view.discretescrollview.DiscreteScrollView;
import com.renmelio.books.fastread.doudou.module.bookcity.view.discretescrollview.InfiniteScrollAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.view.discretescrollview.transform.ScaleTransformer;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter route under which other screens open this activity; callers pass their extras under the
 * keys declared below.
 */
@Route(
        path = "/book/book_menu_horizontal_detail"
)
public class BookMenuHorizontalListActivity extends BaseActivity implements DiscreteScrollView.OnItemChangedListener {
    /**
     * Intent extra keys; parseIntent reads the same literals directly, so renaming a constant
     * alone does not change which extra is read.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ID = "id";
    public static final String RECOMMEND_POSTION_ID = "recommend_postion_id";
    private String mTitles;
    private String mMenuId;
    EmptyLayout mEmptyLayout;
    protected DiscreteScrollView mListView;
    private BookMenuHorizontalAdapter mRecyclerAdapter;
    private InfiniteScrollAdapter mScrollAdapter;
    private BookCityPresenter mPresenter;
    private RoundedImageView mRoundedImageView;
    private TextView mTvTitle;
    /**
     * Backing list shared by reference with mRecyclerAdapter; loadData clears and refills it in
     * place rather than replacing it, so the adapter keeps seeing the current books.
     */
    private List<BookSet.BookInfo> mBookInfos = new ArrayList<>();
    /**
     * Last loaded menu, null until the first successful response; its is_case field, "0" when the
     * menu is not on the shelf, decides what the collect button does.
     */
    private BookSet mBookSet;
    private TextView mCollectShelf;
    private ImageView mBlurCover;
    /**
     * Index into mBookInfos of the centred book, after mScrollAdapter maps the carousel position
     * back to a real one.
     */
    private int mCurPos;
    private String mRecommendPostionId;

    /**
     * parseIntent must run before setTitle and init, because both read the fields it fills; init
     * in turn calls loadData, which sends mMenuId.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_horizontal_bookmenu_layout);
        this.parseIntent();
        this.setTitle(this.mTitles);
        this.init();
        this.mobclickStaticsParams.setCurrentPage(this.getUmengStatisticsPageName());
    }

    private void init() {
        // Paired with unregister in onDestroy; without this registration handleShelfEvent is never
        // called.
        EventBus.getDefault().register(this);
        this.mListView = this.findViewById(R.id.list);
        this.mCollectShelf = this.findViewById(R.id.continue_read);
        this.mBlurCover = this.findViewById(R.id.blur_cover);
        this.mListView.addOnItemChangedListener(this);
        this.mListView.setOrientation(DSVOrientation.HORIZONTAL);
        // Side items shrink to 88 percent of full size while the centred one stays at full scale.
        this.mListView.setItemTransformer((new ScaleTransformer.Builder()).setMinScale(0.88F).build());
        this.mEmptyLayout = this.findViewById(R.id.empty_layout);
        this.mPresenter = new BookCityPresenter(this.lifeCyclerSubject);
        // Built over mBookInfos before any data arrives; it is only attached to the list, wrapped,
        // after a non-empty response.
        this.mRecyclerAdapter = new BookMenuHorizontalAdapter(this.mBookInfos, this);
        this.mTvTitle = this.findViewById(R.id.tv_title);
        this.mRoundedImageView = this.findViewById(R.id.cover);
        // The entry is reported only when the business service route resolves; the id stored under
        // "BOOK_MENU" is used, with the string resource as fallback when that is null or empty.
        if (ARouter.getInstance().navigation(BookBussinessService.class) != null) {
            String bookCaseIconConfigId = MMKVDefaultManager.getInstance().getBookCaseIconConfigId("BOOK_MENU");
            if (TextUtils.isEmpty(bookCaseIconConfigId)) {
                bookCaseIconConfigId = Xutils.getContext().getResources().getString(R.string.BOOK_MENU);
            }

            ((BookBussinessService) ARouter.getInstance().navigation(BookBussinessService.class)).bottomEntryUpload(bookCaseIconConfigId);
        }

        ImageView searchIcon = new ImageView(this);
        searchIcon.setImageResource(R.mipmap.ic_book_search);
        // -2 is WRAP_CONTENT for both sides and gravity 5 is Gravity.RIGHT, pinning the icon to
        // the right of the title bar's container.
        FrameLayout.LayoutParams searchLp = new FrameLayout.LayoutParams(-2, -2);
        searchLp.gravity = 5;
        this.mTitle.getRightContainer().addView(searchIcon, searchLp);
        // The listener sits on the whole right container, so a tap anywhere in it, not only on the
        // icon, opens search and logs the click.
        this.mTitle.getRightContainer().setOnClickListener((view) -> {
            ARouterUtils.toActivity("/book/search", "UM_Key_SourceLocation", "booklist_detail");
            AdPresenter.mobclickUserStatics("UM_Event_SearchClick", "UM_Key_SearchLocation", "booklist_detail");
        });
        this.loadData();
        // Retrying from the empty layout reruns the same request with the current mMenuId.
        this.mEmptyLayout.setRetryListener(this::loadData);
        // Taps before the first response do nothing, since mBookSet is still null. is_case "0"
        // adds the menu with type "2", any other value removes it; the label changes only when the
        // matching ShelfEvent arrives, not here.
        this.findViewById(R.id.continue_read).setOnClickListener(view -> {
            if (this.mBookSet != null) {
                BookPresenter bookPresenter = new BookPresenter(null);
                if (TextUtils.equals(this.mBookSet.is_case, "0")) {
                    bookPresenter.joinBookShelf(this.mMenuId, "2");
                } else {
                    bookPresenter.delFromBookShelf(this.mMenuId, "2");
                }
            }

        });
        // Hands the recommend position id read from the intent to the adapter after construction.
        this.mRecyclerAdapter.setmRecommendPostionId(this.mRecommendPostionId);
    }

    /**
     * Each call sends a fresh request for mMenuId; the callback below writes its result straight
     * into this activity's fields.
     */
    private void loadData() {
        BookSetRequestParams requestParams = new BookSetRequestParams();
        requestParams.id = this.mMenuId;
        this.mPresenter.getBookSet(requestParams, new INetCommCallback<BookSet>() {
            // Error code -11282 selects the no-data status and every other code the no-network
            // status; mEmptyLayout is checked for null before use.
            void showEmptyByCode(int code) {
                int i;
                if (code == -11282) {
                    i = EmptyLayout.STATUS_NO_DATA;
                } else {
                    i = EmptyLayout.STATUS_NO_NET;
                }

                if (BookMenuHorizontalListActivity.this.mEmptyLayout != null) {
                    BookMenuHorizontalListActivity.this.mEmptyLayout.setEmptyStatus(i);
                }

            }

            public void onError(int code, String msg) {
                this.showEmptyByCode(code);
            }

            public void onResponse(BookSet bookSet) {
                if (BookMenuHorizontalListActivity.this.mEmptyLayout != null) {
                    BookMenuHorizontalListActivity.this.mEmptyLayout.hide();
                }

                BookMenuHorizontalListActivity.this.mBookSet = bookSet;
                BookMenuHorizontalListActivity.this.mTvTitle.setText(bookSet.boutique_title);
                GlideImageLoader.load(bookSet.boutique_img, BookMenuHorizontalListActivity.this.mRoundedImageView, GlideImageLoader.getEmptyConfig());
                // An empty book list shows the no-data status and attaches no new adapter to the
                // carousel.
                BookMenuHorizontalListActivity.this.mBookInfos.clear();
                BookMenuHorizontalListActivity.this.mBookInfos.addAll(bookSet.book_lists);
                if (Utils.isEmptyList(BookMenuHorizontalListActivity.this.mBookInfos)) {
                    if (BookMenuHorizontalListActivity.this.mEmptyLayout != null) {
                        BookMenuHorizontalListActivity.this.mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
                    }
                } else {
                    // A new wrapper is made on every successful non-empty load, and mScrollAdapter
                    // must be set before onCurrentItemChanged uses it to map positions.
                    BookMenuHorizontalListActivity.this.mScrollAdapter = InfiniteScrollAdapter.wrap(BookMenuHorizontalListActivity.this.mRecyclerAdapter);
                    BookMenuHorizontalListActivity.this.mListView.setAdapter(BookMenuHorizontalListActivity.this.mScrollAdapter);
                }

                if (BookMenuHorizontalListActivity.this.mCollectShelf != null) {
                    // The label follows is_case: "0" shows the add-collection string resource, any
                    // other value the hard-coded collected text.
                    BookMenuHorizontalListActivity.this.mCollectShelf.setText(TextUtils.equals("0", bookSet.is_case) ? Xutils.getContext().getResources().getString(R.string.add_collection) : "已收藏");
                }

            }
        });
    }

    /**
     * Reads the three extras by the same literal keys as the constants above; each field stays
     * null if the caller omitted that extra.
     */
    private void parseIntent() {
        this.mTitles = this.getIntent().getStringExtra("title");
        this.mMenuId = this.getIntent().getStringExtra("id");
        this.mRecommendPostionId = this.getIntent().getStringExtra("recommend_postion_id");
    }

    /**
     * Passes the current statistics source map to Utils.jumpToHomeIfNeed before the normal finish
     * runs.
     */
    public void finish() {
        Utils.jumpToHomeIfNeed(this.mobclickStaticsParams.getCurrentParamsToSourceMap());
        super.finish();
    }

    /**
     * Unregisters from EventBus, matching the registration made in init.
     */
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by the carousel whenever the centred item changes; adapterPosition counts the wrapped
     * positions, so getRealPosition turns it into an index into mBookInfos before the bounds
     * check.
     */
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        this.mCurPos = this.mScrollAdapter.getRealPosition(adapterPosition);
        if (this.mCurPos >= this.mBookInfos.size()) {
            return;
        }
        // isDestroyed exists only from API 17, hence the version check; on older versions the load
        // simply goes ahead.
        if (Build.VERSION.SDK_INT >= 17 && this.getActivity().isDestroyed()) {
            return;
        }
        // The cover is loaded into a throwaway ImageView only to get its bitmap; success blurs it
        // into mBlurCover unless the activity is finishing, and a failure leaves the previous
        // background in place.
        GlideImageLoader.load(this.mBookInfos.get(this.mCurPos).cover_url, new ImageView(this.getActivity()), new GlideBitmapLoadingListener() {
            public void onSuccess(Bitmap bitmap) {
                if (BookMenuHorizontalListActivity.this.getActivity() != null && !BookMenuHorizontalListActivity.this.getActivity().isFinishing()) {
                    Blurry.with(BookMenuHorizontalListActivity.this.getActivity()).from(bitmap).into(BookMenuHorizontalListActivity.this.mBlurCover);
                }

            }

            public void onError() {
            }
        });
    }

    /**
     * Runs on the main thread because it changes views directly.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void handleShelfEvent(ShelfEvent event) {
        // Add events carry a BookInfo: type "2" with this menu's id marks the menu collected,
        // while type "0" marks the matching book in the list.
        if (event.code == ShelfEvent.ADD_TO_SHELF_SUCCESS) {
            BookInfo info = (BookInfo) event.obj;
            if (info != null && TextUtils.equals(info.book_type, "2") && TextUtils.equals(this.mMenuId, info.book_id)) {
                this.mCollectShelf.setText("已收藏");
                if (this.mBookSet != null) {
                    this.mBookSet.is_case = "1";
                }
            } else if (info != null && TextUtils.equals(info.book_type, "0")) {
                if (this.mCurPos >= this.mBookInfos.size()) {
                    return;
                }

                // index tracks the position in mBookInfos, which is the list the adapter shows;
                // only the first book with a matching id is updated before the loop stops.
                int index = 0;
                Iterator<BookSet.BookInfo> bookIterator = this.mBookInfos.iterator();

                while (bookIterator.hasNext()) {
                    BookSet.BookInfo bookInfo = bookIterator.next();
                    if (TextUtils.equals(bookInfo.book_id, info.book_id)) {
                        bookInfo.is_case = "1";
                        if (this.mRecyclerAdapter != null) {
                            this.mRecyclerAdapter.notifyItemChanged(index);
                        }
                        break;
                    }

                    ++index;
                }
            }
        } else if (event.code == ShelfEvent.DEL_FROM_SHELF_SUCCESS) {
            // Delete events carry a list, so one event can remove several items at once.
            List<DeleteBookItem> deletedItems = (List<DeleteBookItem>) event.obj;
            Iterator<DeleteBookItem> deleteIterator = deletedItems.iterator();

            while (deleteIterator.hasNext()) {
                DeleteBookItem deleteBookItem = deleteIterator.next();
                // A type "2" item for this menu resets the collect label and is_case, then skips
                // the book scan for that item.
                if (this.mBookSet != null && TextUtils.equals(this.mBookSet.id, deleteBookItem.book_id) && TextUtils.equals("2", deleteBookItem.book_type)) {
                    this.mCollectShelf.setText(Xutils.getContext().getResources().getString(R.string.add_collection));
                    this.mBookSet.is_case = "0";
                    continue;
                }

                // Otherwise mBookInfos is searched for a book with the same id when the item is
                // type "0"; its is_case is cleared and only that row is refreshed.
                int index = 0;
                Iterator<BookSet.BookInfo> bookIterator = this.mBookInfos.iterator();

                while (bookIterator.hasNext()) {
                    BookSet.BookInfo bookInfo = bookIterator.next();
                    if (TextUtils.equals(bookInfo.book_id, deleteBookItem.book_id) && TextUtils.equals("0", deleteBookItem.book_type)) {
                        bookInfo.is_case = "0";
                        if (this.mRecyclerAdapter != null) {
                            this.mRecyclerAdapter.notifyItemChanged(index);
                        }
                        break;
                    } else {
                        if (this.mBookSet != null && TextUtils.equals(this.mBookSet.id, deleteBookItem.book_id) && TextUtils.equals("2", deleteBookItem.book_type)) {
                            this.mCollectShelf.setText(Xutils.getContext().getResources().getString(R.string.add_collection));
                            this.mBookSet.is_case = "0";
                            break;
                        }

                        ++index;
                    }
                }
            }
        }

    }

    /**
     * Turns off the swipe-back gesture for this screen.
     */
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * Page name given to the statistics params in onCreate; it matches the "booklist_detail"
     * location sent with the search click.
     */
    public String getUmengStatisticsPageName() {
        return "booklist_detail";
    }
}
