/*
 * Holds a list of integer ids on top of BaseRequestParams. setIds stores the caller's list itself,
 * so later changes to that list show in this object.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

import java.util.List;

/**
 * Ids of the records to delete.
 */
public class RecentReadRequestParams extends BaseRequestParams {
    private List<Integer> ids;

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
