package com.renmelio.ksgb.fastread.module.login.bean;

/**
 * One consume record: the chapter bought and its coins.
 */
public class ConsumeBean {
    public String book_title;
    public String chapter_title;
    public String coin;
    public String consume_time;
}
