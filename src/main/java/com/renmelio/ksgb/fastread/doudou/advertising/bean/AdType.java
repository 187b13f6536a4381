/*
 * Mutable public-field record for one ad slot: its type, position and position id, an exposure
 * figure, and a count of exposures already made; toString omits alreadyExposure.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.bean;

public class AdType {

    public  String ad_type;
    public  String ad_position;
    public String ad_position_id;
    public int exposure;
    public int alreadyExposure;


    @Override
    public String toString() {
        return "AdType{" +
                "ad_type='" + ad_type + '\'' +
                ", exposure='" + exposure + '\'' +
                ", ad_position='" + ad_position + '\'' +
                ", ad_position_id='" + ad_position_id + '\'' +
                '}';
    }
}
