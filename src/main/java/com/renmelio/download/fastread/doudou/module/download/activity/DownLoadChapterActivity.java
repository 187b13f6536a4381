/*
 * Lets the user pick chapters of one book, pay for them with beans and watch them download in the
 * background. The chapter list comes from DownloadChapterPresenter, and the adapter reports each
 * change in selection back through selectChapterListener. An integer state (not selected,
 * selected, ongoing, finished) is kept in mBookDownloadState, and initBookDownloadState redraws
 * the footer from it. Pressing the submit button goes from charging (prepareDownLoad) to one
 * service post per chapter group (startDownload). DownloadProgressEvent messages on the EventBus
 * then advance the progress bar until the book is finished or has failed.
 */
package com.renmelio.download.fastread.doudou.module.download.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.StringUtils;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.event.DownloadProgressEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.download.fastread.doudou.R;
import com.renmelio.download.fastread.doudou.module.download.adapter.SimpleTreeAdapter;
import com.renmelio.download.fastread.doudou.module.download.bean.DownLoadChapterBean;
import com.renmelio.download.fastread.doudou.module.download.bean.MakeMoneyBean;
import com.renmelio.download.fastread.doudou.module.download.retrofit.DownloadChapterPresenter;
import com.renmelio.download.fastread.doudou.module.download.service.DownloadBookService;
import com.renmelio.download.fastread.doudou.module.download.utils.DownLoadHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/download/download_chapter")
@SuppressLint("SetTextI18n")
public class DownLoadChapterActivity extends BaseActivity implements View.OnClickListener, INetCommCallback<List<DownLoadChapterBean>>, SimpleTreeAdapter.onSelectChapterListener {
    /**
     * The four footer states, chosen by the value of mBookDownloadState in initBookDownloadState
     * and onClick.
     */
    private static final int DOWNLOAD_STATE_NOT_SELECT       = 0;
    private static final int DOWNLOAD_STATE_HAS_SELECT       = 1;
    private static final int DOWNLOAD_STATE_ONGOING          = 2;
    private static final int DOWNLOAD_STATE_FINISH           = 3;

    ListView                    mListContainer;

    TextView                    mTvSelectChapteCount;

    TextView                    mTvBeansCount;

    TextView                    mTvDownloadState;

    TextView                    mTvDownloadProgress;

    SeekBar                     mDownloadSeekbar;

    TextView                    mTvFailMessage;

    TextView                    mTvSubmitDownload;

    LinearLayout                mDownloadContainer;

    FrameLayout                 mAdContainer;

    EmptyLayout                 mEmptyLayout;

    TextView                    mTvRight;
    /**
     * Holds the chapter groups; it reports how many topics are selected and what they cost, and
     * its edit flag controls whether the selection can change.
     */
    private SimpleTreeAdapter   mAdapter;
    DownloadChapterPresenter    mPresenter          = new DownloadChapterPresenter(lifeCyclerSubject);
    List<DownLoadChapterBean> mChapterList          = new ArrayList<>();
    /**
     * Bean cost of the current selection, as last reported by the adapter.
     */
    private int                 mBeansCount;
    private String              mBookId;
    private int                 mBookDownloadState  = 0;
    private int                 mSelectCount;
    /**
     * Bean balance read from MMKVUserManager once, in initData; nothing in this class updates it
     * later.
     */
    private int                 mRemainingBeans;
    /**
     * Numerator of the progress percentage; it is raised by one for each chapter event of an
     * ongoing download.
     */
    private int                 mHasDownloadCount;
    private String              mBookTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData and everything it calls use the
        // bound views.
        setContentView(R.layout.activity_download_chapter);
        initView();
        // Registered before initData so that progress events for a download already running are
        // caught; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setTitle("批量下载");
        initData();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initData() {
        mBookId = getIntent().getStringExtra("book_id");
        mBookTitle = getIntent().getStringExtra("book_title");
        // The balance is stored as a string, so it is parsed here before being compared with
        // mBeansCount.
        mRemainingBeans = Integer.valueOf(MMKVUserManager.getInstance().getLoginBeans());
        // Returning true consumes every touch, so the bar only shows progress and cannot be
        // dragged.
        mDownloadSeekbar.setOnTouchListener((v, event) -> true);

        mAdapter = new SimpleTreeAdapter(mListContainer, DownLoadChapterActivity.this, mChapterList);
        mAdapter.setSelectChapterListener(this);
        //获取目录数据
        mPresenter.getDownloadChapter(mBookId, this);
        mListContainer.setAdapter(mAdapter);
        initBtnRight();
        //正在下载处理
        if (DownloadBookService.isBookIdDownload(mBookId)) {
            mBookDownloadState = DOWNLOAD_STATE_ONGOING;
            int[] queue = DownloadBookService.getCurrentProgress(mBookId);
            // Saved progress is only taken when the finished count is not negative and the
            // selected count is positive. Otherwise both stay 0 and the bar shows 0%.
            if (queue[0] >= 0 && queue[1] > 0) {
                mHasDownloadCount = queue[0];
                mSelectCount = queue[1];
            }
        }
        initBookDownloadState();
        mTvSelectChapteCount.setText(StringUtils.getString(R.string.select_chapter_count, mSelectCount));
        mTvBeansCount.setText(StringUtils.getString(R.string.beans_count, mBeansCount, mRemainingBeans));
        // The empty layout's retry repeats the same chapter request, with this activity again as
        // the callback.
        mEmptyLayout.setRetryListener(() -> mPresenter.getDownloadChapter(mBookId, DownLoadChapterActivity.this));
    }

