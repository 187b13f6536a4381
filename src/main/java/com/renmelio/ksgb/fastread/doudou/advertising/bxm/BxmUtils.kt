/*
 * Loads ads from the com.dhcw.sdk advertising SDK (two button ads and a native render ad) and
 * passes their lifecycle events to the app's BaseAdListener and to the AdUtils and AdPresenter
 * reports. Each button-ad entry point builds a BDAdvanceButtonAd, attaches the shared lifecycle
 * listener from button, then a click listener, and calls loadAd last, so both listeners are set
 * before the SDK can call back. On a click, type 1 hands the ad to TouTiaoPlayVideos.load with a
 * code string, and type 2 calls play. The native path first checks the network, then binds the
 * first loaded item to group and maps positions "36" to "39" to task ids and load codes. No state
 * is kept between calls; every call creates its own ad object.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.bxm

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.dhcw.sdk.BDAdvanceBaseAppNative
import com.dhcw.sdk.BDAdvanceButtonAd
import com.dhcw.sdk.BDAdvanceButtonListener
import com.dhcw.sdk.BDAdvanceNativeRenderAd
import com.dhcw.sdk.BDAdvanceNativeRenderItem
import com.dhcw.sdk.BDAdvanceNativeRenderListener
import com.dhcw.sdk.BDAppNativeOnClickListener
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.toutiao.TouTiaoPlayVideos
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.TaskCompleteUtils

/**
 * Holds only companion functions, so callers invoke BxmUtils.fetchAdvanceButtonAd and the others
 * without an instance.
 */
class BxmUtils {
    companion object {
        /**
         * Loads a button ad for adConfig's ad_position_id into group, and lifecycle events reach
         * listener through button. A type 1 click passes "30" as the last argument to load, which
         * sets this entry apart from fetchAdvanceButtonAd2.
         */
        fun fetchAdvanceButtonAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, requestCode: Int, listener: BaseAdListener?) {
            val ad = BDAdvanceButtonAd(activity, group, adConfig.ad_position_id);//实例化工具类

            button(ad, adConfig, listener, group)
            //点击回调
            ad.setBdAppNativeOnClickListener(object : BDAppNativeOnClickListener {
                override fun onClick(type: Int, adid: String) {
                    // onADLoad runs before the click type is checked, so a type other than 1 or 2
                    // still triggers this call and nothing else.
                    ad.onADLoad()
                    if (type == 1) {
                        //下载类型
                        TouTiaoPlayVideos.getInstance().load(activity, ad, "YOUR_BUTTON_AD_SLOT_ID", 30.toString())
                    } else if (type == 2) {
                        //打开类型
                        TouTiaoPlayVideos.getInstance().play(activity)
                    }
                }

                override fun onActivityClosed() {

                }

            })
            // Loading comes last so the lifecycle and click listeners set above are in place
            // before any callback.
            ad.loadAd()
        }
        /**
         * Same flow as fetchAdvanceButtonAd, differing only in the slot string and the "31" code
         * passed to load for type 1 clicks.
         */
        fun fetchAdvanceButtonAd2(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, requestCode: Int, listener: BaseAdListener?) {
            val ad = BDAdvanceButtonAd(activity, group, adConfig.ad_position_id);//实例化工具类

            button(ad, adConfig, listener, group)
            //点击回调
            ad.setBdAppNativeOnClickListener(object : BDAppNativeOnClickListener {
                override fun onClick(type: Int, adid: String) {
                    ad.onADLoad()
                    if (type == 1) {
                        //下载类型
                        TouTiaoPlayVideos.getInstance().load(activity, ad, "YOUR_BUTTON_AD2_SLOT_ID", 31.toString())
                    } else if (type == 2) {
                        //打开类型
                        TouTiaoPlayVideos.getInstance().play(activity)
                    }
                }

                override fun onActivityClosed() {

                }

            })
            ad.loadAd()
        }

        /**
         * Shared lifecycle listener for both button ads. Each callback logs the position and id,
         * forwards to listener only when it is not null, then reports the event.
         */
        private fun button(ad: BDAdvanceButtonAd, bean: ADConfigBean, listener: BaseAdListener?, group: ViewGroup?) {
            ad.setBdAdvanceButtonListener(object : BDAdvanceButtonListener {
                override fun onActivityClosed() {
                    LogUtils.logi("pVUVAd", "赚钱按钮 onActivityClosed 广告位置：${bean.ad_position}   广告位id：${bean.ad_position_id}")
                    if (listener != null) {
                        listener.onADClosed()
                    }
                }

                override fun onAdFailed() {
                    //请求失败
                    LogUtils.logi("pVUVAd", "赚钱按钮 onAdFailed 广告位置：${bean.ad_position}   广告位id：${bean.ad_position_id}")
                    if (listener != null) {
                        listener.onAdLoadFailed()
                    }
                    // Integer.parseInt throws NumberFormatException if ad_position is not a
                    // decimal integer, and that happens after listener has already been told of
                    // the failure.
                    AdPresenter.pVUVAdErrorReport("ad_request",bean.ad_type,Integer.parseInt(bean.ad_position),"bxm error ")
                }

                override fun onAdClicked() {
                    LogUtils.logi("pVUVAd", "赚钱按钮 onAdClicked 广告位置：${bean.ad_position}   广告位id：${bean.ad_position_id}")
                    if (listener != null) {
                        listener.onAdClicked()
                    }
                    // A click produces one report, while a show below produces two: "ad_show" and
                    // "ad_actual_display".
                    AdUtils.pVUVAd("ad_click", bean.ad_type, bean.ad_position, bean.ad_position_id)


                }

                override fun onAdShow() {
                    LogUtils.logi("pVUVAd", "赚钱按钮 onAdShow 广告位置：${bean.ad_position}   广告位id：${bean.ad_position_id}")
                    if (listener != null) {
                        // Success is signalled on show rather than on load, and hands back the
                        // same group the ad was created with.
                        listener.onAdLoadSucceeded(group)
                    }
                    AdUtils.pVUVAd("ad_show", bean.ad_type, bean.ad_position, bean.ad_position_id)
                    AdUtils.pVUVAd("ad_actual_display", bean.ad_type, bean.ad_position, bean.ad_position_id)
                }

            })
        }

