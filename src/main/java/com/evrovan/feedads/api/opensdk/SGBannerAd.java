package com.evrovan.feedads.api.opensdk;

import android.view.View;

import com.evrovan.feedads.PublicApi;
import com.evrovan.feedads.api.listener.BaseAdListener2;

/**
 * 横幅广告接口封装
 */
@PublicApi
public interface SGBannerAd {
    /**
     * 横幅广告交互监听器
     */
    @PublicApi
    interface AdInteractionListener extends BaseAdListener2{

    }
    /**
     * 获得横幅广告View
     */
    View getSGBannerView();

    /**
     * 销毁SGAD，释放资源
     */
    void destroy();


    /**
     * 设置横幅广告是否可以关闭
     * @param canClose 是否可以关闭
     */
    void setCanClose(boolean canClose);

    /**
     * 设置广告交互回调
     * @param sgfBaseAdListener 回调
     */
    void setSGBannerInteractionListener(AdInteractionListener sgfBaseAdListener);
}
