package com.evrovan.feedads.api.opensdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.evrovan.feedads.PublicApi;
import com.evrovan.feedads.api.listener.BaseAdListener2;

import java.util.List;

/**
 * 自渲染DATA类
 */
@PublicApi
public interface SGSelfRenderingData {

    /**
     * Callback passed to registerViewForInteraction. Clickable views get click handling and
     * creative views get exposure tracking, both inside an SGSelfRenderingContainer.
     */
    @PublicApi
    interface AdInteractionListener extends BaseAdListener2 {

    }

    /**
     * 销毁SGAD，释放资源
     */
    void destroy();

    /**
     * 模板ID
     */
    int getTemplateId();

    /**
     * 广告标题
     */
    String getTitle();

    /**
     * 广告客户
     */
    String getClient();

    /**
     * 广告图片
     */
    String[] getImgList();

    /**
     * 获取视频
     */
    View getVideoView();

    /**
     * 是否为下载推广
     */
    boolean isDownLoadAd();

    /**
     * 获取LOGO
     *
     * @param context 上下文
     */
    Bitmap getLogo(Context context);

    /**
     * 处理广告的曝光和交互操作
     *
     * @param sgSelfRenderingContainer 自渲染广告容器
     * @param clickableList            需要绑定点击的View
     * @param creativeList             需要绑定曝光的View
     * @param adInteractionListener    交互回调
     */
    void registerViewForInteraction(SGSelfRenderingContainer sgSelfRenderingContainer, List<View> clickableList, List<View> creativeList, AdInteractionListener adInteractionListener);

}
