package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

/**
 * One network of an ad position's rotation: its ad type, position id and exposure limit (a
 * numeric string; see AdUtils.fetchAdUtil).
 */
public class AdType {
    public String ad_type;
    public String ad_position;
    public String ad_position_id;
    public String exposure;
}
