/*
 * Groups fixed values for the reader and book-city screens: gender codes at top level, then nested
 * final classes for screen-on durations, book-city tab indexes, module type keys and banner type
 * keys. Fields declared in an interface are implicitly public static final, so the gender codes
 * need no modifiers.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.constants;

public interface BookConstants {

    /**
     * MALE and FEMALE share the values 1 and 2 with BookCityTabType.TYPE_MALE and TYPE_FEMALE, but
     * 0 here is UNKNOWN while 0 in BookCityTabType is TYPE_SELECTED, so a tab index of 0 must not
     * be read as a gender.
     */
    int MALE = 1;
    int FEMALE = 2;
    int UNKNOWN = 0;

    /**
     * The first three values equal the minute counts in their names; SCREEN_ON_OFTEN stands apart
     * from them as a much larger value.
     */
    final class ScreenOnParams {
        public static final int SCREEN_ON_3_MIN = 3;
        public static final int SCREEN_ON_5_MIN = 5;
        public static final int SCREEN_ON_10_MIN = 10;
        public static final int SCREEN_ON_OFTEN = 10000;
    }

    /**
     * Integer tab indexes for the book city: 0 is the selected tab, and 1 and 2 are the two gender
     * tabs.
     */
    final class BookCityTabType {
        public static final int TYPE_SELECTED = 0;    //精选
        public static final int TYPE_MALE = 1;        //男频
        public static final int TYPE_FEMALE = 2;      //女频
    }

    /**
     * String keys for book-city modules, grouped by tab. Most keys start with the prefix of their
     * group: jingxuan_, nanpin_ or nvpin_ for the tabs, faxianye_ for the discovery page and
     * search_ for search.
     */
    final class BookCityModuleType {
        /*********** 精选 ************/
        public static final String TYPE_SELECTED_RENQIZHUANQU = "jingxuan_renqizhuanqu";            //人气专区
        public final static String TYPE_SELECTED_WANJIEJINGDIAN = "jingxuan_wanjiejingdian";        //完结精典
        public final static String TYPE_SELECTED_BENZHOUQIANGTUI = "jingxuan_benzhouqiangtui";      //本周强推
        public final static String TYPE_SELECTED_XINSHUQIANGXIAN = "jingxuan_xinshuqiangxian";      //新书首发
        public final static String TYPE_SELECTED_QUANZHANCHANGDU = "jingxuan_quanzhanchangdu";      //全站畅读
        public final static String TYPE_SELECTED_ZHONGJIYOUHUO = "jingxuan_zhongjiyouhuo";          //终极诱惑
        public final static String TYPE_SELECTED_ZHONGBANGTUIJIAN = "jingxuan_zhongbangtuijan";     //众邦推荐
        public final static String TYPE_SELECTED_JINGXUANHAOSHU = "jingxuan_jingxuanhaoshu";        //精选好书
        public final static String TYPE_SELECTED_ZHUANTI = "jingxuan_zhuanti_large";                //专题-大图
        public final static String TYPE_SElECTED_SIREMDINGZHI = "jingxuan_zhuanti_small";           //四人定制-专题下小图
        public final static String TYPE_SElECTED_REMENBIAOQIAN = "jingxuan_remenbiaoqian";          //热门标签

        /*********** 男频 ************/
        public final static String TYPE_MALE_RENQIZHUANQU = "nanpin_renqizhuanqu";                  //人气专区
        public final static String TYPE_MALE_WANJIEJINGDIAN = "nanpin_wanjiejingdian";              //完结精典
        public final static String TYPE_MALE_SIRENDINGZHI = "nanpin_sirendingzhi";                  //四人定制
        public final static String TYPE_MALE_REMENFENLEI = "nanpin_remenfenlei";                    //热门分类
        public final static String TYPE_MALE_DUSHISHENGHUO = "nanpin_dushishenghuo";                //都市生活
        public final static String TYPE_MALE_BENZHOURESOU = "nanpin_benzhouresou";                  //本周热搜
        public final static String TYPE_MALE_XUANHUANKEHUAN = "nanpin_xuanhuankehuan";              //玄幻科幻
        public final static String TYPE_MALE_NANPINJINGDIAN = "nanpin_nanpinjingdian";              //男频经典
        /**
         * In the male group the constants numbered 1 and 2 hold the suffixes _2 and _1, the
         * reverse of the female group, so take the key from the constant and never build it from
         * the number.
         */
        public final static String TYPE_MALE_HUANFENLEI1 = "nanpin_huanfenlei_2";                   //换分类1
        public final static String TYPE_MALE_HUANFENLEI2 = "nanpin_huanfenlei_1";                   //换分类2
        public final static String TYPE_MALE_HUANFENLEI3 = "nanpin_huanfenlei_3";                   //换分类3
        public final static String TYPE_MALE_REMENBIAOQIAN = "nanpin_remenbiaoqian";               //热门标签
        /**
         * Although it is listed with the male keys, this value begins with jingxuan_, as does
         * TYPE_FEMALE_FINISHED, so sorting keys by prefix would put both under the selected tab.
         */
        public final static String TYPE_MALE_FINISHED = "jingxuan_nanpinrenqiwanben";               //人气完本

        /*********** 女频 ************/
        public final static String TYPE_FEMALE_RENQI = "nvpin_renqizhuanqu";                        //人气专区
        public final static String TYPE_FEMALE_JIAKONGLISHI = "nvpin_jiakonglishi";                 //架空历史
        public final static String TYPE_FEMALE_ZONGCAIHAOMEN = "nvpin_zongcaihaomen";               //总裁豪门
        public final static String TYPE_FEMALE_REMENFENLEI = "nvpin_remenfenlei";                   //热门分类
        public final static String TYPE_FEMALE_JINGDIAN = "nvpin_jingdian";                         //女频经典
        public final static String TYPE_FEMALE_LIJIAN = "nvpin_lijian";                             //力荐完本
        public final static String TYPE_FEMALE_HUANFENLEI1 = "nvpin_huanfenlei_1";                  //换分类1
        public final static String TYPE_FEMALE_HUANFENLEI2 = "nvpin_huanfenlei_2";                  //换分类2
        public final static String TYPE_FEMALE_HUANFENLEI3 = "nvpin_huanfenlei_3";                  //换分类3
        public final static String TYPE_FEMALE_REMENBIAOQIAN = "nvpin_remenbiaoqian";               //热门标签
        public final static String TYPE_FEMALE_BENZHOURESOU = "nvpin_benzhouresou";                 //本周热搜
        public final static String TYPE_FEMALE_GONGWEIQINGCHOU = "nvpin_gongweiqingchou";           //宫闱情仇
        public final static String TYPE_FEMALE_QUANBEN = "nvpin_quanben";                           //全本
        public final static String TYPE_FEMALE_FINISHED = "jingxuan_nvpinrenqiwanben";              //人气完本

        /*********** 发现 ************/
        public final static String TYPE_FIND_LIST = "faxianye_shudanliebiao";                       //书单列表
        public final static String TYPE_FIND_BANNER = "faxianye_huodongzhuanqu";                    //活动专区

        /**
         * This key sits outside the tab groups, yet its value uses the jingxuan_ prefix of the
         * selected tab.
         */
        public final static String TYPE_TOPIC_BANNER = "jingxuan_zhuantihuodong";                   //专题活动

        /**
         * This is the only key with the search_ prefix.
         */
        public final static String TYPE_SEARCH_HOT = "search_remenbiaoqian";                        //搜索热门标签
    }

    /**
     * Carousel keys, one for each tab of BookCityTabType; each joins that tab's module prefix to
     * the shared lunbotu suffix.
     */
    final class BookCityBannerType {
        public static final String TYPE_SELECTED = "jingxuan_lunbotu";          //精选轮播图
        public static final String TYPE_MALE = "nanpin_lunbotu";               //男频轮播图
        public static final String TYPE_FEMALE = "nvpin_lunbotu";              //女频轮播图
    }
}
