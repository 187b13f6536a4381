/*
 * Carries a business type and an extra string. Every construction runs init(), which sets the
 * first-enter-book-city flag, refreshes the ad config, reinitialises the book business service and
 * uploads the login status.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;

public class LoginEvent {
    public String bussiness_type;
    public String bussiness_extra;
    public String is_new_user; // 是否新用户

    public LoginEvent(String type) {
        this.bussiness_type = type;
        // The one-argument form stores "" for the extra, not null.
        this.bussiness_extra = "";
        init();
    }

    public LoginEvent(String type, String extra) {
        this.bussiness_type = type;
        this.bussiness_extra = extra;
        init();
    }

    /**
     * These side effects run on each construction, so creating two events repeats them. The book
     * service steps are skipped when ARouter finds no BookBussinessService.
     */
    public void init() {
        MMKVDefaultManager.getInstance().setFirstEnterBookCity(true);
        ADConfigs.updateAdConfig(true);
        BookBussinessService bookBussinessService = ARouter.getInstance().navigation(BookBussinessService.class);
        if (bookBussinessService != null) {
            bookBussinessService.initConfig();
            bookBussinessService.webPauseDownloadBySwitchAccount();
        }
        AdPresenter.uploadLoginStatus();
    }
}
