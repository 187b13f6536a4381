package com.renmelio.common.fastread.doudou.common.business.routerservice;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Reports the app's activation once home opens (a module that counts activations provides it).
 */
public interface ActivateService extends IProvider {
    void activateService();
}
