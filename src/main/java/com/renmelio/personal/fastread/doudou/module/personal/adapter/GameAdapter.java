/*
 * Binds each GameResult.GaemBean into a game row: icon, name, description and earning text. Each
 * field uses the lowercase property and falls back to the uppercase one when the lowercase one is
 * empty. The icon loads with a rounded image config that caches fully on disk.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageConfig;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.GameResult;

import java.util.List;

public class GameAdapter extends BaseQuickAdapter<GameResult.GaemBean> {

    public GameAdapter(Context context, List<GameResult.GaemBean> list) {
        super(context, list);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_lb_game_layout;
    }

    /**
     * Built once per adapter and shared by all rows: corners of radius 10, the same mipmap as
     * placeholder and error image, the fade_out animation and normal priority.
     */
    private GlideImageConfig sDefConfig = new GlideImageConfig.Builder()
            .setCropType(0)
            .setAsBitmap(true)
            .setRoundedRadius(10)
            .setPlaceHolderResId(R.mipmap.ic_person_lb_game_more_bg)
            .setErrorResId(R.mipmap.ic_person_lb_game_more_bg)
            .setAnimResId(R.anim.fade_out)
            .setDiskCacheStrategy(GlideImageConfig.DiskCache.ALL)
            .setPriority(GlideImageConfig.LoadPriority.NORMAL)
            .build();

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GameResult.GaemBean bannerInfo, int i) {
        // For example, an empty img with IMGURL set loads IMGURL; if both are empty, the empty
        // IMGURL is passed to the loader.
        GlideImageLoader.load(TextUtils.isEmpty(bannerInfo.img)?bannerInfo.IMGURL:bannerInfo.img, (ImageView) baseViewHolder.getView(R.id.item_game_play_icon),sDefConfig);
        baseViewHolder.setText(R.id.item_game_play_name, TextUtils.isEmpty(bannerInfo.adname)?bannerInfo.ADNAME:bannerInfo.adname);
        baseViewHolder.setText(R.id.item_game_play_desc, TextUtils.isEmpty(bannerInfo.intro)?bannerInfo.INTRO:bannerInfo.intro);
        baseViewHolder.setText(R.id.item_game_makemoney, TextUtils.isEmpty(bannerInfo.eggsmsg)?bannerInfo.EGGSMSG:bannerInfo.eggsmsg);
    }
}
