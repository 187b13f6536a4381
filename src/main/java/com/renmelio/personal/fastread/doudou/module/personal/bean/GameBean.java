package com.renmelio.personal.fastread.doudou.module.personal.bean;

/**
 * Plain data holder with every field public and mutable.
 */
public class GameBean {

    public String gid; //游戏id
    public String title;//显示游戏名字
    public String slogan;//显示游戏类型
    public String icon; //显示游戏icon
    /**
     * Stored as a String, so it is not numeric until parsed.
     */
    public String sort; //序号
}
