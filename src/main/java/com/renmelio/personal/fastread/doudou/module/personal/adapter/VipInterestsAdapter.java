/*
 * Binds each VipInterestsBean of one pager page into a row with an icon, a title and a short
 * title. Tapping the row opens the privilege details route with the source page and an overall
 * position computed from this page's index.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;


import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.VipInterestsBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VipInterestsAdapter
  extends BaseQuickAdapter<VipInterestsBean>
{
  private final Context context;
  private final List<VipInterestsBean> list;
  /**
   * Zero-based index of the pager page this adapter fills; it is used only to offset the reported
   * position.
   */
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
    // A null holder skips binding entirely, and a null item leaves the icon URL and both texts
    // null.
    if (holder != null)
    {
      GlideImageLoader.load(item != null ? item.icon_url : null, (ImageView)holder.getView(R.id.img_icon));
      holder.setText(R.id.title, item != null ? item.title : null);
      holder.setText(R.id.short_title, item != null ? item.short_title : null);
      holder.setOnClickListener(R.id.interests_layout, new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          // With eight items per page, row 2 on page 1 gives 2 + 1*8 + 1 = 11. Pages of any other
          // size would make the reported positions overlap or skip.
          Map params = new LinkedHashMap();
          params.put("UM_Key_SourcePage", "vipczym");
          // overall position across pages, 1-based
          params.put("position", String.valueOf(position + VipInterestsAdapter.this.getPageIndex() * 8 + 1));
          ARouterUtils.toActivity("/personal/privilege_details", params);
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
