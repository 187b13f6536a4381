/*
 * Plain data holder for an id with a type id and a type name.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class BookCaseBottomBean
{
    public String id;
    public String type_id;
    public String type_name;

    public BookCaseBottomBean() {}
}
