package com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity;

import b.a.d_2;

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

import e.c.a_2;
import e.c.o;

public interface BookCityHttpService {
    /**
     * 新书速读
     */
    @o(a = "bookmall/newbookread")
    d_2<HttpResult<BookCityNewBookReadBean>> getnewbookread(@a_2 BookCityNewBookRequest request);

    /**
     *  书评列表
     */
    @o(a = "comment/findBookComment")
    public d_2<HttpResult<BookNestDynamicListBean>> getCommentFindBookComment(@a_2 CommentFindBookCommentRequest request);
    /**
     *  章节评论
     */
    @o(a = "comment/findChapterComment")
    public d_2<HttpResult<BookNestPargraphBean>> getCommentFindParagraphComment(@a_2 ParagraphCommentRequest request);

    /**
     * 保存书评
     */
    @o(a = "comment/saveBookComment")
    d_2<HttpResult<Object>> saveBookComment(@a_2 SaveBookCommentRequestBean request);


    /**
     * 获取最近阅读信息
     */
    @o(a = "reader/latelyreadwithinfo")
    d_2<HttpResult<BookCityLatelyreadwithinfoBean>> latelyreadwithinfo(@a_2 BaseRequestParams request);

    /**
     * 书城首页
     */
    @o(a = "bookmall/index")
    d_2<HttpResult<BookCitySelectTopBean>> getbookmall(@a_2 BookCityNewBookRequest request);

    /**
     * 金榜飘香接口
     */
    @o(a = "bookmall/highqualitybooks")
    d_2<HttpResult<BookCityhighqualitybooksBean>> gethighqualitybooks(@a_2 BookCityRankingBookRequest request);

    /**
     * 金榜飘香列表
     */
    @o(a = "bookmall/highqualitybooksList")
    d_2<HttpResult<BookCityHighQualityBooksListBean>> gethighqualitybookslist(@a_2 BookCityNewBookRequest request);

    /**
     * 书荒必读
     */
    @o(a = "bookmall/mustreadgoodbook")
    d_2<HttpResult<BookCityMustReadGoodbookBean>> getmustreadgoodbook(@a_2 BookCityNewBookRequest request);

    /**
     * 分类
     */
    @o(a = "bookmall/cagegory")
    d_2<HttpResult<BookCityCagegoryBean>> getcagegory(@a_2 BookCityRankingBookRequest request);

    /**
     * 分类(第二版)
     */
    @o(a = "bookmall/category2")
    d_2<HttpResult<BookCityCagegoryBean>> getcagegory2(@a_2 BookCityRankingBookRequest request);


    /**
     * 推荐菜单列表
     */
    @o(a = "bookmall/recommendmenulist")
    d_2<HttpResult<RecommendmenulistBean>> getrecommendmenulist(@a_2 BookCityRankingBookRequest request);

    /**
     * 偏爱分类
     */
    @o(a = "bookmall/preferenceclassify")
    d_2<HttpResult<BookCityGirlsPreferenceclassifyBean>> getpreferenceclassify(@a_2 BookCityRankingBookRequest request);

    /**
     * 换一批接口
     */
    @o(a = "bookmall/change")
    d_2<HttpResult<BookCityChangeBean>> getChange(@a_2 BookCityNewBookRequest request);

    /**
     * 换一批接口
     */
    @o(a = "bookmall/change")
    d_2<HttpResult<BookCityGirlsPreferenceclassifyBean>> getGirlsChange(@a_2 BookCityNewBookRequest request);

    /**
     * 获取banner
     */
    @o(a = "bookmall/getbanner")
    d_2<HttpResult<BookCityGetbannerBean>> getbanner(@a_2 BookCityRecommendListRequest request);

    /**
     * 获取推荐书单
     */
    @o(a = "bookmall/recommendBookList")
    d_2<HttpResult<RecommendBookListBean>> getrecommendBookList(@a_2 BookCityRecommendListRequest request);

    /**
     * 获取人气必听
     */
    @o(a = "audiobookmodule/popularityMustListener")
    d_2<HttpResult<BookCityPopularityMustBean>> getpopularityMustListener(@a_2 BookCityNewBookRequest request);

    /**
     * 获取潜力好书
     */
    @o(a = "bookmall/potentialforgood")
    d_2<HttpResult<BookCityGirlsPreferenceclassifyBean>> getpotentialforgood(@a_2 BookCityPotentialforgoodRequest request);


    /**
     * Category search has its own request bean. It does not use the shared
     * BookCityRankingBookRequest that the category paths above take.
     */
    @o(a = "bookmall/categorysearch")
    d_2<HttpResult<BookCityCategorysearchBean>> getcategorysearch(@a_2 BookCityCategorysearchRequest request);

    /**
     * 精品推荐
     */
    @o(a = "audiobookmodule/giftwarerecommend")
    d_2<HttpResult<BookCityGiftwarerecommendBean>> getgiftwarerecommend(@a_2 BookCityNewBookRequest request);

    /**
     * 本周推荐
     */
    @o(a = "audiobookmodule/thisweekrecommend")
    d_2<HttpResult<BookCityThisweekrecommendBean>> getthisweekrecommend(@a_2 BookCityNewBookRequest request);

}
