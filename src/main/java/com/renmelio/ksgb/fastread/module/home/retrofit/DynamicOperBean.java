/*
 * Plain data holder for an image URL, a target URL and an integer link type.
 */
package com.renmelio.ksgb.fastread.module.home.retrofit;

public class DynamicOperBean {
    public String img_url;
    public String url;
    public int link_type;
}
