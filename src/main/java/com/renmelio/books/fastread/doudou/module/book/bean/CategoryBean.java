/*
 * Category node holder whose children arrive as next_category; the int constants match level
 * codes, but level itself is a String and needs parsing before comparison.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import java.util.List;

public class CategoryBean {
    public static final int FIRST_CATEGORY = 0;
    public static final int SECOND_CATEGORY = 2;
    public String name;
    public String short_name;
    public String category_id;
    public String parent_id;
    public String recommand_category_id;
    public String site;
    public String category_img;
    public String level;//层级,0-一级分类,2-二级分类
    public String conbine_str;
    public List<NextCategoryBean> next_category;
}
