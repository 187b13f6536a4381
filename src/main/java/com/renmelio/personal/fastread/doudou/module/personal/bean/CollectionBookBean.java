/*
 * Holds two BookInfo lists, nan and nv, together with an integer user_sex value.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

public class CollectionBookBean
{
    public List<BookInfo> nan;
    public List<BookInfo> nv;
    public int user_sex;

    public CollectionBookBean() {}
}
