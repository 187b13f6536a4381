/*
 * Carries three bean counts as strings: beans earned today, the daily maximum and beans from the
 * previous stage; toString prints all three.
 */
package com.renmelio.common.fastread.doudou.common.business.commonbean;

public class TodayReadBean {
    public String day_beans;//当日获取的豆
    public String max_today_beans_num;//每日最大可获得的豆
    public String p_beans;//上个阶段获取的书豆

    @Override
    public String toString() {
        return "TodayReadBean{" +
                "day_beans='" + day_beans + '\'' +
                ", max_today_beans_num='" + max_today_beans_num + '\'' +
                ", p_beans='" + p_beans + '\'' +
                '}';
    }
}
