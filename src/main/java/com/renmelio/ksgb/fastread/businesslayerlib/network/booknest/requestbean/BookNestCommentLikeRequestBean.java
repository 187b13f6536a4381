/*
 * Request body for like and follow actions: BaseRequestParams plus comment_id, like_type,
 * space_user_id and follow_id. All four are Strings that stay null unless set.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * Like of a comment or a space (like_type), or a follow (follow_id alone).
 */
public class BookNestCommentLikeRequestBean extends BaseRequestParams {
    private String comment_id;
    /**
     * like_type is free text here; no values are checked in this class.
     */
    private String like_type;
    private String space_user_id;
    private String follow_id;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getLike_type() {
        return like_type;
    }

    public void setLike_type(String like_type) {
        this.like_type = like_type;
    }

    public String getSpace_user_id() {
        return space_user_id;
    }

    public void setSpace_user_id(String space_user_id) {
        this.space_user_id = space_user_id;
    }

    public String getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(String follow_id) {
        this.follow_id = follow_id;
    }
}
