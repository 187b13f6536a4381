/*
 * Declares the Retrofit endpoints that ReadBookHttpClient calls for text reading and audiobooks.
 * Each method POSTs one request bean as the body to a relative path and returns an RxJava
 * Observable of HttpResult, which sends nothing until it is subscribed. Result types differ per
 * method: some carry a typed payload, while getBookAllChapter, addListenBookRecord and
 * addReadBookUploadRecord return a raw HttpResult. Two paths are each shared by two methods, so
 * the same server response is parsed into different beans depending on which method is called.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.read;

import io.reactivex.Observable;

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
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo;
import com.renmelio.ksgb.fastread.model.reader.AiBookPrivateResponseBean;
import com.renmelio.ksgb.fastread.model.reader.AudioBookPrivateResponseBean;
import com.renmelio.ksgb.fastread.model.reader.BookDetailsChapterBean;
import com.renmelio.ksgb.fastread.model.reader.BookDetailsReadPersonBean;
import com.renmelio.ksgb.fastread.model.reader.ListenAiChapterContentBean;
import com.renmelio.ksgb.fastread.model.reader.ListenBookDetailResponseBean;
import com.renmelio.ksgb.fastread.model.reader.ReadBookDetailBean;
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.List;

/**
 * book/detail backs getBookDetail (ReadBookDetailBean) and getListenBookDetail
 * (ListenBookDetailResponseBean). book/bookInfoChapter backs getBookDetailChapter
 * (BookChapterRequestBean body, BookDetailsChapterBean list) and getBookAudioDetailChapter
 * (BookDetailRequestBean body, AudioBookInfo.Chapter list). getChapterContent posts to
 * airead/chapterInfo for a ListenAiChapterContentBean, and getBookChapterInfo posts to
 * reader/contentInfo for a SimpleChapterBean. Changing a result type here also changes the type
 * the matching ReadBookHttpClient method declares for its subscriber.
 */
public interface ReadBookHttpService {

    /**
     * 获取所有章节
     *
     * @return
     */
    @POST("reader/getAllChapter")
    Observable<HttpResult> getBookAllChapter(@Body ReaderCoreGetAllChapterRequest readerCoreGetAllChapterRequest);



    /**
     * 获取章节内容
     *
     * @return
     */
    @POST("airead/chapterInfo")
    Observable<HttpResult<ListenAiChapterContentBean>> getChapterContent(@Body ReaderCoreChapterContentRequest readerCoreChapterContentRequest);


    /**
     * 获取相邻章节
     *
     * @return
     */
    @POST("reader/contentInfo")
    Observable<HttpResult<SimpleChapterBean>> getBookChapterInfo(@Body ReaderCoreBookChapterInfoRequest readerCoreBookChapterInfoRequest);

    /**
     * 阅读页详情信息
     *
     * @param readRequestBean readRequestBean
     * @return Observable
     */
    @POST("book/detail")
    Observable<HttpResult<ReadBookDetailBean>> getBookDetail(@Body BookDetailRequestBean readRequestBean);

    /**
     * 获取目录详情
     *
     * @param readRequestBean readRequestBean
     * @return Observable
     */
    @POST("book/bookInfoChapter")
    Observable<HttpResult<List<BookDetailsChapterBean>>> getBookDetailChapter(@Body BookChapterRequestBean readRequestBean);

    /**
     * 获取正在阅读的人
     *
     * @param readRequestBean readRequestBean
     * @return Observable
     */
    @POST("book/beingLook")
    Observable<HttpResult<BookDetailsReadPersonBean>> getReadPerson(@Body BookDetailRequestBean readRequestBean);


    /**
     * 获取AI私人推荐的书
     *
     * @param readRequestBean readRequestBean
     * @return Observable
     */
    @POST("book/mike")
    Observable<HttpResult<AiBookPrivateResponseBean>> getAiPrivateRecommend(@Body AiBookPrivateRecommentRequestBean readRequestBean);


    /**
     * 听书的私人推荐
     *
     * @param readRequestBean readRequestBean
     * @return Observable
     */
    @POST("airead/foodMike")
    Observable<HttpResult<List<AudioBookPrivateResponseBean>>> getAudioPrivateRecommend(@Body AudioBookPrivateRecommentRequestBean readRequestBean);


    /**
     * 获取听书详情
     *
     * @param readRequestBean readRequestBean
     * @return Observable
     */
    @POST("book/detail")
    Observable<HttpResult<ListenBookDetailResponseBean>> getListenBookDetail(@Body BookDetailRequestBean readRequestBean);

    /**
     * 获取听书的目录
     *
     * @param readRequestBean readRequestBean
     * @return Observable
     */
    @POST("book/bookInfoChapter")
    Observable<HttpResult<List<AudioBookInfo.Chapter>>> getBookAudioDetailChapter(@Body BookDetailRequestBean readRequestBean);

    /**
     * 获取听书的资源
     *
     * @param readRequestBean readRequestBean
     * @return Observable
     */
    @POST("audio/audiosource")
    Observable<HttpResult<AudioBookInfo.Chapter>> getListenBookSource(@Body BookBaseRequestBean readRequestBean);


    /**
     * 上传听书时长记录
     *
     * @param readBookTimeRecordRequestBean readBookTimeRecordRequestBean
     * @return observable
     */
    @POST("reader/addBookAudioRead")
    Observable<HttpResult> addListenBookRecord(@Body AudioBookReadRecordRequestBean readBookTimeRecordRequestBean);


    /**
     * 阅读记录
     * @param addUserReadRequestBean
     * @return
     */
    @POST("reader/addUserRead")
    Observable<HttpResult> addReadBookUploadRecord(@Body AddUserReadRequestBean addUserReadRequestBean);

}
