/*
 * Carries the user's feedback history as rows, each pairing what the user sent (fd_ text, images
 * and time) with the reply (reply_ text, images and time) and a list of books attached to the
 * reply. Images are held as single strings, not lists; only the book list is typed.
 */
package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserMyFeedBackBean implements Serializable {

    public static class RowsBean implements Serializable {

        public static class ReplyBookBean implements Serializable {
            public int book_id;
            public String read_chapter;
            public String author_name;
            public String book_title;
            public String cover_url;
        }
        public String fd_content;
        public String fd_images;
        public String fd_time;
        /**
         * The only nested list in a row and the only row field without a getter, so callers read
         * it directly.
         */
        public java.util.List<ReplyBookBean> reply_book;
        public String reply_content;
        public String reply_images;
        public String reply_time;

        public String getFd_content() {
            return fd_content;
        }

        public String getFd_images() {
            return fd_images;
        }

        public String getFd_time() {
            return fd_time;
        }

        public String getReply_content() {
            return reply_content;
        }

        public String getReply_images() {
            return reply_images;
        }

        public String getReply_time() {
            return reply_time;
        }
    }
    public List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }
}
