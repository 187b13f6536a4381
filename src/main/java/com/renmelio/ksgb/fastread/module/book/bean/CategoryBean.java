/*
 * Category as parsed from the server, with its level, parent and the child categories listed under
 * next_category.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

import java.util.List;

public class CategoryBean {
    /**
     * These constants are ints while level is a String, so comparing the two needs a conversion.
     */
    public static final int FIRST_CATEGORY =0;
    public static final int SECOND_CATEGORY =2;

    public String category_id;
    public String name;
    public String short_name;
    // 目录级别：一级目录：0，2级目录：2
    public String level;
    public String parent_id;
    public String recommand_category_id;
    public String site;
    public List<NextCategoryBean> next_category;

    public static class NextCategoryBean {
        public String category_id;
        public String name;
        public String short_name;
        public String level;
        public String parent_id;
        public String recommand_category_id;
        public String site;
        public String img_url;
    }
}
