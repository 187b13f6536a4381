/*
 * Wraps the ReadBookHttpService endpoints so callers get reader and audiobook data through
 * callbacks instead of handling Observables themselves. Each method fills a request bean and takes
 * the service's Observable. It wraps a SubscriberListener in a MySubscriber tagged with a numeric
 * request code and an optional params map, then starts it with toSubscribe from RequestManager.
 * Eleven methods then add that subscriber to the caller's DisposableContainer so the caller can
 * dispose it; getChapterContent, saveReadPerson and addReadBookRecord do not. One shared instance
 * is kept in a static field.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.read;

import android.content.Context;

import io.reactivex.internal.disposables.DisposableContainer;

import com.renmelio.ksgb.fastread.businesslayerlib.network.RequestManager;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.AddUserReadRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.AiBookPrivateRecommentRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.AudioBookPrivateRecommentRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.AudioBookReadRecordRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.BookBaseRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.BookChapterRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.BookDetailRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReaderCoreBookChapterInfoRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReaderCoreChapterContentRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReaderCoreGetAllChapterRequest;
import com.renmelio.ksgb.fastread.commonlib.network.HttpResult;
import com.renmelio.ksgb.fastread.commonlib.network.MySubscriber;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.ksgb.fastread.commonlib.utils.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo;
import com.renmelio.ksgb.fastread.model.reader.AiBookPrivateResponseBean;
import com.renmelio.ksgb.fastread.model.reader.AudioBookPrivateResponseBean;
import com.renmelio.ksgb.fastread.model.reader.BookDetailsChapterBean;
import com.renmelio.ksgb.fastread.model.reader.BookDetailsReadPersonBean;
import com.renmelio.ksgb.fastread.model.reader.ListenBookDetailResponseBean;
import com.renmelio.ksgb.fastread.model.reader.ReadBookDetailBean;
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class ReadBookHttpClient extends RequestManager<ReadBookHttpService> {
    /**
     * Created on the first getInstance call and returned by every later one; nothing here resets
     * it.
     */
    private static ReadBookHttpClient readBookHttpClient;

    /**
     * Calls RequestManager's getClient as soon as an instance is built, before any request method
     * can run.
     */
    public ReadBookHttpClient() {
        getClient();
    }

    /**
     * 获取ReadBookHttpClient单例
     *
     * @return
     */
    public static ReadBookHttpClient getInstance() {
        // The first call builds the instance and later calls return the same object.
        if (readBookHttpClient == null) {
            readBookHttpClient = new ReadBookHttpClient();
        }
        return readBookHttpClient;
    }


    /**
     * 获取章节列表
     */
    public void getBookAllChapter(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, String bookId, int fromType) {
        // Only the book id goes into the body; fromType is not sent but stored in the params map
        // under the key chapterIndex and handed to MySubscriber with request code 60002.
        ReaderCoreGetAllChapterRequest readerCoreGetAllChapterRequest = new ReaderCoreGetAllChapterRequest();
        readerCoreGetAllChapterRequest.setBook_id(bookId);
        Map map = new HashMap();
        map.put("chapterIndex", fromType);
        io.reactivex.Observable<HttpResult> observable = getHttpService().getBookAllChapter(readerCoreGetAllChapterRequest);
        MySubscriber<HttpResult> mySubscriber = new MySubscriber<HttpResult>(subscriberListener, context, 60002, map, false);
        toSubscribe(observable, mySubscriber);
        // rxManage receives the subscriber only after toSubscribe has been called with it.
        rxManage.add(mySubscriber);
    }


    /**
     * 获取章节内容
     */
    public void getChapterContent(Context context, SubscriberListener subscriberListener, String bookId, String chapterId, int clickNext) {
        // chapterId is sent as the contentId field. clickNext goes into the map as a String, so 1
        // becomes "1", unlike the Integer values the other two map-building methods store. The
        // request code is 60001.
        ReaderCoreChapterContentRequest readerCoreChapterContentRequest = new ReaderCoreChapterContentRequest();
        Map map = new HashMap<>();
        map.put("clickNext", "" + clickNext);
        readerCoreChapterContentRequest.setBook_id(bookId);
        readerCoreChapterContentRequest.setContentId(chapterId);
        // No rxManage is taken here, so the subscriber is not handed out to the caller.
        toSubscribe(getHttpService().getChapterContent(readerCoreChapterContentRequest), new MySubscriber<>(subscriberListener, context, 60001, map, false));
    }


    /**
     * 获取章节信息
     */
    public void getBookChapterInfo(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, String bookId, String chapterId, int fromType, int clickType) {
        // chapterId is sent through setSort, not as a chapter id field.
        ReaderCoreBookChapterInfoRequest readerCoreBookChapterInfoRequest = new ReaderCoreBookChapterInfoRequest();
        readerCoreBookChapterInfoRequest.setBook_id(bookId);
        readerCoreBookChapterInfoRequest.setSort(chapterId);
        // The map swaps the names: clickType is stored under fromType and fromType under
        // chapterIndex, so fromType=5, clickType=1 gives {fromType=1, chapterIndex=5}. The request
        // code is 60003.
        Map map = new HashMap();
        map.put("fromType", clickType);
        map.put("chapterIndex", fromType);
        io.reactivex.Observable<HttpResult<SimpleChapterBean>> chapterContent = getHttpService().getBookChapterInfo(readerCoreBookChapterInfoRequest);
        MySubscriber<HttpResult<SimpleChapterBean>> mySubscriber = new MySubscriber<HttpResult<SimpleChapterBean>>(subscriberListener, context, 60003, map, false);
        toSubscribe(chapterContent, mySubscriber);
        rxManage.add(mySubscriber);
    }


    /**
     * 阅读器详情
     *
     * @param context  context
     * @param listener listener
     * @param bookId   bookId
     * @param type     type
     */
    public void getBookDetail(Context context, DisposableContainer rxManage, SubscriberListener listener, String bookId, int type, int is_local) {
        // is_local is sent unchanged as is_must_online and no params map is passed. Request code
        // 60004 is also used by getListenBookDetail, so a listener shared by both cannot tell them
        // apart by code alone.
        BookDetailRequestBean bookDetailRequestBean = new BookDetailRequestBean();
        bookDetailRequestBean.setBook_id(bookId);
        bookDetailRequestBean.setType(type);
        bookDetailRequestBean.setIs_must_online(is_local);
        io.reactivex.Observable<HttpResult<ReadBookDetailBean>> observable = getHttpService().getBookDetail(bookDetailRequestBean);
        MySubscriber<HttpResult<ReadBookDetailBean>> subscriber = new MySubscriber<>(listener, context, 60004, null, false);
        toSubscribe(observable, subscriber);
        rxManage.add(subscriber);
    }


    /**
     * 获取目录详情
     *
     * @param context  context
     * @param listener listener
     * @param bookId   bookId
     * @param type     type
     */
    public void getBookDetailChapter(Context context, DisposableContainer rxManage, SubscriberListener listener, String bookId, int type) {
        // Sends book id and type in a BookChapterRequestBean under code 60005.
        // getBookAudioDetailChapter hits the same book/bookInfoChapter path with a different bean
        // and result type.
        BookChapterRequestBean bookDetailRequestBean = new BookChapterRequestBean();
        bookDetailRequestBean.setBook_id(bookId);
        bookDetailRequestBean.setType(type);
        io.reactivex.Observable<HttpResult<List<BookDetailsChapterBean>>> observable = getHttpService().getBookDetailChapter(bookDetailRequestBean);
        MySubscriber<HttpResult<List<BookDetailsChapterBean>>> subscriber = new MySubscriber<>(listener, context, 60005, null, false);
        toSubscribe(observable, subscriber);
        rxManage.add(subscriber);
    }



    /**
     * 获取书籍正在阅读的人
     *
     * @param context  context
     * @param listener listener
     * @param bookId   bookId
     * @param type     type
     */
    public void getReadPerson(Context context, DisposableContainer rxManage, SubscriberListener listener, String bookId, int type) {
        // Same endpoint and request code 60006 as saveReadPerson, but the result goes to the
        // caller's listener instead of the disk cache.
        BookDetailRequestBean bookDetailRequestBean = new BookDetailRequestBean();
        bookDetailRequestBean.setBook_id(bookId);
        bookDetailRequestBean.setType(type);
        io.reactivex.Observable<HttpResult<BookDetailsReadPersonBean>> observable = getHttpService().getReadPerson(bookDetailRequestBean);
        MySubscriber<HttpResult<BookDetailsReadPersonBean>> subscriber = new MySubscriber<>(listener, context, 60006, null, false);
        toSubscribe(observable, subscriber);
        rxManage.add(subscriber);
    }


    /**
     * 存储正在阅读的人
     *
     * @param context context
     * @param bookId  bookId
     * @param type
     */
    public void saveReadPerson(Context context, final String bookId, int type) {
        BookDetailRequestBean bookDetailRequestBean = new BookDetailRequestBean();
        bookDetailRequestBean.setBook_id(bookId);
        bookDetailRequestBean.setType(type);
        io.reactivex.Observable<HttpResult<BookDetailsReadPersonBean>> observable = getHttpService().getReadPerson(bookDetailRequestBean);
        // The caller supplies no listener; this built-in one writes the result to
        // DiskLruCacheUtils under "BookDetailsReadPersonBean@" plus the book id, e.g.
        // "BookDetailsReadPersonBean@42". bookId is final so this anonymous class can capture it
        // for the key.
        MySubscriber<HttpResult<BookDetailsReadPersonBean>> subscriber = new MySubscriber<>(new SubscriberListener() {
            @Override
            public void onSuccessful(Object data, int requestCode, Map params) {
                // If data is not a BookDetailsReadPersonBean, this cast throws ClassCastException
                // before anything is cached.
                BookDetailsReadPersonBean bookDetailsReadPersonBean = (BookDetailsReadPersonBean) data;
                //保存最近阅读的人
                DiskLruCacheUtils.put("BookDetailsReadPersonBean@" + bookId, bookDetailsReadPersonBean, false);

            }

            // Failures do nothing, so no new entry is written and any earlier cache entry for the
            // book stays as it was.
            @Override
            public void onFail(String message, int requestCode, Map params) {

            }
        }, context, 60006, null, false);
        // No rxManage is taken, so the caller has no handle to this subscriber.
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取AI阅读私人推荐书
     */
    public void getAIPrivateRecommend(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, String bookId) {
        // Only the book id is sent; the result arrives as an AiBookPrivateResponseBean under code
        // 60009.
        AiBookPrivateRecommentRequestBean aiBookPrivateRecommentRequestBean=new AiBookPrivateRecommentRequestBean();
        aiBookPrivateRecommentRequestBean.setBook_id(bookId);
        io.reactivex.Observable<HttpResult<AiBookPrivateResponseBean>> observable = getHttpService().getAiPrivateRecommend(aiBookPrivateRecommentRequestBean);
        MySubscriber<HttpResult<AiBookPrivateResponseBean>> subscriber = new MySubscriber<>(subscriberListener, context, 60009, null, false);
        toSubscribe(observable, subscriber);
        rxManage.add(subscriber);
    }


    /**
     * 获取听书的私人推荐
     */
    public void getAudioPrivateRecommend(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, String bookId) {
        AudioBookPrivateRecommentRequestBean aiBookPrivateRecommentRequestBean=new AudioBookPrivateRecommentRequestBean();
        aiBookPrivateRecommentRequestBean.setBook_id(bookId);
        // Page size is fixed at 4, so callers cannot request a different count through this
        // method. The request code is 60011.
        aiBookPrivateRecommentRequestBean.setPageSize(4);
        io.reactivex.Observable<HttpResult<List<AudioBookPrivateResponseBean>>> observable = getHttpService().getAudioPrivateRecommend(aiBookPrivateRecommentRequestBean);
        MySubscriber<HttpResult<List<AudioBookPrivateResponseBean>>> subscriber = new MySubscriber<>(subscriberListener, context, 60011, null, false);
        toSubscribe(observable, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 获取听书详情
     */

    public void getListenBookDetail(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, String bookId) {
        // Type is fixed to 1 and is_must_online to 0. The request posts to the same book/detail
        // path as getBookDetail, but the response is parsed as ListenBookDetailResponseBean.
        BookDetailRequestBean bookDetailRequestBean = new BookDetailRequestBean();
        bookDetailRequestBean.setBook_id(bookId);
        bookDetailRequestBean.setType(1);
        bookDetailRequestBean.setIs_must_online(0);
        io.reactivex.Observable<HttpResult<ListenBookDetailResponseBean>> observable = getHttpService().getListenBookDetail(bookDetailRequestBean);
        MySubscriber<HttpResult<ListenBookDetailResponseBean>> subscriber = new MySubscriber<>(subscriberListener, context, 60004, null, false);
        toSubscribe(observable, subscriber);
        rxManage.add(subscriber);
    }


    /**
     * 获取听书的章节列表
     */
    public void getBookAudioDetailChapter(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, String bookId) {
        // Type is fixed at 1 and is_must_online is left unset, unlike getListenBookDetail; the
        // list of AudioBookInfo.Chapter comes back under code 60008.
        BookDetailRequestBean bookDetailRequestBean = new BookDetailRequestBean();
        bookDetailRequestBean.setBook_id(bookId);
        bookDetailRequestBean.setType(1);
        io.reactivex.Observable<HttpResult<List<AudioBookInfo.Chapter>>> observable = getHttpService().getBookAudioDetailChapter(bookDetailRequestBean);
        MySubscriber<HttpResult<List<AudioBookInfo.Chapter>>> subscriber = new MySubscriber<>(subscriberListener, context, 60008, null, false);
        toSubscribe(observable, subscriber);
        rxManage.add(subscriber);

    }

    /**
     * 获取听书资源
     */
    public void getListenBookSource(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, String bookId, String contentId) {
        // contentId is sent as chapter_id; the response is a single AudioBookInfo.Chapter under
        // code 60007.
        BookBaseRequestBean bookDetailRequestBean = new BookBaseRequestBean();
        bookDetailRequestBean.setBook_id(bookId);
        bookDetailRequestBean.setChapter_id(contentId);
        io.reactivex.Observable<HttpResult<AudioBookInfo.Chapter>> observable = getHttpService().getListenBookSource(bookDetailRequestBean);
        MySubscriber<HttpResult<AudioBookInfo.Chapter>> subscriber = new MySubscriber<>(subscriberListener, context, 60007, null, false);
        toSubscribe(observable, subscriber);
        rxManage.add(subscriber);

    }


    /**
     * 听书阅读记录
     */
    public void addListenBookRecord(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, String bookId, String chapterId, String time) {
        // readType is always "3" here, and time is forwarded as the caller's string with no
        // conversion. The request code is 60010.
        AudioBookReadRecordRequestBean audioBookReadRecordRequestBean=new AudioBookReadRecordRequestBean();
        audioBookReadRecordRequestBean.setBook_id(bookId);
        audioBookReadRecordRequestBean.setContent_id(chapterId);
        audioBookReadRecordRequestBean.setReadType("3");
        audioBookReadRecordRequestBean.setTime(time);

        io.reactivex.Observable<HttpResult> observable = getHttpService().addListenBookRecord(audioBookReadRecordRequestBean);
        MySubscriber<HttpResult> subscriber = new MySubscriber<>(subscriberListener, context, 60010, null, false);
        toSubscribe(observable, subscriber);
        rxManage.add(subscriber);
    }


    /**
     * 添加阅读记录
     */
    public void addReadBookRecord(Context context, String bookId, String contentId, long time, String read_type) {
        AddUserReadRequestBean addUserReadRequestBean=new AddUserReadRequestBean();
        addUserReadRequestBean.setBook_id(bookId);
        addUserReadRequestBean.setContent_id(contentId);
        // time is sent as its decimal string, e.g. 125L becomes "125"; read_type is passed through
        // as given.
        addUserReadRequestBean.setTime(String.valueOf(time));
        addUserReadRequestBean.setRead_type(read_type);

        io.reactivex.Observable<HttpResult> observable = getHttpService().addReadBookUploadRecord(addUserReadRequestBean);
        // Both callbacks are empty, so the upload's result and any failure are dropped, and with
        // no container the caller has no way to dispose it.
        MySubscriber<HttpResult> subscriber = new MySubscriber<>(new SubscriberListener() {
            @Override
            public void onSuccessful(Object data, int requestCode, Map params) {

            }

            @Override
            public void onFail(String message, int requestCode, Map params) {


            }
        }, context, 60012, null, false);
        toSubscribe(observable, subscriber);
    }



    /**
     * Returns null instead of a list of OkHttp interceptors; what that means is decided in
     * RequestManager.
     */
    @Override
    public List<Interceptor> setInterceptors() {
        return null;
    }
}
