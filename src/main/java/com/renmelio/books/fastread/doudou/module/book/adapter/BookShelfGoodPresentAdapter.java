/*
 * Binds shelf promotion entries as tappable images loaded from img_url. A tap first records
 * statistics and then hands jump_url to UrlRouter, so the destination comes from the URL.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.ShelfGoodPresent;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;

import java.util.List;

public class BookShelfGoodPresentAdapter extends BaseQuickAdapter<ShelfGoodPresent> {

    public BookShelfGoodPresentAdapter(Context context, List<ShelfGoodPresent> datas){
        super(context,datas);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_shelf_good_present_layout307;
    }

    /**
     * Sends three statistics calls. The position label joins the TOP_POSITION string with the
     * 1-based position, so position 0 gives that string followed by 1.
     */
    private void statistics(ShelfGoodPresent item, int position) {
        AdPresenter.Companion.pvuvStatics(R.string.XJHONGBAO);
        AdPresenter.pvuvStaticsByString(R.string.DKSJ, mContext.getResources().getString(R.string.TOP_POSITION)+(position+1), "");
        AdPresenter.pvuvStaticsByString(mContext.getResources().getString(R.string.TOP_POSITION)+(position+1));
    }

    @Override
    protected void convert(BaseViewHolder badgeViewHolder, ShelfGoodPresent item, int position) {
        ImageView cover = (ImageView) badgeViewHolder.getView(R.id.cover);
        GlideImageLoader.load(item.img_url, cover);
        // The listener captures the bind-time position, so the logged slot is where the entry was
        // when it was bound.
        badgeViewHolder.getConvertView().setOnClickListener(view -> {
            statistics(item, position);
            UrlRouter.from(mContext).jump(item.jump_url);
        });
    }
}
