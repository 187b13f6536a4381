/*
 * Starts GDT ad loads for the app's slots and builds the self-drawn native view. Every native
 * fetch, whatever its slot name, funnels into loadNative with its style, layout, count and layer
 * flags. loadNative picks the reward or the plain native listener and starts a NativeUnifiedAD
 * load under the app id string. Banner and reward-video fetches build their own loaders with their
 * own listeners. refreshNativeAdUI, the two night-mode painters and updateAdAction are the drawing
 * half: they read the ad held in a container's tag, then colour and label the views built for it.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.androidquery.AQuery
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref

/**
 * 广点通自渲染: loads GDT's unified native ads and reward videos for the app's ad positions. The listeners
 * beside this file take the answer: they draw the ad into the container, or hand the position to
 * the next layer when nothing comes. A null container gets a new FrameLayout.
 */
class AdGdtSelfRenderUtils {
    companion object {

        /**
         * Common path for every native slot. chapterAd only travels on to the listener, and
         * receiveReward, false unless given, switches listener classes, so a reward-native load
         * differs from a plain one only in which listener handles the answer.
         */
        private fun loadNative(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                               listener: BaseAdListener?, adCount: Int, firstLayer: Boolean, secondLayer: Boolean,
                               chapterAd: Boolean, receiveReward: Boolean = false) {
            // The listener gets the resolved container, so a call without a group still has a view
            // to draw into, though that new FrameLayout is not attached to anything here.
            val container = group ?: FrameLayout(activity)
            val adListener = if (receiveReward) {
                ReceiveRewardNativeAdListener(activity, container, adConfig, adStyle, layout, listener, firstLayer, secondLayer, chapterAd)
            } else {
                AdGdtNativeAdListener(activity, container, adConfig, adStyle, layout, listener, firstLayer, secondLayer, chapterAd)
            }
            // Each call builds a fresh NativeUnifiedAD. Math.max keeps the count at least one, so
            // adCount 0 or -3 asks for 1 ad, while 3 asks for 3.
            NativeUnifiedAD(activity, activity.getString(R.string.ad_gdt_app_id), adConfig.ad_position_id, adListener)
                .loadData(Math.max(1, adCount))
        }

        @JvmStatic
        @JvmOverloads
        fun fetchNativeAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                          listener: BaseAdListener?, adCount: Int, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            loadNative(activity, group, adConfig, adStyle, layout, listener, adCount, firstLayer, secondLayer, false)
        }

