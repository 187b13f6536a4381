package com.renmelio.personal.fastread.doudou.module.login.bean;

/** One chapter bought with coins (app/consume/lists). */
public class ConsumeBean {
    public String book_title;
    public String chapter_title;
    public String coin;
    public String consume_time;
}
