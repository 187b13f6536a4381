/*
 * Declares the book city's Retrofit endpoints as RxJava Observables. Each path is relative to the
 * base URL of the Retrofit instance that builds the proxy. A request goes out when its Observable
 * is subscribed, once for each subscription. Most GET methods take a PageRequestParams subclass
 * marked @Obj under the query name placeholder, so what is sent depends on how that Retrofit setup
 * handles @Obj rather than on that name. Plain string arguments go out as named query or form
 * fields, and every result comes wrapped in BaseResult.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.books.fastread.doudou.module.book.bean.BannerItem;
import com.renmelio.books.fastread.doudou.module.book.bean.CategoryBean;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookListReqParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.SearchRequestParams;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookCommentBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ArticleBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookCommentBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioPlayHistoryBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCitySelectedTopBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookDetailsBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookSet;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ClassifyBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ReadClassifyBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SearchHotBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBannerBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedCategoryBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedReadBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.JumpBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The book city's API: the selected page and its cards, categories, lists and rankings, search,
 * book details, and audio books with their comments.
 */
public interface BookCityService {

    // ---- selected page
    @GET("app/doudouv4/bookcity/selected")
    Observable<BaseResult<List<SelectedBean>>> getSelectedInfos(@Obj @Query("placeholder") PageRequestParams params);

    /** Generation C's male ("1") or female ("0") page's sections. */
    @GET("app/doudouv4/bookcity/selected")
    Observable<BaseResult<List<SelectedBean>>> getSiteSelectedInfos(@Obj @Query("placeholder") PageRequestParams params, @Query("male") String male);

    /**
     * Takes no arguments, so every call builds the same request. The result is a list of
     * BookCityBean rather than the SelectedBean sections of the calls around it.
     */
    @GET("app/doudouv4/bookcity/selected_recommend")
    Observable<BaseResult<List<BookCityBean>>> getSelectedRecommend();

    /**
     * Takes SelectedRequestParams, whose type_name names the module, and returns the banners as
     * SelectedBannerBean items.
     */
    @GET("app/doudouv4/bookcity/selected_banners")
    Observable<BaseResult<List<SelectedBannerBean>>> getSelectedBanners(@Obj @Query("placeholder") SelectedRequestParams params);

    /**
     * Takes the same params type as the banners call but returns SelectedBean sections for the
     * module named in type_name.
     */
    @GET("app/doudouv4/bookcity/selected_item")
    Observable<BaseResult<List<SelectedBean>>> getSelectedItem(@Obj @Query("placeholder") SelectedRequestParams params);

    /**
     * The male and female switch-category calls differ only in path, and neither takes parameters.
     */
    @GET("app/doudouv4/bookcity/male_switch_category")
    Observable<BaseResult<List<SelectedBean>>> getMaleSwitchCategory();

    @GET("app/doudouv4/bookcity/female_switch_category")
    Observable<BaseResult<List<SelectedBean>>> getFemaleSwitchCategory();

    @GET("app/doudouv4/bookcity/hot_label")
    Observable<BaseResult<List<SelectedBean>>> getHotLabel(@Obj @Query("placeholder") SelectedRequestParams params);

    /**
     * The male and female popular calls share the same params type and result type, so a caller
     * picks one by site.
     */
    @GET("app/doudouv4/bookcity/male_renqi")
    Observable<BaseResult<List<SelectedBean>>> getMaleRenqi(@Obj @Query("placeholder") SelectedRequestParams params);

    @GET("app/doudouv4/bookcity/female_renqi")
    Observable<BaseResult<List<SelectedBean>>> getFemaleRenqi(@Obj @Query("placeholder") SelectedRequestParams params);

    /**
     * male is sent under that query name exactly as given, and Retrofit leaves a null value out of
     * the URL.
     */
    @GET("app/doudouv4/bookcity/select_finished")
    Observable<BaseResult<List<SelectedBean>>> getMaleOrFemaleSelectFinished(@Obj @Query("placeholder") PageRequestParams params, @Query("male") String male);

