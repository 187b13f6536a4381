/*
 * Holds one record's ids, its last send time and its send count, all kept as strings.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class ShakeBean {
     //摇一摇
    public String id;
    public String user_id;
    public String book_id;
    public String last_send_time;
    public String send_num;

}
