/*
 * Retrofit interface for book-city endpoints. Each method is a POST with a JSON body bean and
 * returns an Observable. Book details and associated books share GetBookDetailsRequestBean and
 * wrap their data in BaseResult.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit;

import io.reactivex.Observable;

import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.AudioBookReadRecordRequestBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookDetailsBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.FindAssociatedBookResponseBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.requestbean.GetBookDetailsRequestBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

//书城相关数据接口
public interface BookCityService {

    /**
     * 获取书籍详情
     */
    @POST("reader/bookInfo")
    Observable<BaseResult<BookDetailsBean>> getBookDetails(@Body GetBookDetailsRequestBean bookDetailsRequestBean);


    /**
     * Takes the same request bean as getBookDetails, so one bean can query both endpoints.
     */
    @POST("reader/findAssociatedBook")
    Observable<BaseResult<FindAssociatedBookResponseBean>> findAssociatedBook(@Body GetBookDetailsRequestBean bookDetailsRequestBean);


    /**
     * reader/addBookAudioRead
     * 上报听书记录
     */
    @POST("reader/addBookAudioRead")
    Observable<String> setAudioBookReadRecord(@Body AudioBookReadRecordRequestBean params);
}
