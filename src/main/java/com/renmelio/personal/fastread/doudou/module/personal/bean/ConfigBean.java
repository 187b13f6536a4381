/*
 * Plain holder of a gid, a title and a redPoint flag.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class ConfigBean
{
    public String gid;
    public boolean redPoint;
    public String title;

    public ConfigBean() {}
}
