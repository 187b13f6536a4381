/*
 * Holds one comment on an audio book as parsed data: the author's medals and rank, the author's
 * profile in a nested User, the text, the like count and the users being replied to. The class has
 * no behavior.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.renmelio.common.fastread.doudou.common.business.commonbean.UserMedal;

import java.util.List;

public class AudioBookCommentBean {
    public List<UserMedal> user_medal;//特权
    public User user_info;
    public String id;
    public String user_id;
    public String contents;
    public String liked_count;
    public String reply_user_ids;
    public String book_id;
    public String parent_id;
    public String comment_type;
    public String is_liked;
    public String state;
    public String created_at;//评论时间（非真实时间）
    public String created_time;//处理后的评论时间
    public List<User> reply_user_lists;
    public int is_follow;
    public String user_rank;
    public boolean expanded;

    /**
     * Small profile type used both for the comment author in user_info and for each entry of
     * reply_user_lists.
     */
    public static class User {

        public String user_id;
        public String nickname;
        public String headimgurl;
        public String is_vip;

    }

}
