/*
 * Holds one entry of SpaceInfoBean's dynamic_lists: a message and two time strings.
 */
package com.renmelio.bookclub.fastread.doudou.module.bean;

public class DynamicBean {
    public String msg;
    public String u_time;
    public String f_time;
}
