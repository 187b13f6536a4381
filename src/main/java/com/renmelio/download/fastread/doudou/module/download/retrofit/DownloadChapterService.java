/*
 * Declares the Retrofit endpoints of the chapter download feature, all under app/chapter. Three of
 * them return RxJava Observables of BaseResult for use in presenter pipelines, while chapter
 * content comes back as a raw retrofit2 Call of ResponseBody, which DownloadBookService executes
 * synchronously on a worker thread and parses as JSON itself.
 */
package com.renmelio.download.fastread.doudou.module.download.retrofit;

import io.reactivex.Observable;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;
import com.renmelio.download.fastread.doudou.module.download.bean.DownLoadChapterBean;
import com.renmelio.download.fastread.doudou.module.download.bean.DownloadRequestParams;
import com.renmelio.download.fastread.doudou.module.download.bean.MakeMoneyBean;
import com.renmelio.download.fastread.doudou.module.download.bean.SimpleBookInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import okhttp3.ResponseBody;

public interface DownloadChapterService {
    /**
     * 获取缓存信息
     * app/chapter/download_chapter
     */
    @GET("app/chapter/download_chapter")
    Observable<BaseResult<List<DownLoadChapterBean>>> getDownloadChapter(@Query("book_id") String bookId);

    /**
     * 下载章节内容
     * app/chapter/download_content
     */
    @GET("app/chapter/download_content")
    retrofit2.Call<ResponseBody> downChapterContent(@Obj @Query("placeholder") DownloadRequestParams requestParams);

    /**
     * app/chapter/download_book
     */
    @GET("app/chapter/download_book")
    Observable<BaseResult<List<SimpleBookInfo>>> getDownloadBookInfo();

    /**
     * 多章下载制作  含钱
     * app/chapter/download_make
     */
    @POST("app/chapter/download_make")
    @FormUrlEncoded
    Observable<BaseResult<MakeMoneyBean>> downloadMake(@Field("book_id") String book_id, @Field("chapter_ids") String chapter_ids);
}
