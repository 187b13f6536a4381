/*
 * Holds one recommended user: profile fields, one medal's fields plus a MedalBean list in xz, and
 * one CommentBean in comment_detail; fans_num, follow_num and is_user_focus are ints while
 * like_num stays a string.
 */
package com.renmelio.bookclub.fastread.doudou.module.bean;

import com.renmelio.common.fastread.doudou.common.bean.MedalBean;

import java.util.List;

public class HotRecommendBean {
    public String user_id;
    public String colour_icon;
    public String small_icon;
    public String grey_icon;
    public String medal_name;
    public String medal_type;
    public String medal_id;
    public String min_num;
    public String nickname;
    public String headimgurl;
    public List<MedalBean> xz;
    public String user_rank;
    public String like_num;
    public int fans_num;
    public int follow_num;
    public int is_user_focus;
    public String reg_time;
    public String reg_time_u;
    public CommentBean comment_detail;
}
