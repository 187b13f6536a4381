/*
 * Builds the daily recommendation popup as a BaseDialog and records its statistics.
 * getEveryDayDialog records exposure events while the dialog is being built, whether or not the
 * caller later shows it. It shows a ready bitmap or loads the image from a URL, and wires a tap on
 * the image to open jumpUrl, record click events and cancel the dialog. pvuv derives a statistics
 * tag from the link and is used by both the exposure path and the click path.
 */
package com.renmelio.personal.fastread.doudou.module.personal.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageConfig;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.versioncheck.BaseDialog;
import com.renmelio.personal.fastread.doudou.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 每日推荐弹窗处理
 */
public class DialogCreator {

    /**
     * Returns the dialog unshown, so the caller must call show. jumpUrl must not be null, because
     * pvuv reads it before this method returns; an empty jumpUrl is accepted and gives an empty
     * statistics tag.
     */
    public static BaseDialog getEveryDayDialog(final Context mContext, Bitmap mBitmap, String imgUrl, final String jumpUrl) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_every_day, null);
        final BaseDialog everyDayDialog = new BaseDialog(mContext, R.style.dialog_style,view);
        // Tapping outside the dialog cancels it, the same as the close button.
        everyDayDialog.setCanceledOnTouchOutside(true);

        // Both exposure reports run only when ARouter can supply a BookBussinessService; the
        // service is looked up again for each call rather than kept in a variable.
        if(ARouter.getInstance().navigation(BookBussinessService.class) != null){
            ARouter.getInstance().navigation(BookBussinessService.class).uploadActivityExposure(jumpUrl);
        }
        if (!TextUtils.isEmpty(jumpUrl)) {
            // Only a link whose query has a non-empty book_id sends the per-book exposure event;
            // for example, a link ending in ?book_id=42 reports book 42.
            String book_id = Uri.parse(jumpUrl).getQueryParameter("book_id");
            if (!TextUtils.isEmpty(book_id)) {
                if(ARouter.getInstance().navigation(BookBussinessService.class) != null){
                    ARouter.getInstance().navigation(BookBussinessService.class).mobclickReportBook("UM_Event_NovelExposure", book_id, "UM_Key_ExposurePage", "qdtanchuang",
                            "UM_Key_ExposureSection", "qdtanchuang");
                }
            }
        }
        everyDayDialog.findViewById(R.id.close).setOnClickListener((v)->{everyDayDialog.cancel();});
        // ivContent shows mBitmap when it is non-null and not recycled, since a recycled bitmap
        // cannot be drawn. Otherwise imgUrl is loaded with a 7dp corner radius converted to
        // pixels, and the default picture shows while loading and on error.
        ImageView ivContent = everyDayDialog.findViewById(R.id.ivContent);
        //图片圆角为7dp
        if (mBitmap != null && !mBitmap.isRecycled()) {
            ivContent.setImageBitmap(mBitmap);
        } else {
            GlideImageLoader.load(imgUrl, ivContent,
                    new GlideImageConfig.Builder().setRoundedRadius(DisplayUtils.dip2px(mContext, 7))
                            .setCropType(0)
                            .setAsBitmap(true)
                            .setPlaceHolderResId(R.mipmap.ic_default_pic)
                            .setErrorResId(R.mipmap.ic_default_pic)
                            .setPriority(GlideImageConfig.LoadPriority.HIGH)
                            .setAnimResId(R.anim.fade_out)
                            .setDiskCacheStrategy(GlideImageConfig.DiskCache.ALL)
                            .setPriority(GlideImageConfig.LoadPriority.NORMAL)
                            .build());
        }

        // A tap records the open events, opens jumpUrl with from_type=101 added through
        // Utils.linkUrl, and records click type 9. It then cancels the dialog and sends the qdtc
        // event, whose where value depends on the current tab.
        ivContent.setOnClickListener((v)->{
            AdPresenter.pvuvStaticsByString(R.string.DKSJ, mContext.getResources().getString(R.string.DKSJTC), "");
            AdPresenter.pvuvStatics(R.string.DKSJTC);
            Map<String, String> params = new HashMap<>();
            params.put("from_type", "101");
            UrlRouter.from(mContext).jump(Utils.linkUrl(jumpUrl,params));
            pvuv("9", jumpUrl);
            everyDayDialog.cancel();
            // Xutils.sCurTabPos picks the where value: 0 gives shujiaym, 2 gives shuchengym, and
            // any other tab sends the literal string null.
            if (Xutils.sCurTabPos == 0) {
                AdPresenter.touTiaoEvent("qdtc", new String[]{"where", "shujiaym", "act", "click", "ext", jumpUrl});
            } else if (Xutils.sCurTabPos == 2) {
                AdPresenter.touTiaoEvent("qdtc", new String[]{"where", "shuchengym", "act", "click", "ext", jumpUrl});
            }else{
                AdPresenter.touTiaoEvent("qdtc", new String[]{"where", "null", "act", "click", "ext", jumpUrl});
            }
        });
        // Type 8 is the exposure counterpart of click type 9. It and the two counters below are
        // recorded at build time, so a dialog that is built but never shown still counts as an
        // exposure.
        pvuv("8", jumpUrl);
        AdPresenter.pvuvStaticsByString(R.string.DKSJ, mContext.getResources().getString(R.string.BGSJTC), "");
        AdPresenter.pvuvStatics(R.string.BGSJTC);
        return everyDayDialog;
    }

    /**
     * Takes everything after the first '=' in jumpUrl as the tag, so later parameters stay in it.
     * For x?book_id=42&a=1, the first '=' is followed by 42&a=1, and that whole string is the tag.
     * With no '=', or with '=' as the last character, the tag is empty.
     */
    public static void pvuv(String type, String jumpUrl) {
        int index = jumpUrl.indexOf("=");
        int length = jumpUrl.length();
        String pvuvType = "";
        //截取第一个"="之后的内容作为统计标识
        if (index > -1 && (index + 1) < length) {
            pvuvType = jumpUrl.substring(index + 1, length);
        }
        AdPresenter.Companion.pVUVEverydayDialogStatics(type, pvuvType);
    }
}