        /**
         * The First and Second Layer variants here and below only fix the flags: first is (true,
         * false) and second is (false, true). The listener receives them for its fallback.
         */
        fun fetchFirstLayerNativeAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                    listener: BaseAdListener?, adCount: Int) {
            fetchNativeAd(activity, group, adConfig, adStyle, layout, listener, adCount, true, false)
        }

        fun fetchSecondLayerNativeAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                     listener: BaseAdListener?, adCount: Int) {
            fetchNativeAd(activity, group, adConfig, adStyle, layout, listener, adCount, false, true)
        }

        /** 书封广告 */
        fun fetchBookCoverAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                             listener: BaseAdListener?, adCount: Int, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // Book-cover loads make the same loadNative call as fetchNativeAd with chapterAd
            // false. The slot differs only by the style and layout the caller passes.
            loadNative(activity, group, adConfig, adStyle, layout, listener, adCount, firstLayer, secondLayer, false)
        }

        fun fetchFirstLayerBookCoverAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                       listener: BaseAdListener?, adCount: Int) {
            fetchBookCoverAd(activity, group, adConfig, adStyle, layout, listener, adCount, true, false)
        }

        fun fetchSecondLayerBookCoverAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                        listener: BaseAdListener?, adCount: Int) {
            fetchBookCoverAd(activity, group, adConfig, adStyle, layout, listener, adCount, false, true)
        }

        /** 左图右文 */
        fun fetchLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                   listener: BaseAdListener?, adCount: Int, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // Left-picture right-text loads likewise differ from a plain native fetch only in the
            // caller's style and layout.
            loadNative(activity, group, adConfig, adStyle, layout, listener, adCount, firstLayer, secondLayer, false)
        }

        fun fetchFirstLayerLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                             listener: BaseAdListener?, adCount: Int) {
            fetchLeftImgRightTxtAd(activity, group, adConfig, adStyle, layout, listener, adCount, true, false)
        }

        fun fetchSecondLayerLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                              listener: BaseAdListener?, adCount: Int) {
            fetchLeftImgRightTxtAd(activity, group, adConfig, adStyle, layout, listener, adCount, false, true)
        }

        /**
         * Both layer flags are fixed false and cannot be set, so this slot's listener never sees a
         * first or second layer.
         */
        fun fetchBookCoverLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                            listener: BaseAdListener?, adCount: Int) {
            loadNative(activity, group, adConfig, adStyle, layout, listener, adCount, false, false, false)
        }

        /** 视频加载失败时补上的信息流 */
        fun fetchNativeAdForVideoFailure(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                         listener: BaseAdListener?, adCount: Int) {
            // As with the entry above, the layer flags, chapterAd and receiveReward are all false.
            loadNative(activity, group, adConfig, adStyle, layout, listener, adCount, false, false, false)
        }

        /** 领取奖励的信息流 */
        fun fetchNativeAdForReceiveReward(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                          listener: BaseAdListener?, adCount: Int, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // The trailing true selects ReceiveRewardNativeAdListener in loadNative; every other
            // argument follows the plain native path.
            loadNative(activity, group, adConfig, adStyle, layout, listener, adCount, firstLayer, secondLayer, false, true)
        }

        fun fetchFirstLayerNativeAdForReceiveReward(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                                    listener: BaseAdListener?, adCount: Int) {
            fetchNativeAdForReceiveReward(activity, group, adConfig, adStyle, layout, listener, adCount, true, false)
        }

        fun fetchSecondLayerNativeAdForReceiveReward(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                                     listener: BaseAdListener?, adCount: Int) {
            fetchNativeAdForReceiveReward(activity, group, adConfig, adStyle, layout, listener, adCount, false, true)
        }

        /** 章节末广告 */
        fun fetchChapterAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?, adCount: Int,
                           firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // Chapter-end loads ignore caller style and layout: loadNative always gets style 7,
            // layout 0 and chapterAd true. This is the only entry that sets chapterAd.
            loadNative(activity, group, adConfig, 7, 0, listener, adCount, firstLayer, secondLayer, true)
        }

        fun fetchFirstLayerChapterAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?, adCount: Int) {
            fetchChapterAd(activity, group, adConfig, listener, adCount, true, false)
        }

        fun fetchSecondLayerChapterAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?, adCount: Int) {
            fetchChapterAd(activity, group, adConfig, listener, adCount, false, true)
        }

        /** 底部横幅 */
        @JvmStatic
        @JvmOverloads
        fun fetchBannerAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?,
                          firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // A banner skips loadNative. It always asks for exactly one ad and hands
            // NativeBannerAdListener the config, activity, listener, container and layer flags, in
            // that listener's own argument order.
            val container = group ?: FrameLayout(activity)
            NativeUnifiedAD(activity, activity.getString(R.string.ad_gdt_app_id), adConfig.ad_position_id,
                NativeBannerAdListener(adConfig, activity, listener, container, firstLayer, secondLayer)).loadData(1)
        }

        fun fetchFirstLayerBannerAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
            fetchBannerAd(activity, group, adConfig, listener, true, false)
        }

        fun fetchSecondLayerBannerAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
            fetchBannerAd(activity, group, adConfig, listener, false, true)
        }

        /**
         * 激励视频: the container's tag holds the ad, which RewardVideoAdListener shows once it is
         * cached (or gives up after its timeout).
         */
        @JvmStatic
        @JvmOverloads
        fun fetchRewardVideoAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?,
                               firstLayer: Boolean = false, secondLayer: Boolean = false) {
            val container = group ?: FrameLayout(activity)
            // Fresh Ref holders are made for each load: one for a Disposable and three Boolean
            // flags, starting at null and false. Only this listener instance holds them, so
            // repeated loads never share that state.
            val rewardVideoAD = RewardVideoAD(activity, activity.getString(R.string.ad_gdt_app_id), adConfig.ad_position_id,
                RewardVideoAdListener(Ref.ObjectRef<Disposable?>(), adConfig, Ref.BooleanRef(), Ref.BooleanRef(), container,
                    Ref.BooleanRef(), listener, activity, firstLayer, secondLayer))
            // The tag is set before loadAD, so the ad object is already reachable from the
            // container when any load callback runs. It replaces whatever tag the container held.
            container.tag = rewardVideoAD
            // Loading is started only after the container holds the ad, never before.
            rewardVideoAD.loadAD()
        }

        fun fetchFirstLayerRewardVideoAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
            fetchRewardVideoAd(activity, group, adConfig, listener, true, false)
        }

        fun fetchSecondLayerRewardVideoAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
            fetchRewardVideoAd(activity, group, adConfig, listener, false, true)
        }

        /** Where the GDT logo sits in a self-drawn ad: the bottom right corner. */
        fun getGdtLogoParams(adConfig: ADConfigBean): FrameLayout.LayoutParams {
            // Gravity.END puts the logo at the right in left-to-right layouts and at the left in
            // right-to-left ones.
            return FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.END)
        }

        /**
         * Draws the native ad that the container's tag (AdGdtNativeTag) holds: its title, text and
         * action button in a NativeAdContainer, with the ad's events on GdtNativeAdEventListener.
         */
        fun refreshNativeAdUI(activity: Activity, adContainer: ViewGroup) {
            // Returns without drawing when the tag is missing, is not an AdGdtNativeTag, or holds
            // no native data.
            val tag = adContainer.tag as? AdGdtNativeTag ?: return
            val ad = tag.nativeData ?: return
            // Builds NativeAdContainer, then a vertical LinearLayout, then title, desc and
            // details. The ids matter, because refreshNightMode finds text_title and text_desc by
            // id through AQuery.
            val nativeContainer = NativeAdContainer(activity)
            nativeContainer.id = R.id.native_ad_container
            val content = LinearLayout(activity)
            content.orientation = LinearLayout.VERTICAL
            val title = TextView(activity)
            title.id = R.id.text_title
            title.text = ad.title
            val desc = TextView(activity)
            desc.id = R.id.text_desc
            desc.text = ad.desc
            val details = TextView(activity)
            details.id = R.id.details
            content.addView(title)
            content.addView(desc)
            content.addView(details)
            nativeContainer.addView(content)
            // The new block goes after any children adContainer already has; nothing is removed
            // from it here.
            adContainer.addView(nativeContainer)
            // Label and colours are applied once the views exist, before the event listener and
            // the binding are set.
            updateAdAction(details, ad)
            refreshNightMode(nativeContainer, tag.adConfig)
            // details travels to the event listener in a Ref.ObjectRef<Any> holder, the type its
            // constructor takes here.
            val mDetails = Ref.ObjectRef<Any>()
            mDetails.element = details
            ad.setNativeAdEventListener(GdtNativeAdEventListener(tag.adConfig, mDetails, ad, activity, adContainer, tag))
            // bindAdToView ties the ad to the NativeAdContainer and places the GDT logo with
            // getGdtLogoParams. It lists content as the click area, so taps on the title, the text
            // or the button all count.
            ad.bindAdToView(activity, nativeContainer, getGdtLogoParams(tag.adConfig), listOf<View>(content))
        }

        /** Colours of a horizontal self-drawn ad by the reader's night mode. */
        fun refreshNightMode(nativeAdContainer: View?, adConfig: ADConfigBean) {
            val context = ApplicationContext.context()
            val query = AQuery(nativeAdContainer)
            // The night check keys on the slot's ad_position as an int. True gives the
            // color_727069 background with white title and text. False gives the color_80FFFDF1
            // background, a color_412C06 title and color_666666 text.
            if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
                nativeAdContainer?.setBackgroundColor(context.resources.getColor(R.color.color_727069))
                query.id(R.id.text_title).textColor(context.resources.getColor(R.color.color_FFFFFF))
                query.id(R.id.text_desc).textColor(context.resources.getColor(R.color.color_FFFFFF))
            } else {
                nativeAdContainer?.setBackgroundColor(context.resources.getColor(R.color.color_80FFFDF1))
                query.id(R.id.text_title).textColor(context.resources.getColor(R.color.color_412C06))
                query.id(R.id.text_desc).textColor(context.resources.getColor(R.color.color_666666))
            }
        }

        /** Colours of a vertical (tall picture) self-drawn ad by the reader's night mode. */
        fun refreshVerticalNightMode(nativeAdContainer: View?, adConfig: ADConfigBean) {
            val context = ApplicationContext.context()
            val query = AQuery(nativeAdContainer)
            // Night colours match refreshNightMode. Only the day branch differs, with a white
            // title and color_B5B5B5 text on the same color_80FFFDF1 background.
            if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
                nativeAdContainer?.setBackgroundColor(context.resources.getColor(R.color.color_727069))
                query.id(R.id.text_title).textColor(context.resources.getColor(R.color.color_FFFFFF))
                query.id(R.id.text_desc).textColor(context.resources.getColor(R.color.color_FFFFFF))
            } else {
                nativeAdContainer?.setBackgroundColor(context.resources.getColor(R.color.color_80FFFDF1))
                query.id(R.id.text_title).textColor(context.resources.getColor(R.color.white))
                query.id(R.id.text_desc).textColor(context.resources.getColor(R.color.color_B5B5B5))
            }
        }

        /** The action button's text by the ad's kind and its app's state. */
        fun updateAdAction(button: TextView?, ad: NativeUnifiedADData?) {
            // A null button or ad leaves the label unchanged.
            if (button == null || ad == null) return
            // A non-app ad always reads "查看详情", because appStatus is consulted only for app ads.
            if (!ad.isAppAd) {
                button.text = "查看详情"
                return
            }
            // appStatus is matched by exact value, not by bits: 1, 2, 4, 8 and 16 each get their
            // own label. Anything else, such as 0 or a combined 3, falls to "下载".
            button.text = when (ad.appStatus) {
                1 -> "启动"
                2 -> "更新"
                4 -> "下载中"
                8 -> "安装"
                16 -> "重新下载"
                else -> "下载"
            }
        }
    }
}
