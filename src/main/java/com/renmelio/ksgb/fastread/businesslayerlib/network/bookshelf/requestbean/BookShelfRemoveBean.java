/*
 * Request parameters that wrap a list of BookShelfRemovesBean entries, each pairing a content id
 * with a content type; the list stays null until setRackList is called.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

import java.util.List;

public class BookShelfRemoveBean extends BaseRequestParams {

    private List<BookShelfRemovesBean> rackList;

    public List<BookShelfRemovesBean> getRackList() {
        return rackList;
    }

    public void setRackList(List<BookShelfRemovesBean> rackList) {
        this.rackList = rackList;
    }

}
