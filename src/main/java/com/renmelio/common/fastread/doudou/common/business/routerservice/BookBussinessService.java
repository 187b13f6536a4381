/*
 * Declares the book operations that other modules call through an ARouter provider, which they
 * fetch with ARouterServices.impl or implTakeIf. It covers adding to and deleting from the shelf,
 * refreshing the shelf, download records, launching the reader, the mini audio player, pulling
 * config and event reporting. Only two methods hand back a value directly: getKeyWord returns an
 * RxJava Observable and saveSimpleChapterInfoByDownload returns a boolean. getRecentReadOneBook
 * reports through an INetCommCallback instead.
 */
package com.renmelio.common.fastread.doudou.common.business.routerservice;

import io.reactivex.Observable;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.KeyWord;

public interface BookBussinessService extends IProvider {
    void bottomEntryUpload(String clickType);

    /**
     * 拉取配置接口信息
     */
    void initConfig();

    /**
     * @param recentReadBookId String 最近阅读的bookId
     */
    void reSetUserReadBook(boolean isFormPull, String recentReadBookId);

    /**
     * 获取最近阅读的一本书
     */
    void getRecentReadOneBook(BaseActivity activity, INetCommCallback<BookInfo> callBack);

    //上传曝光信息
    void uploadActivityExposure(String activityId);

    /**
     * 从书架中删除书
     */
    void delFromShelf(String from, String bookId);

    void addToShelf(String bookId);


    boolean saveSimpleChapterInfoByDownload(String bookId);

    /**
     * 删除下载的小说信息记录
     */
    void deleteWebDownloadInfo(String fromPull);

    Observable<BaseResult<KeyWord>> getKeyWord();

    void registerAudioPlayerMini(FragmentActivity parentActivity, boolean isGoneMinPlayerIfPlayingPage);

    void setBackgroundWithBookReader(View view);
    void getAllSimpleChapters(String bookId);

    /**
     * 重新刷新书架列表
     */
    void getBookShelfData();

    /**
     * webPauseDownloadBySwitchAccount方法
     * 暂停所有下载的任务
     */
    void webPauseDownloadBySwitchAccount();

    /**
     * Needs only a Context, not an Activity, together with a ReaderInputParams bundle.
     */
    void startReaderActivity(Context context, ReaderInputParams params);

    void clearReference();

    /**
     * 埋点
     */
    void mobclickReportBook(String type, String type1, String... bookId);
}
