/*
 * Sends the bookshelf, reading-history, search, local-book and chapter-catalog requests through
 * one lazily created shared client. The constructor obtains the client before any request method
 * can run, and each method then calls getHttpService for the Retrofit interface declared in
 * BookShelfHttpService. Results reach the caller's SubscriberListener, which can tell requests
 * apart by the numeric code given to MySubscriber: most codes run from 40001 to 40013, the two
 * removal calls share 40004, and the chapter catalog uses 60005. Because the subscriber is added
 * to the caller's DisposableContainer, disposing that container also disposes any request still in
 * flight.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf;

import android.content.Context;

import io.reactivex.internal.disposables.DisposableContainer;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.RequestManager;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.BookRackUnJoinRackRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.BookRackremoveReadCountRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.BookShelfRemoveBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.BookShelfUnjoinrackBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.GetLocalBookListRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.JoinBookToShelfRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.RecentReadRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.UpdateLocalBookNameRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.BookChapterRequestBean;
import com.renmelio.ksgb.fastread.commonlib.network.HttpResult;
import com.renmelio.ksgb.fastread.commonlib.network.MySubscriber;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.ksgb.fastread.model.bookshelf.BookRackReadListBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfHotSearchWordBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfLatelyreadBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfMyCollectBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfSearchBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfSearchEasyBean;
import com.renmelio.ksgb.fastread.model.bookshelf.GetLocalBookListBean;
import com.renmelio.ksgb.fastread.model.bookshelf.ReadTimeBean;
import com.renmelio.ksgb.fastread.model.reader.JoinBookResponseBean;

import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;

/**
 * Bookshelf, search and local-book requests. Each method builds a request bean, wraps the call in
 * a MySubscriber with a request code, calls toSubscribe, and then passes the subscriber to
 * rxManage.
 */
public class BookShelfHttpClient extends RequestManager<BookShelfHttpService> {
    /**
     * Shared instance, left null until the first getInstance call creates it.
     */
    private static BookShelfHttpClient bookShelfHttpClient = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call,
     * with no locking around the null check.
     */
    public static BookShelfHttpClient getInstance() {
        if (bookShelfHttpClient == null) {
            bookShelfHttpClient = new BookShelfHttpClient();
        }
        return bookShelfHttpClient;
    }

    /**
     * The constructor is public, so callers may still build extra instances beside the shared one,
     * and each of them runs getClient.
     */
    public BookShelfHttpClient() {
        getClient();//外部可以通过调getHttpService调到service
    }

    /**
     * Returns null instead of a list, so this client adds no interceptors of its own.
     */
    @Override
    public List<Interceptor> setInterceptors() {
        return null;
    }

    /**
     * 加入书架
     */
    public void joinBookRack(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, String contentId, int book_type) {
        // Sends the book type and content id as given, with no validation of either.
        JoinBookToShelfRequestBean joinBookToShelfRequestBean = new JoinBookToShelfRequestBean();
        joinBookToShelfRequestBean.setBook_type(book_type);
        // Appending an empty string leaves a non-null contentId unchanged, but a null contentId
        // becomes the four-character text "null" rather than an absent field.
        joinBookToShelfRequestBean.setContent_id(contentId + "");
        io.reactivex.Observable<HttpResult<JoinBookResponseBean.SourceBean>> call = getHttpService().joinBookRack(joinBookToShelfRequestBean);
        MySubscriber subscriber = new MySubscriber(subscriberListener, context, 40001, null,false);
        toSubscribe(call, subscriber);
        // The subscriber reaches rxManage only after toSubscribe(call, subscriber) has run.
        rxManage.add(subscriber);

    }

    /**
     * 获取我的书架
     */
    public void getBookRackList(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener) {

        // An empty BaseRequestParams is enough here because the shelf list needs only the base
        // parameters.
        BaseRequestParams requestParams = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<BookShelfMyCollectBean>> call = getHttpService().getBookRackList(requestParams);
        MySubscriber subscriber = new MySubscriber(subscriberListener, context, 40002, null,false);
        toSubscribe(call, subscriber);
        rxManage.add(subscriber);

    }

