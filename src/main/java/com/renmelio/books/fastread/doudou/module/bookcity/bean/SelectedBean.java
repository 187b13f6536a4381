/*
 * One block of the featured home page: a type string chooses the layout, along with a name, a
 * subtitle, a book list and paging info. The TYPE constants are ints while type is a String, so
 * matching needs a conversion. The first group uses 1, 2, 3 and 5 to 8, and no constant has the
 * value 9.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.renmelio.common.fastread.doudou.common.bean.PagingBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

/**
 * 精选主页Bean
  */

public class SelectedBean {

    public String type;
    public String name;
    public String sub_name;
    public List<BookInfo> list;

    public static final int TYPE_ONE = 1;//第一类型Type
    public static final int TYPE_TWO = 2;//我的关注
    public static final int TYPE_THREE = 3;//编者推荐
    public static final int TYPE_FIVE = 5;//猜你喜欢
    public static final int TYPE_SIX = 6;//题材
    public static final int TYPE_SEVEN = 7;//题材
    public static final int TYPE_EIGHT = 8;//题材

    /**
     * The second group is not contiguous: TYPE_FOUR_1 is 4, then TYPE_FOUR_2 to TYPE_FOUR_6 run
     * from 10 to 14.
     */
    public static final int TYPE_FOUR_1 = 4;//第二类型Type
    public static final int TYPE_FOUR_2 = 10;//第二类型Type
    public static final int TYPE_FOUR_3 = 11;//第二类型Type
    public static final int TYPE_FOUR_4 = 12;//第二类型Type
    public static final int TYPE_FOUR_5 = 13;//自定义3
    public static final int TYPE_FOUR_6 = 14;//自定义4

    public PagingBean page_info;
}
