/*
 * Holds a space owner's profile as public fields; admin_flag, user_flag, is_like, is_hg and is_gz
 * are ints, while the follow, fans and like counts are strings.
 */
package com.renmelio.bookclub.fastread.doudou.module.bean;

import com.renmelio.common.fastread.doudou.common.bean.MedalBean;

import java.util.List;

public class SpaceUserInfo {
    public int admin_flag;
    public String nickname;
    public String user_rank;
    public int user_flag;
    public String headimgurl;
    public List<MedalBean> xz;
    public String reg_time_u;
    public int is_like;
    public int is_hg;
    public int is_gz;
    public String follow_num;
    public String fans_num;
    public String like_num;
}
