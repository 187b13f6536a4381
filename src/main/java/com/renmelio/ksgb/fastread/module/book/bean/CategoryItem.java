/*
 * Minimal category record: id, full name, short name and site.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

public class CategoryItem{
    public String category_id;
    public String name;
    public String short_name;
    public String site;
}
