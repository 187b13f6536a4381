package com.evrovan.feedads.api.opensdk;

import android.view.View;

import com.evrovan.feedads.PublicApi;
import com.evrovan.feedads.api.listener.BaseAdListener2;

/**
 * Feed流广告接口封装
 */
@PublicApi
public interface SGFeedAd {

   /**
    * Feed流广告交互监听器
    */
   @PublicApi
   public interface AdInteractionListener extends BaseAdListener2{

   }

   /**
    * 获得feed流广告View
    */
   View getSGFeedView();

   /**
    * 销毁SGAD，释放资源
    */
   void destroy();

   /**
    * 设置广告交互回调
    * @param sgfBaseAdListener 回调
    */
   void setSGFeedInteractionListener(AdInteractionListener sgfBaseAdListener);
}
