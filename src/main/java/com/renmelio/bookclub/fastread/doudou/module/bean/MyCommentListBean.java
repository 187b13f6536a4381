/*
 * Wraps a response whose lists field carries CommentBean entries.
 */
package com.renmelio.bookclub.fastread.doudou.module.bean;

import java.util.List;

public class MyCommentListBean {
    public List<CommentBean> lists;
}
