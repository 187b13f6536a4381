/*
 * Holds a list of local-file rows, each with the file's address, type, hash key, spend value, two
 * names and a selection flag. Only hash_key and is_selected have setters. id and local_name have
 * no getter and are read as public fields.
 */
package com.renmelio.ksgb.fastread.model.bookshelf;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class GetLocalBookListBean implements Serializable {

    public static class RowsBean implements Serializable {
        public String address;
        public String file_type;
        public String hash_key;
        public String id;
        public boolean is_selected;
        public String local_name;
        public String net_name;
        /**
         * All fields but is_selected are Strings, so absent values are null; is_selected starts
         * false.
         */
        public String spend;

        public String getAddress() {
            return address;
        }

        public String getFile_type() {
            return file_type;
        }

        public String getSpend() {
            return spend;
        }

        public String getHash_key() {
            return hash_key;
        }

        public String getNet_name() {
            return net_name;
        }

        public boolean isIs_selected() {
            return is_selected;
        }

        public void setHash_key(String hash_key) {
            this.hash_key = hash_key;
        }

        public void setIs_selected(boolean is_selected) {
            this.is_selected = is_selected;
        }
    }
    public List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }
}
