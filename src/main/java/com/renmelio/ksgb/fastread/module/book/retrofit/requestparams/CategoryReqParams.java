package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;

/**
 * Category list request: the shared base fields only.
 */
public class CategoryReqParams extends BaseRequestParams {
}
