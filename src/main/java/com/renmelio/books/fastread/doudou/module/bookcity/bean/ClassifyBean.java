/*
 * Describes one category entry, with two level ids, a name, a short name and an is_show flag. id
 * and short_name start empty and is_show starts at "0", so a newly built instance has no null in
 * those three fields.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

/**
 * 分类Bean
  */

public class ClassifyBean {

    public String id = "";
    public String category_id_1;
    public String category_id_2;
    public String name;
    public String short_name = "";
    public String is_show = "0";
    public String pvuv_key;
    public String tea_key;

    /**
     * Lists every field except tea_key.
     */
    @Override
    public String toString() {
        return "ClassifyBean{" +
                "id='" + id + '\'' +
                ", category_id_1='" + category_id_1 + '\'' +
                ", category_id_2='" + category_id_2 + '\'' +
                ", name='" + name + '\'' +
                ", short_name='" + short_name + '\'' +
                ", is_show='" + is_show + '\'' +
                ", pvuv_key='" + pvuv_key + '\'' +
                '}';
    }
}
