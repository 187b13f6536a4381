/*
 * Plain holder of ad fields kept as strings: exposure, type, position and position id.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.bean;

public class AdType {
    public String exposure;//是否曝光
    public String ad_type;
    public String ad_position;
    public String ad_position_id;

}