    /**
     * Takes the module name as a bare type_name query instead of a params object, and returns one
     * BookCitySelectedTopBean rather than a list.
     */
    @GET("app/doudouv4/bookcity/selected_top")
    Observable<BaseResult<BookCitySelectedTopBean>> getSelectedTop(@Query("type_name") String typeName);

    @GET("app/doudouv4/bookcity/selected_header")
    Observable<BaseResult<List<JumpBean>>> getSelectedHeaderInfos();

    /**
     * SelectedChangeParams declares the type_name values TYPE_BZZD ("1") and TYPE_ZBTJ ("7"). The
     * answer is a flat list of BookInfo, not sections.
     */
    @GET("app/doudouv4/bookcity/selected_update")
    Observable<BaseResult<List<BookInfo>>> getSelectedUpdate(@Obj @Query("placeholder") SelectedChangeParams params);

    @GET("app/doudouv4/bookcity/selected_read")
    Observable<BaseResult<List<SelectedReadBean>>> getSelectedRead(@Obj @Query("placeholder") SelectedRequestParams params);

    /**
     * Topics come back as SelectedBean sections, while their banners come from getTopicsBanner
     * with its own TopicBannerParams.
     */
    @GET("app/doudouv4/bookcity/topics")
    Observable<BaseResult<List<SelectedBean>>> getTopics(@Obj @Query("placeholder") SelectedRequestParams params);

    @GET("app/doudouv4/bookcity/topics_banner")
    Observable<BaseResult<List<BannerItem>>> getTopicsBanner(@Obj @Query("placeholder") TopicBannerParams params);

    @GET("app/doudouv4/bookcity/user_classify")
    Observable<BaseResult<List<ClassifyBean>>> getUserClassify();

    /** 我的偏好: every category, grouped by site. */
    @GET("app/doudouv4/bookcity/read_classify")
    Observable<BaseResult<List<ReadClassifyBean>>> getReadClassify();

    /** Keeps these categories (ids joined by ","), in this order. */
    @FormUrlEncoded
    @POST("app/doudouv4/bookcity/user_classify_save")
    Observable<BaseResult<Object>> saveUserClassify(@Field("ids") String ids);

    /**
     * getBookCityMore and getBookClassCityMore take the same BookCityParams and return BookInfo
     * lists; only the path differs.
     */
    @GET("app/doudouv4/bookcity/more")
    Observable<BaseResult<List<BookInfo>>> getBookCityMore(@Obj @Query("placeholder") BookCityParams params);

    @GET("app/doudouv4/bookcity/class_more")
    Observable<BaseResult<List<BookInfo>>> getBookClassCityMore(@Obj @Query("placeholder") BookCityParams params);

    /**
     * These two take the same BookCityParams as the calls above but return BookCityBean cards.
     */
    @GET("app/doudouv4/bookcity/classify_recommend")
    Observable<BaseResult<List<BookCityBean>>> getClassifyRecommentBook(@Obj @Query("placeholder") BookCityParams params);

    @GET("app/doudouv4/bookcity/classify_list")
    Observable<BaseResult<List<BookCityBean>>> getClassifyBookList(@Obj @Query("placeholder") BookCityParams params);

    @GET("app/doudouv4/bookcity/classify_book")
    Observable<BaseResult<List<BookCityBean>>> getClassifyBook(@Obj @Query("placeholder") BookCityClassifyParams params);

    // ---- categories, lists and rankings
    @GET("app/doudouv4/category/all")
    Observable<BaseResult<List<SelectedCategoryBean>>> getAllCategories(@Query("type") String type);

    /**
     * Returns one CategoryBean for parent_id, not a list.
     */
    @GET("app/doudouv4/category/sub")
    Observable<BaseResult<CategoryBean>> getSubCategories(@Query("parent_id") String parentId);

    @GET("app/doudouv4/category/books")
    Observable<BaseResult<List<BookInfo>>> getSubCategoryBooks(@Obj @Query("placeholder") SelectedCategoryReq req);

