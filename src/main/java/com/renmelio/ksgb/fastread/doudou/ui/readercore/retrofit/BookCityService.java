package com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit;

import io.reactivex.Observable;

import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.AudioBookReadRecordRequestBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookDetailsBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.FindAssociatedBookResponseBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.requestbean.GetBookDetailsRequestBean;

import e.c.a_2;
import e.c.o;

//书城相关数据接口
public interface BookCityService {

    /**
     * 获取书籍详情
     */
    @o(a = "reader/bookInfo")
    Observable<BaseResult<BookDetailsBean>> getBookDetails(@a_2 GetBookDetailsRequestBean bookDetailsRequestBean);


    /**
     * Takes the same request bean as getBookDetails.
     */
    @o(a = "reader/findAssociatedBook")
    Observable<BaseResult<FindAssociatedBookResponseBean>> findAssociatedBook(@a_2 GetBookDetailsRequestBean bookDetailsRequestBean);


    /**
     * reader/addBookAudioRead
     * 上报听书记录
     */
    @o(a = "reader/addBookAudioRead")
    Observable<String> setAudioBookReadRecord(@a_2 AudioBookReadRecordRequestBean params);
}
