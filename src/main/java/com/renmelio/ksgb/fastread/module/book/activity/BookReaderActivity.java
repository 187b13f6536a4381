/*
 * Runs the reading screen for one book. The launching intent, or a push payload in its data, names
 * the book and chapter, and chapter text is fetched through BookPresenter, whose callbacks cache
 * it and hand it to a paging widget. The widget's callbacks for chapter changes, flips and center
 * taps drive neighbour prefetching, progress reports and the top and bottom bars. Theme, night
 * mode, font size, brightness, volume-key paging and page animation are read from and saved to
 * SettingManager. EventBus brings download and payment events in and carries shelf and finish
 * notices out; a receiver feeds battery and time to the widget.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.UrlConfig;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.ActivityMgr;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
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
import com.renmelio.ksgb.fastread.module.book.readview.PageWidget;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.message.bean.NotifyBean;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 阅读页
 */
public class BookReaderActivity extends BaseActivity implements OnReadStateChangeListener, IChapterView {

    @InjectView(R.id.groupAnim)
    RadioGroup animationGroup;
    private String mBookId;
    /**
     * The current paging widget is replaced whenever the animation choice changes, so code must
     * read this field each time rather than keep its own reference.
     */
    private BaseReadView mPageWidget;

    /**
     * 当前主题
     */
    private int mCurTheme;
    /**
     * Created in initPresenter with this activity as its view; its results come back through
     * showContent, showSimpleChapterInfo, showError and the loading callbacks.
     */
    private BookPresenter mPresenter;

    @InjectView(R.id.flReadWidget)
    FrameLayout mFlReadWidget;

    /**
     * Server content id of the chapter being read. It is refreshed from saved simple chapter info
     * in downLastAndNextContent and downCurChapterByStatus, and is used as the start of cache
     * downloads and in progress reports.
     */
    private String mCurChapterId;

    /**
     * Chapter order, defaulting to 1. It is overwritten by the intent's order string, by saved
     * read progress on a new book, and by the widget's chapter callbacks.
     */
    private int mCurChapterIndex = 1;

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

    /**
     * 记录是否从目录界面去的阅读页
     */
    boolean mIsFromChapterList;

    /**
     * 进入阅读页前系统是否为自动亮度
     */
    private boolean isAutoLightness;
    /**
     * 记录章节数
     */
    private int mChapterCount;

    /**
     * Stays null until initAASet creates it, which is why changedMode and processNight check it
     * before use.
     */
    ReadThemeAdapter gvAdapter;
    /**
     * 标题
     */
    private String mBookTitle;
    /**
     * 是否从sd卡去阅读的
     */
    private boolean mIsFromSd;
    /**
     * 日间/夜间切换
     */
    @InjectView(R.id.tvBookReadMode)
    TextView mTvBookReadMode;
    @InjectView(R.id.tvBookReadDownload)
    TextView mTvBookReadDownload;

    @InjectView(R.id.llBookReadBottom)
    LinearLayout mLlBookReadBottom;

    /**
     * 书签集合
     */
    List<BookMark> mMarkList = new ArrayList<>();

    /**
     * Created lazily by the first updateMark call.
     */
    BookmarkAdapter mMarkAdapter;
    @InjectView(R.id.rlBookReadRoot)
    RelativeLayout mRlBookReadRoot;

    private boolean mIsJumpToHome;
    /**
     * Intent extra keys. The three flag keys may arrive either as booleans or as strings, while
     * the chapter order must be a string (see parseIntent).
     */
    public static final String EXTRA_BOOK_ID = "book_id";
    public static final String EXTRA_CHAPTER_ID = "content_id";
    public static final String EXTRA_BOOK_NAME = "book_title";
    public static final String EXTRA_CHAPTER_INDEX = "order";
    public static final String EXTRA_IS_FROM_CHAPTER_LIST = "is_from_chapter_list";
    public static final String EXTRA_IS_FROM_SD = "is_from_sd";
    public static final String EXTRA_JUMP_TO_HOME = "jump_to_home";

    /**
     * Created with the activity on the main thread; it carries the delayed shelf status post,
     * which onDestroy removes.
     */
    Handler mHandler = new Handler();
    /**
     * Set once the book shows up as offline; from then on, leaving skips both the recent-books
     * refresh and the shelf prompt.
     */
    boolean mIsOffline;
    /**
     * Reused for every progress report in onChapterChanged, with the book and chapter ids
     * overwritten each time.
     */
    ChapterRequestParams mParams = new ChapterRequestParams();

