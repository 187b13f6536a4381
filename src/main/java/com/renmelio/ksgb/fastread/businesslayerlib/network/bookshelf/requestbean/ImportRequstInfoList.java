/*
 * Request parameters that wrap a list of ImportRequstInfo records in localBookList. The list
 * starts null, and the setter and getter store and return the same reference they are given.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.model.bookshelf.ImportRequstInfo;

import java.util.List;

public class ImportRequstInfoList extends BaseRequestParams {
    private List<ImportRequstInfo> localBookList;

    public List<ImportRequstInfo> getLocalBookList() {
        return localBookList;
    }

    public void setLocalBookList(List<ImportRequstInfo> localBookList) {
        this.localBookList = localBookList;
    }
}
