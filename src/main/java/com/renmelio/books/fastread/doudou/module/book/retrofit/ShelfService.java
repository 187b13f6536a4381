/*
 * Declares the bookshelf screen's Retrofit endpoints: personal space info, recently read books and
 * their deletion, the shelf list, the imported-book list and title edit, and a recommended-book
 * history list. The list calls share one shape. Each passes a ShelfRequestParams object through
 * the custom @Obj annotation under the query name "placeholder", plus a "__flush_cache" query that
 * Retrofit leaves out when the argument is null.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit;

import io.reactivex.Observable;

import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo;
import com.renmelio.books.fastread.doudou.module.book.bean.SpaceCallInfo;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ImportBookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Every method returns an Observable. deleteRecentBook yields the raw ResponseBody, so its caller
 * parses the reply itself, while the others arrive wrapped in BaseResult.
 */
public interface ShelfService {

    /***
     * 获取空间基本信息
     */
    @GET("app/social/space/call")
    Observable<BaseResult<SpaceCallInfo>> getSpaceCallInfo();


    //app/doudouv42x/userread/del 删除最近阅读书籍
    @FormUrlEncoded
    @POST("app/doudouv42x/userread/del")
    Observable<ResponseBody> deleteRecentBook(@Field("books") String books);

    //app/doudouv42x/userread/lists 最近阅读书籍
    @GET("app/doudouv42x/userread/lists")
    Observable<BaseResult<List<RecentBookInfo>>> getRecentInfos(@Obj @Query("placeholder") ShelfRequestParams requestParamsxx, @Query("__flush_cache") String cache);

    //app/doudouv42x/bookcase/lists 书架
    @GET("app/doudouv42x/bookcase/lists")
    Observable<BaseResult<List<BookInfo>>> getShelfBookList(@Obj @Query("placeholder") ShelfRequestParams requestParamsxx, @Query("__flush_cache") String cache);

    //app/doudouv44x/netbook/edit 编辑导入书籍书名
    @FormUrlEncoded
    @POST("app/doudouv44x/netbook/edit")
    Observable<BaseResult<String>> editBookTitle(@Field("hash_key") String hash_key, @Field("net_name") String net_name);


    /**
     * 导入书籍列表
     *
     * @return
     */
    @GET("app/doudouv44x/netbook/lists")
    Observable<BaseResult<List<ImportBookInfo>>> getImportBookList(@Obj @Query("placeholder") ShelfRequestParams requestParams, @Query("__flush_cache") String cache);

    /**
     * Takes the same request object and cache flag as getShelfBookList and returns the same
     * BaseResult-wrapped BookInfo list type.
     */
    @GET("app/doudouv4/hstj/history")
    Observable<BaseResult<List<BookInfo>>> getRecommendedBook(@Obj @Query("placeholder") ShelfRequestParams requestParamsxx, @Query("__flush_cache") String cache);


}
