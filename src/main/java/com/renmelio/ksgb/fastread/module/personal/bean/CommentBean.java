package com.renmelio.ksgb.fastread.module.personal.bean;

/**
 * One of the user's comments on a book.
 */
public class CommentBean {
    public String book_id;
    public String book_title;
    public String comment_content;
    public String comment_time;
}