    /**
     * ClassBookListParams holds the word count bounds and writing_process as strings, so the
     * caller formats them as text.
     */
    @GET("app/doudouv4/category/class_books")
    Observable<BaseResult<List<BookInfo>>> getClassBookList(@Obj @Query("placeholder") ClassBookListParams params);

    /**
     * The plain and _v2 paths take the same PageRequestParams and return the same BookInfo list,
     * so switching between them needs no change where they are called.
     */
    @GET("app/doudouv4/booklist/new_or_attract")
    Observable<BaseResult<List<BookInfo>>> getNewBookOrAttractBooks(@Obj @Query("placeholder") PageRequestParams params);

    @GET("app/doudouv4/booklist/new_or_attract_v2")
    Observable<BaseResult<List<BookInfo>>> getNewBookOrAttractBooks2(@Obj @Query("placeholder") PageRequestParams params);

    /**
     * As with new_or_attract, the ranking and ranking_v2 calls share BookListReqParams and their
     * result type.
     */
    @GET("app/doudouv4/booklist/ranking")
    Observable<BaseResult<List<BookInfo>>> getRankingList(@Obj @Query("placeholder") BookListReqParams params);

    @GET("app/doudouv4/booklist/ranking_v2")
    Observable<BaseResult<List<BookInfo>>> getRankingList2(@Obj @Query("placeholder") BookListReqParams params);

    /**
     * Book lists come back as BookSet items, and getBookSet fetches one of them by the id in
     * BookSetRequestParams.
     */
    @GET("app/doudouv4/bookmenu/lists")
    Observable<BaseResult<List<BookSet>>> getSelectedBookMenu(@Obj @Query("placeholder") PageRequestParams params);

    @GET("app/doudouv4/bookmenu/detail")
    Observable<BaseResult<BookSet>> getBookSet(@Obj @Query("placeholder") BookSetRequestParams params);

    /**
     * Takes no parameters and returns ArticleBean items, the type the discover article rows
     * display.
     */
    @GET("app/doudouv4/find/articles")
    Observable<BaseResult<List<ArticleBean>>> getFindArticleList();

    // ---- search
    @GET("app/doudouv4/search/hot")
    Observable<BaseResult<List<SearchHotBean>>> getSearchHot(@Obj @Query("placeholder") SelectedRequestParams params);

    /**
     * doSearch and searchRecommand take the same SearchRequestParams; only the path tells them
     * apart.
     */
    @GET("app/doudouv4/search/books")
    Observable<BaseResult<List<BookInfo>>> doSearch(@Obj @Query("placeholder") SearchRequestParams params);

    @GET("app/doudouv4/search/recommend")
    Observable<BaseResult<List<BookInfo>>> searchRecommand(@Obj @Query("placeholder") SearchRequestParams params);

    @GET("app/doudouv4/search/you_like")
    Observable<BaseResult<List<BookInfo>>> getYouLikeBook();

    // ---- book details
    @GET("app/doudouv4/book/details")
    Observable<BaseResult<BookDetailsBean>> getBookDetails(@Query("book_id") String bookId, @Query("recommend_position_id") String recommendPositionId);

    /**
     * Returns the same BookDetailsBean as getBookDetails but is keyed by book_id alone, without
     * recommend_position_id.
     */
    @GET("app/doudouv4/book/report_info")
    Observable<BaseResult<BookDetailsBean>> getBookReportInfo(@Query("book_id") String bookId);

    // ---- audio books
    @GET("app/doudouv4/audio/recommend_lists")
    Observable<BaseResult<List<AnchorPushBookBean>>> getRecommendAudiolists(@Query("where") String where);

    @GET("app/doudouv4/audio/boutique")
    Observable<BaseResult<List<BookInfo>>> getAudioBookBoutiqueRecommend(@Obj @Query("placeholder") PageRequestParams params);

    @GET("app/doudouv4/audio/week")
    Observable<BaseResult<List<BookInfo>>> getAudioBookWeekRecommend(@Obj @Query("placeholder") PageRequestParams params);

