/*
 * ARouter provider contract for startup configuration: server config, device registration,
 * activity-bound init, permission dialog, daily dialog and red-dot checks, all returning void.
 */
package com.renmelio.common.fastread.doudou.common.business.routerservice;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface
 ConfigService extends IProvider {
     void getServerConfig();

     void registerIdByDevice();

    void initConfig(Activity activity);

    void showPermissionDialog(Activity activity);

    void checkEveryDayDialog();

    void checkRedPoint();
}
