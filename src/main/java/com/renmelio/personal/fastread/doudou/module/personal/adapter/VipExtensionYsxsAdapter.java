/*
 * Binds VipExtensionInfo items into item_vip_ysxs rows. Each row shows a title and a cover, and a
 * tap on the book_click view first reports a vip_yousheng event and then opens the audio book
 * route for that book_id.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.VipExtensionInfo;

public final class VipExtensionYsxsAdapter
  extends BaseQuickAdapter<VipExtensionInfo>
{
  private final Context context;
  
  public VipExtensionYsxsAdapter(Context context)
  {
    super(context);
    this.context = context;
  }
  
  protected int attachLayoutRes()
  {
    return R.layout.item_vip_ysxs;
  }
  
  protected void convert(BaseViewHolder holder, final VipExtensionInfo item, final int position)
  {
    // Throws at once if the holder is null. The item may be null, and every read below guards it,
    // falling back to an empty title or a null cover URL.
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    String title;
    if (item == null || (title = item.title) == null) {
      title = "";
    }
    holder.setText(R.id.book_title, title);
    GlideImageLoader.load(item != null ? item.cover_url : null, (ImageView)holder.getView(R.id.cover));
    holder.getView(R.id.book_click).setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        Log.e("qxm", "vipym - vip_yousheng" + position);
        AdPresenter.Companion companion = AdPresenter.Companion;
        // The array holds four key/value pairs in order: where=vipym, act=click, pos and ext. A
        // tap on the third row (position 2) sends pos "3".
        String[] params = new String[8];
        params[0] = "where";
        params[1] = "vipym";
        params[2] = "act";
        params[3] = "click";
        params[4] = "pos";
        params[5] = String.valueOf(position + 1);
        params[6] = "ext";
        String bookId;
        if (item == null || (bookId = item.book_id) == null) {
          bookId = "";
        }
        params[7] = bookId;
        companion.touTiaoEvent("vip_yousheng", params);
        // Unlike the event's ext value, the route gets a null book_id, not an empty string, when
        // the item or its id is null.
        ARouterUtils.toActivity("/book/book_audio_activity", "book_id", item != null ? item.book_id : null);
      }
    });
  }
  
  public final Context getContext()
  {
    return this.context;
  }
}
