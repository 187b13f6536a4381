/*
 * Carries one comment together with a viewType, which is either -1 or one of the eleven VIEW_TYPE_
 * codes 123 to 133, so one type serves comment entries and the other kinds those codes name.
 * isLike merges the is_like flag with a like recorded through SettingManager. copy derives a bean
 * of another viewType that keeps only book, cursor and paragraph fields. equals and hashCode
 * identify beans by a non-empty id, while eq compares the id plus the counters and profile fields.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import android.text.TextUtils;

import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.commonbean.UserMedal;

import java.util.Arrays;
import java.util.List;

public class BookCommentBean implements Cloneable{

    public static final int VIEW_TYPE_COMMENT_HEADER = 123;
    public static final int VIEW_TYPE_COMMENT_EMPTY = 124;
    public static final int VIEW_TYPE_COMMENT_LINE_1 = 125;
    public static final int VIEW_TYPE_COMMENT_LINE_2 = 126;
    public static final int VIEW_TYPE_COMMENT_LV1 = 127;
    public static final int VIEW_TYPE_COMMENT_LV2 = 128;
    public static final int VIEW_TYPE_COMMENT_ALL = 129;
    public static final int VIEW_TYPE_COMMENT_EXPAND = 130;
    public static final int VIEW_TYPE_COMMENT_SAY = 131;
    public static final int VIEW_TYPE_COMMENT_PARAGRAPH = 132;
    public static final int VIEW_TYPE_COMMENT_NO_MORE = 133;

    public String id;
    public String book_id;
    public String user_id;
    public String content;
    public String parent_id;
    public String user_rank;
    public String total_comment_num;
    public String total_num;
    public String headimgurl;
    public String nickname;
    public String paragraph;
    public String paragraph_index;
    public String encode_content;
    public String first_parent_id;
    /**
     * Stays -1 unless the two-argument constructor, copy or a direct assignment sets it.
     */
    public int viewType = -1;
    public String next_redis_pos;
    public String cur_redis_pos;
    public String cur_redis_end;
    public String createtime;
    public List<UserMedal> user_medal;
    public String content_id;
    public String state;
    public String edittime;
    public String channel_id;
    public String app_version;
    public String app_id;
    public String total_like_num;
    public String parent_user_id;
    public String first_parent_user_id;
    public String parent_nickname;
    public String is_like;
    public String chapter_comment_num;
    public String book_comment_num;
    public String comment_vip_type;
    public String comment_type;
    public int remaining_num;
    public boolean expanded;
    public int is_follow;

    /**
     * True at once when is_like is "1". Otherwise it asks SettingManager about this id, and on a
     * local like adds one to total_like_num and sets is_like to "1", so later calls take the first
     * branch and the count is raised only once per bean.
     */
    public boolean isLike(){
        if (TextUtils.equals(is_like, "1")) {
            return true;
        }else{
            boolean commentLike = SettingManager.getInstance().isCommentLike(id);
            if (commentLike) {
                try {
                    // Example: "7" becomes "8"; a null or non-numeric count makes parseInt throw
                    // and resets it to "1".
                    total_like_num = String.valueOf(Integer.parseInt(total_like_num) + 1);
                } catch (NumberFormatException e) {
                    total_like_num =  "1";
                }
                is_like = "1";
            }
            return commentLike;

        }
    }

    public BookCommentBean() {

    }

    public BookCommentBean(String book_id) {
        this.book_id = book_id;

    }

    public BookCommentBean(String book_id, int viewType) {
        this.book_id = book_id;
        this.viewType = viewType;

    }

    /**
     * Copies book_id, the three redis cursors, total_num, comment_type, remaining_num, content_id,
     * paragraph, paragraph_index and first_parent_id; id stays null, so the copy is equal only to
     * itself.
     */
    public BookCommentBean copy(int viewType){
        BookCommentBean commentBean = new BookCommentBean(this.book_id, viewType);
        commentBean.cur_redis_pos = this.cur_redis_pos;
        commentBean.cur_redis_end = this.cur_redis_end;
        commentBean.next_redis_pos = this.next_redis_pos;
        commentBean.total_num = this.total_num;
        commentBean.comment_type = this.comment_type;
        commentBean.remaining_num = this.remaining_num;
        commentBean.content_id = this.content_id;
        commentBean.paragraph = this.paragraph;
        commentBean.paragraph_index = this.paragraph_index;
        commentBean.first_parent_id = this.first_parent_id;
        return commentBean;
    }

    @Override
    public String toString() {
        // Covers ids, paragraph position, counts and profile fields; content and like fields are
        // left out.
        return "BookCommentBean{" +
                "id='" + id + '\'' +
                ", first_parent_id='" + first_parent_id + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", paragraph_index='" + paragraph_index + '\'' +
                ", next_redis_pos='" + next_redis_pos + '\'' +
                ", total_num='" + total_num + '\'' +
                ", chapter_comment_num='" + chapter_comment_num + '\'' +
                ", book_comment_num='" + book_comment_num + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", viewType='" + viewType + '\'' +
                '}';
    }

    /**
     * Equal only when both ids are non-empty and match; an id-less bean equals nothing but itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BookCommentBean commentBean = (BookCommentBean) o;
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(commentBean.id)) {
            return false;
        }
        return id.equals(commentBean.id);
    }

    /**
     * Matches equals: id-less beans use identity hashing, others hash only the id, so beans
     * sharing an id share a hash.
     */
    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(id)) {
            return super.hashCode();
        }
        return Arrays.hashCode(new Object[]{id});
    }

    /**
     * Field-by-field check using null-safe TextUtils.equals on id, like count, nickname,
     * headimgurl, total_num, both comment counts, is_like and total_comment_num; unlike equals,
     * two null ids pass here, and a null argument returns false.
     */
    public boolean eq(BookCommentBean commentBean) {
        if (commentBean == null) {
            return false;
        }
        if (!TextUtils.equals(id,commentBean.id)){
            return false;
        }
        if (!TextUtils.equals(total_like_num,commentBean.total_like_num)){
            return false;
        }
        if (!TextUtils.equals(nickname,commentBean.nickname)){
            return false;
        }
        if (!TextUtils.equals(headimgurl,commentBean.headimgurl)){
            return false;
        }
        if (!TextUtils.equals(total_num,commentBean.total_num)){
            return false;
        }
        if (!TextUtils.equals(book_comment_num,commentBean.book_comment_num)){
            return false;
        }
        if (!TextUtils.equals(chapter_comment_num,commentBean.chapter_comment_num)){
            return false;
        }
        if (!TextUtils.equals(is_like,commentBean.is_like)){
            return false;
        }
        if (!TextUtils.equals(total_comment_num,commentBean.total_comment_num)){
            return false;
        }
        return true;
    }
}
