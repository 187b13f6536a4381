/*
 * Plain record of one balance change, with an integer rmb amount, a numeric type and its text
 * labels.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class ChangeInfoBean
{
    public String add_time;
    public String id;
    public int rmb;
    public int type;
    public String type_char;
    public String type_sm;
    public String type_title;
    public String user_id;

    public ChangeInfoBean() {}
}
