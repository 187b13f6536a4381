package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import c.f.b.k;
import c.l_2;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.VipExtensionInfo;

@l_2(a = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u000f\u0012\b\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\u0002\u0010\u0005J\b\u0010\b\u001a\u00020\tH\u0014J\"\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\b\u0010\u000e\u001a\u0004\u0018\u00010\u00022\u0006\u0010\u000f\u001a\u00020\tH\u0014R\u0013\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\u0010", b = {"Lcom/renmelio/personal/fastread/doudou/module/personal/adapter/VipExtensionYsxsAdapter;", "Lcom/dl7/recycler/adapter/BaseQuickAdapter;", "Lcom/renmelio/personal/fastread/doudou/module/personal/bean/VipExtensionInfo;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "getContext", "()Landroid/content/Context;", "attachLayoutRes", "", "convert", "", "holder", "Lcom/dl7/recycler/adapter/BaseViewHolder;", "item", "position", "module_personal_center_release"})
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
    k.b(holder, "holder");
    int titleId = R.id.book_title;
    String title;
    if (item == null || (title = item.title) == null) {
      title = "";
    }
    holder.setText(titleId, (CharSequence)title);
    GlideImageLoader.load(item != null ? item.cover_url : null, (ImageView)holder.getView(R.id.cover));
    holder.getView(R.id.book_click).setOnClickListener((View.OnClickListener)new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        Log.e("qxm", "vipym - vip_yousheng" + position);
        AdPresenter.Companion companion = AdPresenter.Companion;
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
        ARouterUtils.toActivity("/book/book_audio_activity", "book_id", item != null ? item.book_id : null);
      }
    });
  }
  
  public final Context getContext()
  {
    return this.context;
  }
}
