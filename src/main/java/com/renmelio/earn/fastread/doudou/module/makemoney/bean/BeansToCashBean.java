/*
 * Holds the beans-to-cash response: the list of exchange options, the server's current time, the
 * exchange window bounds and two int flags.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

import java.util.List;

public class BeansToCashBean {
    public List<BeansToCashBean.Item> config;
    public long cur_time;
    public long exchange_start_time;
    public long exchange_end_time;
    public static class Item {
        public String id;//广告id
        public String show_rmb_num;//当天广告展示次数
        public String sort;//排序
        public String rmb;//兑换金额
        public String exchange_beans;//所需金豆
        public String app_id;//应用ID
        public String remain_rmb_num;
        public String start_date;//当天日期
    }

    public int is_vip;
    public int unclock;//满足兑换条件的红点
}
