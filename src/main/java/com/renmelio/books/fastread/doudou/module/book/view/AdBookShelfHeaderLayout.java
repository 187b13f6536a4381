/*
 * Builds the bookshelf page's header view from one inflated layout: a gift strip, a recent-reading
 * card, a strip of the user's shelf books, an editor's-picks grid with up to two ads mixed in, an
 * audio recommendation list, a top banner ad and a membership-expiry countdown. The host pushes
 * data in through refresh, refreshRecentRead, saveBookShelfData, updateGoodBook and updateZbts,
 * and network results arrive on the main thread. The picks grid is gated by three flags:
 * reSetGoodBook clears them and starts two ad loads beside a book request, and each callback sets
 * its own flag and calls refreshGoodBook, which merges only once all three are set. The countdown
 * runs on a Timer that posts to a Handler, is stopped on detach and is resumed on attach. Taps go
 * through onClick and onItemClick, which log analytics events and then navigate through ARouter
 * routes.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import androidx.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.google.gson.Gson;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.adapter.BookShelfGoodBookAdapter;
import com.renmelio.books.fastread.doudou.module.book.adapter.BookShelfGoodPresentAdapter;
import com.renmelio.books.fastread.doudou.module.book.adapter.SimpleBookShelfAdapter;
import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo;
import com.renmelio.books.fastread.doudou.module.book.bean.ShelfGoodBook;
import com.renmelio.books.fastread.doudou.module.book.bean.ShelfGoodPresent;
import com.renmelio.books.fastread.doudou.module.book.bean.ShelfTopData;
import com.renmelio.books.fastread.doudou.module.book.retrofit.ShelfService;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookAnchorPushAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.animation.BookOpenAnimation;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.CYStickyNavLayouts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Built only in code from a FragmentActivity and a LifecycleOwner. The activity also serves as the
 * Context and is later cast to Activity for ad loading and the book-list dialog. The view is its
 * own click listener for the header buttons and its own item-click listener for the shelf strip.
 */
@SuppressLint("ViewConstructor")
public class AdBookShelfHeaderLayout extends LinearLayout implements View.OnClickListener, OnRecyclerViewItemClickListener {
    /**
     * Holds the same activity that was passed to the constructor, which is why the casts to
     * Activity in showAd, reSetGoodBook and onItemClick succeed.
     */
    Context mContext;

    SimpleBookShelfAdapter mBookShelfAdapter;
    RelativeLayout mGoodPresentLayout;
    RecyclerView mRecyclerGoodPresent;
    RelativeLayout mRecentReadLayout;
    RelativeLayout mGoodBookLayout;
    FrameLayout mAdContainer;
    FrameLayout mAdContainerLayout;
    LinearLayout mAdContainerParent;
    View mAdContainerIntervalTop;
    View mAdContainerIntervalBottom;
    TextView mTodayReadTime;
    View mSearchLayout;
    View mMessageLayout;
    RecyclerView mRecyclerGoodBook;
    View ContentView;
    ImageView mChangeTip;
    ImageView mRecentReadCover;
    TextView mRecentReadTitle;
    TextView mRecentReadProgress;
    TextView mRecentReadUpdate;
    TextView mRecentReadState;
    TextView mMsgCount;
    RelativeLayout mBookShelfLayout;
    RecyclerView mRecyclerBookShelf;
    /**
     * The audio recommendation section. updateZbts fills it and shows it, and creates its adapter
     * lazily on the first non-empty response.
     */
    View zbts_layout;
    RecyclerView zbts_recycler_view;
    BookAnchorPushAdapter mZbtsAdapter;
    View mOpenTitleLayout;
    View mTitlePlaceHolder;
    /**
     * The membership-expiry prompt. startCountdown shows it and hideVipMsg hides it, and the timer
     * rewrites vip_end_prompt_time once per second.
     */
    View vip_end_prompt_layout;
    TextView vip_end_prompt_time;


    /**
     * mGoodPresentInfos and mGoodBookInfos are handed to their adapters at construction. After
     * that they are only refilled in place with clear and addAll, never reassigned, and then
     * notifyDataSetChanged is called.
     */
    List<ShelfGoodPresent> mGoodPresentInfos = new ArrayList<>();
    RecentBookInfo mRecentBookInfo;
    List<ShelfGoodBook> mGoodBookInfos = new ArrayList<>();
    List<BookInfo> mBookInfos = new ArrayList<>();
    BookShelfGoodPresentAdapter mGoodPresentAdapter;
    BookShelfGoodBookAdapter mGoodBookAdapter;
    /**
     * The page number for the picks request. init sets it to 0, and updateGoodBook increments it
     * before each request, so the first request asks for page 1.
     */
    private ShelfRequestParams params = new ShelfRequestParams();

