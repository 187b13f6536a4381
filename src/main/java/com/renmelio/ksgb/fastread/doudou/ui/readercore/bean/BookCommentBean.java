/*
 * Holds one reader comment and also serves as a list row. viewType picks one of the row constants,
 * and copy() builds placeholder rows that carry a real comment's paging and paragraph context.
 * Counts and flags stay strings, so isLike parses total_like_num on demand and merges in the like
 * state that SettingManager stores. equals and hashCode use only id, while eq compares the
 * displayed fields so a caller can tell whether a row with the same id needs redrawing.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.bean;

import android.text.TextUtils;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager;
import com.renmelio.ksgb.fastread.model.global.UserMedal;
import com.renmelio.common.fastread.doudou.common.business.person.UserInfo;

import java.util.Arrays;
import java.util.List;

/*
 * 读者评论实体类
 */
public class BookCommentBean implements Cloneable {
    /**
     * Row types are consecutive, distinct values, and none of them equals the -1 default of
     * viewType, so an adapter can switch on them.
     */
    public static final int VIEW_TYPE_COMMENT_HEADER = 0x7B;
    public static final int VIEW_TYPE_COMMENT_EMPTY = 0x7C;

    public static final int VIEW_TYPE_COMMENT_LINE_1 = 0x7D;
    public static final int VIEW_TYPE_COMMENT_LINE_2 = 0x7E;
    public static final int VIEW_TYPE_COMMENT_LV1 = 0x7F;//一级评论
    public static final int VIEW_TYPE_COMMENT_LV2 = 0x80;//二级评论
    public static final int VIEW_TYPE_COMMENT_ALL = 0x81;//二级评论查看全部
    public static final int VIEW_TYPE_COMMENT_EXPAND = 0x82;//二级展开/收起
    public static final int VIEW_TYPE_COMMENT_SAY = 0x83;//写评论
    public static final int VIEW_TYPE_COMMENT_PARAGRAPH = 0x84;//段落
    public static final int VIEW_TYPE_COMMENT_NO_MORE = 0x85;
    public boolean expanded;

    public String comment_vip_type;


    public String cur_redis_pos;//游标
    public String cur_redis_end;//是否到底
    public String next_redis_pos;//下一游标
    public String total_num;//总评论数量

    public String book_id;
    public String id;
    public String content_id;
    public String comment_type;
    public String paragraph;
    public String paragraph_index;
    public String first_parent_id;
    public String first_parent_user_id;
    public String parent_id;
    public String parent_user_id;
    public String channel_id;
    public String app_id;
    public String app_version;
    public String user_id;
    public String headimgurl;
    public String nickname;
    public String content;
    public String encode_content;
    public String total_comment_num;
    public String total_like_num;
    public String chapter_comment_num;
    public String book_comment_num;
    public String is_like;
    public String state;
    public String createtime;
    public String edittime;
    public String user_rank;            //该用户对该书的积分等级
    public String parent_nickname;      // 父评论用户昵称
    public List<UserMedal> user_medal; // 用户身上的勋章
    public int is_follow;

    /**
     * -1 means no row type is assigned yet; the constructors that take an int set it directly.
     */
    public int viewType = -1;//本地viewType

    /**
     * An int, unlike the string counts above, so it reads 0 when absent.
     */
    public int remaining_num;//剩余评论数量

    public UserInfo userInfo;

    public BookCommentBean() {
    }

    public BookCommentBean(String book_id) {
        this.book_id = book_id;
    }


    public BookCommentBean(String book_id, int viewType) {
        this.book_id = book_id;
        this.viewType = viewType;
    }

    // 本地存了一份点赞评论的id
    public boolean isLike() {
        // A server flag of "1" wins without touching the count.
        if (TextUtils.equals(is_like, "1")) {
            return true;
        }

        // When only the local store marks the comment as liked, the count goes up once and is_like
        // becomes "1", so later calls return at the first check and add nothing more. For example,
        // "5" becomes "6", while a null or non-numeric count becomes "1".
        boolean isLike = SettingManager.getInstance().isCommentLike(id);
        if (isLike) {
            try {
                total_like_num = String.valueOf(Integer.parseInt(total_like_num) + 1);
            } catch (NumberFormatException e) {
                total_like_num = "1";
            }
            is_like = "1";
        }
        return isLike;
    }

    /**
     * Builds a row of type vt that shares this comment's book, paging, paragraph and first-parent
     * context. id, content and author fields are left unset, and userInfo is the same object, not
     * a copy.
     */
    public BookCommentBean copy(int vt) {
        BookCommentBean clone = new BookCommentBean(book_id, vt);
        clone.cur_redis_pos = cur_redis_pos;
        clone.cur_redis_end = cur_redis_end;
        clone.next_redis_pos = next_redis_pos;
        clone.total_num = total_num;
        clone.comment_type = comment_type;
        clone.remaining_num = remaining_num;
        clone.content_id = content_id;
        clone.paragraph = paragraph;
        clone.paragraph_index = paragraph_index;
        clone.first_parent_id = first_parent_id;
        clone.userInfo = userInfo;
        return clone;
    }

    @Override
    public String toString() {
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

    @Override
    public boolean equals(Object o) {
        // Equality is by id only, so a bean with an empty id equals nothing but itself.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BookCommentBean bean = (BookCommentBean) o;
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(bean.id)) {
            return false;
        }
        return id.equals(bean.id);
    }

    @Override
    public int hashCode() {
        // Beans without an id fall back to the identity hash, which matches equals treating them
        // as equal only to themselves.
        if (TextUtils.isEmpty(id)) {
            return super.hashCode();
        }
        return Arrays.hashCode(new Object[]{id});
    }

    /**
     * Unlike equals, this also compares the like flag, the counts, the nickname and the avatar. It
     * returns false if any of them differs or if other is null, and TextUtils.equals treats two
     * nulls as equal.
     */
    public boolean eq(BookCommentBean other) {
        if (other == null || !TextUtils.equals(id, other.id) || !TextUtils.equals(total_like_num, other.total_like_num)
                || !TextUtils.equals(nickname, other.nickname) || !TextUtils.equals(headimgurl, other.headimgurl)
                || !TextUtils.equals(total_num, other.total_num) || !TextUtils.equals(book_comment_num, other.book_comment_num)
                || !TextUtils.equals(chapter_comment_num, other.chapter_comment_num) ||
                !TextUtils.equals(is_like, other.is_like)
                || !TextUtils.equals(this.total_comment_num, other.total_comment_num)) {
            return false;
        }
        return true;
    }

}
