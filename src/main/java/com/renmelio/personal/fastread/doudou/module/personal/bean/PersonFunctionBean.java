/*
 * Plain record of one entry: an icon, a title, a button name and a jump URL.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class PersonFunctionBean
{
    public String button_name;
    public String icon_url;
    public String jump_url;
    public String title;

    public PersonFunctionBean() {}
}
