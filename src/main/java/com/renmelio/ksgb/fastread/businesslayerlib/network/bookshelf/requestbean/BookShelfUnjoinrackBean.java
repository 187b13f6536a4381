/*
 * Request parameters holding a public list of rackListBean entries, each a boxed content id and
 * content type. The list is created up front, so callers can append to it without a null check.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

import java.util.ArrayList;

public class BookShelfUnjoinrackBean extends BaseRequestParams {
    public static class rackListBean {
        public Integer contentId;
        public Integer contentType;

        public rackListBean(Integer contentId, Integer contentType) {
            this.contentId = contentId;
            this.contentType = contentType;
        }
    }

    public ArrayList<rackListBean> rackList = new ArrayList<>();
}