    //书架阅读排行榜接口

    public void getBookRackReadList(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener) {
        // Like the shelf list, the reading ranking takes only the base parameters and reports
        // under code 40003.
        BaseRequestParams requestParams = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<BookRackReadListBean>> call = getHttpService().getBookRackReadList(requestParams);
        MySubscriber subscriber = new MySubscriber(subscriberListener, context, 40003, null,false);
        toSubscribe(call, subscriber);
        rxManage.add(subscriber);
    }


    //从书架中删除一本书

    public void bookUnJoinRack(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, Integer book_id, Integer content_id) {
        BookShelfUnjoinrackBean bookShelfUnjoinrackBean = new BookShelfUnjoinrackBean();
        // Wraps the single book id and content id pair as the only entry in rackList;
        // bookShelfRemoveRack posts to the same endpoint with a caller-built bean.
        BookShelfUnjoinrackBean.rackListBean rackListBean = new BookShelfUnjoinrackBean.rackListBean(book_id, content_id);
        bookShelfUnjoinrackBean.rackList.add(rackListBean);
        io.reactivex.Observable<HttpResult<String>> call = getHttpService().bookUnJoinRack(bookShelfUnjoinrackBean);
        MySubscriber subscriber = new MySubscriber(subscriberListener, context, 40004, null, false);
        toSubscribe(call, subscriber);
        rxManage.add(subscriber);
    }

