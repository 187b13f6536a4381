/*
 * Plain data holder with only public fields and no behaviour: String fields for a book entry (id,
 * title, intros, author and pen name, cover and background images, VIP rank, weight), a second
 * group holding a picture, a reserve price, a coupon link, a price after coupon and a rate, plus
 * the int switch is_open.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class VipExtensionInfo {

    public String book_id;

    public String title;

    public String weight;

    public String  short_intro;

    public String author_name;

    public String cover_url;//封面

    //-----------淘宝信息----------

    public String pict_url;

    public String  reserve_price ;

    public String  coupon_click_url;//领券地址

    public String source;//来源端名称

    public String coupon_price;//券后价

    public String tk_rate;//收益比例

    public String spell;

    /** 1：开启 0：关闭 */
    public int is_open;//是否开启VIP推广

    public String vip_rank;//VIP排名

    public String writing_process;

    public String pen_name; //作者笔名

    public String bg_img_url	;//背景图片

    public String intro;
}
