/*
 * Holds one row of the list that FansFragment fetches and hands to FansAdapter; xz carries the
 * user's MedalBean entries.
 */
package com.renmelio.bookclub.fastread.doudou.module.bean;

import com.renmelio.common.fastread.doudou.common.bean.MedalBean;

import java.util.List;

public class FansBean {
    public String headimgurl;
    public String nickname;
    public List<MedalBean> xz;
    public String reg_time_u;
    public String user_rank;
    public String user_id;
    public String is_hg;
}
