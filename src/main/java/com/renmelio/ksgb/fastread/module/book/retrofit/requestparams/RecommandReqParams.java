package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;

/**
 * Paged list of one recommendation slot, optionally narrowed to a category.
 */
public class RecommandReqParams extends PageRequestParams {
    public String recommand_category_id;
    public String category_id_1;
    public String category_id_2;
}
