package com.renmelio.books.fastread.doudou.module.book.retrofit;

import a.a.k;

import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo;
import com.renmelio.books.fastread.doudou.module.book.bean.SpaceCallInfo;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ImportBookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;

import d.c.c_2;
import d.c.e_2;
import d.c.f;
import d.c.o;
import d.c.t;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Shelf-page requests: the bookcase, recent reads, imported books and history recommendations.
 * Each list call takes a ShelfRequestParams plus a separate __flush_cache query value, and both
 * are passed through unchanged. getImportBookList uses the same netbook/lists path as
 * BookService.fetchImportInfos, but gets a typed list where that one gets a raw body. A change to
 * that path must be made in both places.
 */
public interface ShelfService {

    /***
     * 获取空间基本信息
     */
    @f(a = "app/social/space/call")
    k<BaseResult<SpaceCallInfo>> getSpaceCallInfo();


    //app/doudouv42x/userread/del 删除最近阅读书籍
    @e_2
    @o(a = "app/doudouv42x/userread/del")
    k<ResponseBody> deleteRecentBook(@c_2(a = "books") String books);

    //app/doudouv42x/userread/lists 最近阅读书籍
    @f(a = "app/doudouv42x/userread/lists")
    k<BaseResult<List<RecentBookInfo>>> getRecentInfos(@Obj @t(a = "placeholder") ShelfRequestParams requestParamsxx, @t(a = "__flush_cache") String cache);

    //app/doudouv42x/bookcase/lists 书架
    @f(a = "app/doudouv42x/bookcase/lists")
    k<BaseResult<List<BookInfo>>> getShelfBookList(@Obj @t(a = "placeholder") ShelfRequestParams requestParamsxx, @t(a = "__flush_cache") String cache);

    //app/doudouv44x/netbook/edit 编辑导入书籍书名
    @e_2
    @o(a = "app/doudouv44x/netbook/edit")
    k<BaseResult<String>> editBookTitle(@c_2(a = "hash_key") String hash_key, @c_2(a = "net_name") String net_name);


    /**
     * 导入书籍列表
     *
     * @return
     */
    @f(a = "app/doudouv44x/netbook/lists")
    k<BaseResult<List<ImportBookInfo>>> getImportBookList(@Obj @t(a = "placeholder") ShelfRequestParams requestParams, @t(a = "__flush_cache") String cache);

    /**
     * Takes the same ShelfRequestParams and __flush_cache pair as the bookcase and recent-read
     * lists. A caller refreshing those lists can pass the same values here so all three requests
     * match.
     */
    @f(a = "app/doudouv4/hstj/history")
    k<BaseResult<List<BookInfo>>> getRecommendedBook(@Obj @t(a = "placeholder") ShelfRequestParams requestParamsxx, @t(a = "__flush_cache") String cache);


}
