/*
 * Bundles a package name, a list of URL strings, an ADConfigBean and an app name in four public
 * fields set by the constructor; the list is stored by reference, so later changes by the caller
 * show through.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean;

import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;

import java.util.List;

public class CheckOpenPackgeEvent {
    public CheckOpenPackgeEvent(String checkOpenPackageName, List<String> ourls, ADConfigBean adConfig, String appName) {
        this.checkOpenPackageName = checkOpenPackageName;
        this.ourls = ourls;
        this.adConfig = adConfig;
        this.appName = appName;
    }

    public String checkOpenPackageName;

    public List<String> ourls;

    public ADConfigBean adConfig;

    public String appName;
}
