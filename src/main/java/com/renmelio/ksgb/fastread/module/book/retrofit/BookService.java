/*
 * Retrofit interface declaring the book endpoints, each path relative to the base URL of the
 * Retrofit instance that builds it. GET methods send the given map entries as query parameters,
 * and the one POST sends them as form-encoded fields. Most methods return RxJava Observables whose
 * body is parsed into BaseResult wrappers, while the Call<ResponseBody> methods hand back the raw
 * body for the caller to execute and read.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.book.bean.BannerItem;
import com.renmelio.ksgb.fastread.module.book.bean.BookDiscountBean;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.CategoryBean;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.FreeLimitBean;
import com.renmelio.ksgb.fastread.module.book.bean.RecommandBookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.SimpleChapterBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface BookService {

    /**
     * 获得分类列表
     *
     * @param requestParams 请求参数
     * @return
     */
    @GET("yd/category/lists")
    Observable<BaseResult<List<CategoryBean>>> getCategoryList(@QueryMap Map<String, String> requestParams);

    /**
     * Returns the nested NextCategoryBean entries rather than top-level CategoryBean items.
     */
    @GET("yd/category/hot")
    Observable<BaseResult<List<CategoryBean.NextCategoryBean>>> getHotCategoryList(@QueryMap Map<String, String> requestParams);

    /**
     * 获取限时免费
     *
     * @param requestParams 请求参数
     * @return
     */
    @GET("yd/free/applists")
    Observable<BaseResult<FreeLimitBean>> getFreeLimitList(@QueryMap Map<String, String> requestParams);

    /**
     * 获取首页推荐书籍
     *
     * @param requestParams 请求参数
     * @return
     */
    @GET("yd/recommandbook/applists")
    Observable<BaseResult<List<RecommandBookInfo>>> getRecommandList(@QueryMap Map<String, String> requestParams);

    @GET("yd/recommandslideshow/applists")
    Observable<BaseResult<List<BannerItem>>> getRecommandBannerList(@QueryMap Map<String, String> requestParams);

    /**
     * Reads yd/chapter/contentinfo, a separate path from content, parsed into a SimpleChapterBean.
     */
    @GET("yd/chapter/contentinfo")
    Observable<BaseResult<SimpleChapterBean>> getSimpleChapterInfo(@QueryMap Map<String, String> requestParams);

    /**
     * Shares its path with downChapterContent; this form parses the body into a BaseResult.
     */
    @GET("yd/chapter/content")
    Observable<BaseResult<ChapterBean>> getChapterContent(@QueryMap Map<String, String> requestParams);

    /**
     * Same endpoint as getChapterContent but returns an unparsed body through a Call, which the
     * caller must execute or enqueue itself.
     */
    @GET("yd/chapter/content")
    Call<ResponseBody> downChapterContent(@QueryMap Map<String, String> requestParams);

    /**
     * 获取书籍剩余详细信息,通过id列表
     *
     * @param requestParams 请求参数
     * @return
     */
    @GET("yd/chapter/content_ids")
    Observable<BaseResult<List<ChapterBean>>> downloadByNum(@QueryMap Map<String, String> requestParams);

    /**
     * 获取章节列表
     *
     * @param requestParams 请求参数
     * @return
     */
    @GET("yd/chapter/lists")
    Observable<BaseResult<List<ChapterBean>>> getChapterList(@QueryMap Map<String, String> requestParams);

    @FormUrlEncoded
    @POST("yd/comment/add")
    Call<ResponseBody> submit(@FieldMap Map<String, String> requestParams);

    @GET("yd/book/li")
    Observable<BaseResult<List<BookInfo>>> getBookList(@QueryMap Map<String,String> requestParams);

    /**
     * 上报用户阅读过的章节id
     * @param requestParams
     * @return
     */
    @GET("yd/chapter/adduserread")
    Call<ResponseBody> notifyServerReadedChapter(@QueryMap Map<String, String> requestParams);

    /**
     *获取限时折扣
     */
    @GET("yd/category/buyentiretybook")
    Observable<BaseResult<List<BookDiscountBean>>> getDiscountBookList(@QueryMap Map<String, String> requestParams);
}