    /**
     * Unlike the boutique and week lists above, it takes no paging params and returns
     * AudioBookInfo items.
     */
    @GET("app/doudouv4/audio/private_recommend")
    Observable<BaseResult<List<AudioBookInfo>>> getAudioBookPrivateRecommend();

    /**
     * All three values go out as query text, and Retrofit drops any that is null, so chapter_id
     * can be left out.
     */
    @GET("app/doudouv4/audio/book_details")
    Observable<BaseResult<AudioBookInfo>> getAudioBookDetails(@Query("book_id") String bookId, @Query("chapter_id") String chapterId, @Query("sort") String sort);

    /**
     * Returns a single AudioBookInfo.Chapter, the nested type that getAudioBookChapterList returns
     * as a list.
     */
    @GET("app/doudouv4/audio/chapter_details")
    Observable<BaseResult<AudioBookInfo.Chapter>> getAudioBookChapterDetails(@Query("book_id") String bookId, @Query("chapter_id") String chapterId);

    /**
     * Sent as a form-encoded POST body. is_complete and play_time are strings, so the caller
     * formats the flag and the seconds itself.
     */
    @FormUrlEncoded
    @POST("app/doudouv4/audio/read_record")
    Observable<BaseResult<String>> setAudioBookReadRecord(@Field("book_id") String bookId, @Field("chapter_id") String chapterId, @Field("is_complete") String complete, @Field("play_time") String seconds);

    /**
     * Returns the ShareBean type that ShareDialogFragment sets a platform on and shares.
     */
    @GET("app/doudouv4/audio/share")
    Observable<BaseResult<ShareBean>> getAudioBookShareBean(@Query("book_id") String bookId);

    /**
     * Comments and chapters take the same AudioBookPageParams type.
     */
    @GET("app/doudouv4/audio/comments")
    Observable<BaseResult<List<AudioBookCommentBean>>> getAudioBookComment(@Obj @Query("placeholder") AudioBookPageParams params);

    @GET("app/doudouv4/audio/chapters")
    Observable<BaseResult<List<AudioBookInfo.Chapter>>> getAudioBookChapterList(@Obj @Query("placeholder") AudioBookPageParams params);

    /**
     * Although its name starts with get, it is a form POST that carries book_id and comment_id.
     */
    @FormUrlEncoded
    @POST("app/doudouv4/audio/comment_like")
    Observable<BaseResult<Object>> getAudioBookLike(@Field("book_id") String bookId, @Field("comment_id") String commentId);

    @GET("app/doudouv4/audio/play_history")
    Observable<BaseResult<List<AudioPlayHistoryBean>>> getAudioPlayHistoryList();

    /**
     * The anchor calls below key everything by audio_id, while the audio book calls above use
     * book_id.
     */
    @GET("app/doudouv4/anchor/details")
    Observable<BaseResult<AnchorPushBookBean>> getAudioDetails(@Query("audio_id") String audioId);

    @GET("app/doudouv4/anchor/comments")
    Observable<BaseResult<List<AnchorPushBookCommentBean>>> getAudioCommentLists(@Query("audio_id") String audioId, @Obj @Query("placeholder") PageRequestParams params);

    @GET("app/doudouv4/anchor/comment")
    Observable<BaseResult<AnchorPushBookCommentBean>> getAudioComment(@Query("audio_id") String audioId, @Query("comment_id") String commentId);

    /**
     * Both comment calls here are form POSTs keyed only by comment_id; like returns an
     * AnchorPushBookCommentBean and delete returns a String.
     */
    @FormUrlEncoded
    @POST("app/doudouv4/anchor/comment_like")
    Observable<BaseResult<AnchorPushBookCommentBean>> getAudioCommentLike(@Field("comment_id") String commentId);

    @FormUrlEncoded
    @POST("app/doudouv4/anchor/comment_delete")
    Observable<BaseResult<String>> getAudioCommentDelete(@Field("comment_id") String commentId);
}
