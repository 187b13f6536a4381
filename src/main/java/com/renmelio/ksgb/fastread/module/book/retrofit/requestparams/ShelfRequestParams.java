/*
 * Request parameters for the bookshelf: a get_intro_info string, plus paging by page number and
 * page size.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;

public class ShelfRequestParams extends  BaseRequestParams {
    public String get_intro_info;
    public int page; // 分页 当前页
    public int num; // 分页 单页数量
}
