/*
 * Carries the full description of one goods item: ids, category and brand names, prices, counts,
 * promotion dates, gallery images and attribute groups. Most values are Strings, while
 * goods_number and sales_num are ints. The class and its nested brand and gallery types implement
 * Serializable. A whole instance can therefore be serialized as long as the lists it holds are
 * serializable too.
 */
package com.renmelio.ecommerce.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsInfo implements Serializable {

    public String goods_id;
    public String goods_name;
    public String cat_id;
    public String brand_id;
    public String provider_name;
    public String goods_sn;
    public String promote_price;
    public String shop_price;
    public String goods_img;
    public String goods_thumb;
    public String goods_type;
    public String cat_name_1;
    public String cat_name_2;
    public String cat_id_1;
    public String cat_id_2;
    public String goods_brief;
    public int goods_number;
    public String market_price;
    public String is_on_sale;
    public String is_promote;
    public String promote_start_date;
    public String promote_end_date;
    public String goods_name_style;
    public int sales_num;
    public String original_img;
    public String is_shipping;
    public String beans_decu_cash;
    public String carriage_fee;
    public String pay_beans;
    /**
     * Both gallery lists use the same GoodsGalleryBean type, so each of their entries has the same
     * set of image fields.
     */
    public List<GoodsGalleryBean> goods_gallery;
    public List<GoodsGalleryBean> goods_detail_gallery;
    public GoodsBrandBean brand;
    /**
     * Refers to the top-level GoodsAttrBean, which is Serializable, unlike the unrelated nested
     * type of the same name in GoodsBean.
     */
    public List<GoodsAttrBean> goods_attr;

    public String add_time;
    public String last_update;
    public String keywords;
    public String warn_number;
    public String service_assurance;
    public String is_delete;
    public String goods_config_type;
    public String virtual_sales;
    public String sort_order;
    public String collect_count;
    public String click_count;
    public String goods_weight;

    public static class GoodsBrandBean implements Serializable {
        public String brand_id;
        public String brand_name;
        public String brand_logo;
        public String brand_desc;
        public String site_url;
        public String sort_order;
        public String is_show;
        public String first_brand_name;
    }

    public static class GoodsGalleryBean implements Serializable {
        public String img_url;
        public String thumb_url;
        public String img_original;
        public String img_id;
        public String goods_id;
    }
}
