package com.renmelio.ksgb.fastread.doudou.module.personal.bean;

public class CommentBean {
    public String book_title;
    public String comment_content;
    public String comment_time;
}
