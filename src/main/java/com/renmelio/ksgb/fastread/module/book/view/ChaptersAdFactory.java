/*
 * Fills a FrameLayout with one between-chapter ad: either an in-house image ad or a native express
 * ad from the com.qq.e SDK, chosen by the ad type in ADConfigBean. Both paths share a static
 * timestamp that drops any request arriving within 500 ms of the last accepted one, leaving the
 * container as it is. Before new content goes in, any SDK ad views in the container are destroyed
 * and all children are removed. clear releases them in the same way when the host view is
 * detached.
 */
package com.renmelio.ksgb.fastread.module.book.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageConfig;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfModel5000001;
import com.renmelio.ksgb.fastread.module.home.retrofit.ADConfigBean;
import com.renmelio.ksgb.fastread.module.home.retrofit.AdItemBean;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

public class ChaptersAdFactory {
    /**
     * Time in ms of the last accepted ad request, shared by both ad types and all containers.
     */
    private static long sClickTime;

    public static void getAd(FrameLayout container, ADConfigBean adInfo){
        // ad_type must be a numeric string, or Integer.parseInt throws NumberFormatException.
        // Types other than the two handled leave the container untouched.
        switch (Integer.parseInt(adInfo.ad_type)){
            case ADConfigBean.TYPE_OWN:
                // In-house ads have no description, so the title is hidden, and they have no
                // tracking URLs.
                handleOwnAd(container, adInfo.ad_image_url, "", adInfo.ad_image_jump);
                break;
            case ADConfigBean.TYPE_GDT:
                handleGdt(container);
                break;
        }
    }

    private static void handleOwnAd(FrameLayout container, String ad_image_url, String ad_desc, String ad_image_jump) {
        // Throttle: with the last request at 1000 ms, one at 1300 ms is dropped and one at 1600 ms
        // goes through. Only accepted requests move sClickTime.
        if(System.currentTimeMillis() - sClickTime < 500){
            return;
        }
        sClickTime = System.currentTimeMillis();

        handleAdShow(container, ad_image_url, ad_desc, ad_image_jump, null);
    }

    private static void handleAdShow(final FrameLayout container, String imgUrl, String desc, final String jumpUrl, final AdItemBean.TrackurlBean trackurl) {
        // SDK views are destroyed before removal so that their resources are released.
        destroyAdViews(container);
        container.removeAllViews();
        // With a root and no attach flag, inflate attaches the item layout to the container and
        // returns the container itself, so the lookups below search it.
        View layout = LayoutInflater.from(container.getContext()).inflate(R.layout.ad_between_chapters_item_layout, container);
        TextView tvTitle = (TextView) layout.findViewById(R.id.title);
        ImageView adImg = (ImageView) layout.findViewById(R.id.ad_img);

        // Clears the image and title left from earlier content before the new load.
        adImg.setImageResource(0);
        tvTitle.setText("");
        // A tap opens the jump URL, if there is one, in an H5 page, then reports every click
        // tracking URL through ShelfModel5000001.addFeedBack. With no trackurl, nothing is
        // reported.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(jumpUrl)){
                    CommonH5Activity.actionStart(container.getContext(), jumpUrl, "广告");
                }
                if(trackurl == null){
                    return;
                }
                if(trackurl.click != null){
                    for(String cli : trackurl.click){
                        ShelfModel5000001.addFeedBack(cli);
                    }
                }
            }
        });

        // 不用展示标题
        if(TextUtils.isEmpty(desc)){
            DisplayUtils.gone(tvTitle);
        }else{
            DisplayUtils.visible(tvTitle);
            tvTitle.setText(desc);
        }
        GlideImageConfig config = GlideImageLoader.getEmptyConfig();
        GlideImageLoader.load(imgUrl, adImg, config);
    }

    private static void handleGdt(final FrameLayout container){
        if(System.currentTimeMillis() - sClickTime < 500){
            return;
        }
        sClickTime = System.currentTimeMillis();
        Context context = container.getContext();
        destroyAdViews(container);
        container.removeAllViews();
        // Full width, with the height set by the ad content.
        ADSize adSize = new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The app id and position id come from string resources.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize ,
                context.getString(R.string.ad_gdt_app_id),
                context.getString(R.string.ad_between_chapters_pos_id),
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        // A failed load only logs, and the container stays empty because it was
                        // cleared above.
                        Log.d("xxx", String.format("onNoAD, error code: %d, error msg: %s",
                                adError.getErrorCode(), adError.getErrorMsg()));
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // An empty result adds nothing. Only the first ad view is used, which
                        // matches the single ad requested by loadAD(1).
                        if(Utils.isEmptyList(list)){
                            return;
                        }
                        final NativeExpressADView adView = list.get(0);
                        if(adView != null){
                            container.addView(adView);
                            // 调用render方法后sdk才会开始展示广告
                            adView.render();
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        // This and the remaining callbacks only log, under the tag "xxx".
                        Log.d("xxx", "onRenderFail: " + nativeExpressADView.toString());
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        Log.d("xxx", "onRenderSuccess: " + nativeExpressADView.toString());
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        Log.d("xxx", "onADExposure: " + nativeExpressADView.toString());
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        Log.d("xxx", "onADClicked: " + nativeExpressADView.toString());
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        Log.d("xxx", "onADClosed: " + nativeExpressADView.toString());
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                        Log.d("xxx", "onADLeftApplication: " + nativeExpressADView.toString());
                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                        Log.d("xxx", "onADOpenOverlay: " + nativeExpressADView.toString());
                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                        Log.d("xxx", "onADCloseOverlay: " + nativeExpressADView.toString());
                    }
                });
        // Requests one ad. The result arrives later through the listener, which adds the view to
        // the container captured above.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Destroys each SDK ad view among the children without removing any; callers remove them right
     * after.
     */
    private static void destroyAdViews(FrameLayout container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof NativeExpressADView) {
                ((NativeExpressADView) view).destroy();
            }
        }
    }

    public static void clear(FrameLayout container) {
        // Only the child at index 0 is checked for an SDK view to destroy; then every child is
        // removed.
        if (container.getChildCount() > 0) {
            View view = container.getChildAt(0);
            if (view instanceof NativeExpressADView) {
                ((NativeExpressADView) view).destroy();
            }
            container.removeAllViews();
        }

        if(sMap != null){
            sMap.clear();
            sMap = null;
        }
    }

    private static Map<String, String> sMap;
}
