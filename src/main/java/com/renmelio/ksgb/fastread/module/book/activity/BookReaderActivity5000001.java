/*
 * Shows one book chapter by chapter in a page-turning view and overlays the menus around it: a top
 * and bottom bar, a settings panel (font size, brightness, theme, volume-key flipping), a bookmark
 * list and an auto page-turn panel. The book id and chapter index come from the launching intent.
 * Chapter text is requested through BookPresenter, and replies arrive in showContent, which stores
 * chapter info and text and passes the text on to showChapterContent. Page-view callbacks such as
 * onChapterChanged and onLoadChapterFailure drive prefetching of neighbouring chapters and
 * reloads. mStartRead makes only the first arriving chapter reposition the page view; later ones
 * are cached. EventBus events, a broadcast receiver and a repeating Runnable feed downloads,
 * payments, battery, time and auto page turns into the same screen.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.common.util.ActivityMgr;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.FloatButton;
import com.renmelio.ksgb.fastread.module.book.adapter.BookmarkAdapter;
import com.renmelio.ksgb.fastread.module.book.adapter.ReadThemeAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.BookMark;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.ReadTheme;
import com.renmelio.ksgb.fastread.module.book.bean.SimpleChapterBean;
import com.renmelio.ksgb.fastread.module.book.download.DownLoadItem;
import com.renmelio.ksgb.fastread.module.book.download.DownloadBookService;
import com.renmelio.ksgb.fastread.module.book.download.DownloadMessage;
import com.renmelio.ksgb.fastread.module.book.download.DownloadProgressMessage;
import com.renmelio.ksgb.fastread.module.book.event.AutoPage;
import com.renmelio.ksgb.fastread.module.book.event.FinishEvent;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.manager.ThemeManager;
import com.renmelio.ksgb.fastread.module.book.presenter.BookPresenter;
import com.renmelio.ksgb.fastread.module.book.presenter.IChapterView;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfPresenter;
import com.renmelio.ksgb.fastread.module.book.readview.BaseReadView;
import com.renmelio.ksgb.fastread.module.book.readview.BookStatus;
import com.renmelio.ksgb.fastread.module.book.readview.OnReadStateChangeListener;
import com.renmelio.ksgb.fastread.module.book.readview.OverlappedWidget;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.book.view.AdBetweenChaptersLayout;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.home.ad.BannerAdUtil;
import com.renmelio.ksgb.fastread.module.home.retrofit.ADConfigBean;
import com.renmelio.ksgb.fastread.module.home.retrofit.ADConfigs;
import com.renmelio.ksgb.fastread.module.home.retrofit.CallBack;
import com.renmelio.ksgb.fastread.module.home.retrofit.PaymentVersion;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc : 阅读器
 */

