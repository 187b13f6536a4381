/*
 * Request fields for posting a comment: the base fields plus the target book id and the comment
 * text.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;

/**
 * A comment on a book.
 */
public class CommentRequestParams extends BaseRequestParams {
    public String book_id;
    public String comment_content;
}
