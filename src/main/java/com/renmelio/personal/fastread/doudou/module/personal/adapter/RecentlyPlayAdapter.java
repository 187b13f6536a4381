/*
 * Shows recently played games as rows with a rounded icon and a name. Icons load through
 * GlideImageLoader, using one shared config with a default picture as placeholder and error image.
 * Each time a row is bound, a "show" event goes to AdPresenter.touTiaoEvent with the row's 1-based
 * position and the game id. setData swaps in a new list and redraws all rows.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageConfig;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;

import java.util.List;

public class RecentlyPlayAdapter extends BaseQuickAdapter<GameInfo> {

    //默认设置
    private GlideImageConfig sDefConfig = new GlideImageConfig.Builder().setCropType(0)
            .setAsBitmap(true)
            .setRoundedRadius(10)
            .setPlaceHolderResId(R.mipmap.ic_default_pic)
            .setErrorResId(R.mipmap.ic_default_pic)
            .setAnimResId(R.anim.fade_out)
            .setDiskCacheStrategy(GlideImageConfig.DiskCache.ALL)
            .setPriority(GlideImageConfig.LoadPriority.NORMAL)
            .build();

    public RecentlyPlayAdapter(Context context, List<GameInfo> data) {
        super(context, data);
    }

    public void setData(List<GameInfo> data){
        // Stores the caller's list reference as it is, so later changes the caller makes to that
        // list show up on the next bind.
        this.mData = data;
        this.notifyDataSetChanged();
    }

    @Override
    protected int attachLayoutRes() {
        // Written fully qualified because the imported R belongs to the common module, which
        // supplies the placeholder and animation resources.
        return com.renmelio.personal.fastread.doudou.R.layout.item_recent_play_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, GameInfo item, int position) {
        // Positions are 0-based, so the first row reports "1".
        int weight = position + 1;
        Log.e("recently","show" + weight);
        // Runs on every bind, so scrolling a row back into view or calling setData reports the
        // show event again.
        AdPresenter.touTiaoEvent("recently", new String[]{"where", "doudougameym", "act", "show", "pos", String.valueOf(weight), "ext", item.getGameId()});
        GlideImageLoader.load(item.getIconUrl(),(ImageView) holder.getView(com.renmelio.personal.fastread.doudou.R.id.item_recent_play_icon),sDefConfig);
        holder.setText(com.renmelio.personal.fastread.doudou.R.id.item_recent_play_name,item.getName());
    }
}
