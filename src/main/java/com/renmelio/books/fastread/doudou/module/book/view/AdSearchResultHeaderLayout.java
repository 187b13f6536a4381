/*
 * Shows the top of a search result page: a card for the best-matching book with shelf,
 * chapter-list, read and detail actions, an ad slot, a web-search link, a banner for single-book
 * results, and a two-column grid of up to ten hot search keywords. The host calls
 * refreshByBookInfo with a book, or with null when nothing matched. The other calls,
 * hideResultonlyBook, retInitialization and refresh, switch the sections on and off. Shelf changes
 * made elsewhere arrive as EventBus ShelfEvents and update the shelf label. init registers with
 * EventBus and onDestroy unregisters, so the owner must call onDestroy and recycle when it is done
 * with the view.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.Unit;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.divider.GridDivider;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.activity.SearchActivity;
import com.renmelio.books.fastread.doudou.module.book.bean.DeleteBookItem;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt;
import com.renmelio.books.fastread.doudou.module.book.utils.ReadPhoneStateDialogUtil;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SearchHotBean;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.common.fastread.doudou.base.baseui.SwipeBackActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdSearchResultHeaderLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Emits SwipeBackActivity.ACTION_DESTORY when the view is detached. It is handed to the
     * presenters built in init and onClick, so they receive that signal.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();

    private RelativeLayout mRootContainer;
    private FrameLayout mTopContainer;
    private View mDivider;
    private LinearLayout mBookBottomContainer;
    private ImageView mCover;
    private TextView mBookTitle;
    private TextView mBookDesc;
    private TextView mAuthor;
    private SuperTextView mBookLabel;
    private SuperTextView mBookStatus;
    private TextView mJoinShelf;
    private LinearLayout mBottomContainer;
    private View mBigDivider;
    private View mResultonlyBook;
    View mHotDivider;
    RecyclerView mHotSearch;
    View mHotTitle;
    private View mResultWebLayout;
    private FrameLayout mAdContainer;

    String mKeyWord;
    BookCityPresenter presenter;

    public AdSearchResultHeaderLayout(Context context) {
        super(context);
        init();
    }

    public AdSearchResultHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSearchResultHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Passing true makes the book card, the bottom container and the big divider gone. Passing
     * false makes them visible, and refreshByBookInfo passes false when it shows a book.
     */
    public void hideOrShow(boolean isShow) {
        if (isShow) {
            DisplayUtils.gone(mRootContainer, mBottomContainer, mBigDivider);
        } else {
            DisplayUtils.visible(mRootContainer, mBottomContainer, mBigDivider);
        }
    }

    /**
     * Builds the view once from each constructor. The presenter is created first because it needs
     * lifeCyclerSubject. The layout must be inflated into this view before initView can find
     * children. The hot-search grid does not scroll on its own, so the enclosing scroll drives it.
     * The EventBus registration here must be paired with onDestroy.
     */
    private void init() {
        presenter = new BookCityPresenter(lifeCyclerSubject);
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_result_header_layout, this);
        initView(view);
        mHotSearch.addItemDecoration(new GridDivider(1, 1, 2));
        mHotSearch.setHasFixedSize(true);
        mHotSearch.setNestedScrollingEnabled(false);
        mDivider.setVisibility(GONE);
        EventBus.getDefault().register(this);
    }

    /**
     * An error hides the single-book banner and falls back to the hot-search grid. Otherwise a
     * positive size shows the banner and hides the grid. A size of zero leaves every section as it
     * was.
     */
    public void hideResultonlyBook(boolean isError, int size) {
        if (isError) {
            DisplayUtils.gone(mResultonlyBook);
            refresh();
        } else {
            if (size > 0) {
                // The show event is reported only when the banner goes from hidden to visible, so
                // repeated calls with a positive size log it once.
                if (mResultonlyBook.getVisibility() != View.VISIBLE) {
                    Log.e("jdoe","sszbsdsyhssl");
                    AdPresenter.touTiaoEvent("sszbsdsyhssl",new String[]{
                            "where", "search_result",
                            "act", "show"});
                }
                DisplayUtils.visible(mResultonlyBook);
                DisplayUtils.gone(mHotTitle, mHotSearch, mHotDivider);
            }
        }
    }

    /**
     * Hides every section: the single-book banner, the hot-search grid and the book card. The
     * web-search layout and the ad container are left alone.
     */
    public void retInitialization() {
        DisplayUtils.gone(mResultonlyBook);
        DisplayUtils.gone(mHotTitle, mHotSearch, mHotDivider);
        DisplayUtils.gone(mRootContainer, mBottomContainer, mBigDivider);
    }

    public void recycle() {
        AdUtils.destroyAd(mAdContainer);
    }

    /**
     * A null item means no book matched. The hot keywords are then loaded, and the web-search link
     * appears only when the stored search config equals 2.
     */
    public void refreshByBookInfo(BookInfo item, String keyWord) {
        if (item == null) {
            Log.e("jdoe","sogo");
            AdPresenter.touTiaoEvent("sogo",new String[]{
                    "where", "search_result",
                    "act", "show"});
            mResultWebLayout.setVisibility(MMKVDefaultManager.getInstance().getSearchConfig() == 2 ? VISIBLE : GONE);
            refresh();
            return;
        }
        mResultWebLayout.setVisibility(GONE);
        mKeyWord = keyWord;
        mBookInfo = item;
        setVisibility(VISIBLE);
        hideOrShow(false);
        GlideImageLoader.load(item.cover_url, mCover);
        // Title and author come with <em> highlight tags. These become colored font tags for
        // Html.fromHtml, so "<em>Foo</em> Bar" renders with Foo in red. The description has the
        // tags removed instead.
        mBookTitle.setText(Html.fromHtml(item.book_title.replace("<em>", "<font color='#FF5A4D'>").replace("</em>", "</font>")));
        mBookDesc.setText(item.book_intro.replace("<em>", "").replace("</em>", ""));
        mAuthor.setText(Html.fromHtml(item.author_name.replace("<em>", "<font color='#FF5A4D'>").replace("</em>", "</font>")));
        mBookLabel.setText(BookUtils.getBookLabel(item));
        mBookStatus.setText(BookUtils.getBookStatus(item));
        DisplayUtils.visible(mAuthor, mBookLabel, mBookStatus, mBookBottomContainer);
        // join_bookcase "0" means the book is not on the shelf. Any other value shows the
        // already-added label.
        if ("0".equals(mBookInfo.join_bookcase)) {
            mJoinShelf.setText("加入书架");
        } else {
            mJoinShelf.setText("已加入书架");
        }
        // The context is cast to Activity, so this view must be hosted directly by an Activity for
        // the top ad to be fetched into mAdContainer.
        AdUtils.fetchAdUtil((Activity) getContext(),mAdContainer,null, ADConfigBean.POSITION_SEARCH_TOP,1,0,null);
    }

    /**
     * The book currently shown on the card. It is null until refreshByBookInfo gets a non-null
     * item, and each click action and shelf event checks it first.
     */
    private BookInfo mBookInfo;

    public BookInfo getBookInfo() {
        return mBookInfo;
    }


    /**
     * The first call starts a hot-keyword request, and the adapter is built only when a non-empty
     * response arrives. After that, calls skip the network and just make the grid visible again.
     * An error response and an empty list both leave the grid hidden.
     */
    public void refresh() {
        if (mHotAdapter == null) {
            BookCityPresenter presenter = new BookCityPresenter(null);
            SelectedRequestParams params = new SelectedRequestParams();
            params.type_name = "search_remenbiaoqian";
            params.page = 1;
            params.num = 10;
            params.postion = 3;
            params.page_type = "simple";
            presenter.getSearchHot(params, new INetCommCallback<List<SearchHotBean>>() {
                @Override
                public void onResponse(List<SearchHotBean> response) {
                    if (!Utils.isEmptyList(response)) {

                        final List<SearchHotBean> results;
                        // The grid shows at most ten keywords. A list of 14 is cut to its first
                        // 10, and a list of 6 is used whole.
                        if (response.size() > 10) {
                            results = response.subList(0, 10);
                        } else {
                            results = response;
                        }

                        mHotAdapter = new HotAdapter(getContext(), results);
                        RecyclerViewHelper.initRecyclerViewG(getContext(), mHotSearch, mHotAdapter, 2);
                        // The listener reads from results, the list the adapter was built with. It
                        // reports the 1-based position, so the first cell logs pos "1". The
                        // keyword is passed to the host only when the host is a SearchActivity.
                        mHotAdapter.setOnItemClickListener((view, position) -> {
                            Log.e("jdoe","hotsearch_lite");
                            AdPresenter.touTiaoEvent("hotsearch_lite",new String[]{
                                    "where", "search_result",
                                    "pos", String.valueOf(position + 1),
                                    "act", "click",
                                    "type","wujieguo"});
                            if (getContext() != null && getContext() instanceof SearchActivity) {
                                ((SearchActivity) getContext()).onItemClcik(results.get(position).keyword, null);
                            }
                        });
                        // The show event fires only on the change from hidden to visible.
                        if (mHotTitle.getVisibility() != View.VISIBLE) {
                            Log.e("jdoe","hotsearch_lite");
                            AdPresenter.touTiaoEvent("hotsearch_lite",new String[]{
                                    "where", "search_result",
                                    "act", "show"});
                        }
                        DisplayUtils.visible(mHotTitle, mHotSearch, mHotDivider);
                    }
                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        }
        // This covers later calls, once the adapter exists. It shows the grid again and logs the
        // show event only when the grid was hidden.
        if (mHotAdapter != null && mHotAdapter.getData().size() > 0) {
            if (mHotTitle.getVisibility() != View.VISIBLE) {
                Log.e("jdoe","hotsearch_lite");
                AdPresenter.touTiaoEvent("hotsearch_lite",new String[]{
                        "where", "search_result",
                        "act", "show"});
            }
            DisplayUtils.visible(mHotTitle, mHotSearch, mHotDivider);
        }
    }

    /**
     * Code 9 means a book was added, code 11 means books were removed. The toast for code 11
     * appears only when the shown book is among those removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent event) {
        // For an add, event.obj is cast to a BookInfo. The label changes only when the added book
        // has this book's id and book_type "0".
        if (event.code == ShelfEvent.ADD_TO_SHELF_SUCCESS) {
            BookInfo info = (BookInfo) event.obj;
            if (mBookInfo != null && TextUtils.equals(info.book_id, mBookInfo.book_id) && TextUtils.equals(info.book_type, "0")) {
                mBookInfo.join_bookcase = "1";
                mJoinShelf.setText("已加入书架");
            }
        } else if (event.code == ShelfEvent.DEL_FROM_SHELF_SUCCESS) {
            // For a removal, event.obj is cast to a list of DeleteBookItem. Every entry whose id
            // matches the shown book sets it back to not-on-shelf and shows a toast, so a
            // duplicated id toasts twice.
            List<DeleteBookItem> items = (List<DeleteBookItem>) event.obj;
            for (DeleteBookItem item : items) {
                if (mBookInfo != null && TextUtils.equals(item.book_id, mBookInfo.book_id)) {
                    ToastUtil.showStaticMessage("已移除书架");
                    mBookInfo.join_bookcase = "0";
                    mJoinShelf.setText("加入书架");
                }
            }
        }
    }

    /**
     * Reports whether the book card is visible. It does not reflect the hot-search grid or the
     * banner.
     */
    public boolean isShowing() {
        return mRootContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tells the presenters that were created with lifeCyclerSubject that this view is gone.
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }

    private void initView(View view) {
        mAdContainer = (FrameLayout) view.findViewById(R.id.ad_container);
        mCover = (ImageView) view.findViewById(R.id.cover);
        mAdContainer = (FrameLayout) view.findViewById(R.id.ad_container);
        mBookTitle = (TextView) view.findViewById(R.id.book_title);
        mTopContainer = (FrameLayout) view.findViewById(R.id.top_container);
        mBookDesc = (TextView) view.findViewById(R.id.book_desc);
        mAuthor = (TextView) view.findViewById(R.id.author);
        mBookLabel = (SuperTextView) view.findViewById(R.id.book_label);
        mBookStatus = (SuperTextView) view.findViewById(R.id.book_status);
        mDivider = view.findViewById(R.id.divider);
        mRootContainer = (RelativeLayout) view.findViewById(R.id.root_container);
        mJoinShelf = (TextView) view.findViewById(R.id.search_result_join_shelf);
        mBottomContainer = (LinearLayout) view.findViewById(R.id.search_bottom_container);
        mBigDivider = view.findViewById(R.id.big_divider);
        mBookBottomContainer = (LinearLayout) view.findViewById(R.id.bottom_container);
        mResultWebLayout = view.findViewById(R.id.search_result_web_layout);
        mResultonlyBook = view.findViewById(R.id.resultonly_book);
        mHotTitle = view.findViewById(R.id.search_result_hot_title);
        mHotSearch = (RecyclerView) view.findViewById(R.id.search_result_hot);
        mHotDivider = view.findViewById(R.id.search_result_hot_divider);
        // This view is the click listener for the shelf button, chapter list, start-read button,
        // the whole card and the web-search link. onClick tells them apart by id.
        DisplayUtils.setOnClickListener(this, view, R.id.search_result_join_shelf,
                R.id.chapter_list, R.id.start_read, R.id.root_container, R.id.sougou_web_search);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The label is not changed here. It changes only when the matching ShelfEvent reaches
        // handleShelfEvent.
        if (id == R.id.search_result_join_shelf) {
            if (mBookInfo == null) {
                return;
            }
            final BookPresenter presenter = new BookPresenter(lifeCyclerSubject);
            if ("0".equals(mBookInfo.join_bookcase)) {
                // Joining the shelf waits on the phone-state permission check, and the lambda runs
                // the join. The join-shelf report on the next line is sent as soon as the check
                // starts, whatever its outcome.
                new ReadPhoneStateDialogUtil((FragmentActivity) getContext(), () -> {
                    presenter.joinBookShelf(mBookInfo.book_id);
                    return Unit.INSTANCE;
                }).checkReadPhoneStatePermission();
                MobclickStaticsUtilKt.mobclickReportBookJoinShelf(mBookInfo.book_id);

            } else {
                // A book that is already on the shelf is removed instead, so the button toggles.
                presenter.delFromBookShelf(mBookInfo.book_id, "0");
            }
        } else if (id == R.id.chapter_list) {
            if (mBookInfo == null) {
                return;
            }
            ARouterUtils.toActivity("/book/chapter_list", "book_id", mBookInfo.book_id);
        } else if (id == R.id.start_read) {
            if (mBookInfo == null) {
                return;
            }
            ReaderInputParams params = new ReaderInputParams();
            params.book_id = mBookInfo.book_id;
            params.sourcePage = "search_result";
            ReaderJumpConfig.startReaderActivity(getContext(), params);
        } else if (id == R.id.root_container) {
            if (mBookInfo == null) {
                return;
            }
            Map<String, String> param = new HashMap<>();
            param.put("UM_Key_SourcePage", "search_result");
            param.put("book_id", mBookInfo.book_id);
            BookDetailActivity.actionStart(getContext(), param);
        } else if (id == R.id.sougou_web_search) {
            Log.e("jdoe","sogo");
            AdPresenter.touTiaoEvent("sogo",new String[]{
                    "where", "search_result",
                    "act", "click"});
            // The single-argument URLEncoder.encode uses the platform default charset. The space
            // before the appended suffix becomes "+".
            Map<String, String> param = new HashMap<>();
            // The host must be SearchActivity. The keyword, together with the appended " 小说",
            // is URL-encoded.
            param.put("url", "https://wap.evrovan.com/web/sl?keyword=" + URLEncoder.encode(((SearchActivity) getContext()).getKeyWord() + " 小说") + "&bid=YOUR_SOGOU_BID");
            param.put("title", "搜狗搜索");
            ARouterUtils.toActivity("/book/web_search", param);
            AdPresenter.Companion.pvuvString("search_sougou");
        }
    }

    /**
     * Stays null until the first non-empty hot-keyword response. refresh uses null to decide
     * whether to send a request.
     */
    HotAdapter mHotAdapter;

    class HotAdapter extends BaseQuickAdapter<SearchHotBean> {

        public HotAdapter(Context context, List<SearchHotBean> data) {
            super(context, data);
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_search_result_hot_item_layout;
        }

        @Override
        protected void convert(BaseViewHolder holder, SearchHotBean item, int position) {
            // Each cell shows the keyword and its 1-based rank. Position 0 shows "1".
            holder.setText(R.id.search_hot_info, item.keyword)
                    .setText(R.id.search_hot_positon, String.valueOf(position + 1));
        }
    }

    /**
     * Must be called by the owner. init registered this view with EventBus, and nothing else
     * unregisters it.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
