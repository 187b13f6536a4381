/*
 * Turns a list of item lists into pager pages. For each position, instantiateItem builds a fresh
 * BetterRecyclerView, backs it with a VipInterestsAdapter over that sublist (using the position as
 * page index) and adds it to the container. destroyItem removes it again.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;
import com.renmelio.personal.fastread.doudou.module.personal.bean.VipInterestsBean;

import java.util.List;

public class VipInterestsPagerAdapter
  extends PagerAdapter
{
  private Context mContext;
  private List<List<VipInterestsBean>> mData;
  
  public VipInterestsPagerAdapter(Context mContext, List<List<VipInterestsBean>> mData)
  {
    this.mContext = mContext;
    this.mData = mData;
  }
  
  public void destroyItem(ViewGroup group, int position, Object object)
  {
    group.removeView((View)object);
  }
  
  public int getCount()
  {
    // mData must not be null; an empty outer list gives a pager with no pages.
    return this.mData.size();
  }
  
  @Nullable
  public CharSequence getPageTitle(int position)
  {
    return "";
  }
  
  public Object instantiateItem(ViewGroup group, int position)
  {
    BetterRecyclerView recyclerView = new BetterRecyclerView(this.mContext);
    VipInterestsAdapter adapter = new VipInterestsAdapter(this.mContext, this.mData.get(position), position);
    RecyclerViewHelper.initRecyclerViewG(this.mContext, recyclerView, adapter, 4);
    group.addView(recyclerView);
    return recyclerView;
  }
  
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
  {
    // Identity works because instantiateItem returns the page view itself as its key object.
    return view == object;
  }
}
