/*
 * Describes one reader comment through private fields with getter/setter pairs, plus a public
 * viewType that a list can use to choose a row layout. Unlike BookCommentBean, the ids, counts and
 * like flag here are typed as ints and a boolean, so an absent value reads as 0 or false rather
 * than null. Author details sit in the nested UserInfoBean, which follows the same getter/setter
 * pattern.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.bean;

/**
 * 读者评论实体类
 */
public class BookReaderCommentBean implements Cloneable {
    private String content_id;
    private String app_id;
    private String book_id;
    private String channel_id;
    private String app_version;
    private String comment_type;
    private String encode_content;
    private String paragraph;
    /**
     * state, paragraph_index and the parent ids are ints, so 0 cannot be told apart from a value
     * the source left out.
     */
    private int state;
    private int paragraph_index;
    private int first_parent_id;
    private int first_parent_user_id;
    private int parent_id;
    private int parent_user_id;
    private String content;
    private int total_like_num;
    private int total_comment_num;
    private int user_id;
    /**
     * Its getter is named isIs_like, formed from the field name with an is prefix.
     */
    private boolean is_like;
    private String createtime;
    /**
     * id is a String while the parent ids are ints, so matching a comment's id against another
     * comment's first_parent_id needs a conversion.
     */
    private String id;
    private int is_service;
    private int label;
    /**
     * Kept as an int rather than a boolean, so callers compare it with a number.
     */
    private int is_book_comment; //是否是书评

    private UserInfoBean userInfo;


    /**
     * Leaves every field at its default: null strings, zero numbers, is_like false, and viewType
     * -1.
     */
    public BookReaderCommentBean() {
    }

    /**
     * Sets only book_id; everything else keeps its default.
     */
    public BookReaderCommentBean(String book_id) {
        this.book_id = book_id;
    }

    /**
     * Public and outside the getter/setter pairs. Although it is declared after two constructors,
     * its initializer runs before any constructor body, so the two-argument constructor's value is
     * the one that stays.
     */
    public int viewType = -1;//本地viewType

    /**
     * Builds a row marker for a book with a chosen viewType and no comment data.
     */
    public BookReaderCommentBean(String book_id, int viewType) {
        this.book_id = book_id;
        this.viewType = viewType;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getComment_type() {
        return comment_type;
    }

    public void setComment_type(String comment_type) {
        this.comment_type = comment_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getEncode_content() {
        return encode_content;
    }

    public void setEncode_content(String encode_content) {
        this.encode_content = encode_content;
    }

    /**
     * Parent ids read 0 whenever they were never set.
     */
    public int getFirst_parent_id() {
        return first_parent_id;
    }

    public void setFirst_parent_id(int first_parent_id) {
        this.first_parent_id = first_parent_id;
    }

    public int getFirst_parent_user_id() {
        return first_parent_user_id;
    }

    public void setFirst_parent_user_id(int first_parent_user_id) {
        this.first_parent_user_id = first_parent_user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_book_comment() {
        return is_book_comment;
    }

    public void setIs_book_comment(int is_book_comment) {
        this.is_book_comment = is_book_comment;
    }

    /**
     * Returns the raw flag only; unlike BookCommentBean.isLike, it merges in no locally stored
     * like state.
     */
    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public int getIs_service() {
        return is_service;
    }

    public void setIs_service(int is_service) {
        this.is_service = is_service;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public String getParagraph() {
        return paragraph;
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    public int getParagraph_index() {
        return paragraph_index;
    }

    public void setParagraph_index(int paragraph_index) {
        this.paragraph_index = paragraph_index;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getParent_user_id() {
        return parent_user_id;
    }

    public void setParent_user_id(int parent_user_id) {
        this.parent_user_id = parent_user_id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Count setters store any int as given, including negatives.
     */
    public int getTotal_comment_num() {
        return total_comment_num;
    }

    public void setTotal_comment_num(int total_comment_num) {
        this.total_comment_num = total_comment_num;
    }

    public int getTotal_like_num() {
        return total_like_num;
    }

    public void setTotal_like_num(int total_like_num) {
        this.total_like_num = total_like_num;
    }

    /**
     * Returns the nested object itself, so changes made through it show up in this bean.
     */
    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * A static nested class, so it can be created without an enclosing comment instance.
     */
    public static class UserInfoBean {
        private String headimgurl;
        private int is_follow;
        private int is_official;
        private int is_vip;
        /**
         * last_login, phone and reg_time are kept as strings exactly as received.
         */
        private String last_login;
        private String nickname;
        private String phone;
        private String reg_time;
        private int user_id;
        /**
         * An int that defaults to 0 when unset, the same as is_vip and is_official.
         */
        private int vip_level;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getIs_official() {
            return is_official;
        }

        public void setIs_official(int is_official) {
            this.is_official = is_official;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public String getLast_login() {
            return last_login;
        }

        public void setLast_login(String last_login) {
            this.last_login = last_login;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getReg_time() {
            return reg_time;
        }

        public void setReg_time(String reg_time) {
            this.reg_time = reg_time;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getVip_level() {
            return vip_level;
        }

        public void setVip_level(int vip_level) {
            this.vip_level = vip_level;
        }
    }


}
