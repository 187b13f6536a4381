/*
 * Holds one guestbook message as flat public fields, with author, reply target and a single
 * medal's icon, name, type and id side by side; is_replyed, is_hg, is_lead_user_reply and
 * is_followed are ints, and every other field is a string.
 */
package com.renmelio.bookclub.fastread.doudou.module.bean;

public class GuestbookBean {
    public String user_id;
    public String comment_id;
    public String id;
    public String colour_icon;
    public String small_icon;
    public String grey_icon;
    public String app_id;
    public String created_time;
    public String contents;
    public String reply_user_id;
    public int is_replyed;
    public int is_hg;
    public String medal_name;
    public String medal_type;
    public String headimgurl;
    public String medal_id;
    public String nickname;
    public int is_lead_user_reply;
    public String reply_user_nickname;
    public int is_followed;
    public String user_rank;
    public String min_num;
}
