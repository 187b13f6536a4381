/*
 * Plain data holder for share content, with public mutable fields for the target platform, title,
 * text, image, link, comment and site or venue details. Nothing is validated, and toString prints
 * every field.
 */
package com.renmelio.ksgb.fastread.module.share.bean;

public class ShareBean {

    public String platform;
    public String title;
    public String title_url;
    public String text;
    public String img_url;
    public String url;
    public String comment;
    public String logo;
    public String label;
    public String site;
    public String site_url;
    public String venue_name;
    public String venue_description;

    /**
     * Lists all thirteen fields in declaration order; string concatenation renders unset fields as
     * the text null.
     */
    @Override
    public String toString() {
        return "ShareBean{" +
                "platform='" + platform + '\'' +
                ", title='" + title + '\'' +
                ", title_url='" + title_url + '\'' +
                ", text='" + text + '\'' +
                ", img_url='" + img_url + '\'' +
                ", url='" + url + '\'' +
                ", comment='" + comment + '\'' +
                ", logo='" + logo + '\'' +
                ", label='" + label + '\'' +
                ", site='" + site + '\'' +
                ", site_url='" + site_url + '\'' +
                ", venue_name='" + venue_name + '\'' +
                ", venue_description='" + venue_description + '\'' +
                '}';
    }
}