   //清除书架阅读排行榜的阅读计数
    public void bookRackRemoveReadCount(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, List<Integer> ids) {
        BookRackremoveReadCountRequestBean requestBean = new BookRackremoveReadCountRequestBean();
        // The ids list is handed to the bean as given, so its entries decide which reading counts
        // are cleared.
        requestBean.setIds(ids);
        io.reactivex.Observable<HttpResult<String>> call = getHttpService().bookRackRemoveReadCount(requestBean);
        MySubscriber subscriber = new MySubscriber(subscriberListener, context, 40005, null, false);
        toSubscribe(call, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 获取今日阅读时长
     */
    public void getTodayUserReadTime(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener) {
        BaseRequestParams requestParams = new BaseRequestParams();

        // The service method name keeps its spelling, getTodayUserRradTime; renaming it here means
        // renaming it in the interface too.
        io.reactivex.Observable<HttpResult<ReadTimeBean>> call = getHttpService().getTodayUserRradTime(requestParams);
        MySubscriber subscriber = new MySubscriber(subscriberListener, context, 40006, null, false);
        toSubscribe(call, subscriber);
        rxManage.add(subscriber);
    }
    /**
     * 获取最近读
     */
    public void getLatelyread(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, String task_type) {
        // The same request bean type is reused for history and search; only the fields set here
        // are meant for this call.
        BookRackUnJoinRackRequestBean requestBean = new BookRackUnJoinRackRequestBean();
        // The history request always asks for content_type 0.
        requestBean.content_type = 0;
        io.reactivex.Observable<HttpResult<BookShelfLatelyreadBean>> call = getHttpService().getLatelyread(requestBean);
        // task_type is not sent to the server; it goes into the map that travels with the
        // subscriber, so the listener can read it back alongside the response.
        HashMap<String, String> map = new HashMap<>();
        map.put("task_type", task_type);
        MySubscriber subscriber = new MySubscriber(subscriberListener, context, 40007, map, false);
        toSubscribe(call, subscriber);
        rxManage.add(subscriber);
    }
    /**
     * 书架热门搜索
     */
    public void hotSearchWord(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener) {
        // Hot search words need no parameters beyond the base ones.
        BaseRequestParams requestBean = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<BookShelfHotSearchWordBean>> call = getHttpService().hotSearchWord(requestBean);
        MySubscriber subscriber = new MySubscriber(subscriberListener, context, 40008, null, false);
        toSubscribe(call, subscriber);
        rxManage.add(subscriber);
    }


    public void searchEasy(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, String search) {
        // Only the search text is set, so pageNum keeps the bean's default, unlike search, which
        // also sets the page number.
        BookRackUnJoinRackRequestBean requestBean = new BookRackUnJoinRackRequestBean();
        requestBean.search = search;
        io.reactivex.Observable<HttpResult<BookShelfSearchEasyBean>> call = getHttpService().searchEasy(requestBean);
        MySubscriber subscriber = new MySubscriber(subscriberListener, context, 40009, null, false);
        toSubscribe(call, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 获取本地书籍
     */
    public void getLocalBookList(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, int pagenum, int pagesize) {
        // Page number and page size pass through unchecked; for example, 1 and 20 ask for the
        // first page of twenty local books.
        GetLocalBookListRequestBean requestBean = new GetLocalBookListRequestBean();
        requestBean.setPageNum(pagenum);
        requestBean.setPageSize(pagesize);
        io.reactivex.Observable<HttpResult<GetLocalBookListBean>> call = getHttpService().getLocalBookList(requestBean);
        MySubscriber subscriber = new MySubscriber(subscriberListener, context, 40010, null, false);
        toSubscribe(call, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 删除导入本地书籍
     */
    public void deleteImportBook(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, RecentReadRequestParams params) {

        // The caller builds the deletion parameters, so this method only wires the call to code
        // 40011.
        io.reactivex.Observable<HttpResult<String>> call = getHttpService().deleteLocalBook(params);
        MySubscriber subscriber = new MySubscriber(subscriberListener, context, 40011, null, false);
        toSubscribe(call, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 本地导入书籍重命名
     */
    public void updateLocalBookName(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, int id, String name) {
        UpdateLocalBookNameRequestBean recentReadRequestParams = new UpdateLocalBookNameRequestBean();
        // The numeric id is sent as its decimal text, for example 42 becomes "42", next to the new
        // name.
        recentReadRequestParams.setId("" + id);
        recentReadRequestParams.setNet_name(name);
        io.reactivex.Observable<HttpResult<GetLocalBookListBean.RowsBean>> call = getHttpService().updateLocalBookName(recentReadRequestParams);
        MySubscriber subscriber = new MySubscriber(subscriberListener, context, 40012, null, false);
        toSubscribe(call, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 书籍搜索
     */
    public void search(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, String search, int pageNum) {
        // Sets both the search text and the page, so repeated calls with pageNum 1, 2 and so on
        // page through the results of one query.
        BookRackUnJoinRackRequestBean requestBean = new BookRackUnJoinRackRequestBean();
        requestBean.search = search;
        requestBean.pageNum = pageNum;
        io.reactivex.Observable<HttpResult<BookShelfSearchBean>> call = getHttpService().search(requestBean);
        MySubscriber subscriber = new MySubscriber(subscriberListener, context, 40013, null, false);
        toSubscribe(call, subscriber);
        rxManage.add(subscriber);
    }


    /**
     * 从书架移除
     */
    public void bookShelfRemoveRack(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, BookShelfRemoveBean bean) {
        // Reuses code 40004 from bookUnJoinRack, so a listener that receives both cannot tell them
        // apart by code alone.
        io.reactivex.Observable<HttpResult<String>> call = getHttpService().bookShelfRemoveRack(bean);
        MySubscriber subscriber = new MySubscriber(subscriberListener, context, 40004, null, false);
        toSubscribe(call, subscriber);
        rxManage.add(subscriber);
    }
    /**
     * 获取书籍章节目录列表
     */
    public void getBookDetailChapter(Context context, DisposableContainer rxManage, SubscriberListener subscriberListener, String book_id, int name_fold) {
        // name_fold is stored through setType, and the call reports under code 60005 rather than a
        // 400xx code.
        BookChapterRequestBean requestBean = new BookChapterRequestBean();
        requestBean.setBook_id(book_id);
        requestBean.setType(name_fold);
        // The response carries a plain list of BookCatalogBean entries, with no wrapper object
        // around the chapters.
        io.reactivex.Observable<HttpResult<List<BookCatalogBean>>> call = getHttpService().getBookDetailChapter(requestBean);
        MySubscriber subscriber = new MySubscriber(subscriberListener, context, 60005, null, false);
        toSubscribe(call, subscriber);
        rxManage.add(subscriber);
    }

}
