/*
 * Declares the reader module's HTTP endpoints for Retrofit. These cover chapter lists and content,
 * shelf add and remove, comments and likes, read-time and listening reports, imported books, and
 * shake-to-discover lookups. Methods returning Observable deliver the reply to RxJava subscribers,
 * deserialized into BaseResult or left as a raw ResponseBody. Methods returning Call<ResponseBody>
 * leave running the request and closing the body to the caller. Many methods take one parameter
 * object marked with the custom @Obj annotation and the query name "placeholder" instead of
 * separate @Query arguments. Two paths start with a slash, so Retrofit resolves them from the host
 * root rather than below the base URL's path.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit;

import io.reactivex.Observable;

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterCountBean;
import com.renmelio.books.fastread.doudou.module.book.bean.DeleteBookBean;
import com.renmelio.books.fastread.doudou.module.book.bean.ImportResultBean;
import com.renmelio.books.fastread.doudou.module.book.bean.ListenAdInfo;
import com.renmelio.books.fastread.doudou.module.book.bean.ReadFriend;
import com.renmelio.books.fastread.doudou.module.book.bean.ShakeBean;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.book.bean.WebLinkBean;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.AddBookCommentParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookCommentDetailsParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookCommentListParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookCommentPraiseParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterCommentPraiseHighestParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterParagraphCommentSimpleParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.LastChapterBookRecommendParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ParagraphCommentContentListParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ParagraphCommentListParams;
import com.renmelio.books.fastread.doudou.module.reader.bean.StyleBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.JumpBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.TodayReadBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.KeyWord;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 阅读器service
 */
public interface BookService {

    /**
     * 获取章节列表
     *
     * @param pageRequestParams
     * @return
     */
    @GET("app/chapter/lists")
    Observable<BaseResult<List<ChapterBean>>> getChapterList(@Obj @Query("placeholder") BookPageParams pageRequestParams, @Query("get_user_is_buy") String getUserIsBuy);

    /**
     * 获取章节列表
     *
     * @return
     */
    @GET("app/chapter/allchapters")
    Observable<BaseResult<List<SimpleChapterBean>>> getAllSimpleChapters(@Query("book_id") String book_id);

    /**
     * 获取书籍章节数
     */
    @GET("app/doudouv4/book/brief_info")
    Observable<BaseResult<ChapterCountBean>> getBookChapterCount(@Query("book_id") String book_id);

    /**
     * 获取某一章内容
     *
     * @param chapterRequestParams
     * @return
     */
    @GET("app/doudouv4/chapter/content")
    Observable<BaseResult<ChapterBean>> getChapterContent(@Obj @Query("placeholder") ChapterRequestParams chapterRequestParams);

    /**
     * 获取简单的部分章节信息，主要用于缓存章节列表更新时使用
     *
     * @param book_id
     * @param order_list
     * @return
     */
    @GET("app/chapter/contentinfo")
    Observable<BaseResult<SimpleChapterBean>> getSimpleChapterInfo(@Query("book_id") String book_id, @Query("order") String order_list);

    /**
     * 通知服务器去修正阅读记录相关数据
     *
     * @param chapterRequestParams
     * @return
     */
    @GET("app/chapter/adduserread")
    Observable<BaseResult<Void>> notifyServerReadedChapter(@Obj @Query("placeholder") ChapterRequestParams chapterRequestParams);

    /**
     * 获取章节分享信息
     *
     * @param requestParams
     * @return
     */
    @GET("app/chapter/shareinfo")
    Observable<BaseResult<ShareBean>> getChapterShareInfo(@Obj @Query("placeholder") ChapterRequestParams requestParams);

    /**
     * 反馈章节，正文内容错误
     *
     * @param book_id          书籍ID
     * @param chapter_id       章节ID
     * @param feedback_type    反馈类型
     * @param feedback_content 反馈内容
     * @param machine          远程请求校验值
     * @return
     */
    @GET("app/doudouv4/chapterfeedback/add")
    Call<ResponseBody> reportChapterContentError(@Query("book_id") String book_id
            , @Query("content_id") String chapter_id
            , @Query("feedback_type") String feedback_type
            , @Query("feedback_content") String feedback_content
            , @Query("machine") String machine);


