/*
 * Minimal user holder with user_id, headimgurl and nickname, all strings.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class ReadFriend {
    public String user_id;
    public String headimgurl;
    public String nickname;
}
