/*
 * Public fields for one medal: id, name, type, threshold text, four icon variants, sort order and
 * a finished flag.
 */
package com.renmelio.common.fastread.doudou.common.bean;

public class MedalBean {
    public String medal_id;
    public String medal_name;
    public String medal_type;
    public String min_num;
    public String icon;
    public String colour_icon;
    public String grey_icon;
    public String small_icon;
    public int sort;
    public int is_finished;
}
