/*
 * Holds a list of shelf rows. Each RowsBean has book fields (title, type, content id, read
 * chapter) alongside file fields (address, file_type, hash_key, spend), plus a content_info that
 * may be null. When present, content_info holds a title and an app_book_list of further books.
 * Only content_id and is_selected have setters; every other value is read as loaded.
 */
package com.renmelio.ksgb.fastread.model.bookshelf;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookShelfMyCollectBean implements Serializable {

    public static class RowsBean implements Serializable {

        public static class ContentInfoBean implements Serializable {
            public String title;
            public List<AppBookListBean> app_book_list;

            public String getTitle() {
                return title;
            }

            /**
             * The getter is named getAppBookList while the field is app_book_list; both reach the
             * same list object.
             */
            public List<AppBookListBean> getAppBookList() {
                return app_book_list;
            }


            public static class AppBookListBean implements Serializable {
                public String book_id;
                public String book_title;
                public int book_type;
                public String cover_url;
                /**
                 * is_read and is_update are ints, not booleans, so callers compare them as
                 * numbers, and they read 0 when absent.
                 */
                public int is_read;
                public int is_update;
                public int read_chapter;

                public String getBook_id() {
                    return book_id;
                }

                public String getBook_title() {
                    return book_title;
                }

                public int getBook_type() {
                    return book_type;
                }

                public String getCover_url() {
                    return cover_url;
                }

                public int getIs_read() {
                    return is_read;
                }

                public int getIs_update() {
                    return is_update;
                }

                public int getRead_chapter() {
                    return read_chapter;
                }
            }
        }
        public String address;
        public String book_title;
        public int book_type;
        /**
         * content_id and read_chapter are Integer, so absent values are null and unboxing them
         * throws NullPointerException; setContent_id also accepts null.
         */
        public Integer content_id;
        public ContentInfoBean content_info;
        public String file_type;
        public String hash_key;
        /**
         * is_selected starts false and changes only through setIs_selected.
         */
        public boolean is_selected;
        public Integer read_chapter;
        public String spend;

        public String getAddress() {
            return address;
        }

        public String getBook_title() {
            return book_title;
        }

        public int getBook_type() {
            return book_type;
        }

        public Integer getContent_id() {
            return content_id;
        }

        public ContentInfoBean getContent_info() {
            return content_info;
        }

        public String getFile_type() {
            return file_type;
        }

        public String getHash_key() {
            return hash_key;
        }

        public Integer getRead_chapter() {
            return read_chapter;
        }

        public String getSpend() {
            return spend;
        }

        public boolean isIs_selected() {
            return is_selected;
        }

        public void setContent_id(Integer content_id) {
            this.content_id = content_id;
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
