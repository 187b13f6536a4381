/*
 * Groups a long time with a list of nested goods entries whose int state uses the constants below.
 */
package com.renmelio.ecommerce.bean;

import java.util.List;

public class FreeBuyBean {

    public long time;
    public List<FreeBuyGoodsBean> lists;

    public static class FreeBuyGoodsBean {
        public static final int NORMAL = 0;
        public static final int SELL_OUT = 1;

        public String id;
        public String goods_id;
        public String goods_name;
        public String goods_img;
        public int shop_price;
        public String createtime;
        public String edittime;
        public String type;
        /**
         * Takes NORMAL (0) or SELL_OUT (1) as defined above, though nothing here rejects other
         * ints.
         */
        public int state;
    }
}
