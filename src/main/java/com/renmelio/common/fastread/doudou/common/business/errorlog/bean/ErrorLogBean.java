/*
 * Gson maps the keyword-named JSON key "switch" onto field switchx.
 */
package com.renmelio.common.fastread.doudou.common.business.errorlog.bean;

import com.google.gson.annotations.SerializedName;

public class ErrorLogBean {

    @SerializedName("switch")
    public int switchx;

}
