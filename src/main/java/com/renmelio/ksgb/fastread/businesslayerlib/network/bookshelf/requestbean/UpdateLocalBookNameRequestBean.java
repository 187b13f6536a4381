/*
 * Pairs an id with a net_name string on top of BaseRequestParams. Both are null until set, and the
 * setters overwrite them without any check.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class UpdateLocalBookNameRequestBean extends BaseRequestParams {
    private String id;
    private String net_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNet_name() {
        return net_name;
    }

    public void setNet_name(String net_name) {
        this.net_name = net_name;
    }
}
