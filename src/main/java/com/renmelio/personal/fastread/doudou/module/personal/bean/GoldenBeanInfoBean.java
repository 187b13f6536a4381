/*
 * Plain record of one bean entry: amount, bean type, type title, user and time, all stored as
 * strings.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class GoldenBeanInfoBean
{
    public String add_time;
    public String beans;
    public String beans_type;
    public String id;
    public String type;
    public String type_title;
    public String user_id;

    public GoldenBeanInfoBean() {}
}
