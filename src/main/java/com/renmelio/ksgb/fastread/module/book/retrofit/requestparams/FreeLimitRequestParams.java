package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;

/**
 * Paged list of the books free for a limited time.
 */
public class FreeLimitRequestParams extends PageRequestParams {
}
