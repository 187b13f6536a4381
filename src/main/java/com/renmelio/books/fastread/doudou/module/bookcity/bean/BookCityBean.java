/*
 * Describes one section of the book city home page. A style code chooses how the section is drawn,
 * and the section carries up to three book lists with titles, category ids, an ad flag and, at run
 * time, an ad view. The int constants name style codes grouped by page area. style itself is held
 * as a String, so any comparison with the constants needs a conversion first.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

/**
 * 书城首页数据
 */

public class BookCityBean {

    //选中第几个tab，底部按钮点击区分使用
    public int tab_choose;

    //精选1
    public static final int SELECTED_STYLE_BZZD = 1;                //编者推荐
    /**
     * The first featured group uses values from 1 to 14, with 2 and 4 left unassigned.
     */
    public static final int SELECTED_STYLE_TJSD = 3;                //题材推荐
    public static final int SELECTED_STYLE_CNXH = 5;                //猜你喜欢
    public static final int SELECTED_STYLE_CLASSIFY_BOOK = 6;       //分类书籍
    public static final int SELECTED_STYLE_ZBTJ_BOOK = 7;           //周边推荐
    public static final int SELECTED_STYLE_ZBTS_BOOK = 8;           //周榜推送
    public static final int SELECTED_STYLE_HMB_BOOK = 9;            //热门榜
    public static final int SELECTED_STYLE_XSB_BOOK = 10;           //新书推荐
    public static final int SELECTED_STYLE_CUSTOM_ONE = 11;          //自定义一行
    public static final int SELECTED_STYLE_CUSTOM_TWO = 12;          //自定义两个分类
    public static final int SELECTED_STYLE_CUSTOM_THREE = 13;           //自定义3本书籍
    public static final int SELECTED_STYLE_CUSTOM_FOUR = 14;          //自定义4本书籍

    //精选2
    public static final int SELECTED_STYLE_BOOK = 101;              //精选榜单
    /**
     * The second featured group sits at 100 to 103, the category group at 201 to 203 and the
     * finished-book ranking group at 301 to 302, so the areas never share a code.
     */
    public static final int SELECTED_STYLE_BOOK_H_THREE = 102;      //精选3分类
    public static final int SELECTED_STYLE_BOOK_TITLE = 100;        //精选标题栏
    public static final int HOME_TYPE_AD = 103;                     //信息流

    //分类
    public static final int CLASSIFY_STYLE_FOUR_ADD = 201;                     //分类，4个分类，底部有添加按钮
    public static final int CLASSIFY_STYLE_FOUR_TAKE = 202;                 //分类，底部有拿或点进去按钮
    public static final int CLASSIFY_STYLE_SINGLE = 203;                        //分类，一列分类列表

    //完书榜
    public static final int YSXS_STYLE_BZLJ = 301;                                      //编者力荐
    public static final int YSXS_STYLE_JPTJ = 302;                                      //精品推荐

    //请求广告序号
    public String index;

    public String id;
    public String tea_key;
    public String type_name;
    public String title;
    public String style;

    public List<BookInfo> bookinfo;
    public List<BookInfo> bookinfo1;
    public List<BookInfo> bookinfo2;
    public String title1;
    public String title2;
    public String is_show_ad;
    /**
     * The is_show_ad value that turns an ad on for a section; it is a plain static String, not a
     * constant.
     */
    public static String YES_SHOW_AD = "1";

    //分类数据
    public String category_id_1;
    public String category_id_2;

    //非entity，运行时属性
    @JSONField(serialize = false, deserialize = false)
    public transient View adview;
}
