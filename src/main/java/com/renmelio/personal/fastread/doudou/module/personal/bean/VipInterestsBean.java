/*
 * Plain data holder for one benefit entry, all public String fields: id, titles, intro, image and
 * icon URLs, a sort value and jump target.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class VipInterestsBean {

    public String id;//权益id

    public  String title;

    public String intro;//权益说明

    public String img_url;//图片

    public String icon_url;//图标

    public String jump_url;//跳转地址

    public String sort;

    public String  short_title; //简短介绍

    public String jump_type;
}
