/*
 * Pairs the current user's ranking entry with a past leaderboard, whose ymd value and entry list
 * sit in RankingOldInfo.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

import java.util.List;

public class RankingUserInfo {
    /**
     * user_info : {"user_id":"1000000012","headimgurl":"","min":6,"rmb_balance":0,"top_rank":1,"ymd":1539409261}
     * history_top : {"ymd":1539417600,"user_id":"1000000012","headimgurl":"","nickname":"","rmb_balance":"0.00","top_rank":"1"}
     */

    public RankingBean user_info;
    public RankingOldInfo history_top;

    /**
     * A non-static inner class, so each instance belongs to an enclosing RankingUserInfo.
     */
    public class RankingOldInfo {
         public String ymd;
         public List<RankingBean> top_info;
    }


}
