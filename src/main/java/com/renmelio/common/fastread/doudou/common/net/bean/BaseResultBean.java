/*
 * Reply envelope where status decides success and data holds the payload; the remaining fields
 * carry paging and count values that a given reply may leave unset, and toString prints only
 * status, data and the paging counts.
 */
package com.renmelio.common.fastread.doudou.common.net.bean;

public class BaseResultBean<T> {
    public StatusBean status;
    public T data;
    public int num;
    public int cur_page;
    public String total_num;
    public int total_page;
    public String book_comment_num;
    public String chapter_comment_num;
    public String cur_redis_pos;
    public String next_redis_pos;
    public String cur_redis_end;
    public int unlock;
    public String extra;

    @Override
    public String toString() {
        return "BaseResultBean{" +
                "status=" + status +
                ", data=" + data +
                ", num=" + num +
                ", cur_page=" + cur_page +
                ", total_num='" + total_num + '\'' +
                ", total_page=" + total_page +
                '}';
    }
}
