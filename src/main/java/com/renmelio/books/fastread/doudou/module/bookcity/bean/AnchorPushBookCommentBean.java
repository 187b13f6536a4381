package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.renmelio.common.fastread.doudou.common.business.commonbean.UserMedal;

import java.util.Arrays;
import java.util.List;

/**
 * 主播推荐书籍评论
 */
public class AnchorPushBookCommentBean {
    public String id;                //Int    是    评论 ID
    public String user_id;            //Int    是    用户 ID
    public String nickname;            //String    是    用户昵称
    public String headimgurl;        //String    是    用户头像
    public String user_rank;        //String    是    用户等级
    public List<UserMedal> user_medal; //特权    是    勋章
    public String is_anchor;        //String    是    是否已主播（0 否 1 是 2主播自己）
    public String audio_id;            //Int    是    音频 ID
    public String audio_title;        //String    是    音频标题
    public String content;            //String    是    评论内容
    public String total_like_num;    //Int    是    评论点赞数
    public String edittime;            //Int    是    发布时间
    public String createtime;       //Int    是    创建时间
    public String parent_user_id;    //Int    是    回复评论的对象的用户 ID
    public String parent_nickname;    //String    是    回复评论的对象的用户昵称
    public String parent_id;        //Int    是    父级评论 ID
    public int is_follow;        //Int    是    是否可换评论
    public String is_like;        //Int    是    是否点赞此评论
    public String comment_type;        //comment_type 评论点赞类型（1 评论 0 回复）
    public String state;         //状态 0标记删除，1正常，-1永久删除
    //实体内部字段
    public boolean expanded;//评论下的回复是否展开

    /**
     * Two comments are equal when their ids match. Content, like counts, replies and the expanded
     * flag are ignored, and two beans with a null id are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AnchorPushBookCommentBean that = (AnchorPushBookCommentBean) o;
        return equals(id, that.id);
    }

    /**
     * Null-tolerant comparison: true for the same reference or two nulls, otherwise a.equals(b).
     */
    public static boolean equals(Object a, Object b){
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Hashes only id, so it stays consistent with equals. A null id hashes to 31.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{id});
    }
}
