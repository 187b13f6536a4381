package com.renmelio.ksgb.fastread.businesslayerlib.network.read;

import b.a.d_2;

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

import e.c.a_2;
import e.c.o;

import java.util.List;

/**
 * Endpoint paths for the reader and listen-book calls. Each method takes its request bean as the
 * single annotated argument. Two paths are shared. book/detail backs both getBookDetail and
 * getListenBookDetail. book/bookInfoChapter backs both getBookDetailChapter and
 * getBookAudioDetailChapter. Each of these methods declares its own request and result types, so a
 * change to either path or its payload affects both callers. getBookAllChapter,
 * addListenBookRecord and addReadBookUploadRecord declare a raw HttpResult with no data type.
 * getChapterContent is the only reader call under airead/ and is parsed as
 * ListenAiChapterContentBean. getReadPerson serves two callers: displaying current readers, and
 * caching them in ReadBookHttpClient.saveReadPerson.
 */
public interface ReadBookHttpService {

    /**
     * 获取所有章节
     *
     * @return
     */
    @o(a = "reader/getAllChapter")
    d_2<HttpResult> getBookAllChapter(@a_2 ReaderCoreGetAllChapterRequest readerCoreGetAllChapterRequest);



    /**
     * 获取章节内容
     *
     * @return
     */
    @o(a = "airead/chapterInfo")
    d_2<HttpResult<ListenAiChapterContentBean>> getChapterContent(@a_2 ReaderCoreChapterContentRequest readerCoreChapterContentRequest);


    /**
     * 获取相邻章节
     *
     * @return
     */
    @o(a = "reader/contentInfo")
    d_2<HttpResult<SimpleChapterBean>> getBookChapterInfo(@a_2 ReaderCoreBookChapterInfoRequest readerCoreBookChapterInfoRequest);

    /**
     * 阅读页详情信息
     *
     * @param readRequestBean readRequestBean
     * @return Observable
     */
    @o(a = "book/detail")
    d_2<HttpResult<ReadBookDetailBean>> getBookDetail(@a_2 BookDetailRequestBean readRequestBean);

    /**
     * 获取目录详情
     *
     * @param readRequestBean readRequestBean
     * @return Observable
     */
    @o(a = "book/bookInfoChapter")
    d_2<HttpResult<List<BookDetailsChapterBean>>> getBookDetailChapter(@a_2 BookChapterRequestBean readRequestBean);

    /**
     * 获取正在阅读的人
     *
     * @param readRequestBean readRequestBean
     * @return Observable
     */
    @o(a = "book/beingLook")
    d_2<HttpResult<BookDetailsReadPersonBean>> getReadPerson(@a_2 BookDetailRequestBean readRequestBean);


    /**
     * 获取AI私人推荐的书
     *
     * @param readRequestBean readRequestBean
     * @return Observable
     */
    @o(a = "book/mike")
    d_2<HttpResult<AiBookPrivateResponseBean>> getAiPrivateRecommend(@a_2 AiBookPrivateRecommentRequestBean readRequestBean);


    /**
     * 听书的私人推荐
     *
     * @param readRequestBean readRequestBean
     * @return Observable
     */
    @o(a = "airead/foodMike")
    d_2<HttpResult<List<AudioBookPrivateResponseBean>>> getAudioPrivateRecommend(@a_2 AudioBookPrivateRecommentRequestBean readRequestBean);


    /**
     * 获取听书详情
     *
     * @param readRequestBean readRequestBean
     * @return Observable
     */
    @o(a = "book/detail")
    d_2<HttpResult<ListenBookDetailResponseBean>> getListenBookDetail(@a_2 BookDetailRequestBean readRequestBean);

    /**
     * 获取听书的目录
     *
     * @param readRequestBean readRequestBean
     * @return Observable
     */
    @o(a = "book/bookInfoChapter")
    d_2<HttpResult<List<AudioBookInfo.Chapter>>> getBookAudioDetailChapter(@a_2 BookDetailRequestBean readRequestBean);

    /**
     * 获取听书的资源
     *
     * @param readRequestBean readRequestBean
     * @return Observable
     */
    @o(a = "audio/audiosource")
    d_2<HttpResult<AudioBookInfo.Chapter>> getListenBookSource(@a_2 BookBaseRequestBean readRequestBean);


    /**
     * 上传听书时长记录
     *
     * @param readBookTimeRecordRequestBean readBookTimeRecordRequestBean
     * @return observable
     */
    @o(a = "reader/addBookAudioRead")
    d_2<HttpResult> addListenBookRecord(@a_2 AudioBookReadRecordRequestBean readBookTimeRecordRequestBean);


    /**
     * 阅读记录
     * @param addUserReadRequestBean
     * @return
     */
    @o(a = "reader/addUserRead")
    d_2<HttpResult> addReadBookUploadRecord(@a_2 AddUserReadRequestBean addUserReadRequestBean);

}
