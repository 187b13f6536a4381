package com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf;

import b.a.d_2;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.BookRackUnJoinRackRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.BookRackremoveReadCountRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.BookShelfRemoveBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.BookShelfUnjoinrackBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.GetLocalBookListRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.JoinBookToShelfRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.RecentReadRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.UpdateLocalBookNameRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.BookChapterRequestBean;
import com.renmelio.ksgb.fastread.commonlib.network.HttpResult;
import com.renmelio.ksgb.fastread.model.bookshelf.BookRackReadListBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfHotSearchWordBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfLatelyreadBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfMyCollectBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfSearchBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfSearchEasyBean;
import com.renmelio.ksgb.fastread.model.bookshelf.GetLocalBookListBean;
import com.renmelio.ksgb.fastread.model.bookshelf.ReadTimeBean;
import com.renmelio.ksgb.fastread.model.reader.JoinBookResponseBean;

import e.c.a_2;
import e.c.o;

import java.util.List;

/**
 * Endpoint declarations used by BookShelfHttpClient. Each method takes one request bean and
 * returns a call typed with HttpResult of the response bean. Endpoints with no parameters of their
 * own still send a BaseRequestParams body. bookrack/unjoinrack is declared twice, once with a
 * BookShelfUnjoinrackBean body and once with a BookShelfRemoveBean body.
 */
public interface BookShelfHttpService {

    /**
     * The response is typed as JoinBookResponseBean.SourceBean, not the whole
     * JoinBookResponseBean.
     */
    @o(a = "bookrack/joinrack")
    d_2<HttpResult<JoinBookResponseBean.SourceBean>> joinBookRack(@a_2 JoinBookToShelfRequestBean joinBookToShelfRequestBean);

    //获取我的书籍列表接口

    @o(a = "bookrack/getBookRackList")
    d_2<HttpResult<BookShelfMyCollectBean>> getBookRackList(@a_2 BaseRequestParams baseRequestParams);

     //获取阅读排行榜接口
    @o(a = "bookrack/readList")
    d_2<HttpResult<BookRackReadListBean>> getBookRackReadList(@a_2 BaseRequestParams baseRequestParams);

    //移除书架
    @o(a = "bookrack/unjoinrack")
    d_2<HttpResult<String>> bookUnJoinRack(@a_2 BookShelfUnjoinrackBean bookShelfUnjoinrackBean);

    //清除书架阅读排行榜的阅读计数
    @o(a = "bookrack/removeReadCount")
    d_2<HttpResult<String>> bookRackRemoveReadCount(@a_2 BookRackremoveReadCountRequestBean requestBean);


    //获取今日用户阅读信息
    @o(a = "bookrack/getUserReadTime")
    d_2<HttpResult<ReadTimeBean>> getTodayUserRradTime(@a_2 BaseRequestParams requestParams);
    //书籍阅读列表 历史记录接口
    @o(a = "reader/latelyread")
    d_2<HttpResult<BookShelfLatelyreadBean>> getLatelyread(@a_2 BookRackUnJoinRackRequestBean requestBean);
     //书架热门搜索
    @o(a = "search/hotSearchWord")
    d_2<HttpResult<BookShelfHotSearchWordBean>> hotSearchWord(@a_2 BaseRequestParams requestBean);

    //书架Easy搜索
    @o(a = "search/searchEasy")
    d_2<HttpResult<BookShelfSearchEasyBean>> searchEasy(@a_2 BookRackUnJoinRackRequestBean requestBean);

    //本地导入书籍列表
    @o(a = "localbook/getLocalBookList")
    d_2<HttpResult<GetLocalBookListBean>> getLocalBookList(@a_2 GetLocalBookListRequestBean requestBean);

    //删除导入本地书籍
    @o(a = "localbook/deleteLocalBook")
    d_2<HttpResult<String>> deleteLocalBook(@a_2 RecentReadRequestParams recentReadRequestParams);

    //本地导入书籍重命名
    @o(a = "localbook/updateLocalBookName")
    d_2<HttpResult<GetLocalBookListBean.RowsBean>> updateLocalBookName(@a_2 UpdateLocalBookNameRequestBean recentReadRequestParams);

    //书籍搜索
    @o(a = "search/search")
    d_2<HttpResult<BookShelfSearchBean>> search(@a_2 BookRackUnJoinRackRequestBean requestBean);

    //书籍从书架移除
    @o(a = "bookrack/unjoinrack")
    d_2<HttpResult<String>> bookShelfRemoveRack(@a_2 BookShelfRemoveBean bookShelfRemoveBean);

    //获取书籍详情目录
    @o(a = "book/bookInfoChapter")
    d_2<HttpResult<List<BookCatalogBean>>> getBookDetailChapter(@a_2 BookChapterRequestBean mainShelfRequestBean);
}
