package com.evrovan.feedads.api.opensdk;

import com.evrovan.feedads.PublicApi;
import com.evrovan.feedads.api.listener.BaseAdListener2;

/**
 * 插屏广告接口封装
 */
@PublicApi
public interface SGInsertAd {
    /**
     * 插屏广告交互监听器
     */
    @PublicApi
    interface AdInteractionListener extends BaseAdListener2{

    }


    /**
     * 展示插屏广告
     */
    void showSGInsertView();

    /**
     * 销毁SGAD，释放资源
     */
    void destroy();


    /**
     * 设置插屏广告是否可以关闭
     * @param canClose 是否可以关闭
     */
    void setCanClose(boolean canClose);
    
    /**
     * 设置广告交互回调
     * @param sgfBaseAdListener 回调
     */
    void setSGInsertInteractionListener(AdInteractionListener sgfBaseAdListener);
}
