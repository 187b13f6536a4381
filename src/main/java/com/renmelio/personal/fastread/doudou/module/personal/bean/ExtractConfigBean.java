/*
 * Only rmb, status and type are public; the seven id and audit strings are package-private, so
 * they are visible only within this package.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class ExtractConfigBean
{
    String app_id;
    String createtime;
    String creator;
    String editor;
    String edittime;
    String id;
    String is_delete;
    public float rmb;
    public int status;
    public int type;

    public ExtractConfigBean() {}
}