    /**
     * 阅读页关键词
     *
     * @return
     */
    @GET("app/doudouv4/keyword/readpage")
    Observable<BaseResult<KeyWord>> getKeyWord();


    /**
     * 获取阅读页面样式
     *
     * @param pageRequestParams
     * @return
     */
    @GET("app/doudouv42x/vipbgground/lists")
    Observable<BaseResult<List<StyleBean>>> getPageStyleBeans(@Obj @Query("placeholder") PageRequestParams pageRequestParams);


    /**
     * Fetches the bookcase icon entries as a BaseResult-wrapped list of JumpBean and sends no
     * parameters. bottomEntryUpload posts a single id to the report_icon endpoint under the same
     * bookcaseicon path.
     */
    @GET("app/doudouv4/bookcaseicon/get_icon")
    Observable<BaseResult<List<JumpBean>>> getBookcaseIcons();

    /***
     * 加入书架
     */
    @GET("app/doudouv42x/bookcase/add")
    Observable<BaseResult<BookInfo>> joinBookShelf(@Query("book_id") String bookId, @Query("book_type") String bookType);

    /**
     * 从书架删除
     */
    @GET("app/doudouv42x/bookcase/del")
    Observable<BaseResult<DeleteBookBean>> delFromBookShelf(@Query("book_id") String bookId, @Query("book_type") String bookType);

    /**
     * 删除书籍评论
     */
    @GET("app/doudouv41x/bookcomment/del")
    Observable<BaseResult<Object>> deleteBookComment(@Query("comment_id") String comment_id);

    /**
     * 猜你喜欢
     */
    @GET("app/book/like")
    Observable<BaseResult<List<BookInfo>>> getBookLike(@Query("category_id_1") String category_id_1);

    /**
     * 添加章节缓存
     */
    @GET("app/doudouv4/statisticschapter/add")
    Observable<BaseResult<Void>> upLoadRepeatChapter(@Query("book_id") String book_id, @Query("content_id") String chapter_id);


    /**
     * 添加用户阅读行为
     */
    @FormUrlEncoded
    @POST("app/userreadaction/add")
    Observable<BaseResult<Void>> upLoadUserReadaction(@Field("book_id") String book_id, @Field("content_id") String chapter_id, @Field("page_num") String page_num, @Field("read_consume_time") String read_consume_time, @Field("from_type") String from_type);


    /**
     * 获取阅读时间
     *
     * @param beans 上个页面上报的时间的秒数，不需要参数可以不传
     * @return TodayReadBean 收益
     */
    @GET("app/doudouv44x/account/VisitorsTrueReadBeans")
    Observable<BaseResult<TodayReadBean>> reportReadTimeOffline(@Query("beans") String beans);

    /**
     * 获取阅读时间
     *
     * @param import_read 导入书读取时间传1，不需要参数可以不传
     * @return 收益
     */
    @GET("app/doudouv43x/account/readtime")
    Observable<BaseResult<TodayReadBean>> reportReadTime(@Query("import_read") String import_read);

    /**
     * 阅读计时结束通知后台
     *
     * @return 收益
     */
    @GET("app/doudouv43x/account/readtimeend")
    Observable<BaseResult<Object>> reportReadEnd();

    /**
     * 获取用户近期阅读的好友
     *
     * @param book_id 书籍id
     * @return 正在阅读好友列表
     */
    @GET("app/social/follow/read")
    Observable<BaseResult<List<ReadFriend>>> getOtherReadFriends(@Query("book_id") String book_id);

    /**
     * 获取书籍的评论详情
     *
     * @param bookCommentDetailsRequestParams
     * @return
     */
    @GET("app/doudouv44x/bookcomment/get_one")
    Observable<BaseResult<BookCommentBean>> getBookCommentDetails(@Obj @Query("placeholder") BookCommentDetailsParams bookCommentDetailsRequestParams);

