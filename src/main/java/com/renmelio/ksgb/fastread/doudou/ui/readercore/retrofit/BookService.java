/*
 * Declares the reader's HTTP API for Retrofit: each method maps one POST path, relative to the
 * base URL of the Retrofit instance that builds the proxy, to a request bean sent as the body.
 * Calls return RxJava Observables, so a request is sent only when the caller subscribes, and its
 * result or error arrives through that stream. The endpoints cover paragraph comments, chapter
 * counts, lists and content, shelf and reading records, locally imported books, end-of-book
 * recommendations, sharing, and audiobook detail, chapters and sources. The interface keeps no
 * state, and each method is one independent request.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit;

import io.reactivex.Observable;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.SaveBookCommentRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean.BookNestCommentLikeRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.AddLocalBookReadCountBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.AddUserReadRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.GetLocalBookListRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.ImportRequstInfoList;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.JoinBookToShelfRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.RecentReadRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.ShelfRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.UpdateLocalBookNameRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.BookBaseRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.BookDetailRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReadMikeRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReaderCoreBookChapterInfoRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReaderCoreChapterContentRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReaderFindParagraphRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReaderParagraphHighestListRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.ShareRequestBean;
import com.renmelio.ksgb.fastread.commonlib.network.HttpResult;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.ChapterCountBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.requestbean.GetBookChapterCountRequestBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.requestbean.GetBookChapterListRequestBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.params.BookPageParams;
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo;
import com.renmelio.ksgb.fastread.model.bookcity.BookInfo;
import com.renmelio.ksgb.fastread.model.reader.ChapterBean;
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.TodayReadBean;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Responses come back in four shapes: a BaseResult wrapper typed to the expected bean, an
 * HttpResult wrapper on addLocalBookReadCount, a plain String, or a raw ResponseBody. The last two
 * leave parsing to the caller, and a ResponseBody must be closed after it is read. getChapterList
 * is the only method that also appends a query parameter, get_user_is_buy, to the URL alongside
 * its body.
 */
public interface BookService {

    /**
     * 获取章节段落评论列表
     */
    @POST("reader/findParagraph")
    Observable<BaseResult<List<BookCommentBean>>> getChapterParagraphCommentSimple(@Body ReaderFindParagraphRequestBean params);

    /**
     * 获取章节点赞最高的一条段评
     */
    @POST("reader/paragraphHighestLike")
    Observable<BaseResult<BookCommentBean>> getChapterCommentPraiseHighest(@Body ReaderParagraphHighestListRequestBean params);

    /**
     * 段落点赞
     */
    @POST("comment/commentLike")
    Observable<String> addBookCommentPraise(@Body BookNestCommentLikeRequestBean pageParams);

    /**
     * 段落点评
     */
    @POST("reader/saveParagraph")
    Observable<BaseResult<BookCommentBean>> addBookComment(@Body SaveBookCommentRequestBean params);

    /**
     * 获取章节数
     */
    @POST("reader/chapterCount")
    Observable<BaseResult<ChapterCountBean>> getBookChapterCount(@Body GetBookChapterCountRequestBean params);

    /**
     * 获取简单章节信息
     */
    @POST("reader/contentInfo")
    Observable<BaseResult<SimpleChapterBean>> getSimpleChapterInfo(@Body ReaderCoreBookChapterInfoRequest params);

    /**
     * 获取章节内容
     */
    @POST("reader/chapterContent")
    Observable<BaseResult<ChapterBean>> getChapterContent(@Body ReaderCoreChapterContentRequest params);

    /**
     * 获取书架列表
     */
    @POST("bookrack/readList")
    Observable<ResponseBody> readList(@Body ShelfRequestBean shelfRequestBean);

    /**
     * 获取章节列表
     */
    @POST("app/chapter/lists")
    Observable<BaseResult<List<ChapterBean>>> getChapterList(@Body BookPageParams requestParams, @Query("get_user_is_buy") String is_buy);

    /**
     * 加书架
     */
    @POST("bookrack/joinrack")
    Observable<String> joinBookShelf(@Body JoinBookToShelfRequestBean pageParams);

