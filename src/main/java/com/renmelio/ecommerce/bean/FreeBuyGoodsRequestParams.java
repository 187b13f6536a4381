/*
 * Extends PageRequestParams with one extra field, the favorites id.
 */
package com.renmelio.ecommerce.bean;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

public class FreeBuyGoodsRequestParams extends PageRequestParams{
    public String favorites_id;
}
