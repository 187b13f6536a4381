/*
 * Groups four parts of a space response: feed entries, comments, bookcase BookInfo items and
 * PagingBean data in comment_others_data.
 */
package com.renmelio.bookclub.fastread.doudou.module.bean;

import com.renmelio.common.fastread.doudou.common.bean.PagingBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

public class SpaceInfoBean {
    public List<DynamicBean> dynamic_lists;
    public List<CommentBean> comment_lists;
    public List<BookInfo> bookcase_lists;
    public PagingBean comment_others_data;
}
