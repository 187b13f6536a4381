/*
 * Describes one payment or VIP record: order number, amount as a string, start and end times, and
 * three int type codes. The outer class holds no fields of its own; RowsBean is the record shape
 * callers use.
 */
package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserTradeRecordBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String end_time;
        public String order_no;
        public String paySum;
        public String start_time;
        /**
         * type_id, useType and vipType are kept as given; nothing here maps them to labels.
         */
        public int type_id;
        public int useType;
        public int vipType;

        public String getEnd_time() {
            return end_time;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getPaySum() {
            return paySum;
        }

        public String getStart_time() {
            return start_time;
        }

        public int getType_id() {
            return type_id;
        }

        public int getUseType() {
            return useType;
        }

        public int getVipType() {
            return vipType;
        }
    }
}
