/*
 * One user's ranking entry; min and rmb_balance are numeric, while top_rank stays a string.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class RankingBean {

    public String user_id;
    public String headimgurl;
    public String nickname;
    public int min;//共读时长
    public float rmb_balance;//决定排名
    public String top_rank;//排名
}
