/*
 * Holds a page of book-nest entries as nested beans. The outer object carries paging values
 * (current, total, num, is_more) and a rows list of RowsBean. Each RowsBean nests its writer as
 * UserInfo, its book as BookInfo with two Category values, and more RowsBean lists in children and
 * rows, so one type describes entries and their replies at any depth. The methods only read or
 * write single fields, so nothing checks values or keeps related fields in step. For example,
 * setIs_like leaves total_like_num unchanged, and the caller must adjust both itself.
 */
package com.renmelio.ksgb.fastread.model.booknest;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookNestDynamicListBean implements Serializable {

    /** The writer of a comment, as the lists show and follow them. */
    public static class UserInfo implements Serializable {
        public int user_id;
        public String nickname;
        public String headimgurl;
        /**
         * is_follow is a plain int taken as stored, with no mapping to true or false here; it is
         * the only UserInfo field with a setter, and it reads 0 when absent.
         */
        public int is_follow;

        public String getNickname() {
            return nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }

    /** A category of the commented book. */
    public static class Category implements Serializable {
        public String name;
        public String short_name;

        public String getName() {
            return name;
        }

        public String getShort_name() {
            return short_name;
        }
    }

    /** The book a comment is about. */
    public static class BookInfo implements Serializable {
        public String book_title;
        public int book_type;
        public String cover_url;
        public String author_name;
        public int writing_process;
        /**
         * category_id_1_info has no getter, unlike category_id_2_info, so callers reach it only
         * through the public field.
         */
        public Category category_id_1_info;
        public Category category_id_2_info;

        public String getBook_title() {
            return book_title;
        }

        public int getBook_type() {
            return book_type;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public int getWriting_process() {
            return writing_process;
        }

        public Category getCategory_id_2_info() {
            return category_id_2_info;
        }
    }

    /**
     * One entry; the same type also serves as a reply, because children and rows are lists of
     * RowsBean, so a tree of any depth uses this one class.
     */
    public static class RowsBean implements Serializable {
        public String author_name;
        public BookInfo bookInfo;
        public String book_id;
        public String book_intro;
        public String book_title;
        public Category category;
        /**
         * childPage and childPos have setters, so callers write them after loading as well as read
         * them.
         */
        public int childPage;
        public int childPos;
        /**
         * The getters return the list reference itself, so adding to or removing from
         * getChildren() or getRows() changes this bean; either list is null when the data lacks
         * it.
         */
        public List<RowsBean> children;
        public int comment_type;
        public String content;
        public String content_id;
        public String convert_createtime;
        public String cover_url;
        public String ext;
        public int id;
        /**
         * is_like and is_more are primitives, so absent data leaves them false, while int fields
         * read 0 and object fields null.
         */
        public boolean is_like;
        public boolean is_more;
        public String list;
        public int num;
        public String paragraph;
        public String paragraph_index;
        public String read_num;
        public List<RowsBean> rows;
        public int total;
        public int total_comment_num;
        public int total_like_num;
        public UserInfo userInfo;
        public int user_id;
        public int writing_process;

        public String getAuthor_name() {
            return author_name;
        }

        public BookInfo getBookInfo() {
            return bookInfo;
        }

        public String getBook_id() {
            return book_id;
        }

        public String getBook_intro() {
            return book_intro;
        }

        public String getBook_title() {
            return book_title;
        }

        public Category getCategory() {
            return category;
        }

        public int getChildPage() {
            return childPage;
        }

        public int getChildPos() {
            return childPos;
        }

        public List<RowsBean> getChildren() {
            return children;
        }

        public int getComment_type() {
            return comment_type;
        }

        public String getContent() {
            return content;
        }

        public String getContent_id() {
            return content_id;
        }

        public String getConvert_createtime() {
            return convert_createtime;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getExt() {
            return ext;
        }

        public int getId() {
            return id;
        }

        public String getList() {
            return list;
        }

        public int getNum() {
            return num;
        }

        public String getParagraph() {
            return paragraph;
        }

        public String getParagraph_index() {
            return paragraph_index;
        }

        public String getRead_num() {
            return read_num;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }

        public int getTotal_comment_num() {
            return total_comment_num;
        }

        public int getTotal_like_num() {
            return total_like_num;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getWriting_process() {
            return writing_process;
        }

        public boolean isIs_like() {
            return is_like;
        }

        public boolean isIs_more() {
            return is_more;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public void setChildPage(int childPage) {
            this.childPage = childPage;
        }

        public void setChildPos(int childPos) {
            this.childPos = childPos;
        }

        public void setChildren(List<RowsBean> children) {
            this.children = children;
        }

        public void setComment_type(int comment_type) {
            this.comment_type = comment_type;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public void setIs_like(boolean is_like) {
            this.is_like = is_like;
        }

        public void setIs_more(boolean is_more) {
            this.is_more = is_more;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setParagraph(String paragraph) {
            this.paragraph = paragraph;
        }

        public void setParagraph_index(String paragraph_index) {
            this.paragraph_index = paragraph_index;
        }

        /**
         * The int overload stores the decimal string, so paragraph_index stays a String whichever
         * setter is used; setParagraph_index(12) stores "12".
         */
        public void setParagraph_index(int paragraph_index) {
            this.paragraph_index = String.valueOf(paragraph_index);
        }

        public void setTotal_like_num(int total_like_num) {
            this.total_like_num = total_like_num;
        }
    }
    /**
     * Several outer fields share RowsBean names but not types: bookInfo, childPage, childPos, id
     * and total_comment_num are Strings here and children is List<Object>, so values can't pass
     * between the two levels without conversion.
     */
    public String bookInfo;
    public String book_id;
    public String childPage;
    public String childPos;
    public List<Object> children;
    public int comment_type;
    public String content;
    public String content_id;
    /**
     * current, total, num, is_more and rows are the outer fields exposed through getters; the rest
     * are reached only as public fields.
     */
    public int current;
    public String ext;
    public String id;
    public boolean is_more;
    public String list;
    public int num;
    public String paragraph;
    public String paragraph_index;
    public String read_num;
    public List<RowsBean> rows;
    public int total;
    public String total_comment_num;

    public int getCurrent() {
        return current;
    }

    public String getExt() {
        return ext;
    }

    public String getList() {
        return list;
    }

    public int getNum() {
        return num;
    }

    public String getRead_num() {
        return read_num;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public boolean isIs_more() {
        return is_more;
    }
}
