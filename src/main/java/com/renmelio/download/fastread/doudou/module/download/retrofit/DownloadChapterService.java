package com.renmelio.download.fastread.doudou.module.download.retrofit;

import a.a.k;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;
import com.renmelio.download.fastread.doudou.module.download.bean.DownLoadChapterBean;
import com.renmelio.download.fastread.doudou.module.download.bean.DownloadRequestParams;
import com.renmelio.download.fastread.doudou.module.download.bean.MakeMoneyBean;
import com.renmelio.download.fastread.doudou.module.download.bean.SimpleBookInfo;

import d.b_2;
import d.c.c_2;
import d.c.e_2;
import d.c.f;
import d.c.o;
import d.c.t;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Chapter download endpoints. downChapterContent returns a raw ResponseBody, which
 * DownloadBookService reads and parses as JSON on its worker thread. downloadMake posts book_id
 * and chapter_ids as form fields.
 */
public interface DownloadChapterService {
    /**
     * 获取缓存信息
     * app/chapter/download_chapter
     */
    @f(a = "app/chapter/download_chapter")
    k<BaseResult<List<DownLoadChapterBean>>> getDownloadChapter(@t(a = "book_id") String bookId);

    /**
     * 下载章节内容
     * app/chapter/download_content
     */
    @f(a = "app/chapter/download_content")
    d.b_2<ResponseBody> downChapterContent(@Obj @t(a = "placeholder") DownloadRequestParams requestParams);

    /**
     * app/chapter/download_book
     */
    @f(a = "app/chapter/download_book")
    k<BaseResult<List<SimpleBookInfo>>> getDownloadBookInfo();

    /**
     * 多章下载制作  含钱
     * app/chapter/download_make
     */
    @o(a = "app/chapter/download_make")
    @e_2
    k<BaseResult<MakeMoneyBean>> downloadMake(@c_2(a = "book_id") String book_id, @c_2(a = "chapter_ids") String chapter_ids);
}
