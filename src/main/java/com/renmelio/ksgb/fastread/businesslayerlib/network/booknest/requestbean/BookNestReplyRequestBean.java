/*
 * Request body for a page of replies: BaseRequestParams plus child_num, paging, parent_id and
 * comment_id. All five are Strings that stay null unless set.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class BookNestReplyRequestBean extends BaseRequestParams {
    /**
     * child_num is sent as text, like the paging values, for example "3".
     */
    private String child_num;
    private String pageNum;
    private String pageSize;
    /**
     * parent_id and comment_id are set separately; nothing here requires either one.
     */
    private String parent_id;
    private String comment_id;

    public String getChild_num() {
        return child_num;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
}
