/*
 * Declares the book-mall, comment, reader and audio-module endpoints as a Retrofit service
 * interface. Each method maps to one POST path relative to the Retrofit base URL and sends its
 * single argument as the request body through @Body. Each method returns an RxJava Observable of
 * HttpResult wrapping the response model, so the HTTP call only runs once something subscribes,
 * and failures reach the subscriber through onError rather than being thrown at the call site.
 * Request beans are shared widely: BookCityNewBookRequest feeds nine methods and
 * BookCityRankingBookRequest five.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity;

import io.reactivex.Observable;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.BookCityCategorysearchRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.BookCityNewBookRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.BookCityPotentialforgoodRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.BookCityRankingBookRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.BookCityRecommendListRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.CommentFindBookCommentRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.ParagraphCommentRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.SaveBookCommentRequestBean;
import com.renmelio.ksgb.fastread.commonlib.network.HttpResult;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityCagegoryBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityCategorysearchBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityChangeBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGetbannerBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGiftwarerecommendBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGirlsPreferenceclassifyBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityHighQualityBooksListBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityMustReadGoodbookBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityNewBookReadBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityPopularityMustBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityThisweekrecommendBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityhighqualitybooksBean;
import com.renmelio.ksgb.fastread.model.bookcity.RecommendBookListBean;
import com.renmelio.ksgb.fastread.model.bookcity.RecommendmenulistBean;
import com.renmelio.ksgb.fastread.model.booknest.BookCityLatelyreadwithinfoBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestPargraphBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths fall under bookmall/, comment/, reader/ and audiobookmodule/, and the path string, not the
 * method name, decides which endpoint is hit. Two pairs need care. getChange and getGirlsChange
 * both post the same request type to bookmall/change but parse the reply into different models, so
 * the caller chooses the model by choosing the method. getcagegory and getcagegory2 post the same
 * request type to bookmall/cagegory and bookmall/category2 and parse both replies into
 * BookCityCagegoryBean. saveBookComment parses its data only as a plain Object.
 */
public interface BookCityHttpService {
    /**
     * 新书速读
     */
    @POST("bookmall/newbookread")
    Observable<HttpResult<BookCityNewBookReadBean>> getnewbookread(@Body BookCityNewBookRequest request);

    /**
     *  书评列表
     */
    @POST("comment/findBookComment")
    public Observable<HttpResult<BookNestDynamicListBean>> getCommentFindBookComment(@Body CommentFindBookCommentRequest request);
    /**
     *  章节评论
     */
    @POST("comment/findChapterComment")
    public Observable<HttpResult<BookNestPargraphBean>> getCommentFindParagraphComment(@Body ParagraphCommentRequest request);

    /**
     * 保存书评
     */
    @POST("comment/saveBookComment")
    Observable<HttpResult<Object>> saveBookComment(@Body SaveBookCommentRequestBean request);


    /**
     * 获取最近阅读信息
     */
    @POST("reader/latelyreadwithinfo")
    Observable<HttpResult<BookCityLatelyreadwithinfoBean>> latelyreadwithinfo(@Body BaseRequestParams request);

    /**
     * 书城首页
     */
    @POST("bookmall/index")
    Observable<HttpResult<BookCitySelectTopBean>> getbookmall(@Body BookCityNewBookRequest request);

    /**
     * 金榜飘香接口
     */
    @POST("bookmall/highqualitybooks")
    Observable<HttpResult<BookCityhighqualitybooksBean>> gethighqualitybooks(@Body BookCityRankingBookRequest request);

    /**
     * 金榜飘香列表
     */
    @POST("bookmall/highqualitybooksList")
    Observable<HttpResult<BookCityHighQualityBooksListBean>> gethighqualitybookslist(@Body BookCityNewBookRequest request);

    /**
     * 书荒必读
     */
    @POST("bookmall/mustreadgoodbook")
    Observable<HttpResult<BookCityMustReadGoodbookBean>> getmustreadgoodbook(@Body BookCityNewBookRequest request);

    /**
     * 分类
     */
    @POST("bookmall/cagegory")
    Observable<HttpResult<BookCityCagegoryBean>> getcagegory(@Body BookCityRankingBookRequest request);

    /**
     * 分类(第二版)
     */
    @POST("bookmall/category2")
    Observable<HttpResult<BookCityCagegoryBean>> getcagegory2(@Body BookCityRankingBookRequest request);


    /**
     * 推荐菜单列表
     */
    @POST("bookmall/recommendmenulist")
    Observable<HttpResult<RecommendmenulistBean>> getrecommendmenulist(@Body BookCityRankingBookRequest request);

    /**
     * 偏爱分类
     */
    @POST("bookmall/preferenceclassify")
    Observable<HttpResult<BookCityGirlsPreferenceclassifyBean>> getpreferenceclassify(@Body BookCityRankingBookRequest request);

    /**
     * 换一批接口
     */
    @POST("bookmall/change")
    Observable<HttpResult<BookCityChangeBean>> getChange(@Body BookCityNewBookRequest request);

    /**
     * 换一批接口
     */
    @POST("bookmall/change")
    Observable<HttpResult<BookCityGirlsPreferenceclassifyBean>> getGirlsChange(@Body BookCityNewBookRequest request);

    /**
     * 获取banner
     */
    @POST("bookmall/getbanner")
    Observable<HttpResult<BookCityGetbannerBean>> getbanner(@Body BookCityRecommendListRequest request);

    /**
     * 获取推荐书单
     */
    @POST("bookmall/recommendBookList")
    Observable<HttpResult<RecommendBookListBean>> getrecommendBookList(@Body BookCityRecommendListRequest request);

    /**
     * 获取人气必听
     */
    @POST("audiobookmodule/popularityMustListener")
    Observable<HttpResult<BookCityPopularityMustBean>> getpopularityMustListener(@Body BookCityNewBookRequest request);

    /**
     * 获取潜力好书
     */
    @POST("bookmall/potentialforgood")
    Observable<HttpResult<BookCityGirlsPreferenceclassifyBean>> getpotentialforgood(@Body BookCityPotentialforgoodRequest request);


    /**
     * Category search is the only method here that takes BookCityCategorysearchRequest, and it
     * posts it to bookmall/categorysearch. Like every method in this interface it returns a cold
     * Observable. The caller must subscribe for the request to run, and must keep the resulting
     * Disposable if it wants to cancel the call later.
     */
    @POST("bookmall/categorysearch")
    Observable<HttpResult<BookCityCategorysearchBean>> getcategorysearch(@Body BookCityCategorysearchRequest request);

    /**
     * 精品推荐
     */
    @POST("audiobookmodule/giftwarerecommend")
    Observable<HttpResult<BookCityGiftwarerecommendBean>> getgiftwarerecommend(@Body BookCityNewBookRequest request);

    /**
     * 本周推荐
     */
    @POST("audiobookmodule/thisweekrecommend")
    Observable<HttpResult<BookCityThisweekrecommendBean>> getthisweekrecommend(@Body BookCityNewBookRequest request);

}