public class BookReaderActivity5000001 extends BaseActivity implements OnReadStateChangeListener,
        IChapterView, CallBack {

    @InjectView(R.id.flReadWidget)
    FrameLayout mFlReadWidget;
    @InjectView(R.id.llBookReadTop)
    LinearLayout mLlBookReadTop;
    @InjectView(R.id.tvDownloadProgress)
    TextView mTvDownloadProgress;
    @InjectView(R.id.seekbarLightness)
    SeekBar mSeekbarLightness;
    @InjectView(R.id.seekbarFontSize)
    SeekBar mSeekbarFontSize;
    @InjectView(R.id.cbVolume)
    CheckBox mCbVolume;
    @InjectView(R.id.cbAutoBrightness)
    CheckBox mCbAutoBrightness;
    @InjectView(R.id.gvTheme)
    GridView mGvTheme;
    @InjectView(R.id.rlReadAaSet)
    LinearLayout mRlReadAaSet;
    @InjectView(R.id.lvMark)
    ListView mLvMark;
    @InjectView(R.id.rlReadMark)
    LinearLayout mRlReadMark;
    @InjectView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @InjectView(R.id.tvBookReadMode)
    TextView mTvBookReadMode;
    @InjectView(R.id.tvBookReadDownload)
    TextView mTvBookReadDownload;

    @InjectView(R.id.llBookReadBottom)
    LinearLayout mLlBookReadBottom;

    @InjectView(R.id.rlBookReadRoot)
    RelativeLayout mRlBookReadRoot;

    @InjectView(R.id.reader_guide)
    View mReaderGuide;

    @InjectView(R.id.adContainer)
    FrameLayout adContainer;

    @InjectView(R.id.ad_banner_trans)
    View mAdBannerTrans;
    @InjectView(R.id.auto_next_container)
    LinearLayout autoNextContainer;

    @InjectView(R.id.auto_page)            //自动翻页
            SuperTextView btnAutoNext;
    @InjectView(R.id.increase)      //增加秒数
            SuperTextView btnIncrease;
    @InjectView(R.id.decrease)      //减少秒数
            SuperTextView btnDecrease;
    @InjectView(R.id.close_auto_next)    //关闭自动翻页
            SuperTextView btnCloseAuto;

    @InjectView(R.id.text_duration)
    TextView tvDuration;

    /**
     * Created in code in onCreate and laid over the content. It is visible while the menus are
     * hidden and invisible while they show. A tap opens the auto-page panel or the read menu,
     * depending on autoNextPage.
     */
    FloatButton floatButton;

    /**
     * Stays null until processBetweenChaptersAd first finds an ad config; parseIntent only resets
     * it when it already exists.
     */
    AdBetweenChaptersLayout mAdBetweenChaptersLayout;

    /**
     * Set by showOfflineLayout. Once it is true, processJoinShelf skips both the shelf refresh and
     * the add-to-shelf prompt and returns 0.
     */
    boolean mIsOffline;

    /**
     * 主题列表
     */
    List<ReadTheme> mReadThemes;
    /**
     * 主题GridView适配器
     */
    ReadThemeAdapter gvAdapter;
    /**
     * PageWidget
     */
    private BaseReadView mPageWidget;
    /**
     * 当前是否是夜间模式
     */
    private boolean mIsNight;

    /**
     * Index of the selected day theme in the theme grid. The page view and root layout are given
     * theme 5 for night mode instead of this value.
     */
    private int mCurTheme;

    /**
     * 阅读界面Presenter
     */
    private BookPresenter mPresenter;
    /**
     * 当前展示的章节下标，从1开始
     */
    private int mCurChapterIndex = 1;
    /**
     * 当前章节id
     */
    private String mCurChapterId;
    /**
     * 书籍id
     */
    private String mBookId;
    /**
     * 书籍总章节数
     */
    private int mChapterCount;

    /**
     * 书签列表
     */
    List<BookMark> mMarkList = new ArrayList<>();

    /**
     * 来自sd卡中的Activity传递的key
     */
    public static final String EXTRA_IS_FROM_SD = "is_from_sd";
    /**
     * 章节目录传递的key
     */
    public static final String EXTRA_IS_FROM_CHAPTER_LIST = "is_from_chapter_list";
    /**
     * 返回时是否跳转首页
     */
    public static final String EXTRA_JUMP_TO_HOME = "jump_to_home";

    /**
     * When true, processRead requests no chapter and only gives the page view a chapter size of 1.
     */
    private boolean mIsFromSd;
    /**
     * 是否是从章节列表点击进入阅读器
     */
    boolean mIsFromChapterList;

    /**
     * When true, leaving the reader, whether by the back icon or by the back key, also launches
     * the main screen.
     */
    private boolean mIsJumpToHome;
    /**
     * The chapter index is carried as a String extra (see actionStart) and parsed in parseIntent;
     * the boolean flags may arrive either as booleans or as strings.
     */
    public static final String EXTRA_BOOK_ID = "book_id";
    public static final String EXTRA_BOOK_NAME = "book_title";
    public static final String EXTRA_CHAPTER_ID = "content_id";
    public static final String EXTRA_CHAPTER_INDEX = "order";

    /**
     * False until the first chapter is shown. While it is false, showChapterContent repositions
     * the page view and showContent saves book info to the disk cache. parseIntent and
     * onLoadChapterFailure clear it so that the next arriving chapter repositions the view again.
     */
    private boolean mStartRead;

    private String mBookTitle;

    private View mDecorView;
    /**
     * The system auto-brightness state captured in initAASet; onDestroy puts the system back to
     * it, whatever the reader switched in between.
     */
    private boolean isAutoLightness;

    private Receiver mReceiver;

    /**
     * Runs the delayed shelf-status post from initPresenter; onDestroy drops whatever is still
     * pending on it.
     */
    Handler mHandler = new Handler();

    boolean mFirstAdShow;

    /**
     * Reused for each read-progress report in onChapterChanged; its ids are overwritten before
     * every send.
     */
    ChapterRequestParams mParams = new ChapterRequestParams();

    /**
     * Its results come back through onCallBack; showContent uses it to check paid chapters.
     */
    PaymentVersion paymentVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order of the following steps matters. Saved auto-page settings and the intent are
        // read before the layout, because init uses mBookId and the chapter index.
        // ButterKnife.inject must come before init, which uses the injected views. EventBus and
        // the receiver are registered once the views exist.
        super.onCreate(savedInstanceState);
        // Loads the persisted auto-page state now, so the first onResume either schedules the
        // timer with the saved duration or leaves it off.
        autoNextPage = SettingManager.getInstance().isAutoNextPage();
        pageReadDuration = SettingManager.getInstance().getPageReadDuration();
        goneTitlebar();
        parseIntent();
        setContentView(R.layout.activity_read_500001);
        ButterKnife.inject(this);
        init();
        EventBus.getDefault().register(this);
        register();
        getAdBanner();
        // Fills the %1$d slot in durationFormat with the current number of seconds, for example
        // 15.
        tvDuration.setText(String.format(durationFormat, pageReadDuration)); //设置初始文本

        //添加悬浮按钮
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        floatButton = new FloatButton(this);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;  //靠右居中
        floatButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        floatButton.setImageResource(R.drawable.btn_book_settings);
        // The floating button follows the same rule as a centre tap on the page (onCenterClick):
        // with auto page on, it opens the auto-page panel instead of the read menu.
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1.自动翻页情况下，呼出翻页菜单
                // 2.普通情况，呼出阅读菜单
                if (autoNextPage) {
                    toggleAutoPage();
                } else {
                    toggleReadBar();
                }
            }
        });
        // addContentView puts the button over the inflated layout, pinned to the right edge and
        // vertically centred by the gravity set above.
        addContentView(floatButton, layoutParams);

        // Created last; its callback target is this activity's onCallBack.
        paymentVersion = new PaymentVersion(this);
        paymentVersion.setCallBack(this);
    }

    /**
     * Builds the reader banner only when ADConfigs returns a config for that position. The
     * listener shows the mAdBannerTrans strip when an ad is received and hides it when none is
     * available. The receiver calls this again each time the network comes back.
     */
    private void getAdBanner() {
        ADConfigBean adInfo = ADConfigs.showAD(String.valueOf(ADConfigBean.POSITION_READER_BANNER));
        if (adInfo != null) {
            AbstractBannerADListener adListener = new AbstractBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    mAdBannerTrans.setVisibility(View.GONE);
                }

                @Override
                public void onADReceiv() {
                    mAdBannerTrans.setVisibility(View.VISIBLE);
                }
            };
            BannerAdUtil.Companion.buildBannerAdListener(this, adContainer, adInfo, ADConfigBean.POSITION_READER_BANNER, adListener);
        }
    }


    /**
     * Can run twice: once from onCreate and again from onNewIntent. preBookId keeps the old id so
     * that a second call can tell when a different book was opened.
     */
    private void parseIntent() {
        String preBookId = mBookId;
        mBookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        mIsFromSd = getIntent().getBooleanExtra(EXTRA_IS_FROM_SD, false);
        String isFromSd = getIntent().getStringExtra(EXTRA_IS_FROM_SD);
        // A string extra wins over the boolean one when it is non-empty. For example, the string
        // "true" sets the flag even if the boolean extra is false or missing.
        if (!TextUtils.isEmpty(isFromSd)) {
            mIsFromSd = Boolean.parseBoolean(isFromSd);
        }
        mCurChapterId = getIntent().getStringExtra(EXTRA_CHAPTER_ID);
        String order = getIntent().getStringExtra(EXTRA_CHAPTER_INDEX);

        mIsFromChapterList = getIntent().getBooleanExtra(EXTRA_IS_FROM_CHAPTER_LIST, false);
        String isFromChapterList = getIntent().getStringExtra(EXTRA_IS_FROM_CHAPTER_LIST);
        if (!TextUtils.isEmpty(isFromChapterList)) {
            mIsFromChapterList = Boolean.parseBoolean(isFromChapterList);
        }

        // Integer.parseInt throws on a non-numeric order, so callers have to pass digits, as
        // actionStart does through String.valueOf.
        if (!TextUtils.isEmpty(order)) {
            mCurChapterIndex = Integer.parseInt(order);
        }
        mBookTitle = getIntent().getStringExtra(EXTRA_BOOK_NAME);
        mIsJumpToHome = getIntent().getBooleanExtra(EXTRA_JUMP_TO_HOME, false);
        String isJumpHome = getIntent().getStringExtra(EXTRA_JUMP_TO_HOME);
        if (!TextUtils.isEmpty(isJumpHome)) {
            mIsJumpToHome = Boolean.parseBoolean(isJumpHome);
        }
        if (TextUtils.isEmpty(mBookTitle)) {
            mBookTitle = SettingManager.getInstance().getBookTitle(mBookId, mCurChapterIndex);
        }

        // Clearing this makes the next chapter shown reposition the page view instead of only
        // being cached.
        mStartRead = false;
        if (mAdBetweenChaptersLayout != null) {
            mAdBetweenChaptersLayout.resetIsFirst();
        }

        // 如果是新书重新打开，重置下信息
        if (mPageWidget != null && !TextUtils.equals(preBookId, mBookId)) {
            mPageWidget.setBookId(mBookId);
            if (TextUtils.isEmpty(order)) {// 未指定章节时，取阅读进度
                int[] readProgress = SettingManager.getInstance()
                        .getReadProgress(mBookId);
                mCurChapterIndex = readProgress[0];
            }
        }
    }

    @Override
    protected void onResume() {
        // Restarts the page timer if auto page is on, balancing the stop in onPause so no page
        // turns while the screen is in the background.
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        autoNextPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        stopAutoNextPage();
    }

    /**
     * Selects grid item 5, the night entry, whenever night mode is saved. gvAdapter is null before
     * initAASet, so a call made earlier does nothing.
     */
    private void processNight() {
        if (SettingManager.getInstance().isNight() && gvAdapter != null) {
            gvAdapter.setSelected(5);
        }
    }

    /**
     * Returns 1 when it has shown the add-to-shelf dialog, whose buttons then finish the activity;
     * otherwise it returns 0 and the caller must finish by itself. Each call made while not
     * offline also posts a recent-list refresh for this book.
     */
    private int processJoinShelf() {
        if (!this.mIsOffline) {
            ShelfEvent event = new ShelfEvent(ShelfEvent.REFRESH_RECENT);
            event.obj = this.mBookId;
            EventBus.getDefault().post(event);
            boolean flg = false;
            List<BookInfo> bookInfos = SettingManager.getInstance().getShelfInfos();
            // If the shelf list from settings is empty, it falls back to the list stored on the SD
            // card before checking whether this book is already on it.
            if (Utils.isEmptyList(bookInfos)) {
                bookInfos = SettingManager.getInstance().getShelfInfosFromSd();
            }
            if (!Utils.isEmptyList(bookInfos)) {
                for (BookInfo bookInfo : bookInfos) {
                    if (bookInfo.book_id.equals(this.mBookId)) {
                        flg = true;
                        break;
                    }
                }
                if (!flg) {
                    new AlertDialog.Builder(this).setTitle("加入收藏").setMessage("是否将本书加入我的收藏？")
                            .setPositiveButton("加入收藏", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ShelfEvent event;
                                    // With the main screen alive, adding is delegated to it
                                    // through an event; otherwise a ShelfPresenter adds the book
                                    // directly.
                                    if (ActivityMgr.getInstance().existActivity(AppMainActivity.class)) {
                                        event = new ShelfEvent(ShelfEvent.ADD_TO_SHELF);
                                        event.obj = BookReaderActivity5000001.this.mBookId;
                                        EventBus.getDefault().post(event);
                                    } else {
                                        new ShelfPresenter().addToShelf(BookReaderActivity5000001.this.mBookId);
                                    }
                                    BookReaderActivity5000001.this.finish();
                                }
                            }).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Skips dismiss and finish when the activity is already finishing, so
                            // finish is not requested twice.
                            if (!BookReaderActivity5000001.this.isFinishing()) {
                                dialog.dismiss();
                                BookReaderActivity5000001.this.finish();
                            }

                        }
                    }).create().show();
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Offers to cache the next chapters in the background unless this book is already queued in
     * the download service. Each of the three dialog buttons calls download with its own count
     * (10, 20 or 100) and closes the dialog. The dialog spans the full width and does not dim the
     * reader behind it.
     */
    private void processCacheDownload() {
        if (DownloadBookService.isExistQueue(this.mBookId)) {
            ToastUtil.showMessage(this, "当前缓存任务已存在");
        } else {
            final Dialog dialog = new Dialog(this, R.style.Theme_Light_Dialog);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_download_cache, (ViewGroup) null);
            TextView tvInfoTitle = (TextView) dialogView.findViewById(R.id.info_title);
            TextView tvInfo = (TextView) dialogView.findViewById(R.id.info);
            tvInfoTitle.setVisibility(View.GONE);
            tvInfo.setText("1.充值金币暂不支持退费.2.充值后的阅读权限仅限本书城使用.");
            tvInfo.setTextColor(Color.TRANSPARENT);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setDimAmount(0.0f);
            dialog.setContentView(dialogView);
            // Showing a dialog on a finishing activity's window can throw, so show is skipped in
            // that case.
            if (!this.isFinishing()) {
                dialog.show();
            }
            dialogView.findViewById(R.id.popup_consume_tv_one_dialog).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BookReaderActivity5000001.this.download(10);
                    if (!BookReaderActivity5000001.this.isFinishing()) {
                        dialog.dismiss();
                    }

                }
            });
            dialogView.findViewById(R.id.popup_consume_tv_two_dialog).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BookReaderActivity5000001.this.download(20);
                    dialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.popup_consume_tv_three_dialog).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BookReaderActivity5000001.this.download(100);
                    dialog.dismiss();
                }
            });
            ((TextView) dialogView.findViewById(R.id.popup_consume_tv_book_dialog)).setText("书名:" + this.mBookTitle);
        }
    }

    /**
     * Queues a background download that starts at the current chapter id and index and covers num
     * chapters.
     */
    private void download(int num) {
        DownLoadItem item = new DownLoadItem();
        item.book_id = this.mBookId;
        item.content_id = this.mCurChapterId;
        item.order = this.mCurChapterIndex;
        item.book_title = this.mBookTitle;
        item.num = num;
        DownloadBookService.post(item);
    }

    /**
     * The order of these calls matters. initPageWidget may call changedMode, which needs
     * mTvBookReadMode but tolerates the still-null gvAdapter. initPresenter must precede
     * processRead, since loading a chapter goes through mPresenter. processNight comes last
     * because it needs the adapter created in initAASet.
     */
    private void init() {
        initTop();
        initPageWidget();
        initAASet();
        initPresenter();
        processRead();
        processNight();
    }

    /**
     * 初始化章节内容
     */
    private void initChapterContent() {
        // Requests the current chapter with UN_CACHED, so the reply is shown and not only cached;
        // it is also the empty layout's retry action.
        getChapterContent(mCurChapterId, ChapterRequestParams.UN_CACHED);
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        mPresenter = new BookPresenter();
        mPresenter.setChapterView(this);

        // Posts the book-status update one second later on mHandler. If the activity is destroyed
        // first, onDestroy removes the pending post.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShelfEvent event = new ShelfEvent(ShelfEvent.UPDATE_BOOK_STATUS);
                event.obj = mBookId;
                EventBus.getDefault().post(event);
            }
        }, 1000);
    }

    /**
     * Without a book id nothing is loaded and the page view stays empty. SD books skip the network
     * and get a single chapter.
     */
    private void processRead() {
        if (TextUtils.isEmpty(mBookId)) {
            return;
        }
        if (!mIsFromSd) {
            readCurrentChapter();
        } else {
            mPageWidget.setChapterSize(1);
        }
    }

    /**
     * 显示PageWidget
     */
    private void initPageWidget() {
        // mChapterCount is still 0 here on a fresh start; showContent and showChapterContent set
        // the real size later.
        mPageWidget = new OverlappedWidget(this, mBookId, mChapterCount, this);
        ADConfigBean adInfo = ADConfigs.showAD(String.valueOf(ADConfigBean.POSITION_READER_BANNER));
        if (adInfo != null) {
            // When a banner config exists, the page area is the screen height minus 50 dp, leaving
            // room for the ad at the bottom.
            mPageWidget.setWidgetShowHeight(DisplayUtils.getScreenHeight(Xutils.getContext()) - DisplayUtils.dip2px(Xutils.getContext(), 50.0f));  // 设置底部留空
        }
        if (SettingManager.getInstance().isNight()) {
            mPageWidget.setTextColor(getResources().getColor(R.color.chapter_content_night),
                    getResources().getColor(R.color.chapter_title_night));
            mCurTheme = SettingManager.getInstance().getReadTheme();
            changedMode(true, mCurTheme);
        }
        mFlReadWidget.removeAllViews();
        mFlReadWidget.addView(mPageWidget);
        this.mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
            public void onRetry() {
                BookReaderActivity5000001.this.initChapterContent();
            }
        });
        mReaderGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.gone(mReaderGuide);
                SettingManager.getInstance().saveFirstEntryReader(false);
            }
        });
        // The guide overlay shows only while the first-entry flag is set; tapping it hides it and
        // clears the flag, so it is not shown on later opens.
        boolean isFirst = SettingManager.getInstance().isFirstEntryReader();
        mReaderGuide.setVisibility(isFirst ? View.VISIBLE : View.GONE);
    }

    String durationFormat = "当前翻页速度：%1$d";

    /**
     * Hides the status bar and keeps the decor view that hideReadBar later switches to full
     * screen.
     */
    private void initTop() {
        DisplayUtils.hideStatusBar(this);
        mDecorView = getWindow().getDecorView();
    }

    @SuppressWarnings("ResourceType")
    private void initAASet() {
        // The saved theme is applied to the root layout before the night check; changedMode may
        // repaint it later.
        mCurTheme = SettingManager.getInstance().getReadTheme();
        ThemeManager.setReaderTheme(mCurTheme, mRlBookReadRoot);

        mSeekbarFontSize.setMax(10);
        int fontSizePx = SettingManager.getInstance().getReadFontSize();
        // The font seek bar has 11 steps, where step n stands for 12 + 1.7·n dp, and this inverts
        // that formula with truncation. For example, 12 dp gives 0. A size from a fractional step
        // can land one step lower.
        int progress = (int) ((DisplayUtils.px2dip(this, fontSizePx) - 12) / 1.7f);
        mSeekbarFontSize.setProgress(progress);
        mSeekbarFontSize.setOnSeekBarChangeListener(new SeekBarChangeListener());

        mSeekbarLightness.setMax(100);
        // The shared listener reacts only to user drags, so the setProgress calls here and in
        // stopAutoLightness do not write brightness back.
        mSeekbarLightness.setOnSeekBarChangeListener(new SeekBarChangeListener());
        mSeekbarLightness.setProgress(SettingManager.getInstance().getReadBrightness());
        isAutoLightness = DisplayUtils.isAutoBrightness(this);
        // The saved auto-brightness choice is applied to the system right away, enabling or
        // disabling the brightness bar to match.
        if (SettingManager.getInstance().isAutoBrightness()) {
            startAutoLightness();
        } else {
            stopAutoLightness();
        }

        mCbVolume.setChecked(SettingManager.getInstance().isVolumeFlipEnable());
        mCbVolume.setOnCheckedChangeListener(new ChechBoxChangeListener());
        mCbAutoBrightness.setChecked(SettingManager.getInstance().isAutoBrightness());
        mCbAutoBrightness.setOnCheckedChangeListener(new ChechBoxChangeListener());

        mReadThemes = ThemeManager.getReaderThemeData(mCurTheme);
        gvAdapter = new ReadThemeAdapter(this, R.layout.item_read_theme, mReadThemes);
        mGvTheme.setAdapter(gvAdapter);
        gvAdapter.setSelected(mCurTheme);
        // The grid's last item is the night theme and every earlier position is a day theme. For
        // example, with six themes, positions 0 to 4 select day themes and 5 switches to night. In
        // night mode mCurTheme becomes the last position.
        mGvTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < BookReaderActivity5000001.this.mReadThemes.size() - 1) {
                    BookReaderActivity5000001.this.changedMode(false, position);
                    SettingManager.getInstance().saveIsNight(false);
                } else {
                    SettingManager.getInstance().saveIsNight(true);
                    BookReaderActivity5000001.this.changedMode(true, position);
                }
                BookReaderActivity5000001.this.processNight();
            }
        });

    }

    @SuppressWarnings("ResourceType")
    private void changedMode(boolean isNight, int position) {
        if (position >= 0) {
            mCurTheme = position;
        } else {
            mCurTheme = SettingManager.getInstance().getReadTheme();
        }
        if (gvAdapter != null) {
            gvAdapter.setSelected(mCurTheme);
        }
        mPageWidget.setTheme(isNight ? 5 : mCurTheme);

        mPageWidget.setTextColor(getResources().getColor(
                isNight ? R.color.chapter_content_night : R.color.chapter_content_day),
                getResources().getColor(
                        isNight ? R.color.chapter_title_night : R.color.chapter_title_day));

        mTvBookReadMode.setText(isNight ? "日间" : "夜间");

        Drawable drawable = ContextCompat.getDrawable(this,
                isNight ? R.mipmap.ic_menu_mode_day_manual : R.mipmap.ic_menu_mode_night_manual);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvBookReadMode.setCompoundDrawables(null, drawable, null, null);
        if (isNight) {
            ThemeManager.setReaderTheme(5, mRlBookReadRoot);
        } else {
            ThemeManager.setReaderTheme(mCurTheme, mRlBookReadRoot);
        }
        mAdBannerTrans.setBackgroundColor(getResources().getColor(isNight ? R.color.ad_banner_trans : R.color.transparent));
        mIsNight = isNight;
    }

    /**
     * Battery, clock and connectivity changes all go to one Receiver that updates the page view or
     * retries the banner. Battery changed is a sticky broadcast, so the current level arrives
     * right after registration.
     */
    private void register() {
        mReceiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); //网络变化
        registerReceiver(mReceiver, intentFilter);
    }

    private void unregister() {
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntent();
        readCurrentChapter();
        if (autoNextPage) {
            hideAutoPage();
        } else {
            hideReadBar();
        }
    }

    @Override
    public void onBackPressed() {
        // Reached only when onKeyDown did not consume the back key. The reader finishes first and
        // then, if requested, opens the main screen.
        super.onBackPressed();
        if (mIsJumpToHome) {
            AppMainActivity.actionStart(BookReaderActivity5000001.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregister();
        // Detaches the presenter so late replies are not delivered to this destroyed view.
        mPresenter.detachView();
        // Puts the system back into the brightness mode it had when the reader opened.
        if (isAutoLightness) {
            DisplayUtils.startAutoBrightness(this);
        } else {
            DisplayUtils.stopAutoBrightness(this);
        }

        // Announces that the reader closed, then drops pending handler posts such as the delayed
        // status update.
        EventBus.getDefault().post(new FinishEvent());
        mHandler.removeCallbacksAndMessages(null);

        mRlBookReadRoot.setBackgroundResource(0);
    }

    @SuppressWarnings("ResourceType")
    @OnClick({R.id.ivBack, R.id.tvBookReadSettings, R.id.tvBookReadDownload, R.id.tvBookReadToc,
            R.id.tvBookReadMode, R.id.ivBrightnessMinus, R.id.ivBrightnessPlus, R.id.tvFontsizeMinus,
            R.id.tvFontsizePlus, R.id.tvClear, R.id.tvAddMark, R.id.tvBookMark, R.id.tvBookReadIntroduce,
            R.id.decrease, R.id.increase, R.id.close_auto_next, R.id.auto_page})
    public void onClick(View v) {
        // Each listener from the view injector lands here, and the view id picks the action.
        switch (v.getId()) {
            case R.id.ivBack:
                DisplayUtils.gone(mRlReadAaSet);
                // The back icon hides the open menu. It then either goes home, shows the shelf
                // prompt or finishes; when the prompt is shown, it finishes later through its
                // buttons.
                if (autoNextPage) {
                    hideAutoPage();
                } else {
                    hideReadBar();
                }
                if (mIsJumpToHome) {
                    AppMainActivity.actionStart(BookReaderActivity5000001.this);
                    finish();
                } else {
                    int flg = processJoinShelf();
                    if (flg == 0) {
                        finish();
                    }
                }

                break;
            case R.id.tvBookReadIntroduce:
                BookUtils.jumpH5BookDetail(this, mBookId);
                break;
            case R.id.tvBookReadMode:
                // Flips the saved night flag and reapplies it with the saved theme index, so
                // leaving night mode returns to the last day theme.
                DisplayUtils.gone(mRlReadAaSet, mRlReadMark);
                boolean isNight = SettingManager.getInstance().isNight();
                SettingManager.getInstance().saveIsNight(!isNight);
                mCurTheme = SettingManager.getInstance().getReadTheme();
                changedMode(!isNight, mCurTheme);
                processNight();

                break;
            case R.id.tvBookReadSettings:
                // The settings and bookmark panels open only while the bottom bar is visible, and
                // each hides the other. A second tap on an open panel closes it.
                if (DisplayUtils.isVisible(this.mLlBookReadBottom)) {
                    if (DisplayUtils.isVisible(this.mRlReadAaSet)) {
                        DisplayUtils.gone(this.mRlReadAaSet);
                        return;
                    }
                    DisplayUtils.visible(this.mRlReadAaSet);
                    DisplayUtils.gone(this.mRlReadMark);
                }
                break;

            case R.id.tvBookReadDownload:
                DisplayUtils.gone(this.mRlReadAaSet);
                processCacheDownload();
                break;
            case R.id.tvBookMark:
                if (DisplayUtils.isVisible(this.mLlBookReadBottom)) {
                    if (DisplayUtils.isVisible(this.mRlReadMark)) {
                        DisplayUtils.gone(this.mRlReadMark);
                        return;
                    }
                    DisplayUtils.gone(this.mRlReadAaSet);
                    updateMark();
                    DisplayUtils.visible(this.mRlReadMark);
                }
                break;
            case R.id.tvBookReadToc:
                ChapterListActivity.actionStart(this, mBookId);
                break;

            case R.id.decrease:          //减少秒数
                // The auto-page interval cannot go below 5 seconds. For example, 6 becomes 5,
                // while 5 stays 5. Increase has no upper limit.
                if (pageReadDuration > 5) {
                    pageReadDuration--;
                    SettingManager.getInstance().setPageReadDuration(pageReadDuration);
                    tvDuration.setText(String.format(durationFormat, pageReadDuration));
                }
                break;
            case R.id.increase:          //增加秒数
                pageReadDuration++;
                SettingManager.getInstance().setPageReadDuration(pageReadDuration);
                tvDuration.setText(String.format(durationFormat, pageReadDuration));
                break;
            case R.id.close_auto_next:  //关闭自动翻页
                // Turning auto page off is persisted and the pending page turn is cancelled, so no
                // further flip happens.
                this.autoNextPage = false;
                SettingManager.getInstance().setAutoNextPage(autoNextPage);
                stopAutoNextPage();
                hideAutoPage();
                ToastUtil.showMessage("关闭自动翻页");
                break;

            case R.id.ivBrightnessMinus:
                int curBrightness = SettingManager.getInstance().getReadBrightness();
                // Changes brightness in steps of 2, and only when auto brightness is off. Minus
                // needs a value above 2, so 3 becomes 1. Plus needs a value below 99, so 98
                // becomes 100.
                if (curBrightness > 2 && !SettingManager.getInstance().isAutoBrightness()) {
                    mSeekbarLightness.setProgress(curBrightness - 2);
                    DisplayUtils.setScreenBrightness(curBrightness - 2, this);
                    SettingManager.getInstance().saveReadBrightness(curBrightness - 2);
                }
                break;
            case R.id.ivBrightnessPlus:
                curBrightness = SettingManager.getInstance().getReadBrightness();
                if (curBrightness < 99 && !SettingManager.getInstance().isAutoBrightness()) {
                    mSeekbarLightness.setProgress(curBrightness + 2);
                    DisplayUtils.setScreenBrightness(curBrightness + 2, this);
                    SettingManager.getInstance().saveReadBrightness(curBrightness + 2);
                }
                break;
            case R.id.tvFontsizeMinus:
                // calcFontSize ignores results outside 0–10, so pressing minus at 0 or plus at 10
                // does nothing.
                calcFontSize(mSeekbarFontSize.getProgress() - 1);
                break;
            case R.id.tvFontsizePlus:
                calcFontSize(mSeekbarFontSize.getProgress() + 1);

                break;

            case R.id.auto_page:          //自动翻页，显示设置
                // Auto page is persisted as on and the first turn is scheduled. The read bar and
                // bookmark panel close, so the float button and centre taps now open the auto-page
                // panel.
                this.autoNextPage = true;
                SettingManager.getInstance().setAutoNextPage(autoNextPage);
                autoNextPage();
                hideReadBar();
                DisplayUtils.gone(this.mRlReadMark);
                ToastUtil.showMessage("开启自动翻页");
                break;
            case R.id.tvAddMark:
                addBookMark();
                break;
            case R.id.tvClear:
                // Removes all of this book's bookmarks and refreshes the list so the panel shows
                // it empty.
                SettingManager.getInstance().clearBookMarks(mBookId);
                updateMark();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChapterChanged(int pos) {
        Log.d("xxx", "" + pos + this.mStartRead);
        downLastAndNextContent(pos);
        mParams.book_id = mBookId;
        mParams.content_id = mCurChapterId;
        mPresenter.notifyServerReadedChapter(mParams);
        processBetweenChaptersAd(pos);
    }

    /**
     * With an ad config for this position, the full-screen ad layout is created once and kept
     * hidden. Each chapter change refreshes it, and the pending auto page turn is cancelled so the
     * page does not flip while the ad may be showing.
     */
    private void processBetweenChaptersAd(int pos) {
        ADConfigBean adInfo = ADConfigs.showAD(String.valueOf(ADConfigBean.POSITION_READER_BETWEEN_CHAPTER));
        if (adInfo != null) {
            if (mAdBetweenChaptersLayout == null) {
                mAdBetweenChaptersLayout = new AdBetweenChaptersLayout(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mRlBookReadRoot.addView(mAdBetweenChaptersLayout, params);
                DisplayUtils.gone(mAdBetweenChaptersLayout);
            }
            mAdBetweenChaptersLayout.refresh(mBookId, pos, floatButton, adInfo, mIsNight);
            stopAutoNextPage();
        }
    }

    /**
     * 准备下一章或上一章内容
     *
     * @param position 当前章节下标
     */
    private void downLastAndNextContent(int position) {
        // Works from chapter info already saved by showContent. Without it, nothing is prefetched
        // and mCurChapterId stays as it was.
        mCurChapterIndex = position;
        SimpleChapterBean bean = SettingManager.getInstance().getSimpleChapterInfo(mBookId, mCurChapterIndex);
        if (bean != null) {
            mCurChapterId = bean.content_id;

            String last_content_id = bean.last_content_id;
            if (!TextUtils.isEmpty(bean.last_order) && !TextUtils.isEmpty(bean.last_order)) {
                int last_order = Integer.parseInt(bean.last_order);
                boolean needLast = CacheManager.getInstance().getChapterFile(this.mBookId, last_order) == null;
                // The previous chapter is fetched only when its order is positive, its id is known
                // and no cached file exists. CACHED asks for storage only, not display.
                if (!TextUtils.isEmpty(last_content_id) && last_order > 0 && needLast) {
                    getChapterContent(last_content_id, ChapterRequestParams.CACHED);
                }
            }

            String next_content_id = bean.next_content_id;
            // The next chapter follows the same rule without the order check, so reading forward
            // never waits on the network when the prefetch has finished.
            if (!TextUtils.isEmpty(bean.next_order)) {
                int next_order = Integer.parseInt(bean.next_order);
                boolean needNext = CacheManager.getInstance().getChapterFile(this.mBookId, next_order) == null;
                if (!TextUtils.isEmpty(next_content_id) && needNext) {
                    getChapterContent(next_content_id, ChapterRequestParams.CACHED);        //下载相临章节
                }
            }


        }

    }

    /**
     * When chapter info is known, the chapter is requested for display. Otherwise its info is
     * fetched first, and showSimpleChapterInfo then requests the content.
     */
    private void downCurChapterByStatus(int pos, BookStatus status) {
        mCurChapterIndex = pos;
        SimpleChapterBean bean = SettingManager.getInstance().getSimpleChapterInfo(mBookId, mCurChapterIndex);
        if (bean != null) {
            mCurChapterId = bean.content_id;
            getChapterContent(mCurChapterId, ChapterRequestParams.UN_CACHED);
        } else {
            getSimpleChapterInfoFromNet(mBookId, pos);
        }
    }

    /**
     * 从网络获取章节内容
     *
     * @param content_id 章节id
     */
    private void getChapterContent(String content_id, int is_cache/*(0:需要返回  1:不需要返回，只做缓存)*/) {
        ChapterRequestParams params = new ChapterRequestParams();
        params.book_id = mBookId;
        params.content_id = content_id;
        params.is_cache = is_cache;
        mPresenter.getChapterContent(params);
    }

    /**
     * 从网络获取简单的ChapterInfo信息
     *
     * @param book_id 书籍id
     * @param order   章节下标
     */
    private void getSimpleChapterInfoFromNet(String book_id, int order) {
        mPresenter.getSimpleChapterInfo(book_id, "" + order);
    }

    @Override
    public void onPageChanged(int chapterIndex, int page) {

    }

    /**
     * The page view could not open chapter pos; clearing mStartRead lets the refetched content
     * reposition the view.
     */
    @Override
    public void onLoadChapterFailure(int pos, BookStatus status) {
        mStartRead = false;
        downCurChapterByStatus(pos, status);
    }

    @Override
    public void onCenterClick() {
        if (autoNextPage) {
            toggleAutoPage();//呼出设置菜单
        } else {
            toggleReadBar();//呼出设置菜单
        }
    }

    /**
     * Any flip closes whichever menu is open, so the text is never left covered while turning
     * pages.
     */
    @Override
    public void onFlip() {
        if (autoNextPage) {
            hideAutoPage();//隐藏翻页菜单
        } else {
            hideReadBar();//隐藏菜单
        }
    }

    @Override
    public void toEndPage() {
    }

    @Override
    public void showContent(BaseResult<ChapterBean> result) {
        // Replies without a status, without data or without an order are dropped silently.
        if (!BaseResult.isNotNull(result) || result.result.status == null) {
            return;
        }
        int resultCode = result.result.status.code;
        ChapterBean chapterBean = result.result.data;
        if (chapterBean == null) {
            return;
        }
        // A book marked not online with a paid flag of "1" gets the offline overlay instead of its
        // text.
        if (chapterBean.book_info != null && "0".equals(chapterBean.book_info.is_online) && "1".equals(chapterBean.is_user_payed)) {
            showOfflineLayout();
            return;
        }
        if (TextUtils.isEmpty(chapterBean.order)) {
            return;
        }
        int pos = Integer.parseInt(chapterBean.order);
        if (chapterBean.book_info != null) {
            mBookTitle = chapterBean.book_info.book_title;
            // Book info goes to the disk cache under the book id plus "simple", and only before
            // the first chapter has been shown.
            if (!mStartRead) {
                DiskLruCacheUtils.put(this.mBookId + "simple", chapterBean.book_info);
            }
        }
        // A total from book_info replaces the known count and resizes the page view. parseInt
        // throws if chapter_count is not numeric.
        int totalCount = chapterBean.book_info != null ? Integer.parseInt(chapterBean.book_info.chapter_count) : mChapterCount;
        if (mChapterCount != totalCount) {
            mChapterCount = totalCount;
            mPageWidget.setChapterSize(mChapterCount);
        }
        // Clamps the order to the known chapter count; for example order 120 with 100 chapters saves and
        // shows chapter 100.
        if (mChapterCount > 0 && pos > mChapterCount) {
            pos = mChapterCount;
        }
        SettingManager.getInstance().saveSimpleChapterInfo(mBookId, pos, chapterBean);
        // Code 0 shows the text and, for a priced chapter, starts the payment check. The other two
        // codes start it only for the chapter being read, not for neighbouring prefetches.
        if (resultCode == 0) { // 显示章节内容
            if (!TextUtils.isEmpty(chapterBean.content)) {
                showChapterContent(chapterBean.content, pos);
            }
            if (chapterBean.price > 0) { // 收费章节
                paymentVersion.checkDailyRewordStatus(1, true);
            }
        } else if (resultCode == 70100 || resultCode == 91000) {
            if (pos == mCurChapterIndex) { // 只处理当前章节，不处理相临章节
                paymentVersion.checkDailyRewordStatus(1, false);
            }
        }
    }

    /**
     * Seconds between automatic page turns, changed by the increase and decrease buttons and
     * persisted through SettingManager.
     */
    int pageReadDuration = 15;
    // 自动翻页
    boolean autoNextPage = false;

    /**
     * Schedules the next run before flipping, so turns keep coming every pageReadDuration seconds
     * until autoNextPage turns false.
     */
    Runnable autoPageAction = new Runnable() {
        @Override
        public void run() {
            if (autoNextPage) {
                autoNextPage();
                mPageWidget.nextPage();
                hideAutoPage();
            }
        }
    };

    /**
     * Removing any pending run before posting keeps only one timer; for example, 15 seconds posts
     * a run after 15000 ms.
     */
    private void autoNextPage() {
        if (autoNextPage) {
            mPageWidget.removeCallbacks(autoPageAction);
            mPageWidget.postDelayed(autoPageAction, pageReadDuration * 1000);
        }
    }

    /**
     * Cancels only the pending run and leaves autoNextPage unchanged, so autoNextPage() can resume
     * the timer later.
     */
    private void stopAutoNextPage() {
        mPageWidget.removeCallbacks(autoPageAction);
    }

    @Override
    public void onCallBack(int type) {
        if (type == 0) {
            ToastUtil.showMessage(BookReaderActivity5000001.this, "余额不足");
            BookUtils.jumpChargePage(this, mBookId);
        } else {
            readCurrentChapter();
        }
    }

    @Override
    public void showError(int code, String errDesc) {
        ToastUtil.showMessage(Xutils.getContext(), getString(R.string.standard_net_tip));
    }

    @Override
    public void showSimpleChapterInfo(SimpleChapterBean bean) {
        // Reached after downCurChapterByStatus had to fetch chapter info, and requests that
        // chapter's content for display.
        if(bean!=null){
            getChapterContent(bean.content_id, ChapterRequestParams.UN_CACHED);
        }
    }

    @Override
    public void showLoading(String msg) {
        this.mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        // Null-checked because replies may arrive after the views were released.
        if (this.mEmptyLayout != null) {
            this.mEmptyLayout.hide();
        }
    }

    private void readCurrentChapter() {
        // A cached chapter file is shown directly, with null content meaning nothing new to save;
        // otherwise the chapter is requested.
        if (CacheManager.getInstance().getChapterFile(this.mBookId, this.mCurChapterIndex) != null) {
            showChapterContent(null, this.mCurChapterIndex);
        } else {
            initChapterContent();
        }
    }

    /**
     * 缓存并展示章节内容
     *
     * @param chapterContent 章节内容，为空时只展示已缓存内容
     * @param pos            章节下标
     */
    private void showChapterContent(String chapterContent, int pos) {
        // Saves the text under the chapter index first, so the page view can read it from the
        // cache when it jumps there.
        if (!TextUtils.isEmpty(chapterContent)) {
            CacheManager.getInstance().saveChapterFile(this.mBookId, pos, chapterContent);
        }
        if (!this.mStartRead) {
            this.mStartRead = true;
            this.mCurChapterIndex = pos;
            int chapterCount = SettingManager.getInstance().getChapterCount(this.mBookId);
            // Prefers the chapter count saved in settings and falls back to mChapterCount when
            // none is saved (0).
            if (chapterCount == 0) {
                chapterCount = this.mChapterCount;
            } else {
                chapterCount = SettingManager.getInstance().getChapterCount(this.mBookId);
            }
            this.mPageWidget.setChapterSize(chapterCount);
            // On the first display, an index above 1 or a launch from the chapter list jumps
            // straight to the chapter. Otherwise the view starts from the beginning with init.
            if (!this.mPageWidget.isPrepared) {
                boolean isNight = SettingManager.getInstance().isNight();
                if (this.mCurChapterIndex > 1 || this.mIsFromChapterList) {
                    mPageWidget.initTheme(isNight ? 5 : this.mCurTheme);
                    mPageWidget.jumpToChapter(this.mCurChapterIndex);
                } else {
                    mPageWidget.init(isNight ? 5 : this.mCurTheme);
                }
            } else {
                this.mPageWidget.jumpToChapter(this.mCurChapterIndex);
            }
        }
        // Always hides the loading state, even when the view was already positioned and only the
        // cache was updated.
        dismissLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the settings panel, then the read bar, then the auto-page panel, in
                // that order. When none is open, it falls through to the shelf prompt, and when no
                // prompt is shown, to the default back handling.
                if (DisplayUtils.isVisible(this.mRlReadAaSet)) {
                    DisplayUtils.gone(this.mRlReadAaSet);
                    return true;
                } else if (DisplayUtils.isVisible(this.mLlBookReadBottom)) {
                    hideReadBar();
                    return true;
                } else if (DisplayUtils.isVisible(this.autoNextContainer)) {
                    hideAutoPage();
                    return true;
                } else {
                    if (processJoinShelf() == 1) {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (autoNextPage) {
                    toggleAutoPage();
                } else {
                    toggleReadBar();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys are consumed on key down while flipping is enabled, so the system
                // volume does not change. The flip happens in onKeyUp.
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume up turns to the previous page and volume down to the next, but only while
        // flipping is enabled.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (SettingManager.getInstance().isVolumeFlipEnable()) {
                mPageWidget.prePage();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (SettingManager.getInstance().isVolumeFlipEnable()) {
                mPageWidget.nextPage();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Saves and applies auto brightness and locks the slider so it cannot fight the system.
     */
    private void startAutoLightness() {
        SettingManager.getInstance().saveAutoBrightness(true);
        DisplayUtils.startAutoBrightness(this);
        mSeekbarLightness.setEnabled(false);
    }

    /**
     * Turning auto off restores the saved manual brightness to both the slider and the screen
     * before the slider is unlocked.
     */
    private void stopAutoLightness() {
        SettingManager.getInstance().saveAutoBrightness(false);
        DisplayUtils.stopAutoBrightness(this);
        int value = SettingManager.getInstance().getReadBrightness();
        mSeekbarLightness.setProgress(value);
        DisplayUtils.setScreenBrightness(value, this);
        mSeekbarLightness.setEnabled(true);
    }

    /**
     * Out-of-range steps are ignored. For example, step 4 becomes 12 + 6.8 = 18.8 dp, converted to
     * pixels for the page view.
     */
    private void calcFontSize(int progress) {
        if (progress >= 0 && progress <= 10) {
            mSeekbarFontSize.setProgress(progress);
            float fontSize = 12 + 1.7f * progress;
            mPageWidget.setFontSize(DisplayUtils.dip2px(this, fontSize));
        }
    }

    private synchronized void hideReadBar() {
        // Hides the bars and panels and shows the floating button in their place. The top bar
        // slides up by its height and the bottom bar down by its height over 300 ms, and the
        // window returns to full screen.
        floatButton.setVisibility(View.VISIBLE);
        DisplayUtils.gone(mTvDownloadProgress, mLlBookReadBottom, mLlBookReadTop, mRlReadAaSet, mRlReadMark);
        DisplayUtils.hideStatusBar(this);
        ObjectAnimator.ofFloat(mLlBookReadTop, "translationY", new float[]{0.0f, (float) (-this.mLlBookReadTop.getHeight())}).setDuration(300).start();
        ObjectAnimator.ofFloat(this.mLlBookReadBottom, "translationY", new float[]{0.0f, (float) this.mLlBookReadBottom.getHeight()}).setDuration(300).start();

        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Slides the bars back in from beyond the top and bottom edges over 300 ms and hides the
     * floating button while they show.
     */
    private synchronized void showReadBar() {
        DisplayUtils.visible(this.mLlBookReadBottom, mLlBookReadTop);
        floatButton.setVisibility(View.INVISIBLE);
        ObjectAnimator.ofFloat(this.mLlBookReadTop, "translationY", new float[]{(float) (-this.mLlBookReadTop.getHeight()), 0.0f}).setDuration(300).start();
        ObjectAnimator.ofFloat(this.mLlBookReadBottom, "translationY", new float[]{(float) this.mLlBookReadBottom.getHeight(), 0.0f}).setDuration(300).start();
    }

    /**
     * 切换阅读菜单
     */
    private synchronized void toggleReadBar() {
        // The top bar decides the state, since both read-bar methods show and hide it together
        // with the bottom bar.
        if (DisplayUtils.isVisible(mLlBookReadTop)) {
            hideReadBar();
        } else {
            showReadBar();
        }
    }

    /**
     * 切换自动翻页菜单
     */
    private synchronized void toggleAutoPage() {
        if (DisplayUtils.isVisible(autoNextContainer)) {
            hideAutoPage();
        } else {
            showAutoPage();
        }
    }

    /**
     * The auto-page panel shares the top bar with the read menu, and both are moved by 200 ms
     * slides.
     */
    private synchronized void hideAutoPage() {
        floatButton.setVisibility(View.VISIBLE);
        DisplayUtils.gone(autoNextContainer, mLlBookReadTop);
        ObjectAnimator.ofFloat(autoNextContainer, "translationY", new float[]{0, autoNextContainer.getHeight()}).setDuration(200).start();
        ObjectAnimator.ofFloat(mLlBookReadTop, "translationY", new float[]{0.0f, (float) (-this.mLlBookReadTop.getHeight())}).setDuration(200).start();
    }

    private synchronized void showAutoPage() {
        floatButton.setVisibility(View.INVISIBLE);
        autoNextContainer.setVisibility(View.VISIBLE);
        DisplayUtils.visible(autoNextContainer, mLlBookReadTop);
        ObjectAnimator.ofFloat(autoNextContainer, "translationY", new float[]{autoNextContainer.getHeight(), 0.0f}).setDuration(200).start();
        ObjectAnimator.ofFloat(mLlBookReadTop, "translationY", new float[]{(float) (-this.mLlBookReadTop.getHeight()), 0.0f}).setDuration(200).start();
    }

    @Override
    protected boolean isSwipeBackLayoutEnable() {
        return false;
    }

    BookmarkAdapter mMarkAdapter;

    /**
     * The adapter and its click listener are created once. The listener reads mMarkList at click
     * time, so it sees the list assigned on later refreshes.
     */
    private void updateMark() {
        if (this.mMarkAdapter == null) {
            this.mMarkAdapter = new BookmarkAdapter(this, R.layout.item_read_mark, this.mMarkList);
            this.mLvMark.setAdapter(this.mMarkAdapter);
            this.mLvMark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BookMark mark = BookReaderActivity5000001.this.mMarkList.get(position);
                    if (mark != null) {
                        // Jumps using the mark's chapter, start and end positions, then hides the
                        // open menu so the page is visible.
                        BookReaderActivity5000001.this.mPageWidget.setPosition(new int[]{mark.chapter, mark.startPos, mark.endPos});
                        if (autoNextPage){
                            hideAutoPage();
                        }else {
                            hideReadBar();
                        }

                    } else {
                        ToastUtil.showMessage(Xutils.getContext(), "书签无效");
                    }
                }
            });
        }
        if (this.mMarkList != null) {
            this.mMarkList.clear();
        }
        // The stored bookmarks are reversed before display, so the last stored one is shown first.
        this.mMarkList = SettingManager.getInstance().getBookMarks(this.mBookId);
        if (this.mMarkList != null && this.mMarkList.size() > 0) {
            Collections.reverse(this.mMarkList);
        }
        this.mMarkAdapter.setData(this.mMarkList);
    }

    public void addBookMark() {
        // getReadPos returns chapter, start and end positions, in that order.
        int[] pos = this.mPageWidget.getReadPos();
        BookMark mark = new BookMark();
        mark.chapter = pos[0];
        mark.startPos = pos[1];
        mark.endPos = pos[2];
        // The chapter count is loaded from settings when still 0. A title is attached only when
        // the mark's chapter lies within 1 to the count.
        if (this.mChapterCount == 0) {
            this.mChapterCount = SettingManager.getInstance().getChapterCount(this.mBookId);
        }
        if (mark.chapter >= 1 && mark.chapter <= this.mChapterCount) {
            mark.title = SettingManager.getInstance().getCurBookChapterTitle(this.mBookId, this.mCurChapterIndex);
        }
        mark.desc = this.mPageWidget.getHeadLine();
        // The add returns false when the mark already exists, which leads to the "already exists"
        // toast.
        if (SettingManager.getInstance().addBookMark(this.mBookId, mark)) {
            ToastUtil.showMessage(Xutils.getContext(), "添加书签成功");
            updateMark();
            return;
        }
        ToastUtil.showMessage(Xutils.getContext(), "书签已存在");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDownMsgrEvent(DownloadMessage down_message) {
        // Download messages show only while the bottom bar is visible and only for this book; a
        // completed download's text disappears after 2.5 s.
        if (DisplayUtils.isVisible(this.mLlBookReadBottom)) {
            if (this.mBookId.equals(down_message.bookId)) {
                DisplayUtils.visible(this.mTvDownloadProgress);
                this.mTvDownloadProgress.setText(down_message.message);
                if (down_message.isComplete) {
                    this.mTvDownloadProgress.postDelayed(new Runnable() {
                        public void run() {
                            DisplayUtils.gone(BookReaderActivity5000001.this.mTvDownloadProgress);
                        }
                    }, 2500);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDownProgressEvent(DownloadProgressMessage message) {
        // Progress for this book is shown with the bottom bar and hidden otherwise, so the label
        // never stays over the page.
        if (this.mBookId.equals(message.bookId)) {
            if (DisplayUtils.isVisible(this.mLlBookReadBottom)) {
                DisplayUtils.visible(this.mTvDownloadProgress);
                this.mTvDownloadProgress.setText(message.message);
            } else {
                DisplayUtils.gone(this.mTvDownloadProgress);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayActionEvent(PayActionEvent event) {
        // A successful payment reloads the current chapter and restarts the auto timer if enabled.
        // The listed error code closes the reader only when no page has been prepared yet.
        if (event.isSuccess) {
            readCurrentChapter();
        } else if (event.errCode == 8188889 && !this.mPageWidget.isPrepared) {
            finish();
        }
        if (event.isSuccess && autoNextPage) { // 购买后，开启自动翻页
            autoNextPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)         // 自动翻页时重新计时
    public void handleAutoPageEvent(AutoPage event) {
        // Restarts the countdown from zero whenever an AutoPage event arrives while auto page is
        // on.
        if (event != null && autoNextPage) {
            Log.e("auto", "回调--------开启自动翻页");
            autoNextPage();
        }
    }


    /**
     * Both short forms start at chapter order 1 with no title or chapter id and do not ask to go
     * home on exit.
     */
    public static void actionStart(Context context, String book_id, boolean isFromSd) {
        actionStart(context, book_id, null, null, 1, isFromSd, false);
    }

    public static void actionStart(Context context, String book_id) {
        actionStart(context, book_id, null, null, 1, false, false);
    }

    public static void actionStart(Context context, String book_id, String book_title,
                                   String content_id, int order, boolean isFromSd, boolean jumpToHome) {
        Intent intent = new Intent(context, BookReaderActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, book_id);
        intent.putExtra(EXTRA_BOOK_NAME, book_title);
        intent.putExtra(EXTRA_CHAPTER_ID, content_id);
        String value = String.valueOf(order);
        // The order travels as a string, which parseIntent parses back to an int.
        intent.putExtra(EXTRA_CHAPTER_INDEX, value);
        intent.putExtra(EXTRA_IS_FROM_SD, isFromSd);
        intent.putExtra(EXTRA_JUMP_TO_HOME, jumpToHome);
        context.startActivity(intent);
    }

    public static void actionStartFromChapterList(Context context, String book_id,
                                                  String book_title,
                                                  String content_id, int order) {
        Intent intent = new Intent(context, BookReaderActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, book_id);
        intent.putExtra(EXTRA_BOOK_NAME, book_title);
        intent.putExtra(EXTRA_CHAPTER_ID, content_id);
        String value = String.valueOf(order);
        intent.putExtra(EXTRA_CHAPTER_INDEX, value);
        // The from-chapter-list flag makes showChapterContent jump to the chapter even when the
        // order is 1.
        intent.putExtra(EXTRA_IS_FROM_CHAPTER_LIST, true);
        context.startActivity(intent);
    }

    /**
     * Shared by both seek bars and told apart by view id. Only user drags count, so progress set
     * in code does not write back. Brightness drags are ignored while auto brightness is on.
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar.getId() == mSeekbarFontSize.getId() && fromUser) {
                BookReaderActivity5000001.this.calcFontSize(progress);
            } else if (seekBar.getId() == mSeekbarLightness.getId() && fromUser && !SettingManager.getInstance().isAutoBrightness()) {
                DisplayUtils.setScreenBrightness(progress, BookReaderActivity5000001.this);
                SettingManager.getInstance().saveReadBrightness(progress);
            }
        }


        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }


        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Shared by both check boxes. The volume box only saves the flag read in onKeyDown and
     * onKeyUp, while the brightness box switches auto brightness on or off.
     */
    private class ChechBoxChangeListener implements CheckBox.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (buttonView.getId() == mCbVolume.getId()) {
                SettingManager.getInstance().saveVolumeFlipEnable(isChecked);
            } else if (buttonView.getId() == mCbAutoBrightness.getId()) {
                if (isChecked) {
                    startAutoLightness();
                } else {
                    stopAutoLightness();
                }
            }

        }
    }

    /**
     * 离线显示界面
     */
    private void showOfflineLayout() {
        // A ViewStub can be inflated only once, after which it leaves the view tree and
        // findViewById returns null, so repeat calls just set the flag.
        mIsOffline = true;
        ViewStub stub = (ViewStub) findViewById(R.id.offline_stub);
        if (stub != null) {
            View view = stub.inflate();
            DisplayUtils.visible(view); //设置可见
            int readTheme = SettingManager.getInstance().getReadTheme();
            ThemeManager.setReaderTheme(readTheme, view);
            // The empty click listener swallows taps so they do not reach the page view under the
            // overlay.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * 接受广播：电量、时间、网络
     */
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts may arrive before init has created the page view, and those are ignored.
            if (mPageWidget == null) {
                return;
            }
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                // Passes 100 minus the reported level, with 0 used when the extra is missing.
                mPageWidget.setBattery(100 - level);
            } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                // The time tick arrives once a minute, and the page view shows it as 24-hour
                // HH:mm.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                String time = sdf.format(new Date());
                mPageWidget.setTime(time);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // When connectivity returns, the banner request is retried, which helps when the
                // first attempt had no network.
                if (NetUtils.isNetworkAvailable(context)) {
                    getAdBanner();
                }
            }
        }
    }

}
