/*
 * Request parameters that add a hash_key string and a double spend value to BaseRequestParams,
 * with plain getters and setters and no validation or defaults.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class AddLocalBookReadCountBean extends BaseRequestParams {
    private String hash_key;
    private double spend;

    public String getHash_key() {
        return hash_key;
    }

    public void setHash_key(String hash_key) {
        this.hash_key = hash_key;
    }

    public double getSpend() {
        return spend;
    }

    public void setSpend(double spend) {
        this.spend = spend;
    }
}
