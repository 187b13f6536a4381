package com.renmelio.books.fastread.doudou.module.book.retrofit;

import a.a.k;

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

import d.b_2;
import d.c.c_2;
import d.c.d_2;
import d.c.e_2;
import d.c.f;
import d.c.o;
import d.c.t;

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
    @f(a = "app/chapter/lists")
    k<BaseResult<List<ChapterBean>>> getChapterList(@Obj @t(a = "placeholder") BookPageParams pageRequestParams, @t(a = "get_user_is_buy") String getUserIsBuy);

    /**
     * 获取章节列表
     *
     * @return
     */
    @f(a = "app/chapter/allchapters")
    k<BaseResult<List<SimpleChapterBean>>> getAllSimpleChapters(@t(a = "book_id") String book_id);

    /**
     * 获取书籍章节数
     */
    @f(a = "app/doudouv4/book/brief_info")
    k<BaseResult<ChapterCountBean>> getBookChapterCount(@t(a = "book_id") String book_id);

    /**
     * 获取某一章内容
     *
     * @param chapterRequestParams
     * @return
     */
    @f(a = "app/doudouv4/chapter/content")
    k<BaseResult<ChapterBean>> getChapterContent(@Obj @t(a = "placeholder") ChapterRequestParams chapterRequestParams);

    /**
     * 获取简单的部分章节信息，主要用于缓存章节列表更新时使用
     *
     * @param book_id
     * @param order_list
     * @return
     */
    @f(a = "app/chapter/contentinfo")
    k<BaseResult<SimpleChapterBean>> getSimpleChapterInfo(@t(a = "book_id") String book_id, @t(a = "order") String order_list);

    /**
     * 通知服务器去修正阅读记录相关数据
     *
     * @param chapterRequestParams
     * @return
     */
    @f(a = "app/chapter/adduserread")
    k<BaseResult<Void>> notifyServerReadedChapter(@Obj @t(a = "placeholder") ChapterRequestParams chapterRequestParams);

    /**
     * 获取章节分享信息
     *
     * @param requestParams
     * @return
     */
    @f(a = "app/chapter/shareinfo")
    k<BaseResult<ShareBean>> getChapterShareInfo(@Obj @t(a = "placeholder") ChapterRequestParams requestParams);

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
    @f(a = "app/doudouv4/chapterfeedback/add")
    b_2<ResponseBody> reportChapterContentError(@t(a = "book_id") String book_id
            , @t(a = "content_id") String chapter_id
            , @t(a = "feedback_type") String feedback_type
            , @t(a = "feedback_content") String feedback_content
            , @t(a = "machine") String machine);


    /**
     * 阅读页关键词
     *
     * @return
     */
    @f(a = "app/doudouv4/keyword/readpage")
    k<BaseResult<KeyWord>> getKeyWord();


    /**
     * 获取阅读页面样式
     *
     * @param pageRequestParams
     * @return
     */
    @f(a = "app/doudouv42x/vipbgground/lists")
    k<BaseResult<List<StyleBean>>> getPageStyleBeans(@Obj @t(a = "placeholder") PageRequestParams pageRequestParams);


    /**
     * Returns the bookcase entry list as JumpBean items and takes no arguments. bottomEntryUpload
     * sends a single id to report_icon, under the same bookcaseicon prefix. If that prefix
     * changes, both paths have to move together.
     */
    @f(a = "app/doudouv4/bookcaseicon/get_icon")
    k<BaseResult<List<JumpBean>>> getBookcaseIcons();

    /***
     * 加入书架
     */
    @f(a = "app/doudouv42x/bookcase/add")
    k<BaseResult<BookInfo>> joinBookShelf(@t(a = "book_id") String bookId, @t(a = "book_type") String bookType);

    /**
     * 从书架删除
     */
    @f(a = "app/doudouv42x/bookcase/del")
    k<BaseResult<DeleteBookBean>> delFromBookShelf(@t(a = "book_id") String bookId, @t(a = "book_type") String bookType);

    /**
     * 删除书籍评论
     */
    @f(a = "app/doudouv41x/bookcomment/del")
    k<BaseResult<Object>> deleteBookComment(@t(a = "comment_id") String comment_id);

    /**
     * 猜你喜欢
     */
    @f(a = "app/book/like")
    k<BaseResult<List<BookInfo>>> getBookLike(@t(a = "category_id_1") String category_id_1);

    /**
     * 添加章节缓存
     */
    @f(a = "app/doudouv4/statisticschapter/add")
    k<BaseResult<Void>> upLoadRepeatChapter(@t(a = "book_id") String book_id, @t(a = "content_id") String chapter_id);


    /**
     * 添加用户阅读行为
     */
    @e_2
    @o(a = "app/userreadaction/add")
    k<BaseResult<Void>> upLoadUserReadaction(@c_2(a = "book_id") String book_id, @c_2(a = "content_id") String chapter_id, @c_2(a = "page_num") String page_num, @c_2(a = "read_consume_time") String read_consume_time, @c_2(a = "from_type") String from_type);


    /**
     * 获取阅读时间
     *
     * @param beans 上个页面上报的时间的秒数，不需要参数可以不传
     * @return TodayReadBean 收益
     */
    @f(a = "app/doudouv44x/account/VisitorsTrueReadBeans")
    k<BaseResult<TodayReadBean>> reportReadTimeOffline(@t(a = "beans") String beans);

    /**
     * 获取阅读时间
     *
     * @param import_read 导入书读取时间传1，不需要参数可以不传
     * @return 收益
     */
    @f(a = "app/doudouv43x/account/readtime")
    k<BaseResult<TodayReadBean>> reportReadTime(@t(a = "import_read") String import_read);

    /**
     * 阅读计时结束通知后台
     *
     * @return 收益
     */
    @f(a = "app/doudouv43x/account/readtimeend")
    k<BaseResult<Object>> reportReadEnd();

    /**
     * 获取用户近期阅读的好友
     *
     * @param book_id 书籍id
     * @return 正在阅读好友列表
     */
    @f(a = "app/social/follow/read")
    k<BaseResult<List<ReadFriend>>> getOtherReadFriends(@t(a = "book_id") String book_id);

    /**
     * 获取书籍的评论详情
     *
     * @param bookCommentDetailsRequestParams
     * @return
     */
    @f(a = "app/doudouv44x/bookcomment/get_one")
    k<BaseResult<BookCommentBean>> getBookCommentDetails(@Obj @t(a = "placeholder") BookCommentDetailsParams bookCommentDetailsRequestParams);

    /**
     * 完成签到看视频所获得豆+
     *
     * @return
     */
    @f(a = "app/doudouv43x/account/addbeans")
    k<BaseResult<Object>> getWatchVideoBeans();


    /**
     * 查询当前章节下有无精彩评论
     *
     * @param chapterParagraphCommentSimpleParams
     * @return
     */
    @f(a = "/app/doudouv41x/bookcomment/chapter_num")
    k<BaseResult<List<BookCommentBean>>> getChapterParagraphCommentSimple(@Obj @t(a = "placeholder") ChapterParagraphCommentSimpleParams chapterParagraphCommentSimpleParams);

    /**
     * 评论添加或回复
     *
     * @return
     */
    @f(a = "app/doudouv41x/bookcomment/add")
    k<BaseResult<BookCommentBean>> addBookComment(@Obj @t(a = "placeholder") AddBookCommentParams parmms);

    /**
     * 获取书籍和段落评论列表
     *
     * @return
     */
    @f(a = "app/doudouv44x/bookcomment/commentlists")
    k<BaseResult<List<BookCommentBean>>> getBookCommentList(@Obj @t(a = "placeholder") BookCommentListParams bookCommentListParams);

    /**
     * 获取书籍和段落评论详情
     *
     * @return
     */
    @f(a = "app/doudouv44x/bookcomment/paragraphlists")
    k<BaseResult<List<BookCommentBean>>> getBookParagraphCommentList(@Obj @t(a = "placeholder") ParagraphCommentListParams paragraphCommentListParams);

    /**
     * 查看段落评论内容
     *
     * @return
     */
    @f(a = "app/doudouv44x/bookcomment/paragraph")
    k<BaseResult<List<BookCommentBean>>> getBookParagraphCommentContentList(@Obj @t(a = "placeholder") ParagraphCommentContentListParams paragraphCommentContentListParams);

    /**
     * 获取本源章节段落评论点赞数最高的评论
     *
     * @return
     */
    @f(a = "app/doudouv44x/bookcomment/paragraph_highest_like")
    k<BaseResult<BookCommentBean>> getChapterCommentPraiseHighest(@Obj @t(a = "placeholder") ChapterCommentPraiseHighestParams chapterCommentPraiseHighestParams);


    /**
     * 阅读器推荐小说
     *
     * @param book_id
     * @param chapter_pos
     * @return
     */
    @f(a = "app/doudouv4/chapter/recommend_in_end_of_chapter")
    k<BaseResult<BookInfo>> getBookReaderRecommended(@t(a = "book_id") String book_id, @t(a = "chapter_pos") String chapter_pos);

    /***
     * 签到
     */
    @f(a = "/app/doudouv43x/account/readDay")
    k<BaseResult<Object>> reportReadDay();


    /***
     * 给段落/书籍评论点赞
     */
    @f(a = "app/doudouv41x/bookcomment/like")
    k<BaseResult<Object>> addBookCommentPraise(@Obj @t(a = "placeholder") BookCommentPraiseParams bookCommentPraiseParams);


    /**
     * 上架/下架 书籍 或网页
     *
     * @param link       网页地址url,或者 书籍id book_id,
     * @param link_type  1-网页 2-书籍
     * @param collectTitle 网页收藏：网页标题 书籍收藏 ：书籍名称
     * @return
     */
    @e_2
    @o(a = "app/doudouv4/linkcollect/add")
    b_2<ResponseBody> webLinkAddShelf(@c_2(a = "link") String link, @c_2(a = "link_type") String link_type, @c_2(a = "collect_title") String collectTitle);

    /**
     * 是否加入书架，获取上架/下架按钮状态
     *
     * @param link_type:   1-网页 2-书籍
     * @param link:网页地址url,或者 书籍id book_id,
     * @return
     */
    @f(a = "app/doudouv4/linkcollect/join")
    k<BaseResult<WebLinkBean>> isWebLinkAddShelf(@t(a = "link") String link, @t(a = "link_type") String link_type);


    /**
     * 获取当前最后一章的猜你喜欢
     * kind    int 1-查询猜你喜欢信息 2-获取同书的信息  3,用于猜你喜欢刷新
     * book_id int book_id
     */
    @f(a = "app/doudouv41x/chapter/lastChapterBookRecommend")
    k<BaseResult<List<BookInfo>>> getLastChapterBookRecommend(@Obj @t(a = "placeholder") LastChapterBookRecommendParams lastChapterBookRecommendParams);


    /**
     * 增加导入书籍
     *
     * @param params ·books·书籍名称`  book_cover`封面`  chapter_title`最新章节`  book_intro `书籍简介`  pen_name`作者名`
     *               chapter_num`书籍章节数目` word_num` 字数 source_url`小说来源网址，含域名` chapter_intro`章节 简介')book_status 书籍更新状态 1-更新，2 -完结
     * @return
     */
    @e_2
    @o(a = "app/doudouv44x/netbook/add")
    k<ResponseBody> addImport(@d_2 Map<String, String> params);

    /**
     * 获取导入书籍信息
     *
     * @return
     */
    @f(a = "app/doudouv44x/netbook/lists")
    b_2<ResponseBody> fetchImportInfos();

    /**
     * 获取导入书籍简要信息
     *
     * @return
     */
    @e_2
    @o(a = "app/doudouv44x/netbook/is_add")
    k<BaseResult<ImportResultBean>> querySimpleImportInfos(@d_2 Map<String, String> params);

    /**
     * 删除导入书籍
     *
     * @return
     */
    @e_2
    @o(a = "app/doudouv44x/netbook/delete")
    k<BaseResult<String>> deleteImportBook(@c_2(a = "hash_key") String hash_key);

    /***
     * 听书时长上报
     */
    @f(a = "app/doudouv4/statisticslistendetail/add")
    k<BaseResult<Void>> reportListenBook(@t(a = "book_id") String book_id, @t(a = "play_time") String play_time, @t(a = "chapter_num") String chapter_num);

    /***
     * 记住导入书籍阅读时间
     */
    @e_2
    @o(a = "app/doudouv44x/netbook/read")
    k<BaseResult<Object>> reportImportReadProgress(@c_2(a = "hash_key") String hash_key, @c_2(a = "spend") String spend);

    /**
     * Posts to yd/comment/add, the only path in this interface that does not start with app/.
     * Adding the prefix would point the call at a different endpoint. The map is the only
     * argument, so every field the request carries must be put into it by the caller, and nothing
     * here checks which keys are present. The reply comes back as a raw ResponseBody rather than a
     * BaseResult, so the caller has to read and parse it itself.
     */
    @e_2
    @o(a = "yd/comment/add")
    b_2<ResponseBody> submit(@d_2 Map<String, String> params);

    /**
     * 获取听书广告信息
     *
     * @return
     */
    @f(a = "app/user/listen_ad_info")
    k<BaseResult<ListenAdInfo>> getListenAdInfo();


    /**
     * 获取摇一摇书籍
     *
     * @return
     */
    @f(a = "app/morebook/applists")
    k<BaseResult<List<BookInfo>>> getShakeBook(@t(a = "type_name") String type_name, @t(a = "sex") String sex);

    /**
     * 是否添加书籍更新
     */
    @e_2
    @o(a = "app/userbooknotice/add")
    b_2<ResponseBody> addBookUpdate(@c_2(a = "book_id") String book_id);

    /**
     * 删除书籍更新
     */
    @e_2
    @o(a = "app/userbooknotice/del")
    b_2<ResponseBody> delBookUpdate(@c_2(a = "book_id") String book_id);

    /**
     * 查询摇一摇出来的书是否关注
     */
    @f(a = "app/userbooknotice/one")
    k<BaseResult<ShakeBean>> queryUpdateBook(@t(a = "book_id") String book_id);

    /**
     * bottomEntryUpload  触发上报
     */
    @e_2
    @o(a = "app/doudouv4/bookcaseicon/report_icon")
    b_2<ResponseBody> bottomEntryUpload(@c_2(a = "id") String id);

    /**
     * 获取用户发放当天领取的豆豆（阅读+广告）
     *
     * @return
     */
    @f(a = "app/doudoushuwo/account/trueReadBeans")
    k<BaseResult<TodayReadBean>> getReadBeans();


    /**
     * 批量添加阅读记录
     */
    @e_2
    @o(a = "app/mfxsjuserread/add_batch")
    k<BaseResult<List<String>>> addBatchRecord(@c_2(a = "book_ids") String book_ids, @c_2(a = "orders") String orders);

}