    /**
     * 完成签到看视频所获得豆+
     *
     * @return
     */
    @GET("app/doudouv43x/account/addbeans")
    Observable<BaseResult<Object>> getWatchVideoBeans();


    /**
     * 查询当前章节下有无精彩评论
     *
     * @param chapterParagraphCommentSimpleParams
     * @return
     */
    @GET("/app/doudouv41x/bookcomment/chapter_num")
    Observable<BaseResult<List<BookCommentBean>>> getChapterParagraphCommentSimple(@Obj @Query("placeholder") ChapterParagraphCommentSimpleParams chapterParagraphCommentSimpleParams);

    /**
     * 评论添加或回复
     *
     * @return
     */
    @GET("app/doudouv41x/bookcomment/add")
    Observable<BaseResult<BookCommentBean>> addBookComment(@Obj @Query("placeholder") AddBookCommentParams parmms);

    /**
     * 获取书籍和段落评论列表
     *
     * @return
     */
    @GET("app/doudouv44x/bookcomment/commentlists")
    Observable<BaseResult<List<BookCommentBean>>> getBookCommentList(@Obj @Query("placeholder") BookCommentListParams bookCommentListParams);

    /**
     * 获取书籍和段落评论详情
     *
     * @return
     */
    @GET("app/doudouv44x/bookcomment/paragraphlists")
    Observable<BaseResult<List<BookCommentBean>>> getBookParagraphCommentList(@Obj @Query("placeholder") ParagraphCommentListParams paragraphCommentListParams);

    /**
     * 查看段落评论内容
     *
     * @return
     */
    @GET("app/doudouv44x/bookcomment/paragraph")
    Observable<BaseResult<List<BookCommentBean>>> getBookParagraphCommentContentList(@Obj @Query("placeholder") ParagraphCommentContentListParams paragraphCommentContentListParams);

    /**
     * 获取本源章节段落评论点赞数最高的评论
     *
     * @return
     */
    @GET("app/doudouv44x/bookcomment/paragraph_highest_like")
    Observable<BaseResult<BookCommentBean>> getChapterCommentPraiseHighest(@Obj @Query("placeholder") ChapterCommentPraiseHighestParams chapterCommentPraiseHighestParams);


    /**
     * 阅读器推荐小说
     *
     * @param book_id
     * @param chapter_pos
     * @return
     */
    @GET("app/doudouv4/chapter/recommend_in_end_of_chapter")
    Observable<BaseResult<BookInfo>> getBookReaderRecommended(@Query("book_id") String book_id, @Query("chapter_pos") String chapter_pos);

    /***
     * 签到
     */
    @GET("/app/doudouv43x/account/readDay")
    Observable<BaseResult<Object>> reportReadDay();


    /***
     * 给段落/书籍评论点赞
     */
    @GET("app/doudouv41x/bookcomment/like")
    Observable<BaseResult<Object>> addBookCommentPraise(@Obj @Query("placeholder") BookCommentPraiseParams bookCommentPraiseParams);


    /**
     * 上架/下架 书籍 或网页
     *
     * @param link       网页地址url,或者 书籍id book_id,
     * @param link_type  1-网页 2-书籍
     * @param collectTitle 网页收藏：网页标题 书籍收藏 ：书籍名称
     * @return
     */
    @FormUrlEncoded
    @POST("app/doudouv4/linkcollect/add")
    Call<ResponseBody> webLinkAddShelf(@Field("link") String link, @Field("link_type") String link_type, @Field("collect_title") String collectTitle);

    /**
     * 是否加入书架，获取上架/下架按钮状态
     *
     * @param link_type:   1-网页 2-书籍
     * @param link:网页地址url,或者 书籍id book_id,
     * @return
     */
    @GET("app/doudouv4/linkcollect/join")
    Observable<BaseResult<WebLinkBean>> isWebLinkAddShelf(@Query("link") String link, @Query("link_type") String link_type);