    /**
     * 删除阅读计数
     */
    @POST("bookrack/removeReadCount")
    Observable<ResponseBody> removeReadCount(@Body RecentReadRequestParams recentReadRequestParams);

    /**
     * 记录阅读信息
     */
    @POST("reader/addUserRead")
    Observable<BaseResult<BookInfo>> addUserRead(@Body AddUserReadRequestBean userReadRequestBean);

    /**
     * 阅读结束-上报
     */
    @POST("reader/userReadTimeEnd")
    Observable<BaseResult<Object>> reportReadEnd(@Body BaseRequestParams requestParams);

    /**
     * 获取最后一页的推荐书籍列表
     */
    @POST("reader/mike")
    Observable<BaseResult<List<BookInfo>>> getLastChapterBookRecommend(@Body ReadMikeRequestBean requestBean);

    /**
     * 获取最后一页的音频推荐书籍列表
     */
    @POST("reader/mikeaudio")
    Observable<BaseResult<List<AudioBookInfo>>> getLastChapterAudioBookRecommend(@Body BaseRequestParams requestBean);


    /**
     * app分享内容
     */
    @POST("book/bookshare")
    Observable<String> getShareContent(@Body ShareRequestBean shareRequestBean);

    /**
     * 批量添加本地导入书籍
     */
    @POST("localbook/addLocalBookList")
    Observable<ResponseBody> addImport(@Body ImportRequstInfoList importRequestInfoList);

    /**
     * Requests the local-book list described by the bean. The reply is an unparsed ResponseBody
     * that the caller decodes and then closes.
     */
    @POST("localbook/getLocalBookList")
    Observable<ResponseBody> getLocalBookList(@Body GetLocalBookListRequestBean requestBean);

    /**
     * Uses RecentReadRequestParams, the same body type as removeReadCount, so both endpoints
     * receive the same set of fields. The reply is left raw for the caller.
     */
    @POST("localbook/deleteLocalBook")
    Observable<ResponseBody> deleteImportBook(@Body RecentReadRequestParams requestBean);

    /**
     * Sends an UpdateLocalBookNameRequestBean as the body. Whatever status the server returns
     * comes back unparsed in the ResponseBody.
     */
    @POST("localbook/updateLocalBookName")
    Observable<ResponseBody> updateLocalBookName(@Body UpdateLocalBookNameRequestBean requestBean);

    /**
     * Takes only the shared BaseRequestParams body, with no book-specific bean, and returns the
     * reply raw for the caller to interpret.
     */
    @POST("localbook/isAddLocalBook")
    Observable<ResponseBody> isAddLocalBook(@Body BaseRequestParams requestBean);

    /**
     * Unlike the neighbouring local-book calls, this reply is converted into a BaseResult carrying
     * a TodayReadBean, so the caller gets a typed object rather than raw bytes.
     */
    @POST("reader/addReadBean")
    Observable<BaseResult<TodayReadBean>> readerAddReadBean(@Body BaseRequestParams requestBean);

    /**
     * This is the only endpoint wrapped in HttpResult rather than BaseResult, so success and
     * payload checks follow HttpResult's own fields. The payload is a String.
     */
    @POST("localbook/addLocalBookReadCount")
    Observable<HttpResult<String>> addLocalBookReadCount(@Body AddLocalBookReadCountBean requestBean);

    /**
     * 获取所有章节信息
     */
    @POST("reader/getAllChapter")
    Observable<BaseResult<List<SimpleChapterBean>>> getAllSimpleChapters(@Body GetBookChapterListRequestBean requestParams);

    /**
     * 有声书详情书籍信息
     */
    @POST("book/detail")
    Observable<String> getAudioBookDetail(@Body BookDetailRequestBean requestParams);

    /**
     * 有声书目录列表
     */
    @POST("book/bookInfoChapter")
    Observable<String> getAudioChapterList(@Body BookDetailRequestBean requestParams);

    /**
     * 有声书播放源接口
     */
    @POST("audio/audiosource")
    Observable<String> getAudioSource(@Body BookBaseRequestBean requestParams);

}
