/*
 * Describes one attribute by id and name, plus a list of sub-entries that each carry their own
 * value and price as Strings. Both levels implement Serializable, which the nested entries need so
 * the outer list can serialize.
 */
package com.renmelio.ecommerce.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsAttrBean implements Serializable{
    public String attr_id;
    public String attr_name;
    public List<GoodsSubAttrBean> attr_lists;

    public static class GoodsSubAttrBean implements Serializable {
        public String goods_attr_id;
        public String attr_id;
        public String goods_id;
        public String attr_value;
        public String attr_price;
        public String attr_name;
    }
}
