/*
 * Retrofit contract for the bookshelf client: every method is a POST whose bean argument becomes
 * the request body, and every method returns an Observable of HttpResult wrapping the response
 * type. Retrofit resolves each relative path against the base URL of the Retrofit instance that
 * builds this interface, and no request is sent until something subscribes to the returned
 * Observable.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf;

import io.reactivex.Observable;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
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
import com.renmelio.ksgb.fastread.model.bookshelf.BookRackReadListBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfHotSearchWordBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfLatelyreadBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfMyCollectBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfSearchBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfSearchEasyBean;
import com.renmelio.ksgb.fastread.model.bookshelf.GetLocalBookListBean;
import com.renmelio.ksgb.fastread.model.bookshelf.ReadTimeBean;
import com.renmelio.ksgb.fastread.model.reader.JoinBookResponseBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.List;

/**
 * Two methods, bookUnJoinRack and bookShelfRemoveRack, post to the same bookrack/unjoinrack path
 * with different body types, so the server receives whichever bean the caller chose.
 * getBookDetailChapter returns a bare list inside HttpResult, while the other calls return one
 * result object or a String. Several methods reuse BookRackUnJoinRackRequestBean or
 * BaseRequestParams as their body, so a field added to a shared bean is sent on every call that
 * uses it.
 */
public interface BookShelfHttpService {

    /**
     * Adds a book to the shelf from a JoinBookToShelfRequestBean holding the content id and book
     * type, and answers with JoinBookResponseBean.SourceBean.
     */
    @POST("bookrack/joinrack")
    Observable<HttpResult<JoinBookResponseBean.SourceBean>> joinBookRack(@Body JoinBookToShelfRequestBean joinBookToShelfRequestBean);

    //获取我的书籍列表接口

    @POST("bookrack/getBookRackList")
    Observable<HttpResult<BookShelfMyCollectBean>> getBookRackList(@Body BaseRequestParams baseRequestParams);

     //获取阅读排行榜接口
    @POST("bookrack/readList")
    Observable<HttpResult<BookRackReadListBean>> getBookRackReadList(@Body BaseRequestParams baseRequestParams);

    //移除书架
    @POST("bookrack/unjoinrack")
    Observable<HttpResult<String>> bookUnJoinRack(@Body BookShelfUnjoinrackBean bookShelfUnjoinrackBean);

    //清除书架阅读排行榜的阅读计数
    @POST("bookrack/removeReadCount")
    Observable<HttpResult<String>> bookRackRemoveReadCount(@Body BookRackremoveReadCountRequestBean requestBean);


    //获取今日用户阅读信息
    @POST("bookrack/getUserReadTime")
    Observable<HttpResult<ReadTimeBean>> getTodayUserRradTime(@Body BaseRequestParams requestParams);
    //书籍阅读列表 历史记录接口
    @POST("reader/latelyread")
    Observable<HttpResult<BookShelfLatelyreadBean>> getLatelyread(@Body BookRackUnJoinRackRequestBean requestBean);
     //书架热门搜索
    @POST("search/hotSearchWord")
    Observable<HttpResult<BookShelfHotSearchWordBean>> hotSearchWord(@Body BaseRequestParams requestBean);

    //书架Easy搜索
    @POST("search/searchEasy")
    Observable<HttpResult<BookShelfSearchEasyBean>> searchEasy(@Body BookRackUnJoinRackRequestBean requestBean);

    //本地导入书籍列表
    @POST("localbook/getLocalBookList")
    Observable<HttpResult<GetLocalBookListBean>> getLocalBookList(@Body GetLocalBookListRequestBean requestBean);

    //删除导入本地书籍
    @POST("localbook/deleteLocalBook")
    Observable<HttpResult<String>> deleteLocalBook(@Body RecentReadRequestParams recentReadRequestParams);

    //本地导入书籍重命名
    @POST("localbook/updateLocalBookName")
    Observable<HttpResult<GetLocalBookListBean.RowsBean>> updateLocalBookName(@Body UpdateLocalBookNameRequestBean recentReadRequestParams);

    //书籍搜索
    @POST("search/search")
    Observable<HttpResult<BookShelfSearchBean>> search(@Body BookRackUnJoinRackRequestBean requestBean);

    //书籍从书架移除
    @POST("bookrack/unjoinrack")
    Observable<HttpResult<String>> bookShelfRemoveRack(@Body BookShelfRemoveBean bookShelfRemoveBean);

    //获取书籍详情目录
    @POST("book/bookInfoChapter")
    Observable<HttpResult<List<BookCatalogBean>>> getBookDetailChapter(@Body BookChapterRequestBean mainShelfRequestBean);
}
