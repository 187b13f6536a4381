/*
 * Plain record of an ad entry with image and jump URLs, title, type name, app id and version, and
 * start and end times.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class ChargeAdBean
{
    public String app_id;
    public String app_version;
    public String end_time;
    public String id;
    public String img_url;
    public String jump_url;
    public String start_time;
    public String title;
    public String type_name;

    public ChargeAdBean() {}
}
