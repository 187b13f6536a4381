/*
 * Nests a reply three levels deep. result holds a ResultBean with a status (code and msg) and a
 * data whose address is a list of strings. A caller reads getResult().getStatus().getCode() or
 * getResult().getData().getAddress(), and any link in that chain can be null; code reads 0 when
 * absent.
 */
package com.renmelio.ksgb.fastread.model.bookshelf;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class IsAddLocalBookBean implements Serializable {

    public static class ResultBean implements Serializable {

        public static class DataBean implements Serializable {
            public List<String> address;

            public List<String> getAddress() {
                return address;
            }
        }
        public static class StatusBean implements Serializable {
            public int code;
            public String msg;

            public int getCode() {
                return code;
            }

            public String getMsg() {
                return msg;
            }
        }
        public DataBean data;
        public StatusBean status;

        public StatusBean getStatus() {
            return status;
        }

        public DataBean getData() {
            return data;
        }
    }
    public ResultBean result;

    public ResultBean getResult() {
        return result;
    }
}
