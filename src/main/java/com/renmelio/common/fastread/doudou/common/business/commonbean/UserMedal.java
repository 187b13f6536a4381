/*
 * Describes one medal: its id, type code, name, coloured, grey and small icons, and min_num. Every
 * value is kept as a string, the numeric type code included. toString prints every field, each
 * value wrapped in quotes.
 */
package com.renmelio.common.fastread.doudou.common.business.commonbean;

public class UserMedal {

    /**
     * 成就对应id
     */
    public String medal_id;

    /**
     *
     *类型 1=用户等级 2=已读书本 3=每日在读天数 4=总在读天数 5=邀请好友 6=发现页广告 7=互动游戏广告 8=卡片抽奖 9=制作表情图 10=分享赚书豆
     */
    public String medal_type;

    /**
     * 成就名称
     */
    public String medal_name;

    /**
     * 彩色图标
     */
    public String colour_icon;

    /**
     * 灰色图标
     */
    public String grey_icon;

    /**
     * 小图标
     */
    public String small_icon;
    public String min_num;

    @Override
    public String toString() {
        return "UserMedal{" +
                "medal_id='" + medal_id + '\'' +
                ", medal_type='" + medal_type + '\'' +
                ", medal_name='" + medal_name + '\'' +
                ", colour_icon='" + colour_icon + '\'' +
                ", grey_icon='" + grey_icon + '\'' +
                ", small_icon='" + small_icon + '\'' +
                ", min_num='" + min_num + '\'' +
                '}';
    }
}