    /**
     * Added over the content in onCreate; it is visible while the bars are hidden and invisible
     * while they are shown.
     */
    FloatButton floatButton;
    @InjectView(R.id.reader_guide)
    View mReaderGuide;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // parseIntent runs before setContentView and init, so the book id, chapter order and flags
        // are ready when the widget is built and the first chapter is requested.
        // ButterKnife.inject must come before init because init uses the injected views.
        super.onCreate(savedInstanceState);
        goneTitlebar();
        parseIntent();
        setContentView(R.layout.activity_read);
        ButterKnife.inject(this);
        init();
        EventBus.getDefault().register(this);
        register();
        // The button is layered on top of the content with addContentView, centred vertically on
        // the right edge, and toggles the bars the same way a center tap does.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        floatButton = new FloatButton(this);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        floatButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        floatButton.setImageResource(R.drawable.btn_book_settings);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleReadBar();
            }
        });
        this.addContentView(floatButton, layoutParams);
    }

    private void parseIntent() {
        // Used both at creation and from onNewIntent; the previous id is kept so that a new intent
        // for a different book can be detected.
        String oldBookId = mBookId;
        mBookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        mIsFromSd = getIntent().getBooleanExtra(EXTRA_IS_FROM_SD, false);
        //判断字符串
        String isFromSdStr = getIntent().getStringExtra(EXTRA_IS_FROM_SD);
        // A non-empty string extra overrides the boolean read above. Boolean.parseBoolean turns
        // anything other than "true" (case ignored) into false, so "yes" gives false.
        if (!TextUtils.isEmpty(isFromSdStr)) {
            mIsFromSd = Boolean.parseBoolean(isFromSdStr);
        }
        mCurChapterId = getIntent().getStringExtra(EXTRA_CHAPTER_ID);
        // The order is read only as a string; an int extra under this key reads as null here and
        // leaves the current index as it was.
        String orderStr = getIntent().getStringExtra(EXTRA_CHAPTER_INDEX);
        mIsFromChapterList = getIntent().getBooleanExtra(EXTRA_IS_FROM_CHAPTER_LIST, false);
        //判断字符串
        String isFromChapterListStr = getIntent().getStringExtra(EXTRA_IS_FROM_CHAPTER_LIST);
        if (!TextUtils.isEmpty(isFromChapterListStr)) {
            mIsFromChapterList = Boolean.parseBoolean(isFromChapterListStr);
        }
        if (!TextUtils.isEmpty(orderStr)) {
            // A non-numeric order string makes Integer.parseInt throw a NumberFormatException
            // here.
            mCurChapterIndex = Integer.parseInt(orderStr);
        }
        mBookTitle = getIntent().getStringExtra(EXTRA_BOOK_NAME);
        mIsJumpToHome = getIntent().getBooleanExtra(EXTRA_JUMP_TO_HOME, false);
        //判断字符串
        String isJumpToHomeStr = getIntent().getStringExtra(EXTRA_JUMP_TO_HOME);
        if (!TextUtils.isEmpty(isJumpToHomeStr)) {
            mIsJumpToHome = Boolean.parseBoolean(isJumpToHomeStr);
        }
        // Without a title in the intent, the title saved for this book and chapter is used
        // instead.
        if (TextUtils.isEmpty(mBookTitle)) {
            mBookTitle = SettingManager.getInstance().getBookTitle(mBookId, mCurChapterIndex);
        }
        // Clearing this flag lets the next chapter content set up or reposition the widget instead
        // of only being cached.
        mStartRead = false;
        //处理会员通道进来的
        processVipJpushChannel();
        // The widget exists only when this runs from onNewIntent, because onCreate builds it
        // later. A different book id is pushed into the widget, and when no order was given,
        // reading resumes at the chapter held in the first element of the saved progress.
        if (mPageWidget != null) {
            boolean isSameBookId = TextUtils.equals(oldBookId, mBookId);
            if (!isSameBookId) {
                mPageWidget.setBookId(mBookId);
                //记录上次的阅读进度
                if (TextUtils.isEmpty(orderStr)) {
                    int[] readProgress = SettingManager.getInstance().getReadProgress(mBookId);
                    mCurChapterIndex = readProgress[0];
                }
            }
        }
    }

    /**
     * 处理会员通道进来的
     */
    private void processVipJpushChannel() {
        Uri data = getIntent().getData();
        // Only a launch that carries data and no book id is treated as a push open. The data
        // string is parsed as JSON, the notify payload under n_extras is decoded to NotifyBean,
        // and notify_url takes priority over notify_book_id as the book id.
        if (data != null && TextUtils.isEmpty(mBookId)) {
            String dataUrl = data.toString();
            try {
                JSONObject json = new JSONObject(dataUrl);
                JSONObject optJSONObject = json.getJSONObject("n_extras");
                //结构体信息
                String notifyStr = optJSONObject.getString("notify");
                String msgId = json.getString("msg_id");
                NotifyBean notifyBean = JsonUtils.json2BeanByFastJson(notifyStr, NotifyBean.class);
                String notify_url = notifyBean.notify_url;
                String notify_book_id = notifyBean.notify_book_id;
                if (!TextUtils.isEmpty(notify_url)) {
                    mBookId = notify_url;
                }
                if (TextUtils.isEmpty(mBookId)) {
                    mBookId = notify_book_id;
                }
                // A reader opened this way returns to the main screen when it is left.
                mIsJumpToHome = true;
                //上报数据
                JPushInterface.reportNotificationOpened(this, msgId, (byte) 2);
            } catch (Exception pE) {
                // Any parse failure is printed and ignored, leaving the book id and flags as
                // parseIntent had set them.
                pE.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported to Umeng analytics in pairs, both under the class's
        // simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * 加入书架,
     *
     * @return 0:直接退出; 1:已弹出加入书架提示;
     */
    private int processJoinShelf() {
        // Returns 1 only when the confirmation dialog was shown; the dialog's buttons then finish
        // the activity, so callers must not finish it themselves. Returns 0 when the book is
        // offline, when both shelf lists are empty, or when the book is already on the shelf.
        int result = 0;
        //离线电子书，退出后直接显示书架
        if (!mIsOffline) {
            // For any book not marked offline, a recent-books refresh is posted before the shelf
            // check.
            ShelfEvent shelfEvent = new ShelfEvent(ShelfEvent.REFRESH_RECENT);
            shelfEvent.obj = mBookId;
            EventBus.getDefault().post(shelfEvent);
            boolean isExist = false;
            List<BookInfo> shelfInfos = SettingManager.getInstance().getShelfInfos();
            // Falls back to getShelfInfosFromSd when getShelfInfos returns an empty list.
            if (Utils.isEmptyList(shelfInfos)) {
                shelfInfos = SettingManager.getInstance().getShelfInfosFromSd();
            }
            if (!Utils.isEmptyList(shelfInfos)) {
                for (BookInfo bookInfo : shelfInfos) {
                    if (bookInfo.book_id.equals(mBookId)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    //弹出框,是否加入我的收藏
                    new AlertDialog.Builder(BookReaderActivity.this)
                            .setTitle("加入收藏")
                            .setMessage("是否将本书加入我的收藏？")
                            .setPositiveButton("加入收藏", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // If the main screen is alive, its shelf handles the add
                                    // through EventBus; otherwise a fresh ShelfPresenter adds the
                                    // book directly.
                                    if (ActivityMgr.getInstance().existActivity(AppMainActivity.class)) {
                                        ShelfEvent event = new ShelfEvent(ShelfEvent.ADD_TO_SHELF);
                                        event.obj = mBookId;
                                        EventBus.getDefault().post(event);
                                    } else {
                                        ShelfPresenter presenter = new ShelfPresenter();
                                        presenter.addToShelf(mBookId);
                                    }
                                    finish();
                                }
                            })
                            .setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .create().show();
                    // The dialog does not block, so this returns 1 immediately while the user
                    // decides.
                    result = 1;
                }
            }
        }
        return result;
    }

    /**
     * 弹出缓存下载
     */
    private void processCacheDownload() {
        // A book already in the download queue is refused with a toast, and no dialog opens.
        boolean isExistQueue = DownloadBookService.isExistQueue(mBookId);
        if (isExistQueue) {
            ToastUtil.showMessage(this, "当前缓存任务已存在");
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.Theme_Light_Dialog);
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_download_cache, null);
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;  //设置宽度，否则右边右边距一段距离
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // A dim amount of zero keeps the page behind the dialog fully visible.
        window.setDimAmount(0.0f);
        dialog.setContentView(layout);
        dialog.show();
        layout.findViewById(R.id.popup_consume_tv_one_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three options queue an item with num 10, 20 or 100 respectively, then close
                // the dialog.
                download(10);
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.popup_consume_tv_two_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(20);
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.popup_consume_tv_three_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(100);
                dialog.dismiss();
            }
        });
        TextView bookView = ((TextView) layout.findViewById(R.id.popup_consume_tv_book_dialog));
        bookView.setText("书名:" + mBookTitle);
    }

    private void download(int num) {
        // The item copies the current chapter id, order and title at tap time, so later page turns
        // do not change a queued download.
        DownLoadItem item = new DownLoadItem();
        item.book_id = mBookId;
        item.content_id = mCurChapterId;
        item.order = mCurChapterIndex;
        item.book_title = mBookTitle;
        item.num = num;
        DownloadBookService.post(item);
    }

    /**
     * 跳转到书末页
     */
    @Override
    public void toEndPage() {
        // The book id is turned into JSON and then a map, combined with the end-page URL by
        // Utils.linkUrl, and opened in the web page activity with the book title.
        BookPageParams bookPageParams = new BookPageParams();
        bookPageParams.book_id = mBookId;
        String endUrl = Utils.linkUrl(UrlConfig.URL_BOOK_END, JsonUtils.jsonStrToMap(bookPageParams.toJsonStr()));
        CommonH5Activity.actionStart(this, endUrl, mBookTitle);
    }

    private void init() {
        // Order matters. initTop sets mDecorView, which hideReadBar uses. initPageWidget creates
        // mPageWidget before initAASet wires the controls that change it. initPresenter must come
        // before processRead because loading goes through mPresenter. processNight runs last
        // because it needs gvAdapter from initAASet.
        initTop();
        initPageWidget();
        initAASet();
        initPresenter();
        processRead();
        processNight();
    }

    /**
     * 处理夜间模式
     */
    private void processNight() {
        // In night mode the grid selection is moved to index 5, the same index the night paths
        // pass to the widget and the root theme.
        boolean isNightRead = SettingManager.getInstance().isNight();
        if (isNightRead && gvAdapter != null)
            gvAdapter.setSelected(5);
    }

    private void initPresenter() {
        mPresenter = new BookPresenter();
        mPresenter.setChapterView(this);
        // One second after start, the shelf is asked to update this book's status; if the activity
        // is destroyed first, onDestroy drops the pending post.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShelfEvent shelfEvent = new ShelfEvent(ShelfEvent.UPDATE_BOOK_STATUS);
                shelfEvent.obj = mBookId;
                EventBus.getDefault().post(shelfEvent);
            }
        }, 1000);
    }

    private void processRead() {
        // With no book id nothing loads. Network books read the current chapter, from disk if it
        // is cached; storage books only get a chapter size of 1 here.
        if (!TextUtils.isEmpty(mBookId)) {
            if (!mIsFromSd) {
                readCurrentChapter();
            } else {
                mPageWidget.setChapterSize(1);
            }
        }
    }

    private void initChapterContent() {
        // Requests mCurChapterId with UN_CACHED, the flag this class uses for the chapter to
        // display, as opposed to CACHED for prefetches. It is used on first load and by the empty
        // layout's retry.
        getChapterContent(mCurChapterId, ChapterRequestParams.UN_CACHED);
    }


    /**
     * 初始化书页控件
     */
    private void initPageWidget() {
        // Saved type 1 builds a PageWidget and type 2 an OverlappedWidget, with the matching radio
        // button checked. The chapter count passed in is still 0 on first creation and is supplied
        // later through setChapterSize. The button is checked before the change listener is
        // attached below, so this first selection does not rebuild the widget.
        int animationType = SettingManager.getInstance().getReadViewAnimationType();
        switch (animationType) {
            case 1:
                animationGroup.check(R.id.anim_page);
                mPageWidget = new PageWidget(this, mBookId, mChapterCount, this);
                break;
            case 2:
                animationGroup.check(R.id.anim_lr);
                mPageWidget = new OverlappedWidget(this, mBookId, mChapterCount, this);
                break;
            default:
                break;
        }
        mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                initChapterContent();
            }
        });
        // Tapping the first-run guide hides it and saves that it has been seen, so later launches
        // start with it hidden.
        mReaderGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.gone(mReaderGuide);
                SettingManager.getInstance().saveFirstEntryReader(false);
            }
        });
        boolean isFirstEntryReader = SettingManager.getInstance().isFirstEntryReader();
        mReaderGuide.setVisibility(isFirstEntryReader ? View.VISIBLE : View.GONE);
        animationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing the animation builds a fresh widget and resets the order to 1 before
                // reloading, so reading restarts at chapter 1 rather than at the chapter that was
                // open.
                mCurChapterIndex = 1;
                switch (checkedId) {
                    case R.id.anim_page:
                        mPageWidget = new PageWidget(BookReaderActivity.this, mBookId, mChapterCount, BookReaderActivity.this);
                        SettingManager.getInstance().setReadViewAnimationType(1);
                        break;
                    case R.id.anim_lr:
                        mPageWidget = new OverlappedWidget(BookReaderActivity.this, mBookId, mChapterCount, BookReaderActivity.this);
                        SettingManager.getInstance().setReadViewAnimationType(2);
                        break;
                }
                //重置开始阅读标志，防止不能开始阅读
                mStartRead = false;
                addReadView();
                processRead();
            }
        });
        addReadView();
    }

    private void addReadView() {
        // In night mode, night colors and the saved theme are applied to a new widget before it is
        // attached. Removing all views first keeps exactly one widget in the frame.
        if (SettingManager.getInstance().isNight()) {
            mPageWidget.setTextColor(getResources().getColor(R.color.chapter_content_night), getResources().getColor(R.color.chapter_title_night));
            mCurTheme = SettingManager.getInstance().getReadTheme();
            changedMode(true, mCurTheme);
        }
        mFlReadWidget.removeAllViews();
        mFlReadWidget.addView(mPageWidget);
    }

    private void initTop() {
        DisplayUtils.hideStatusBar(this);
        // Kept so that hideReadBar can change the system UI visibility.
        mDecorView = getWindow().getDecorView();
    }

    private void initAASet() {
        mCurTheme = SettingManager.getInstance().getReadTheme();
        ThemeManager.setReaderTheme(mCurTheme, mRlBookReadRoot);
        // The font seekbar spans 0..10, and calcFontSize maps a step to 12 + 1.7 * step dip. Here
        // the saved pixel size is mapped back: a saved 20.5 dip gives (20.5 - 12) / 1.7 = 5. The
        // int cast truncates, so a size between steps lands on the lower step.
        mSeekbarFontSize.setMax(10);
        int fontSize = SettingManager.getInstance().getReadFontSize();
        int fontProgress = (int) ((DisplayUtils.px2dip(this, fontSize) - 12) / 1.7f);
        mSeekbarFontSize.setProgress(fontProgress);
        mSeekbarFontSize.setOnSeekBarChangeListener(new SeekBarChangeListener());
        mSeekbarLightness.setMax(100);
        mSeekbarLightness.setOnSeekBarChangeListener(new SeekBarChangeListener());
        // Progress is set after the listener is attached, but the listener reacts only to user
        // changes, so this does not save the value again.
        mSeekbarLightness.setProgress(SettingManager.getInstance().getReadBrightness());
        // Captures whether the system used automatic brightness when the reader opened; onDestroy
        // restores that state.
        isAutoLightness = DisplayUtils.isAutoBrightness(this);
        boolean isAutoBrightness = SettingManager.getInstance().isAutoBrightness();
        if (isAutoBrightness) {
            startAutoLightness();
        } else {
            stopAutoLightness();
        }
        mCbVolume.setChecked(SettingManager.getInstance().isVolumeFlipEnable());
        // Listeners are attached after setChecked, so restoring the saved states does not fire
        // them.
        mCbVolume.setOnCheckedChangeListener(new ChechBoxChangeListener());
        mCbAutoBrightness.setChecked(SettingManager.getInstance().isAutoBrightness());
        mCbAutoBrightness.setOnCheckedChangeListener(new ChechBoxChangeListener());
        // mReadThemes is kept so the item listener can tell the last entry, which switches to
        // night, from the day themes.
        gvAdapter = new ReadThemeAdapter(this, R.layout.item_read_theme, mReadThemes = ThemeManager.getReaderThemeData(mCurTheme));
        mGvTheme.setAdapter(gvAdapter);
        gvAdapter.setSelected(mCurTheme);
        mGvTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every entry except the last selects a day theme, and the last switches to night;
                // with six entries, positions 0..4 would be day and 5 night. processNight then
                // moves the grid selection to 5 when night is on.
                if (position < mReadThemes.size() - 1) {
                    changedMode(false, position);
                    SettingManager.getInstance().saveIsNight(false);
                } else {
                    SettingManager.getInstance().saveIsNight(true);
                    changedMode(true, position);
                }
                processNight();
            }
        });
    }

    /**
     * 切换日间/夜间模式
     *
     * @param isNight  是否夜间模式
     * @param position 主题位置
     */
    private void changedMode(final boolean isNight, final int position) {
        // A negative position falls back to the saved theme. mCurTheme keeps the chosen theme, but
        // when night is on the widget and the root get index 5 instead, while the grid still marks
        // mCurTheme.
        if (position >= 0) {
            mCurTheme = position;
        } else {
            mCurTheme = SettingManager.getInstance().getReadTheme();
        }
        if (gvAdapter != null) {
            gvAdapter.setSelected(mCurTheme);
        }
        mPageWidget.setTheme(isNight ? 5 : mCurTheme);
        mPageWidget.setTextColor(getResources().getColor(isNight ? R.color.chapter_content_night : R.color.chapter_content_day)
                , getResources().getColor(isNight ? R.color.chapter_title_night : R.color.chapter_title_day));
        // The mode button shows the mode it would switch to: 日间 while night is on and 夜间 during
        // the day, each with the matching icon.
        mTvBookReadMode.setText(isNight ? "日间" : "夜间");
        Drawable leftDrawable = isNight ? ContextCompat.getDrawable(this, R.mipmap.ic_menu_mode_day_manual) : ContextCompat.getDrawable(this, R.mipmap.ic_menu_mode_night_manual);
        // setCompoundDrawables needs bounds already set on the drawable, so they are set to its
        // minimum size; the icon goes in the top slot.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        mTvBookReadMode.setCompoundDrawables(null, leftDrawable, null, null);
        if (isNight) {
            ThemeManager.setReaderTheme(5, mRlBookReadRoot);
        } else {
            ThemeManager.setReaderTheme(mCurTheme, mRlBookReadRoot);
        }
    }

    /**
     * 注册广播接收器
     */
    private void register() {
        //注册广播接收器，接受特定的广播
        mReceiver = new Receiver();
        // ACTION_BATTERY_CHANGED is sticky, so its current value arrives right after registering,
        // and ACTION_TIME_TICK fires once a minute. The unregister call in onDestroy must pair
        // with this registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(mReceiver, intentFilter);
    }

    private void unregister() {
        //反注册
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before parseIntent, which reads getIntent(); the chapter from the
        // new intent is then loaded and the bars are closed.
        setIntent(intent);
        parseIntent();
        readCurrentChapter();
        hideReadBar();
    }

    @Override
    public void onBackPressed() {
        // Reached only when onKeyDown lets BACK through. super finishes this activity first, and
        // then a reader opened from a push starts the main screen.
        super.onBackPressed();
        if (mIsJumpToHome) {
            AppMainActivity.actionStart(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregister();
        mPresenter.detachView();
        // Restores the system brightness mode captured in initAASet, undoing the reader's own
        // auto/manual switching.
        if (isAutoLightness) {
            DisplayUtils.startAutoBrightness(this);
        } else {
            DisplayUtils.stopAutoBrightness(this);
        }
        // Subscribers learn that the reader has closed; the pending shelf post is then removed and
        // the root background cleared.
        EventBus.getDefault().post(new FinishEvent());
        mHandler.removeCallbacksAndMessages(null);
        mRlBookReadRoot.setBackgroundResource(0);
    }

    @OnClick({R.id.ivBack
            , R.id.tvBookReadIntroduce
            , R.id.tvBookReadSettings
            , R.id.tvBookMark
            , R.id.tvBookReadToc
            , R.id.ivBrightnessMinus
            , R.id.ivBrightnessPlus
            , R.id.tvFontsizePlus
            , R.id.tvFontsizeMinus
            , R.id.tvClear
            , R.id.tvAddMark
            , R.id.tvBookReadMode
            , R.id.tvBookReadDownload
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                DisplayUtils.gone(mRlReadAaSet);
                hideReadBar();
                // A reader opened from a push goes to the main screen. Otherwise the activity
                // finishes, unless the shelf dialog was shown, in which case its buttons finish
                // it.
                if (mIsJumpToHome) {
                    AppMainActivity.actionStart(this);
                    finish();
                } else {
                    //加入书架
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
                DisplayUtils.gone(mRlReadAaSet, mRlReadMark);
                // Flips the saved night flag and redraws with the saved theme; processNight then
                // moves the grid selection to 5 when night is now on.
                boolean isNight = SettingManager.getInstance().isNight();
                SettingManager.getInstance().saveIsNight(!isNight);
                mCurTheme = SettingManager.getInstance().getReadTheme();
                changedMode(!isNight, mCurTheme);
                processNight();
                break;
            case R.id.tvBookReadSettings:
                // The settings and bookmark panels open only while the bottom bar is visible, and
                // opening one hides the other.
                if (DisplayUtils.isVisible(mLlBookReadBottom)) {
                    if (DisplayUtils.isVisible(mRlReadAaSet)) {
                        DisplayUtils.gone(mRlReadAaSet);
                    } else {
                        DisplayUtils.visible(mRlReadAaSet);
                        animationGroup.setVisibility(View.VISIBLE);
                        DisplayUtils.gone(mRlReadMark);
                    }
                }
                break;
            case R.id.tvBookReadDownload:
                DisplayUtils.gone(mRlReadAaSet);
                processCacheDownload();
                break;
            case R.id.tvBookMark:
                if (DisplayUtils.isVisible(mLlBookReadBottom)) {
                    if (DisplayUtils.isVisible(mRlReadMark)) {
                        DisplayUtils.gone(mRlReadMark);
                    } else {
                        DisplayUtils.gone(mRlReadAaSet);
                        updateMark();
                        DisplayUtils.visible(mRlReadMark);
                    }
                }
                break;
            case R.id.tvBookReadToc:
                //目录
                ChapterListActivity.actionStart(this, mBookId);
                break;
            case R.id.ivBrightnessMinus:
                int minus = SettingManager.getInstance().getReadBrightness();
                // Manual brightness moves in steps of 2 within the seekbar's 0..100. At 2 or
                // below, minus does nothing, and 50 becomes 48. At 99 or above, plus does nothing,
                // so 98 becomes 100 and 97 becomes 99. While automatic brightness is on, neither
                // button changes anything.
                if (minus <= 2) {
                    return;
                }
                if (!SettingManager.getInstance().isAutoBrightness()) {
                    mSeekbarLightness.setProgress(minus -= 2);
                    DisplayUtils.setScreenBrightness(minus, this);
                    SettingManager.getInstance().saveReadBrightness(minus);
                }
                break;
            case R.id.ivBrightnessPlus:
                int plus = SettingManager.getInstance().getReadBrightness();
                if (plus >= 99) {
                    return;
                }
                if (!SettingManager.getInstance().isAutoBrightness()) {
                    mSeekbarLightness.setProgress(plus += 2);
                    DisplayUtils.setScreenBrightness(plus, this);
                    SettingManager.getInstance().saveReadBrightness(plus);
                }
                break;
            case R.id.tvFontsizeMinus:
                // calcFontSize ignores steps outside 0..10, so minus at 0 and plus at 10 have no
                // effect.
                calcFontSize(mSeekbarFontSize.getProgress() - 1);
                break;
            case R.id.tvFontsizePlus:
                calcFontSize(mSeekbarFontSize.getProgress() + 1);
                break;
            case R.id.tvAddMark:
                addBookMark();
                break;
            case R.id.tvClear:
                // Removes every bookmark of this book, then reloads the list on screen.
                SettingManager.getInstance().clearBookMarks(mBookId);
                updateMark();
                break;
            default:
                break;
        }
    }

    /**
     * 章节切换
     *
     * @param chapter
     */
    @Override
    public void onChapterChanged(int chapter) {
        // Prefetches the neighbouring chapters, which also refreshes mCurChapterId when chapter
        // info is saved, then reports the book and chapter id to the server through the shared
        // mParams.
        downLastAndNextContent(chapter);
        //阅读进度更新（上报）
        mParams.book_id = mBookId;
        mParams.content_id = mCurChapterId;
        mPresenter.notifyServerReadedChapter(mParams);
    }

    /**
     * 下载上一章和下一章
     *
     * @param chapter
     */
    private void downLastAndNextContent(int chapter) {
        // Acts only when the last response allowed caching and showContent saved simple info for
        // this chapter. Each neighbour is requested with CACHED only when getChapterFile finds no
        // file for its order, and the previous one also needs an order above 0. For example, on
        // chapter 7 with orders 6 and 8 saved and neither on disk, two requests go out.
        mCurChapterIndex = chapter;
        SimpleChapterBean simpleChapterInfo = SettingManager.getInstance().getSimpleChapterInfo(mBookId, mCurChapterIndex);
        if (CacheManager.getInstance().isCanCache() && simpleChapterInfo != null) {
            mCurChapterId = simpleChapterInfo.content_id;
            String lastContentId = simpleChapterInfo.last_content_id;
            if (!TextUtils.isEmpty(simpleChapterInfo.last_order) && !TextUtils.isEmpty(simpleChapterInfo.last_order)) {
                int lastOrder = Integer.parseInt(simpleChapterInfo.last_order);
                boolean lastChapterCached = CacheManager.getInstance().getChapterFile(mBookId, (lastOrder)) == null;
                if (!TextUtils.isEmpty(lastContentId) && lastOrder > 0 && lastChapterCached) {
                    getChapterContent(lastContentId, ChapterRequestParams.CACHED);
                }
            }

            String nextContentId = simpleChapterInfo.next_content_id;
            if (!TextUtils.isEmpty(simpleChapterInfo.next_order)) {
                int nextOrder = Integer.parseInt(simpleChapterInfo.next_order);
                boolean nextChapterCached = CacheManager.getInstance().getChapterFile(mBookId, nextOrder) == null;
                if (!TextUtils.isEmpty(nextContentId) && nextChapterCached) {
                    getChapterContent(nextContentId, ChapterRequestParams.CACHED);
                }
            }
        }

    }

    /**
     * 根据状态下载当前章节
     *
     * @param chapter 当前章
     * @param status  状态
     */
    private void downCurChapterByStatus(int chapter, BookStatus status) {
        // With saved info for the chapter, it is reloaded as the chapter to show. Otherwise the
        // server is asked for simple chapter info, and showSimpleChapterInfo then requests the
        // content.
        mCurChapterIndex = chapter;
        SimpleChapterBean simpleChapterInfo = SettingManager.getInstance().getSimpleChapterInfo(mBookId, mCurChapterIndex);
        if (simpleChapterInfo != null) {
            mCurChapterId = simpleChapterInfo.content_id;
            getChapterContent(mCurChapterId, ChapterRequestParams.UN_CACHED);
        } else {
            getSimpleChapterInfoFromNet(mBookId, chapter);
        }

    }

    private void getChapterContent(String content_id, int isCache) {
        // A new params object is built per call, unlike the shared mParams, so a later call here
        // does not change the values given for an earlier request.
        ChapterRequestParams params = new ChapterRequestParams();
        params.book_id = mBookId;
        params.content_id = content_id;
        params.is_cache = isCache;
        mPresenter.getChapterContent(params);
    }

    /**
     * 获得简单章节信息，主要是上一章和下一章
     *
     * @param book_id 书Id
     * @param order   章序号
     */
    private void getSimpleChapterInfoFromNet(String book_id, int order) {
        // The order is sent as a string.
        mPresenter.getSimpleChapterInfo(book_id, "" + order);
    }

    /**
     * onpageChanged
     *
     * @param begin 当前章号
     * @param end   当前页号
     */
    @Override
    public void onPageChanged(int begin, int end) {
    }

    @Override
    public void onLoadChapterFailure(int chapter, BookStatus status) {
        //章节加载失败，重新加载当前章节
        mStartRead = false;
        // mStartRead was cleared just above, so the reloaded content will be shown and jumped to
        // rather than only cached.
        downCurChapterByStatus(chapter, status);
    }

    @Override
    public void onCenterClick() {
        toggleReadBar();
    }

    @Override
    public void onFlip() {
        // Any page flip closes the bars and panels.
        hideReadBar();
    }

    /**
     * True once the widget has been set up or moved for the current open; while it is true, later
     * content is only written to the cache. Cleared by parseIntent, by an animation change and by
     * a load failure.
     */
    private boolean mStartRead;
    private View mDecorView;
    private Receiver mReceiver;
    List<ReadTheme> mReadThemes;

    @Override
    public void showContent(BaseResult<ChapterBean> chapterBean) {
        // Responses without a result, a status, data or an order are ignored.
        if (!BaseResult.isNotNull(chapterBean) || chapterBean.result.status == null) {
            return;
        }
        int code = chapterBean.result.status.code;
        ChapterBean data = chapterBean.result.data;
        if (data == null) return;
        // A book with is_online "0" and is_user_payed "1" shows the offline overlay, and nothing
        // from the response is saved.
        if (data.book_info != null && "0".equals(data.book_info.is_online) && "1".equals(data.is_user_payed)) {
            //下架书籍
            showOfflineLayout();
            return;
        } else {
            if (TextUtils.isEmpty(data.order)) return;
            int tmpOrder = Integer.parseInt(data.order);
            if (data.book_info != null) {
                mBookTitle = data.book_info.book_title;
            }
            //获取章节总数后才传值给阅读控件
            int count = data.book_info != null ? Integer.parseInt(data.book_info.chapter_count) : mChapterCount;
            // The count from book_info takes priority, and the widget is told only when the count
            // changes.
            if (mChapterCount != count) {
                mChapterCount = count;
                mPageWidget.setChapterSize(mChapterCount);
            }
            // Clamps the order to the count: an order of 120 for a 100-chapter book is saved and
            // shown as 100. With a count of 0, no clamping happens.
            if (mChapterCount > 0 && tmpOrder > mChapterCount) {
                tmpOrder = mChapterCount;
            }
            //接口返回该章是否支持缓存，缓存章节字段
            boolean currentCachable = data.is_can_cache == 1;
            // The can-cache flag from each response is shared state that downLastAndNextContent
            // checks before prefetching.
            CacheManager.getInstance().setCanCache(currentCachable);
            // Saved under the clamped order so that the neighbour ids and orders can be looked up
            // later.
            SettingManager.getInstance().saveSimpleChapterInfo(mBookId, tmpOrder, data);
            // Code 0 with text shows or caches the chapter. Codes 70100 and 91000 lead to the
            // charge page only for the chapter being read, so prefetch responses for neighbours
            // never trigger it.
            if (code == 0) {
                if (!TextUtils.isEmpty(data.content)) {
                    showChapterContent(data.content, (tmpOrder));
                }
            } else if ((code == 70100 || code == 91000) && tmpOrder == mCurChapterIndex) {
                ToastUtil.showMessage(this, "余额不足");
                BookUtils.jumpChargePage(this, mBookId);
            }
        }
    }

    @Override
    public void showError(int errType, String msg) {
        // Shows one standard network toast for every error.
        ToastUtil.showMessage(Xutils.getContext(), getString(R.string.standard_net_tip));
    }

    @Override
    public void showSimpleChapterInfo(SimpleChapterBean simpleChapterBean) {
        // Completes the fallback in downCurChapterByStatus: once the info arrives, the chapter
        // content is requested for display.
        if (simpleChapterBean != null) {
            getChapterContent(simpleChapterBean.content_id, ChapterRequestParams.UN_CACHED);
        }
    }

    @Override
    public void showLoading(String msg) {
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    private void readCurrentChapter() {
        // A chapter file already on disk is shown without a request, and its null content skips
        // the re-save; otherwise the current chapter id is fetched.
        boolean found = CacheManager.getInstance().getChapterFile(mBookId, mCurChapterIndex) != null;
        if (found) {
            showChapterContent(null, mCurChapterIndex);
        } else {
            initChapterContent();
        }
    }

    private void showChapterContent(String content, int order) {
        // Non-empty content is always written to the chapter cache, so prefetched chapters are
        // stored on disk even when nothing is displayed.
        if (!TextUtils.isEmpty(content)) {
            CacheManager.getInstance().saveChapterFile(mBookId, order, content);
        }

        // Only the first content after mStartRead was cleared sets up or moves the widget.
        if (!mStartRead) {
            mStartRead = true;
            mCurChapterIndex = order;
            // The saved chapter count takes priority; 0 means none is saved, and mChapterCount is
            // used instead.
            mPageWidget.setChapterSize(SettingManager.getInstance().getChapterCount(mBookId) == 0 ? mChapterCount : SettingManager.getInstance().getChapterCount(mBookId));
            if (!mPageWidget.isPrepared) {
                boolean night = SettingManager.getInstance().isNight();
                // An unprepared widget opened at chapter 1 or below from anywhere but the chapter
                // list starts at the beginning through init. Otherwise it gets its theme, index 5
                // at night, and jumps to the chapter.
                if (mCurChapterIndex <= 1 && !mIsFromChapterList) {
                    mPageWidget.init(!night ? mCurTheme : 5);
                } else {
                    mPageWidget.initTheme(night ? 5 : mCurTheme);
                    mPageWidget.jumpToChapter(mCurChapterIndex);
                }
            } else {
                mPageWidget.jumpToChapter(mCurChapterIndex);
            }
        }
        // Runs for every response that reaches here, prefetches included, so the loading view is
        // hidden by whichever response arrives first.
        dismissLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While volume paging is on, the volume keys are consumed on key down and the page turns
        // on key up, so one press turns one page and the system volume stays unchanged.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    return true;
                }
                break;
            // Back first closes the settings panel, then the bars, then offers the shelf dialog;
            // only when none of these applies does default handling, and so onBackPressed, run.
            case KeyEvent.KEYCODE_BACK:
                if (DisplayUtils.isVisible(mRlReadAaSet)) {
                    DisplayUtils.gone(mRlReadAaSet);
                    return true;
                } else if (DisplayUtils.isVisible(mLlBookReadBottom)) {
                    hideReadBar();
                    return true;
                } else if (processJoinShelf() == 1) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                toggleReadBar();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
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

    private void startAutoLightness() {
        // Saves the choice, switches the system to automatic brightness and locks the seekbar;
        // stopAutoLightness undoes this and re-applies the saved manual level.
        SettingManager.getInstance().saveAutoBrightness(true);
        DisplayUtils.startAutoBrightness(this);
        mSeekbarLightness.setEnabled(false);
    }

    private void stopAutoLightness() {
        SettingManager.getInstance().saveAutoBrightness(false);
        DisplayUtils.stopAutoBrightness(this);
        int value = SettingManager.getInstance().getReadBrightness();
        mSeekbarLightness.setProgress(value);
        DisplayUtils.setScreenBrightness(value, this);
        mSeekbarLightness.setEnabled(true);
    }

    /**
     * 改变阅读字体大小
     *
     * @param fontSize 字号进度(0-10)
     */
    private void calcFontSize(int fontSize) {
        // Steps 0..10 map to 12 + 1.7 * step dip: step 0 is 12 dip, step 5 is 20.5 dip and step 10
        // is 29 dip, converted to pixels for the widget. Out-of-range steps are ignored.
        if (fontSize < 0 || fontSize > 10) return;
        mSeekbarFontSize.setProgress(fontSize);
        mPageWidget.setFontSize(DisplayUtils.dip2px(this, 12 + fontSize * 1.7f));
    }

    private synchronized void hideReadBar() {
        // Shows the float button, hides the download text, both bars and both panels, hides the
        // status bar, then slides the bars out by their own heights over 300 ms.
        floatButton.setVisibility(View.VISIBLE);
        DisplayUtils.gone(mTvDownloadProgress, mLlBookReadBottom, mLlBookReadTop, mRlReadAaSet, mRlReadMark);
        DisplayUtils.hideStatusBar(BookReaderActivity.this);
        ObjectAnimator
                .ofFloat(mLlBookReadTop, "translationY", 0, -mLlBookReadTop.getHeight()).setDuration(300).start();
        ObjectAnimator
                .ofFloat(mLlBookReadBottom, "translationY", 0, mLlBookReadBottom.getHeight()).setDuration(300).start();
        mDecorView.setSystemUiVisibility(View.INVISIBLE);
    }

    private synchronized void showReadBar() {
        // The bars are made visible before they slide in from their full heights, and the float
        // button stays invisible while they are shown.
        DisplayUtils.visible(mLlBookReadBottom, mLlBookReadTop);
        floatButton.setVisibility(View.INVISIBLE);
        ObjectAnimator
                .ofFloat(mLlBookReadTop, "translationY", -mLlBookReadTop.getHeight(), 0).setDuration(300).start();
        ObjectAnimator
                .ofFloat(mLlBookReadBottom, "translationY", mLlBookReadBottom.getHeight(), 0).setDuration(300).start();
    }

    private synchronized void toggleReadBar() {
        // The top bar's visibility decides which way the bars toggle.
        if (DisplayUtils.isVisible(mLlBookReadTop)) {
            hideReadBar();
        } else {
            showReadBar();
        }
    }

    /**
     * 更新书签数据源及控件
     */
    private void updateMark() {
        // The adapter and click listener are set up once, and later calls only reload data. The
        // listener reads the mMarkList field when a row is clicked, so it sees the list loaded by
        // the latest call.
        if (mMarkAdapter == null) {
            mMarkAdapter = new BookmarkAdapter(this, R.layout.item_read_mark, mMarkList);
            mLvMark.setAdapter(mMarkAdapter);
            mLvMark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BookMark mark = mMarkList.get(position);
                    if (mark != null) {
                        // Jumps the widget to the bookmark's chapter, start and end positions,
                        // then closes the bars.
                        mPageWidget.setPosition(new int[]{mark.chapter, mark.startPos, mark.endPos});
                        hideReadBar();
                    } else {
                        ToastUtil.showMessage(Xutils.getContext(), "书签无效");
                    }
                }
            });
        }
        if (mMarkList != null) {
            mMarkList.clear();
        }
        // The field now points at the freshly loaded list, which is reversed so rows appear in the
        // opposite order to storage.
        mMarkList = SettingManager.getInstance().getBookMarks(mBookId);
        if (mMarkList != null && mMarkList.size() > 0) {
            Collections.reverse(mMarkList);
        }
        mMarkAdapter.setData(mMarkList);
    }

    /**
     * 添加书签
     */
    public void addBookMark() {
        // Requires a prepared widget, because the read position comes from it.
        if (!mPageWidget.isPrepared) {
            ToastUtil.showMessage(Xutils.getContext(), "书箱尚未加载成功,请稍后再试");
            return;
        }
        // The array holds the chapter, start position and end position, in that order.
        int[] pos = mPageWidget.getReadPos();

        BookMark mark = new BookMark();
        mark.chapter = pos[0];
        mark.startPos = pos[1];
        mark.endPos = pos[2];
        // Falls back to the saved chapter count when no response has set one.
        if (mChapterCount == 0) {
            mChapterCount = SettingManager.getInstance().getChapterCount(mBookId);
        }
        // A title is filled in only for a chapter within 1..count, and it is looked up by
        // mCurChapterIndex; otherwise the title stays unset.
        if (mark.chapter < 1 || mark.chapter > mChapterCount) {
        } else {
            mark.title = SettingManager.getInstance().getCurBookChapterTitle(mBookId, mCurChapterIndex);
        }

        mark.desc = mPageWidget.getHeadLine();
        // A false result shows the already-exists toast; on success the list is reloaded.
        if (SettingManager.getInstance().addBookMark(mBookId, mark)) {
            ToastUtil.showMessage(Xutils.getContext(), "添加书签成功");
            updateMark();
        } else {
            ToastUtil.showMessage(Xutils.getContext(), "书签已存在");
        }

    }

    /**
     * 电量与时间广播接收器
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the widget exists are dropped.
            if (mPageWidget == null) {
                return;
            }
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                mPageWidget.setBattery(100 - level);
            } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                // The time is formatted in 24-hour HH:mm form.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String date = format.format(new Date());
                mPageWidget.setTime(date);
            }
        }
    }

    /**
     * process handleDownMsgrEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDownMsgrEvent(DownloadMessage down) {
        // Shown only while the bottom bar is visible and only for this book; a completed message
        // is hidden 2.5 seconds later.
        if (DisplayUtils.isVisible(mLlBookReadBottom) && mBookId.equals(down.bookId)) {
            DisplayUtils.visible(mTvDownloadProgress);
            mTvDownloadProgress.setText(down.message);
            if (down.isComplete) {
                mTvDownloadProgress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DisplayUtils.gone(mTvDownloadProgress);
                    }
                }, 2500);
            }
        }
    }

    /**
     * process download progress event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDownProgressEvent(DownloadProgressMessage progress) {
        // Progress for this book follows the bottom bar: the text is shown while the bar is
        // visible and hidden otherwise.
        if (mBookId.equals(progress.bookId)) {
            if (DisplayUtils.isVisible(mLlBookReadBottom)) {
                DisplayUtils.visible(mTvDownloadProgress);
                mTvDownloadProgress.setText(progress.message);
            } else {
                DisplayUtils.gone(mTvDownloadProgress);
            }
        }
    }

    /**
     * process pay action event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayActionEvent(PayActionEvent payActionEvent) {
        // After a successful payment, the current chapter is read again, from disk or from the
        // server.
        if (payActionEvent.isSuccess) {
            readCurrentChapter();
        } else {
            // A failure with code 8188889 closes the reader only if the widget was never prepared.
            if (payActionEvent.errCode == 8188889 && !mPageWidget.isPrepared) {
                finish();
            }
        }
    }

    public static void actionStart(Context context, String bookId, boolean isFromSd) {
        // The short forms open chapter 1 with no title or chapter id, so parseIntent falls back to
        // the saved title.
        actionStart(context, bookId, null, null, 1, isFromSd, false);
    }

    public static void actionStart(Context context, String bookId) {
        actionStart(context, bookId, null, null, 1, false, false);
    }

    public static void actionStart(Context context, String bookId, String bookTitle, String chapterId, int chapterIndex, boolean isFromSd, boolean isJumpToHome) {
        Intent intent = new Intent(context, BookReaderActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_BOOK_NAME, bookTitle);
        intent.putExtra(EXTRA_CHAPTER_ID, chapterId);
        // The order is sent as a string because parseIntent reads it with getStringExtra.
        String index = String.valueOf(chapterIndex);
        intent.putExtra(EXTRA_CHAPTER_INDEX, index);
        intent.putExtra(EXTRA_IS_FROM_SD, isFromSd);
        intent.putExtra(EXTRA_JUMP_TO_HOME, isJumpToHome);
        context.startActivity(intent);
    }

    /**
     * Marks the launch as coming from the chapter list, so showChapterContent jumps to the chapter
     * even when it is chapter 1; the storage and home flags are not set.
     */
    public static void actionStartFromChapterList(Context context, String bookId, String bookTitle, String chapterId, int chapterIndex) {
        Intent intent = new Intent(context, BookReaderActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_BOOK_NAME, bookTitle);
        intent.putExtra(EXTRA_CHAPTER_ID, chapterId);
        String index = String.valueOf(chapterIndex);
        intent.putExtra(EXTRA_CHAPTER_INDEX, index);
        intent.putExtra(EXTRA_IS_FROM_CHAPTER_LIST, true);
        context.startActivity(intent);
    }

    @Override
    protected boolean isSwipeBackLayoutEnable() {
        return false;
    }

    private void showOfflineLayout() {
        mIsOffline = true;
        // The overlay is inflated only if the stub is still found; mIsOffline is set either way,
        // so leaving skips the shelf prompt.
        ViewStub stub = (ViewStub) findViewById(R.id.offline_stub);
        if (stub != null) {
            View view = stub.inflate();
            DisplayUtils.visible(view);
            int theme = SettingManager.getInstance().getReadTheme();
            ThemeManager.setReaderTheme(theme, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //dummy,拦截下事件
                }
            });
        }
    }

    private class ChechBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // One listener class serves both checkboxes and tells them apart by view id. The
            // volume setting is only saved here and takes effect in the key handlers.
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

    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Reacts only to user drags, so programmatic setProgress calls elsewhere are not saved
            // again. Brightness is applied and saved only while automatic brightness is off.
            if (seekBar.getId() == mSeekbarFontSize.getId() && fromUser) {
                calcFontSize(progress);
            } else if (seekBar.getId() == mSeekbarLightness.getId() && fromUser) {
                boolean isAuto = SettingManager.getInstance().isAutoBrightness();
                if (!isAuto) {
                    DisplayUtils.setScreenBrightness(progress, BookReaderActivity.this);
                    SettingManager.getInstance().saveReadBrightness(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }


}
