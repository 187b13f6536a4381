/*
 * Gives the banner library rounded-corner image views and fills each one with Glide from the image
 * object the banner passes in.
 */
package com.renmelio.ksgb.fastread.commonlib.utils.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renmelio.ksgb.fastread.commonlib.utils.BannerRoundImageView;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object imagePath, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(imagePath).into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        // 使用圆角图片控件
        return new BannerRoundImageView(context);
    }
}