    /**
     * 获取当前最后一章的猜你喜欢
     * kind    int 1-查询猜你喜欢信息 2-获取同书的信息  3,用于猜你喜欢刷新
     * book_id int book_id
     */
    @GET("app/doudouv41x/chapter/lastChapterBookRecommend")
    Observable<BaseResult<List<BookInfo>>> getLastChapterBookRecommend(@Obj @Query("placeholder") LastChapterBookRecommendParams lastChapterBookRecommendParams);


    /**
     * 增加导入书籍
     *
     * @param params ·books·书籍名称`  book_cover`封面`  chapter_title`最新章节`  book_intro `书籍简介`  pen_name`作者名`
     *               chapter_num`书籍章节数目` word_num` 字数 source_url`小说来源网址，含域名` chapter_intro`章节 简介')book_status 书籍更新状态 1-更新，2 -完结
     * @return
     */
    @FormUrlEncoded
    @POST("app/doudouv44x/netbook/add")
    Observable<ResponseBody> addImport(@FieldMap Map<String, String> params);

    /**
     * 获取导入书籍信息
     *
     * @return
     */
    @GET("app/doudouv44x/netbook/lists")
    Call<ResponseBody> fetchImportInfos();

    /**
     * 获取导入书籍简要信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("app/doudouv44x/netbook/is_add")
    Observable<BaseResult<ImportResultBean>> querySimpleImportInfos(@FieldMap Map<String, String> params);

    /**
     * 删除导入书籍
     *
     * @return
     */
    @FormUrlEncoded
    @POST("app/doudouv44x/netbook/delete")
    Observable<BaseResult<String>> deleteImportBook(@Field("hash_key") String hash_key);

    /***
     * 听书时长上报
     */
    @GET("app/doudouv4/statisticslistendetail/add")
    Observable<BaseResult<Void>> reportListenBook(@Query("book_id") String book_id, @Query("play_time") String play_time, @Query("chapter_num") String chapter_num);

    /***
     * 记住导入书籍阅读时间
     */
    @FormUrlEncoded
    @POST("app/doudouv44x/netbook/read")
    Observable<BaseResult<Object>> reportImportReadProgress(@Field("hash_key") String hash_key, @Field("spend") String spend);

    @FormUrlEncoded
    @POST("yd/comment/add")
    Call<ResponseBody> submit(@FieldMap Map<String, String> params);

    /**
     * 获取听书广告信息
     *
     * @return
     */
    @GET("app/user/listen_ad_info")
    Observable<BaseResult<ListenAdInfo>> getListenAdInfo();


    /**
     * 获取摇一摇书籍
     *
     * @return
     */
    @GET("app/morebook/applists")
    Observable<BaseResult<List<BookInfo>>> getShakeBook(@Query("type_name") String type_name, @Query("sex") String sex);

    /**
     * 是否添加书籍更新
     */
    @FormUrlEncoded
    @POST("app/userbooknotice/add")
    Call<ResponseBody> addBookUpdate(@Field("book_id") String book_id);

    /**
     * 删除书籍更新
     */
    @FormUrlEncoded
    @POST("app/userbooknotice/del")
    Call<ResponseBody> delBookUpdate(@Field("book_id") String book_id);

    /**
     * 查询摇一摇出来的书是否关注
     */
    @GET("app/userbooknotice/one")
    Observable<BaseResult<ShakeBean>> queryUpdateBook(@Query("book_id") String book_id);

    /**
     * bottomEntryUpload  触发上报
     */
    @FormUrlEncoded
    @POST("app/doudouv4/bookcaseicon/report_icon")
    Call<ResponseBody> bottomEntryUpload(@Field("id") String id);

    /**
     * 获取用户发放当天领取的豆豆（阅读+广告）
     *
     * @return
     */
    @GET("app/doudoushuwo/account/trueReadBeans")
    Observable<BaseResult<TodayReadBean>> getReadBeans();


    /**
     * 批量添加阅读记录
     */
    @FormUrlEncoded
    @POST("app/mfxsjuserread/add_batch")
    Observable<BaseResult<List<String>>> addBatchRecord(@Field("book_ids") String book_ids, @Field("orders") String orders);

}
