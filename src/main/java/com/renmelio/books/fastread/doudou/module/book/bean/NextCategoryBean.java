/*
 * Child category entry under CategoryBean.next_category, adding writing_process and a word-count
 * range kept as min and max strings.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class NextCategoryBean {
    public String name;
    public String short_name;
    public String category_id;
    public String parent_id;
    public String recommand_category_id;
    public String site;
    public String category_img;
    public String level;//层级,0-一级分类,2-二级分类
    public String writing_process;
    public String word_count_min;
    public String word_count_max;
}
