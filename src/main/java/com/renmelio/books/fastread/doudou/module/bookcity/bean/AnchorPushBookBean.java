/*
 * Holds one book recommended by a host, with its audio clip, the host's nickname and two related
 * book lists. The only logic is isOffline, which works out the offline status from the state
 * string.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

/**
 * 主播推荐书籍
 */
public class AnchorPushBookBean {
    public String id;
    public String app_id;
    public String user_id;
    public String book_id;
    public String audio_id;
    public String book_title;
    public String book_intro;
    public String is_delete;
    public String cover_url;
    public String createtime;
    public String edittime;
    public String state;
    public String audio_title;
    public String audio_url;
    public String audio_name;
    public String total_comment_num;
    public int audio_time;
    //用户信息
    public String nickname;
    public List<BookInfo> other_book;
    public List<BookInfo> like_book;
    public String top_title;
    public String join_bookcase;//1 已加入书架，0未加入书架


    /**
     * Only a state of exactly "1" counts as online. Any other value, including null, is offline,
     * because TextUtils.equals treats null and "1" as different.
     */
    public boolean isOffline() {
        return !TextUtils.equals(state, "1");
    }
}
