/*
 * Holds one comment on a book as public fields with no logic; MyCommentListBean, SpaceInfoBean and
 * HotRecommendBean each nest it.
 */
package com.renmelio.bookclub.fastread.doudou.module.bean;

public class CommentBean {
    public String book_id;
    public String book_title;
    public String createtime;
    public String id;
    public String content;

    public String audio_id;

    public String state;
    public String edittime;
    public int original_type;
    public String paragraph;
}