    private void initAd() {
        // The container is shown only when an ad loads and hidden when loading fails.
        AdUtils.fetchAdUtil(DownLoadChapterActivity.this, mAdContainer, null, 117, 1, 0, new BaseAdListener() {
            @Override
            public void onAdLoadSucceeded(View ad) {
                DisplayUtils.visible(mAdContainer);
            }
            @Override
            public void onAdClicked() {}
            @Override
            public void onADClosed() {}
            @Override
            public void onAdLoadFailed() {
                DisplayUtils.gone(mAdContainer);
            }
            @Override
            public void onBackAd(Object result) {}
        });
    }

    /**
     * Adds a "全选" text button to the title bar's right container.
     */
    private void initBtnRight() {
        mTvRight = new TextView(getActivity());
        mTvRight.setText("全选");
        mTvRight.setGravity(Gravity.CENTER);
        mTvRight.setTextColor(Color.parseColor("#333333"));
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(this, 15));
        FrameLayout.LayoutParams mRightParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRightParam.gravity = Gravity.CENTER_VERTICAL;
        mTitle.getRightContainer().addView(mTvRight, mRightParam);
        mTitle.getRightContainer().setVisibility(View.VISIBLE);
        mTvRight.setPadding(DisplayUtils.dip2px(this, 6), DisplayUtils.dip2px(this, 6), DisplayUtils.dip2px(this, 6), DisplayUtils.dip2px(this, 6));
        // Each tap flips between select-all and clear-all, using the button's own text as the
        // current state, and does so only while the adapter is in edit mode.
        mTvRight.setOnClickListener(v -> {
            if (mAdapter.getIsEdit()) {
                // Text starting with "取消" means everything is selected now, so false clears it;
                // otherwise true selects all.
                mAdapter.setSelectAllState(!mTvRight.getText().toString().startsWith("取消"));
                mTvRight.setText(mTvRight.getText().toString().startsWith("取消") ? "全选" : "取消全选");
            }
        });

    }

    /**
     * 状态：本书下载显示的状态
     * 0表示正常创建,未选择任何章节
     * 1表示已选择章节,待开始下载
     * 2表示正在下载特定book
     * 3表示下载完成
     *
     */
    private void initBookDownloadState() {
        // Defaults are set first (submit enabled, select-all disabled and grey, list editable),
        // and each case below overrides only what differs.
        mTvSubmitDownload.setEnabled(true);
        mTvRight.setEnabled(false);
        mAdapter.setIsEdit(true);
        mTvRight.setTextColor(Color.parseColor("#999999"));
        switch (mBookDownloadState) {
            case DOWNLOAD_STATE_NOT_SELECT:
                mTvSubmitDownload.setEnabled(false);
                mTvRight.setEnabled(true);
                mTvRight.setTextColor(Color.parseColor("#333333"));
                mTvSubmitDownload.setText("请选择要下载的章节");
                mTvSubmitDownload.setBackgroundResource(R.drawable.download_no_select_bg);
                mTvSubmitDownload.setTextColor(getResources().getColor(R.color.color_b8b8b8));
                break;
            case DOWNLOAD_STATE_HAS_SELECT:
                mTvRight.setEnabled(true);
                mTvRight.setTextColor(Color.parseColor("#333333"));
                mTvSubmitDownload.setBackgroundResource(R.drawable.download_select_bg);
                mTvSubmitDownload.setTextColor(Color.parseColor("#ffffff"));
                // With enough beans the button offers to start; otherwise it keeps the same look
                // but its label sends the user to earn beans, and onClick routes there.
                if (mBeansCount <= mRemainingBeans) {
                    mTvSubmitDownload.setText("开始下载");
                } else {
                    mTvSubmitDownload.setText("金豆不足，快去赚钱吧！");
                }
                break;
            case DOWNLOAD_STATE_ONGOING:
                mAdapter.setIsEdit(false);
                DisplayUtils.gone(mTvSelectChapteCount, mTvBeansCount, mTvFailMessage);
                DisplayUtils.visible(mTvDownloadState, mTvDownloadProgress, mDownloadSeekbar);
                // Integer percentage, e.g. 4 of 10 chapters done gives 40; a zero on either side
                // shows 0 without dividing.
                int percent = (mHasDownloadCount == 0 || mSelectCount == 0) ? 0 : mHasDownloadCount * 100 / mSelectCount;
                mDownloadSeekbar.setProgress(percent);
                mTvDownloadProgress.setText(percent + "%");
                mTvSubmitDownload.setText("后台下载");
                mTvSubmitDownload.setBackgroundResource(R.drawable.download_select_bg);
                mTvSubmitDownload.setTextColor(Color.parseColor("#ffffff"));
                break;
            case DOWNLOAD_STATE_FINISH:
                mAdapter.setIsEdit(false);
                mTvSubmitDownload.setTextColor(Color.parseColor("#ffffff"));
                // A stored failed-group string shorter than four characters is read as success; a
                // longer one shows the stored failure reason and offers a retry.
                if (MMKVUserManager.getInstance().getDownLoadFailGroupId(mBookId).length() < 4) {
                    DisplayUtils.gone(mTvFailMessage);
                    DisplayUtils.visible(mDownloadSeekbar);
                    mTvSubmitDownload.setText("开始阅读");
                    mTvDownloadState.setText("下载成功");
                } else {
                    DisplayUtils.gone(mTvDownloadProgress, mDownloadSeekbar);
                    DisplayUtils.visible(mTvFailMessage);
                    mTvFailMessage.setText(MMKVUserManager.getInstance().getDownLoadFailBecause(mBookId));
                    mTvSubmitDownload.setText("重新下载");
                    mTvDownloadState.setText("下载失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     *开始下载章节:扣费 --> 开启下载服务
     */
    private void prepareDownLoad() {
        // Selection is frozen while charging; both failure paths turn editing back on.
        mAdapter.setIsEdit(false);
        StringBuilder builder = new StringBuilder();
        mChapterList = mAdapter.getData();
        // Only groups flagged is_canceldownload are looked at; inside them a topic counts if it or
        // its whole group is flagged is_download. E.g. selected topics with content ids 5 and 7
        // give "5,7," with a trailing comma.
        for (DownLoadChapterBean chapter : mChapterList) {
            if (chapter.is_canceldownload) {
                for (DownLoadChapterBean topic: chapter.chapters) {
                    if (chapter.is_download || topic.is_download) {
                        builder.append(topic.content_id).append(",");
                    }
                }
            }
        }
        showLoading("");
        mPresenter.downloadMake(mBookId, builder.toString(), new INetCommCallback<BaseResult<MakeMoneyBean>>() {
            @Override
            public void onResponse(BaseResult<MakeMoneyBean> downloadResult) {
                if (downloadResult == null || downloadResult.result == null || downloadResult.result.status == null) {
                    ToastUtil.showStaticMessage("扣费失败，请稍候再试！");
                    mAdapter.setIsEdit(true);
                } else {
                    // Status code 0 means the charge went through; any other code shows the
                    // server's message and leaves the state unchanged.
                    if (downloadResult.result.status.code == 0) {
                        AdPresenter.mobclickUserStatics("UM_Event_WelfareExchange"
                                , "UM_Key_ExchangeName", mBookTitle + "下载"
                                , "UM_Key_Consumption", String.valueOf(mBeansCount)
                                , "UM_Key_ExchangeType", "download");
                        // The state is changed before startDownload so that progress events
                        // arriving from the service pass the ongoing check in the event handler.
                        mBookDownloadState = DOWNLOAD_STATE_ONGOING;
                        initBookDownloadState();
                        startDownload();
                        // The stored balance becomes the balance read at start minus the beans the
                        // server charged (0 if no data), e.g. 500 − 120 stored as "380".
                        MMKVUserManager.getInstance().setLoginBeans(mRemainingBeans - (downloadResult.result.data != null ? ((MakeMoneyBean) downloadResult.result.data).beans : 0) + "");
                        // The router lookup can return null, so the shelf add is guarded.
                        if (ARouter.getInstance().navigation(BookBussinessService.class) != null) {
                            ARouter.getInstance().navigation(BookBussinessService.class).addToShelf(mBookId);
                        }
                    } else {
                        ToastUtil.showStaticMessage(downloadResult.result.status.msg);
                    }
                }
                dismissLoading();
            }

            @Override
            public void onError(int code, String error) {
                ToastUtil.showStaticMessage(error);
                mAdapter.setIsEdit(true);
                dismissLoading();
            }
        });
    }

    private void startDownload() {
        //清除上一次下载数据
        DownloadBookService.reSetCurrentProgress(mBookId);
        // Walks the groups with the same selection rule as prepareDownLoad and posts a new group
        // object that holds only the chosen topics.
        for (DownLoadChapterBean chapter : mChapterList) {
            if (chapter.is_canceldownload) {
                DownLoadChapterBean dataBean = new DownLoadChapterBean();
                dataBean.id = chapter.id;
                dataBean.book_id = mBookId;
                dataBean.book_title = chapter.book_title;
                dataBean.group_beans = chapter.group_beans;
                dataBean.title = chapter.title;
                dataBean.chapters = new ArrayList<>();
                for (DownLoadChapterBean topic : chapter.chapters) {
                    if (topic.is_download || chapter.is_download) {
                        // Sets beans to 0 on the topic objects themselves, which are shared with
                        // the adapter's list rather than copied.
                        topic.beans = 0;
                        dataBean.chapters.add(topic);
                    }
                }
                // Groups with nothing chosen are not posted to the service.
                if (dataBean.chapters.size() > 0) DownloadBookService.checkServiceAndPostEvent(this, dataBean);
            }
        }
    }




    @Override
    public void onClick(View v) {
        // Only the submit button is wired to this listener in initView; the action depends on the
        // current state.
        if (v.getId() == R.id.submit_download) {
            switch (mBookDownloadState) {
                case DOWNLOAD_STATE_NOT_SELECT:
                    break;
                case DOWNLOAD_STATE_HAS_SELECT:
                    // Too few beans: open the home page on tab 3 instead of charging.
                    if (mRemainingBeans < mBeansCount) {
                        ARouterUtils.toActivity("/home/page", "tab_index", String.valueOf(3), mobclickStaticsParams.getCurrentParamsToSourceMap());
                    } else {
                        ARouter.getInstance().navigation(BookBussinessService.class).mobclickReportBook("UM_Event_DownLoad", mBookId);
                        prepareDownLoad();
                    }
                    break;
                case DOWNLOAD_STATE_ONGOING:
                    // While a download runs, the button only closes the screen; the service keeps
                    // downloading.
                    finish();
                    break;
                case DOWNLOAD_STATE_FINISH:
                    ReaderInputParams params;
                    // Same success test as in initBookDownloadState; on success the reader opens
                    // and continues the book.
                    if (MMKVUserManager.getInstance().getDownLoadFailGroupId(mBookId).length() < 4) {
                        params = new ReaderInputParams();
                        params.book_id = mBookId;
                        params.continue_read = true;
                        ReaderJumpConfig.startReaderActivity(getActivity(), params);
                        finish();
                    } else {//下载失败，重新下载
                        // Retry: the count is reset and the footer is redrawn in the ongoing
                        // state, so the bar shows 0%; the new total then comes from
                        // DownLoadHelper.againDownload.
                        mHasDownloadCount = 0;
                        mBookDownloadState = DOWNLOAD_STATE_ONGOING;
                        mSelectCount = 10;
                        initBookDownloadState();
                        mSelectCount = DownLoadHelper.againDownload(this, mBookId);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 接收下载进度事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDownloadProgressMessage(DownloadProgressEvent event) {
        // Chapter events count only for this book and only in the ongoing state; each raises the
        // count, e.g. 3 of 8 gives 37%.
        if (!event.isGroupFinish && TextUtils.equals(event.bookId, mBookId) && mBookDownloadState == DOWNLOAD_STATE_ONGOING) {
            mAdapter.notifyDataSetChanged();
            mHasDownloadCount++;
            int percent = mSelectCount == 0 ? 0 : mHasDownloadCount * 100 / mSelectCount;
            mDownloadSeekbar.setProgress(percent);
            mTvDownloadProgress.setText(percent + "%");
        } else if (event.isGroupFinish && TextUtils.equals(event.bookId, mBookId)) {
            mAdapter.notifyDataSetChanged();
            // The second condition also ends the screen's download when events counted fewer
            // chapters than the total, as long as the service has stopped.
            if (mHasDownloadCount >= mSelectCount || !DownloadBookService.isBookIdDownload(mBookId)) {
                mDownloadSeekbar.setProgress(100);
                mTvDownloadProgress.setText("100%");
                mBookDownloadState = DOWNLOAD_STATE_FINISH;
                initBookDownloadState();
            }
        }
    }

    @Override
    public void selectChapterListener(int count, int beans) {
        // Called by the adapter after each change in selection, with the selected topic count and
        // their total bean cost.
        mSelectCount = count;
        mBeansCount = beans;
        mTvSelectChapteCount.setText(StringUtils.getString(R.string.select_chapter_count, mSelectCount));
        mTvBeansCount.setText(StringUtils.getString(R.string.beans_count, mBeansCount, mRemainingBeans));
        // Any positive count moves to the selected state, and zero or less goes back to not
        // selected; the footer is then redrawn.
        mBookDownloadState = mSelectCount <= 0 ? DOWNLOAD_STATE_NOT_SELECT : DOWNLOAD_STATE_HAS_SELECT;
        initBookDownloadState();
    }

    /**
     * Puts only book_id into the intent, so book_title stays unset on this path.
     */
    public static void actionStart(Context context, String bookId) {
        Intent intent = new Intent(context, DownLoadChapterActivity.class);
        intent.putExtra("book_id", bookId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases whatever initAd loaded into the container.
        AdUtils.destroyAd(mAdContainer);
    }

    @Override
    public void onResponse(List<DownLoadChapterBean> listBaseResult) {
        // A non-empty list shows the list, footer and ad area and loads an ad; a null or empty
        // list shows the no-data state.
        if (!Utils.isEmptyList(listBaseResult)) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_HIDE);
            DisplayUtils.visible(mListContainer, mDownloadContainer, mAdContainer);
            mAdapter.setData(listBaseResult);

            initAd();
        } else {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
        }
    }

    @Override
    public void onError(int code, String error) {
        // Any request error shows the no-network state, whose retry calls getDownloadChapter
        // again.
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
    }

    private void initView() {
        mListContainer = (ListView) findViewById(R.id.list_container);
        mTvSelectChapteCount = (TextView) findViewById(R.id.select_chapter_count);
        mTvBeansCount = (TextView) findViewById(R.id.beans_count);
        mTvDownloadState = (TextView) findViewById(R.id.download_book_state);
        mTvDownloadProgress = (TextView) findViewById(R.id.download_progress);
        mDownloadSeekbar = (SeekBar) findViewById(R.id.download_seekbar);
        mTvFailMessage = (TextView) findViewById(R.id.download_fail_message);
        mTvSubmitDownload = (TextView) findViewById(R.id.submit_download);
        mDownloadContainer = (LinearLayout) findViewById(R.id.download_container);
        mAdContainer = (FrameLayout) findViewById(R.id.ad_container);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        // The submit view is looked up again here only to attach this activity as its click
        // listener.
        findViewById(R.id.submit_download).setOnClickListener(this);
    }

}
