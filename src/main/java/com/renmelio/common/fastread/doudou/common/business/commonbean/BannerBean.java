package com.renmelio.common.fastread.doudou.common.business.commonbean;

/** A banner or function icon of the make-money page: its picture and where a tap leads. */
public class BannerBean {
    public String img_url;
    public String jump_url;
}