    /**
     * Seconds left before membership ends. Each timer tick decrements it once. Cancelling the
     * timer does not reset it, which lets onAttachedToWindow resume from the stored value.
     */
    private long countdownTime = 0;
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view. The timer
     * thread sends message 22, and countdown then runs on that looper rather than on the timer
     * thread. onDetachedFromWindow drops any queued 22.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 22) {
                countdown();
            }
        }

    };


    /**
     * Readiness flags for the picks grid: true means that part has finished, whether it succeeded
     * or failed. They start true so the first updateGoodBook is not blocked. While any flag is
     * false, updateGoodBook ignores taps, so only one refresh runs at a time.
     */
    private boolean mAdOne = true;
    private boolean mAdTwo = true;
    private boolean mLoadGoodBook = true;
    /**
     * Ad views kept between grid refreshes and inserted as extra grid entries. A replaced view is
     * destroyed before it is overwritten, and recycleBanner destroys both and nulls them.
     */
    private ViewGroup mAdOneView = null;
    private ViewGroup mAdTwoView = null;
    /**
     * The latest page of picks from the server, held here until both ad slots settle.
     * reSetGoodBook empties it before each new request.
     */
    private List<ShelfGoodBook> mTemGoodBookList = new ArrayList<>();

    FragmentActivity activity;
    LifecycleOwner lifecycleOwner;

    /**
     * Intended for creation from code only; all setup happens in init.
     */
    public AdBookShelfHeaderLayout(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        super(activity);
        init(activity, lifecycleOwner);
    }


    /**
     * Keeps the activity and lifecycle owner for the audio adapter created later in updateZbts. It
     * sets up the gift strip as a horizontal list and the picks grid with 4 columns, with nested
     * scrolling turned off on both. Pulling the sticky layout past its end logs an event and opens
     * tab 1 of the home page.
     */
    private void init(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        this.activity = activity;
        this.lifecycleOwner = lifecycleOwner;
        mContext = activity;
        setOrientation(LinearLayout.VERTICAL);
        // With a non-null root, the two-argument inflate attaches the layout to this view and
        // returns the root. ContentView is therefore this view itself.
        ContentView = LayoutInflater.from(getContext()).inflate(R.layout.shelf_recent_read_layout, this);
        initView(ContentView);
        mGoodPresentAdapter = new BookShelfGoodPresentAdapter(mContext, mGoodPresentInfos);
        RecyclerViewHelper.initRecyclerViewH(mContext, mRecyclerGoodPresent, mGoodPresentAdapter);

        CYStickyNavLayouts base_refresh = ContentView.findViewById(R.id.base_refresh1);
        base_refresh.hideMoreText();
        base_refresh.setOnStartActivity(() -> {
            AdPresenter.Companion.pvuvStatics(R.string.TOPFUNCTION_FXGENGDUO);
            ARouterUtils.toActivity("/home/page", "tab_index", String.valueOf(1));
        });

        mRecyclerGoodPresent.setNestedScrollingEnabled(false);
        mGoodBookAdapter = new BookShelfGoodBookAdapter(mContext, mGoodBookInfos);
        RecyclerViewHelper.initRecyclerViewG(mContext, mRecyclerGoodBook, mGoodBookAdapter, 4);
        mRecyclerGoodBook.setNestedScrollingEnabled(false);
        params.page = 0;

        // These three views are looked up after initView. startCountdown and hideVipMsg use them,
        // so neither can run before the constructor has finished.
        mTitlePlaceHolder = ContentView.findViewById(R.id.title_place_holder);
        vip_end_prompt_layout = ContentView.findViewById(R.id.vip_end_prompt_layout);
        vip_end_prompt_time = ContentView.findViewById(R.id.vip_end_prompt_time);
    }

    /**
     * countdown is in seconds. The prompt appears only for values from 1 to 86399 and only while a
     * user is logged in. Any other value, such as 0, 90000 or a logged-out user, goes to
     * hideVipMsg, which also stops a running timer. The value is stored before the check either
     * way.
     */
    public void startCountdown(long countdown) {
        this.countdownTime = countdown;
        if (countdown > 0 && countdown < 24 * 60 * 60 && MMKVUserManager.getInstance().isUserLogin()) {
            DisplayUtils.visible(vip_end_prompt_layout);
            mTitlePlaceHolder.setBackgroundColor(getResources().getColor(R.color.color_ffa021));
            vip_end_prompt_layout.findViewById(R.id.vip_end_prompt_renewal).
                    setOnClickListener(view -> ARouterUtils.toActivity("/personal/charge_no_ad"));
            // Only one timer runs at a time. Later calls only replace countdownTime, and the
            // running timer keeps ticking from the new value.
            if (mTimer == null) {
                // Timer(true) runs on a daemon thread. With a delay of 0 and a period of 1000 ms,
                // the first tick fires at once, so the first text shown is already one second
                // below the value passed in.
                mTimer = new Timer(true);
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendMessage(handler.obtainMessage(22));
                    }
                };
                mTimer.schedule(mTimerTask, 0, 1000);
            }
        } else {
            hideVipMsg();
        }
    }


    /**
     * Decrements before displaying, and hides the prompt as soon as the count reaches 0 or below.
     * Because startCountdown only starts the timer under one day, hours stay at 23 or less.
     */
    @SuppressLint("SetTextI18n")
    private void countdown() {
        countdownTime--;
        if (countdownTime <= 0) {
            hideVipMsg();
            return;
        }


        // Splits the seconds into h:m:s. For example, 3724 gives hour 1, min (3724-3600)/60 = 2
        // and sec 3724-3600-120 = 4, shown as 01:02:04.
        long hour = countdownTime / 3600;
        long min = (countdownTime - hour * 60 * 60) / 60;
        long sec = countdownTime - hour * 60 * 60 - min * 60;

        // Each part gets a leading "0" when it is below 10, so every field is two digits. The
        // prefix reads "Your membership is about to expire:".
        vip_end_prompt_time.setText("您的会员即将到期: " + (hour < 10 ? "0" : "") + hour +
                ":" + (min < 10 ? "0" : "") + min + ":" + (sec < 10 ? "0" : "") + sec);
    }

    /**
     * Restores the normal placeholder colour, hides the prompt and stops the timer. It is reached
     * when the count runs out or when startCountdown gets an out-of-range value or finds no
     * logged-in user.
     */
    private void hideVipMsg() {
        mTitlePlaceHolder.setBackgroundColor(getResources().getColor(R.color.color_3b4043));
        DisplayUtils.gone(vip_end_prompt_layout);
        cancelCountdown();
    }

    /** Cancels the timer and its task; calling it when no timer exists is harmless. */
    private void cancelCountdown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        }
    }

    /**
     * Restarts ticking after a reattach only if seconds remain and no timer exists. countdownTime
     * holds still while detached, so the count picks up from where it stopped.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countdownTime > 0 && mTimer == null) {
            startCountdown(countdownTime);
        }
    }

    /**
     * Cancels the timer and also removes any message 22 already queued, so a tick posted just
     * before the cancel cannot run countdown after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountdown();
        handler.removeMessages(22);
    }

    /**
     * pos tags where the tap came from: "right" for the strip's footer and "all" for the header's
     * more button. It logs two analytics events and opens the recent-read screen on its
     * shelf-collection tab.
     */
    private void jumpBookShelf(String pos) {
        AdPresenter.touTiaoEvent("shujiaym_sjsc_all", "where", "shujiaym", "act", "click", "pos", pos);
        AdPresenter.pvuvByMobclickAgentString(R.string.SJMOREZJYD);
        ARouterUtils.toActivity("/book/recent_read", "TAB", "SHELF_COLL");
    }

    public TextView getMsgCountTv() {
        return mMsgCount;
    }

    /**
     * Returns the title area's laid-out height, which is 0 until layout has run.
     */
    public int getCascadingLayoutHeight() {
        return mOpenTitleLayout.getHeight();
    }

    /**
     * Shows the banner container before the load starts. On success it also shows the spacers
     * above and below. On failure it hides the container and both spacers. The request is for one
     * ad at the shelf-top banner position.
     */
    public void showAd() {
        DisplayUtils.visible(mAdContainerParent);
        AdUtils.fetchAdUtil((Activity) mContext, mAdContainer, null, ADConfigBean.POSITION_SHELF_TOP_BANNER_SJ_0, 1, 0, new BaseAdListener() {
            @Override
            public void onAdLoadSucceeded(View adView) {
                DisplayUtils.visible(mAdContainerIntervalTop, mAdContainerIntervalBottom);
            }

            @Override
            public void onAdLoadFailed() {
                DisplayUtils.gone(mAdContainerParent, mAdContainerIntervalTop, mAdContainerIntervalBottom);
            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onBackAd(Object adInfoBean) {

            }
        });
    }

    /**
     * Pairs with getAdContainer. It returns the slot to wrap_content and re-adds the ad parent.
     * Call it only after getAdContainer has detached that parent, because addView on a view that
     * already has a parent throws IllegalStateException.
     */
    public void setAdContainer() {
        LinearLayout.LayoutParams lly = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAdContainerLayout.setLayoutParams(lly);
        mAdContainerLayout.addView(mAdContainerParent);
    }

    /**
     * Pins the slot to the ad's current height and removes the slot's children, which detaches the
     * returned ad parent when it sits there. The caller can then place the ad elsewhere while this
     * slot keeps its space.
     */
    public View getAdContainer() {
        LinearLayout.LayoutParams lly = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAdContainer.getHeight());
        mAdContainerLayout.setLayoutParams(lly);
        mAdContainerLayout.removeAllViews();
        return mAdContainerParent;
    }

    /**
     * Writes the number into the today-read-time view as is, with no unit or formatting.
     */
    public void setDayMinute(int day) {
        mTodayReadTime.setText(String.valueOf(day));
    }


    /**
     * Does nothing until saveBookShelfData has created the shelf adapter.
     */
    public void refreshBookShelf() {
        if (mBookShelfAdapter != null) {
            mBookShelfAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops the change icon's spin before anything else, even when the data is null. A null
     * argument returns before the callback is stored, so the previous callback stays. An empty
     * gift list only hides the section and leaves the old items in mGoodPresentInfos. The
     * recent-reading card is always refreshed from zuijin_yuedu.
     */
    public void refresh(ShelfTopData shelfTopData, MessageCallback messageCallback) {
        BookCityUtils.rotateCancel(mChangeTip);
        if (shelfTopData == null) {
            return;
        }
        mMessageCallback = messageCallback;
        if (Utils.isEmptyList(shelfTopData.haoli_xiangsong)) {
            mGoodPresentLayout.setVisibility(View.GONE);
        } else {
            mGoodPresentInfos.clear();
            mGoodPresentInfos.addAll(shelfTopData.haoli_xiangsong);
            mGoodPresentAdapter.notifyDataSetChanged();
            mGoodPresentLayout.setVisibility(View.VISIBLE);
        }
        refreshRecentRead(shelfTopData.zuijin_yuedu);
    }

    /**
     * Shows only the first entry of the list. book_type "5" marks audio: it shows "listened to"
     * instead of "read to" and the state "audio". For other books, writing_process "0" shows
     * "serialising" and any other value shows "finished". A null or empty list hides the card but
     * keeps the last mRecentBookInfo, which is still used by the recent_read_layout click.
     */
    @SuppressLint("SetTextI18n")
    public void refreshRecentRead(List<RecentBookInfo> recentBookInfoList) {
        // Logs the whole list as JSON at error level on every call.
        Log.e("refreshRecentRead", new Gson().toJson(recentBookInfoList));
        if (!Utils.isEmptyList(recentBookInfoList)) {
            mRecentReadLayout.setVisibility(View.VISIBLE);
            mRecentBookInfo = recentBookInfoList.get(0);
            GlideImageLoader.load(mRecentBookInfo.cover_url, mRecentReadCover);
            mRecentReadTitle.setText("《" + mRecentBookInfo.book_title + "》 ");
            mRecentReadProgress.setText(("5".equals(mRecentBookInfo.book_type) ? "听" : "读") + "至" + mRecentBookInfo.c_order + "章");
            mRecentReadUpdate.setText("更新至" + mRecentBookInfo.chapter_count + "章");
            mRecentReadState.setText("5".equals(mRecentBookInfo.book_type) ? "有声" : ("0".equals(mRecentBookInfo.writing_process) ? "连载" : "完结"));
            // Both branches break on the first pass, so the loop only records the first entry's
            // book id through MMKVUserManager, and only when that entry is not audio.
            for (RecentBookInfo recentBookInfo : recentBookInfoList) {
                if (!"5".equals(mRecentBookInfo.book_type)) {
                    MMKVUserManager.getInstance().saveRecentReadBook(mRecentBookInfo.book_id);
                    break;
                }
                break;
            }
        } else {
            mRecentReadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every header view by id. mMsgCount is found through ContentView, which here is the
     * same view as rootView. The final call registers this view as click listener for the eight
     * ids that onClick dispatches on.
     */
    private void initView(View rootView) {
        mGoodPresentLayout = rootView.findViewById(R.id.good_present_layout);
        mRecyclerGoodPresent = rootView.findViewById(R.id.recycler_good_present);
        mRecentReadLayout = rootView.findViewById(R.id.recent_read_layout);
        mGoodBookLayout = rootView.findViewById(R.id.good_book_layout);
        mAdContainerLayout = rootView.findViewById(R.id.adContainer_layout);
        mAdContainerParent = rootView.findViewById(R.id.adContainer_parent);
        mAdContainerIntervalTop = rootView.findViewById(R.id.adContainer_interval_top);
        mAdContainerIntervalBottom = rootView.findViewById(R.id.adContainer_interval_bottom);
        mAdContainer = rootView.findViewById(R.id.adContainer);
        mTodayReadTime = rootView.findViewById(R.id.today_read_time);
        mSearchLayout = rootView.findViewById(R.id.shelf_search_layout);
        mMessageLayout = rootView.findViewById(R.id.shelf_message_layout);
        mRecyclerGoodBook = rootView.findViewById(R.id.recycler_good_book);
        mOpenTitleLayout = rootView.findViewById(R.id.open_title_layout);

        mRecentReadCover = rootView.findViewById(R.id.recently_read_cover);
        mRecentReadTitle = rootView.findViewById(R.id.recently_read_tip);
        mRecentReadProgress = rootView.findViewById(R.id.recently_read_progress);
        mRecentReadUpdate = rootView.findViewById(R.id.recently_read_update_chapter);
        mRecentReadState = rootView.findViewById(R.id.recently_read_state);
        mMsgCount = ContentView.findViewById(R.id.msg_count);
        mChangeTip = rootView.findViewById(R.id.change_tip);
        mBookShelfLayout = rootView.findViewById(R.id.book_shelf_layout);
        mRecyclerBookShelf = rootView.findViewById(R.id.recycler_book_shelf);

        zbts_layout = rootView.findViewById(R.id.zbts_layout);
        zbts_recycler_view = rootView.findViewById(R.id.zbts_recycler_view);
        DisplayUtils.setOnClickListener(this, this, R.id.no_ad_layout, R.id.shelf_search_layout, R.id.recent_read_more_layout,
                R.id.shelf_message_layout, R.id.recent_read_layout, R.id.book_shelf_more,
                R.id.good_book_change_container, R.id.zbts_more);
    }

    /**
     * A null or empty list hides the shelf strip. Otherwise mBookInfos takes the given list
     * itself. The adapter and the footer "more" view are created only on the first non-empty call,
     * and later calls just reassign mBookInfos and notify. The footer is inflated with
     * attachToRoot false so it gets this view's layout params without being added here.
     */
    public void saveBookShelfData(List<BookInfo> bookShelfList) {
        Log.e("ShelfEvent", "saveBookShelfData: ");
        if (Utils.isEmptyList(bookShelfList)) {
            DisplayUtils.gone(mBookShelfLayout);

        } else {
            DisplayUtils.visible(mBookShelfLayout);
            mBookInfos = bookShelfList;
            if (mBookShelfAdapter == null) {
                mBookShelfAdapter = new SimpleBookShelfAdapter(mContext, mBookInfos);
                RecyclerViewHelper.initRecyclerViewH(mContext, mRecyclerBookShelf, mBookShelfAdapter);

                View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_more, this, false);
                mBookShelfAdapter.addFooterViewWrapContent(inflate);
                mBookShelfAdapter.setOnItemClickListener(this);
                inflate.setOnClickListener(v -> jumpBookShelf("right"));

            } else {
                mBookShelfAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Dispatches on the tapped view's id. Each branch logs its analytics events before navigating
     * or calling back.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.no_ad_layout) {
            AdPresenter.touTiaoEvent("vip_guide", "where", "shujiaym", "act", "click");
            AdPresenter.pvuvByMobclickAgentString(R.string.MIANGUANGGAO);
            ARouterUtils.toActivity("/personal/charge_no_ad");

        } else if (view.getId() == R.id.shelf_search_layout) {
            AdPresenter.touTiaoEvent("booksearch", "where", "shujiaym", "act", "click");
            AdPresenter.pvuvByMobclickAgentString(R.string.SJSS);
            ARouterUtils.toActivity("/book/search");

        } else if (view.getId() == R.id.recent_read_more_layout) {
            AdPresenter.touTiaoEvent("readrecently", "where", "shujiaym", "act", "click");
            AdPresenter.pvuvByMobclickAgentString(R.string.SJMOREZJYD);
            ARouterUtils.toActivity("/book/recent_read");
        } else if (view.getId() == R.id.shelf_message_layout) {
            AdPresenter.touTiaoEvent("message", "where", "shujiaym", "act", "click");
            AdPresenter.pvuvByMobclickAgentString(R.string.SJMESSAGE);
            // Resets a per-user "_tabDot" counter, keyed by user id, to 0 in the "message"
            // preference store.
            StorageUtils.setPreference(Xutils.getContext(), "message", UserUtils.getUserId() + "_tabDot", 0);
            if (mMessageCallback != null) {
                // Passes the badge's current number to the callback, treating empty text as 0. The
                // badge text must be empty or digits, because Integer.parseInt throws
                // NumberFormatException on anything else.
                mMessageCallback.msgClick(Integer.parseInt(TextUtils.isEmpty(mMsgCount.getText().toString()) ? "0" : mMsgCount.getText().toString()));
            }
        } else if (view.getId() == R.id.recent_read_layout) {
            // Does nothing if no recent book has been shown yet. Audio books open the audio page.
            // Other books open the reader, and the chapter and content id from the recent record
            // are passed only when SettingManager does not report the book as read; otherwise only
            // the id and title are sent.
            if (mRecentBookInfo != null) {
                AdPresenter.touTiaoEvent("readnow", "where", "shujiaym", "act", "click");
                AdPresenter.pvuvByMobclickAgentString(R.string.SJZJYD);
                if ("5".equals(mRecentBookInfo.book_type)) {
                    ARouterUtils.toActivity("/book/book_audio_activity", "book_id", mRecentBookInfo.book_id);
                } else {
                    ReaderInputParams params = new ReaderInputParams();
                    params.book_id = mRecentBookInfo.book_id;
                    params.book_title = mRecentBookInfo.book_title;
                    if (!SettingManager.getInstance().isReadBook(mRecentBookInfo.book_id)) {
                        params.content_id = mRecentBookInfo.content_id;
                        params.order = mRecentBookInfo.c_order + "";
                    }
                    ReaderJumpConfig.startReaderActivity(getContext(), params);
                }
            }

        } else if (view.getId() == R.id.book_shelf_more) {
            jumpBookShelf("all");

        } else if (view.getId() == R.id.good_book_change_container) {
            Log.e("qxm", "haoshutuijian_change - click");
            AdPresenter.touTiaoEvent("haoshutuijian_change", "where", "shujiaym", "act", "click");
            updateGoodBook();
        } else if (view.getId() == R.id.zbts_more) {
            // The event type comes from the first good book's sex field: "1" is man, "2" is woman,
            // anything else is "null". With no books the type is "null".
            String sex = mGoodBookInfos.isEmpty() ? null : mGoodBookInfos.get(0).sex;
            Log.e("qxm", "zbts_card_more - click");
            AdPresenter.touTiaoEvent("zbts_card_more", "where", "shujiaym", "type",
                    TextUtils.equals(sex, "1") ? "man" : (TextUtils.equals(sex, "2") ? "woman" : "null"),
                    "act", "click");
            // Opens tab 1 and sub-tab 1 of the home page.
            Map<String, String> map = new HashMap<>();
            map.put("tab_index", String.valueOf(1));
            map.put("sub_tab_index", "1");
            ARouterUtils.toActivity("/home/page", map);
        }


    }

    /**
     * Runs only when all three flags are true. reSetGoodBook clears them and starts both ad loads
     * before the page number goes up and the change icon starts spinning. Every outcome of the
     * book request sets mLoadGoodBook back to true, so the next tap is accepted. An empty response
     * leaves the current grid unchanged.
     */
    public void updateGoodBook() {
        if (mAdOne && mAdTwo && mLoadGoodBook) {
            reSetGoodBook();
            params.page++;
            BookCityUtils.rotate(mChangeTip);
            RetrofitHelper.getInstance().createService(ShelfService.class)
                    .updateGoodBook(params, "0")
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<List<ShelfGoodBook>>() {
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            mLoadGoodBook = true;
                            BookCityUtils.rotateCancel(mChangeTip);
                        }

                        @Override
                        public void onResponse(BaseResult<List<ShelfGoodBook>> result, List<ShelfGoodBook> data, io.reactivex.disposables.Disposable call) {
                            BookCityUtils.rotateCancel(mChangeTip);
                            if (!Utils.isEmptyList(data)) {
                                for (ShelfGoodBook goodBook : data) {
                                    // Caches each book's chapter count. chapter_count must be an
                                    // integer string, or parseInt throws inside the callback.
                                    SettingManager.getInstance().saveBookChapterCount(goodBook.book_id, Integer.parseInt(goodBook.chapter_count));
                                }
                                // Stores the page for refreshGoodBook, which merges it only once
                                // both ad slots have also reported.
                                mTemGoodBookList = data;
                                mLoadGoodBook = true;
                                refreshGoodBook();
                            } else {
                                mLoadGoodBook = true;
                            }
                        }
                    });
        }
    }

    /**
     * Only stops the change icon's spin; the flags and lists are left as they are.
     */
    public void onError() {
        BookCityUtils.rotateCancel(mChangeTip);
    }

    /**
     * Requests audio recommendations for the "shujia" channel. The first non-empty result creates
     * the adapter with a vertical LinearLayoutManager, and every non-empty result replaces the
     * items and shows the section. Errors and empty results leave the section's visibility
     * untouched.
     */
    public void updateZbts() {
        RetrofitHelper.getInstance().createService(BookCityService.class)
                .getRecommendAudiolists("shujia")
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<AnchorPushBookBean>>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onResponse(BaseResult<List<AnchorPushBookBean>> result, List<AnchorPushBookBean> data, io.reactivex.disposables.Disposable call) {
                        if (!Utils.isEmptyList(data)) {
                            if (mZbtsAdapter == null) {
                                mZbtsAdapter = new BookAnchorPushAdapter(activity, lifecycleOwner, 0);
                                zbts_recycler_view.setAdapter(mZbtsAdapter);
                                zbts_recycler_view.setNestedScrollingEnabled(false);
                                zbts_recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
                            }
                            mZbtsAdapter.updateItems(data);
                            DisplayUtils.visible(zbts_layout);
                        }
                    }
                });
    }

    /**
     * pos counts the adapter's header views, so they are subtracted to get an index into
     * mBookInfos. For example, with 0 headers and 5 books the footer sits at pos 5, giving index
     * 5, which the size check rejects. Entries whose id is "empty" are ignored. The analytics
     * position is 1-based, and the type is "book" for "0", "booklist" for "2" and "web" otherwise.
     */
    @Override
    public void onItemClick(View view, int pos) {
        int index = pos - mBookShelfAdapter.getHeaderViewsCount();
        if (index >= mBookInfos.size()) return;
        if (index >= 0) {
            BookInfo bookInfo = mBookInfos.get(index);
            if ("empty".equals(bookInfo.book_id)) {
                return;
            }
            AdPresenter.touTiaoEvent("shujiaym_sjsc", "where", "shujiaym", "pos", (index + 1) + "", "type",
                    TextUtils.equals(bookInfo.book_type, "0") ? "book" : (TextUtils.equals(bookInfo.book_type, "2") ? "booklist" : "web"),
                    "act", "click");
            AdPresenter.pvuvByMobclickAgentString(R.string.DKSJSS);
            if (TextUtils.equals(bookInfo.book_type, "2")) {
                String bookId = bookInfo.book_id;
                // A book list opens a dialog. Its callback finds the tapped entry again by book id
                // in the adapter's data and offsets by the header count to reach the view holder.
                // The cover index is clamped to 0..3 before indexing bookMenuCoverIds, so 7 picks
                // index 3 and -1 picks index 0. It returns null when the id is gone or the holder
                // is off screen.
                BookMenuDialog.show((Activity) mContext, bookInfo.boutique_title, bookInfo.book_lists, cover -> {
                    List<BookInfo> data = mBookShelfAdapter.getData();
                    for (int i = 0, size = data.size(); i < size; i++) {
                        if (TextUtils.equals(data.get(i).book_id, bookId)) {
                            View parentView = mBookShelfAdapter.mParentView;
                            if (parentView instanceof RecyclerView) {
                                RecyclerView.ViewHolder holder = ((RecyclerView) parentView).findViewHolderForAdapterPosition(i + mBookShelfAdapter.getHeaderViewsCount());
                                return holder == null ? null :
                                        holder.itemView.findViewById(mBookShelfAdapter.bookMenuCoverIds[Math.max(Math.min(cover, 3), 0)]);
                            }
                        }
                    }
                    return null;
                });
            } else if (TextUtils.equals(bookInfo.book_type, "0")) {
                // A book SettingManager reports as read opens with only its id. Otherwise
                // startReaderActivity passes the saved chapter. Both cover lookups use the raw
                // pos, because adapter positions already include the headers.
                if (SettingManager.getInstance().isReadBook(bookInfo.book_id)) {
                    ReaderInputParams readerInputParams = new ReaderInputParams();
                    readerInputParams.book_id = bookInfo.book_id;
                    BookOpenAnimation.startReaderActivity(readerInputParams, position -> {
                        View parentView = mBookShelfAdapter.mParentView;
                        if (parentView instanceof RecyclerView) {
                            RecyclerView.ViewHolder holder = ((RecyclerView) parentView).findViewHolderForAdapterPosition(pos);
                            return holder == null ? null :
                                    holder.itemView.findViewById(R.id.cover);
                        }
                        return null;
                    });
                } else {
                    startReaderActivity(mBookInfos.get(index), position -> {
                        View parentView = mBookShelfAdapter.mParentView;
                        if (parentView instanceof RecyclerView) {
                            RecyclerView.ViewHolder holder = ((RecyclerView) parentView).findViewHolderForAdapterPosition(pos);
                            return holder == null ? null :
                                    holder.itemView.findViewById(R.id.cover);
                        }
                        return null;
                    });
                }
            } else if (TextUtils.equals(bookInfo.book_type, "3")) {
                // Type "3" opens the web search page with the entry's link and a fixed title.
                Map<String, String> params = new HashMap<>();
                params.put("url", bookInfo.link);
                params.put("title", "搜狗搜索");
                ARouterUtils.toActivity("/book/web_search", params);

            } else if (TextUtils.equals(bookInfo.book_type, "4")) {
                // Type "4" opens audio player details by audio_id, and type "5" opens the audio
                // book page. Any other type does nothing after the analytics calls.
                ARouterUtils.toActivity("/book/book_audio_player_details", "audio_id", bookInfo.audio_id);
            } else if (TextUtils.equals(bookInfo.book_type, "5")) {
                ARouterUtils.toActivity("/book/book_audio_activity", "book_id", bookInfo.book_id);
            }
        }
    }

    /**
     * An empty c_order opens chapter 1; otherwise the text is parsed, so "12" opens chapter 12 and
     * non-numeric text throws NumberFormatException. The content id is passed along unchanged.
     */
    private void startReaderActivity(BookInfo bookInfo, @NonNull BookOpenAnimation.ViewCallback callback) {
        int cOrder = TextUtils.isEmpty(bookInfo.c_order) ? 1 : Integer.parseInt(bookInfo.c_order);
        ReaderInputParams params = new ReaderInputParams();
        params.book_id = bookInfo.book_id;
        params.book_title = bookInfo.book_title;
        params.content_id = bookInfo.content_id;
        params.order = cOrder + "";
        BookOpenAnimation.startReaderActivity(params, callback);
    }


    /**
     * The flags must be cleared before the ad fetches start. If a fetch reported back immediately,
     * the true it sets would otherwise be overwritten with false and the grid would never refresh.
     * Each slot gets its own listener keyed by its position id.
     */
    private void reSetGoodBook() {
        mAdOne = false;
        mAdTwo = false;
        mLoadGoodBook = false;
        mTemGoodBookList.clear();
        AdUtils.fetchAdUtil((Activity) mContext, null, null, ADConfigBean.POSITION_BIANJIHAOSHU_SJ_1, 2,
                R.layout.item_shelf_good_book_layout, new BaseAdListenerImplGoodBook(ADConfigBean.POSITION_BIANJIHAOSHU_SJ_1));
        AdUtils.fetchAdUtil((Activity) mContext, null, null, ADConfigBean.POSITION_BIANJIHAOSHU_SJ_2, 2,
                R.layout.item_shelf_good_book_layout, new BaseAdListenerImplGoodBook(ADConfigBean.POSITION_BIANJIHAOSHU_SJ_2));
    }

    public void refreshGoodBook() {
        // Only refresh once both ad slots and the book list have finished loading
        if (mAdOne && mAdTwo && mLoadGoodBook) {
            // Three cases. If there is no old grid and no new page, the section is hidden. If a
            // new page exists, the grid is rebuilt from it. If the new page is empty but an old
            // grid exists, nothing changes.
            if (Utils.isEmptyList(mGoodBookInfos) && Utils.isEmptyList(mTemGoodBookList)) {
                Log.e("BaseAdListener", "refreshGoodBook   null");
                mGoodBookLayout.setVisibility(View.GONE);
            } else if (!Utils.isEmptyList(mTemGoodBookList)) {
                mGoodBookInfos.clear();
                mGoodBookInfos.addAll(mTemGoodBookList);
                Log.e("qxm", "mGoodBookInfos   1" + mGoodBookInfos.size());
                // Each ad takes the place of the last book so the count stays the same. For
                // example, 8 books become 7 when the first ad is inserted at index 2, back to 8,
                // then 7 again before the second ad is appended, ending at 8.
                if (mAdOneView != null) {
                    mGoodBookInfos.remove(mGoodBookInfos.size() - 1);
                    ShelfGoodBook adGoodBook = new ShelfGoodBook();
                    adGoodBook.adView = mAdOneView;
                    mGoodBookInfos.add(2, adGoodBook);
                }
                Log.e("qxm", "mGoodBookInfos   2" + mGoodBookInfos.size());
                if (mAdTwoView != null) {
                    mGoodBookInfos.remove(mGoodBookInfos.size() - 1);
                    ShelfGoodBook adGoodBook = new ShelfGoodBook();
                    adGoodBook.adView = mAdTwoView;
                    mGoodBookInfos.add(adGoodBook);
                }
                Log.e("qxm", "mGoodBookInfos   3" + mGoodBookInfos.size());
                mGoodBookLayout.setVisibility(View.VISIBLE);
                mGoodBookAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Destroys the banner ad and both grid ads, then drops the references so the next
     * refreshGoodBook adds no ad entries until new ads load.
     */
    public void recycleBanner() {
        if (mAdContainer != null) {
            AdUtils.destroyAd(mAdContainer);
        }
        if (mAdOneView != null) {
            AdUtils.destroyAd(mAdOneView);
        }
        if (mAdTwoView != null) {
            AdUtils.destroyAd(mAdTwoView);
        }
        mAdOneView = null;
        mAdTwoView = null;
    }

    /**
     * Set by refresh and null until the first refresh with non-null data. onClick checks it before
     * calling back.
     */
    MessageCallback mMessageCallback;

    /**
     * Receives the badge count read at the moment the message entry is tapped.
     */
    public interface MessageCallback {
        void msgClick(int msgCount);
    }

    public View getGoodBookLayout() {
        return mGoodBookLayout;
    }

    /**
     * One instance serves each picks ad slot, and positionId chooses which flag and view it
     * updates. Both success and failure mark the slot finished and call refreshGoodBook, so
     * whichever of the three loads finishes last performs the merge.
     */
    class BaseAdListenerImplGoodBook implements BaseAdListener {
        int positionId;

        BaseAdListenerImplGoodBook(int positionId) {
            this.positionId = positionId;
        }

        @Override
        public void onAdLoadSucceeded(View adView) {
            // A null view is only logged. The flag is still set, and because null is not a
            // ViewGroup the previous ad view for that slot is kept and reused.
            if (adView == null) {
                Log.i("BaseAdListener", "adView = null");
            }
            switch (positionId) {
                case ADConfigBean.POSITION_BIANJIHAOSHU_SJ_1:
                    mAdOne = true;
                    if (adView instanceof ViewGroup) {
                        // Destroys the old ad before replacing it, so only one view per slot is
                        // ever held.
                        AdUtils.destroyAd(mAdOneView);
                        mAdOneView = (ViewGroup) adView;
                    }
                    Log.e("BaseAdListener", "Succeeded   1");
                    refreshGoodBook();
                    break;
                case ADConfigBean.POSITION_BIANJIHAOSHU_SJ_2:
                    mAdTwo = true;
                    if (adView instanceof ViewGroup) {
                        AdUtils.destroyAd(mAdTwoView);
                        mAdTwoView = (ViewGroup) adView;
                    }
                    Log.e("BaseAdListener", "Succeeded   2");
                    refreshGoodBook();
                    break;
            }
        }

        @Override
        public void onAdLoadFailed() {
            switch (positionId) {
                case ADConfigBean.POSITION_BIANJIHAOSHU_SJ_1:
                    mAdOne = true;
                    // On failure the slot's view is destroyed and cleared, so refreshGoodBook
                    // neither inserts an ad for it nor drops a book to make room.
                    AdUtils.destroyAd(mAdOneView);
                    mAdOneView = null;
                    Log.e("BaseAdListener", "LoadFailed   1");
                    refreshGoodBook();
                    break;
                case ADConfigBean.POSITION_BIANJIHAOSHU_SJ_2:
                    mAdTwo = true;
                    AdUtils.destroyAd(mAdTwoView);
                    mAdTwoView = null;
                    Log.e("BaseAdListener", "LoadFailed   2");
                    refreshGoodBook();
                    break;
            }
        }

        @Override
        public void onADClosed() {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onBackAd(Object adBean) {

        }
    }
}
