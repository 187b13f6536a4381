/*
 * Request parameters for a banner request: the base parameters plus a recommendation category id.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;

public class BannerRequestParams extends BaseRequestParams{
    public String recommand_category_id;
}
