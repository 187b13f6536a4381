/*
 * Retrofit interface for the bookshelf and recent-reading endpoints used by the shelf module. The
 * listing and compare calls are GETs with query maps whose bodies parse into BaseResult lists, and
 * the delete and add calls are form-encoded POSTs with the map sent as body fields.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The two delete methods return raw ResponseBody observables, so any result such as deleted ids
 * has to be read from the body by the caller; addBookToShelf instead returns a parsed
 * BaseResult<BookInfo>.
 */
public interface ShelfService {
    /**获取书架书籍
     *
     * @param requestParams
     * @return
     */
    @GET("yd/bookcase/lists")
    Observable<BaseResult<List<BookInfo>>> getShelfBookList(@QueryMap Map<String, String> requestParams);

    /**获取最近书籍列表
     *
     * @param requestParams
     * @return
     */
    @GET("yd/userread/lists")
    Observable<BaseResult<List<RecentBookInfo>>> getRecentInfos(@QueryMap Map<String,String> requestParams);

    /**
     * 删除书架书籍
     * @param requestParams
     * @return
     */
    @FormUrlEncoded
    @POST("yd/bookcase/del")
    Observable<ResponseBody> deleteShelfBook(@FieldMap Map<String,String> requestParams);

    /**
     * 删除最近书籍
     * @param requestParams
     * @return
     */
    @FormUrlEncoded
    @POST("yd/userread/del")
    Observable<ResponseBody> deleteRecentBook(@FieldMap Map<String,String> requestParams);

    /**
     * 比较书籍是否有更新
     */
    @GET("yd/book/lists")
    Observable<BaseResult<List<BookInfo>>> compareBooks(@QueryMap Map<String,String> requestParams);

    /**
     * 添加到收藏
     * @param requestParams
     * @return
     */
    @FormUrlEncoded
    @POST("yd/bookcase/add")
    Observable<BaseResult<BookInfo>> addBookToShelf(@FieldMap Map<String,String> requestParams);
}
