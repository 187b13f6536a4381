package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import c.l_2;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.VipInterestsBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@l_2(a = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\0\n\u0002\u0010\b\n\u0002\b\t\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B#\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\b\u0010\u0010\u001a\u00020\bH\u0014J$\u0010\u0011\u001a\u00020\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u00142\b\u0010\u0015\u001a\u0004\u0018\u00010\u00022\u0006\u0010\u0016\u001a\u00020\bH\u0014R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0017\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u0011\u0010\u0007\u001a\u00020\b\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0017", b = {"Lcom/renmelio/personal/fastread/doudou/module/personal/adapter/VipInterestsAdapter;", "Lcom/dl7/recycler/adapter/BaseQuickAdapter;", "Lcom/renmelio/personal/fastread/doudou/module/personal/bean/VipInterestsBean;", "context", "Landroid/content/Context;", "list", "", "pageIndex", "", "(Landroid/content/Context;Ljava/util/List;I)V", "getContext", "()Landroid/content/Context;", "getList", "()Ljava/util/List;", "getPageIndex", "()I", "attachLayoutRes", "convert", "", "holder", "Lcom/dl7/recycler/adapter/BaseViewHolder;", "item", "position", "module_personal_center_release"})
public final class VipInterestsAdapter
  extends BaseQuickAdapter<VipInterestsBean>
{
  private final Context context;
  private final List<VipInterestsBean> list;
  private final int pageIndex;
  
  public VipInterestsAdapter(Context context, List<VipInterestsBean> list, int pageIndex)
  {
    super(context, list);
    this.context = context;
    this.list = list;
    this.pageIndex = pageIndex;
  }
  
  protected int attachLayoutRes()
  {
    return R.layout.item_simple_interests_layout;
  }
  
  protected void convert(BaseViewHolder holder, final VipInterestsBean item, final int position)
  {
    if (holder != null)
    {
      GlideImageLoader.load(item != null ? item.icon_url : null, (ImageView)holder.getView(R.id.img_icon));
      holder.setText(R.id.title, (CharSequence)(item != null ? item.title : null));
      holder.setText(R.id.short_title, (CharSequence)(item != null ? item.short_title : null));
      holder.setOnClickListener(R.id.interests_layout, (View.OnClickListener)new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          Map localMap = (Map)new LinkedHashMap();
          localMap.put("UM_Key_SourcePage", "vipczym");
          // overall position across pages, 1-based
          localMap.put("position", String.valueOf(position + VipInterestsAdapter.this.getPageIndex() * 8 + 1));
          ARouterUtils.toActivity("/personal/privilege_details", localMap);
        }
      });
    }
  }
  
  public final Context getContext()
  {
    return this.context;
  }
  
  public final List<VipInterestsBean> getList()
  {
    return this.list;
  }
  
  public final int getPageIndex()
  {
    return this.pageIndex;
  }
}
