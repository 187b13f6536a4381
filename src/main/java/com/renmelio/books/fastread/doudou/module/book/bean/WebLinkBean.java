/*
 * Holds collect_title and join_linkcollect, both kept as plain strings.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class WebLinkBean {
    public String collect_title;
    public String join_linkcollect;
}
