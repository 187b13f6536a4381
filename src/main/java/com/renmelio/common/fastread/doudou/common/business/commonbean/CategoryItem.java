package com.renmelio.common.fastread.doudou.common.business.commonbean;

/** A book's category (BookInfo.category_id_1 and category_id_2): its id, name and short name. */
public class CategoryItem {
    public String id;
    public String name;
    public String short_name;
}