        /**
         * Loads a native render ad from explicit position values instead of an ADConfigBean, and
         * reports every event with the fixed ad type "30". There is no BaseAdListener on this
         * path, so callers learn nothing of success or failure.
         */
        fun fetchNativeRenderAd(activity: Activity, group: ViewGroup?, statusView: View,ad_position_id: String,ad_position: String) {
            // Without a network connection no ad object is created; the toast in the else branch
            // is the only effect.
            if (NetUtils.isNetworkAvailable(activity)) {
                 val ad  =BDAdvanceNativeRenderAd(activity, group, ad_position_id)
                ad.setBdAdvanceNativeRenderListener(object : BDAdvanceNativeRenderListener {

                    override fun onLoadAd(advanceFeedItemList: List<BDAdvanceNativeRenderItem>) {

                        // Only the first item is used, so an empty list throws
                        // IndexOutOfBoundsException here.
                        val bdAdvanceFeedItem = advanceFeedItemList[0]

                        // statusView is the only view registered to respond to clicks inside
                        // group.
                        val list: MutableList<View> = mutableListOf()
                        list.add(statusView)
                        // setFeedAd clears group's existing children before the item is bound to
                        // it.
                        setFeedAd(bdAdvanceFeedItem!!)

                        // The "ad_request" report is sent once the load has succeeded, not when
                        // the request starts.
                        AdUtils.pVUVAd("ad_request" , 30.toString(), ad_position, ad_position_id)

                        //group是点击区域View，list为需要响应点击事件的view集合
                        bdAdvanceFeedItem.registerViewForInteraction(group!!, list, object : BDAdvanceNativeRenderListener.AdInteractionListener {
                            override fun onAdClicked(view: View) {
                                AdUtils.pVUVAd("ad_click",  30.toString(),ad_position, ad_position_id)
                                // Positions "36" to "39" complete ad tasks 61 to 64 in order, so
                                // "38" gives 63. Any other position only gets the click report
                                // above.
                                when (ad_position) {
                                    "36" -> {
                                        TaskCompleteUtils.ToCompleteTheAd(61)
                                    }
                                    "37" -> {
                                        TaskCompleteUtils.ToCompleteTheAd(62)
                                    }
                                    "38" -> {
                                        TaskCompleteUtils.ToCompleteTheAd(63)
                                    }
                                    "39" -> {
                                        TaskCompleteUtils.ToCompleteTheAd(64)
                                    }
                                }
                            }

                            override fun onAdShow() {
                                AdUtils.pVUVAd("ad_actual_display", 30.toString(), ad_position, ad_position_id)
                                AdUtils.pVUVAd("ad_show", 30.toString(), ad_position, ad_position_id)
                            }

                            //点击回调
                            override fun onClick(type: Int, adId: String) {
                                // For download-type clicks the same positions map to load codes
                                // "32" to "35", so "37" passes "33". Other positions do nothing
                                // for type 1.
                                if (type == 1) {

                                    //下载类应用点击
                                    when (ad_position) {
                                        "36" -> {
                                            TouTiaoPlayVideos.getInstance().load(activity, bdAdvanceFeedItem!! as BDAdvanceBaseAppNative, "YOUR_NATIVE_AD_SLOT_ID", 32.toString())
                                        }
                                        "37" -> {
                                            TouTiaoPlayVideos.getInstance().load(activity, bdAdvanceFeedItem!! as BDAdvanceBaseAppNative, "YOUR_NATIVE_AD_SLOT_ID", 33.toString())
                                        }
                                        "38" -> {
                                            TouTiaoPlayVideos.getInstance().load(activity, bdAdvanceFeedItem!! as BDAdvanceBaseAppNative, "YOUR_NATIVE_AD_SLOT_ID", 34.toString())
                                        }
                                        "39" -> {
                                            TouTiaoPlayVideos.getInstance().load(activity, bdAdvanceFeedItem!! as BDAdvanceBaseAppNative, "YOUR_NATIVE_AD_SLOT_ID", 35.toString())
                                        }
                                    }

                                } else if (type == 2) {
                                    //打开类应用
                                    TouTiaoPlayVideos.getInstance().play(activity)
                                }
                            }

                            override fun onActivityClosed() {

                            }

                        })
                    }

                    override fun onAdFailed() {
                        // Failure goes only to the error report. A non-numeric ad_position makes
                        // parseInt throw here.
                        AdPresenter.pVUVAdErrorReport("ad_request",30.toString(),Integer.parseInt(ad_position),"bxm error ")
                    }

                    // Declared inside the listener object so it can read the group parameter
                    // captured from fetchNativeRenderAd. When group is null it does nothing.
                    private fun setFeedAd(item: BDAdvanceNativeRenderItem) {
                        if (group != null) {
                            group.removeAllViews()
                        }
                    }


                })


                //加载广告
               ad.loadAD()
            } else {
                // Shown instead of loading when there is no connection, and no error report is
                // sent in this case.
                ToastUtil.showMessage("网路不佳，请重试")
            }
        }
    }

}
