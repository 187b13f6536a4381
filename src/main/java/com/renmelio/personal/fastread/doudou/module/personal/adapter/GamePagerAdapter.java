/*
 * Turns a list of ConfigBean lists into ViewPager pages. Each page is a BetterRecyclerView laid
 * out by RecyclerViewHelper.initRecyclerViewG as a 4-column grid, backed by a new
 * PersonalConfigAdapter holding that page's list and position. Each page view is its own key: it
 * is added to the container when built and removed when destroyed.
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
import com.renmelio.personal.fastread.doudou.module.personal.bean.ConfigBean;

import java.util.List;

public class GamePagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * The outer index is the page; getCount and instantiateItem read it directly, so it must not
     * be null.
     */
    private List<List<ConfigBean>> mData;

    public GamePagerAdapter(Context context, List<List<ConfigBean>> list) {
        mContext = context;
        this.mData = list;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BetterRecyclerView recyclerView = new BetterRecyclerView(mContext);
        PersonalConfigAdapter adapter = new PersonalConfigAdapter(mContext, mData.get(position),position);
        RecyclerViewHelper.initRecyclerViewG(mContext, recyclerView, adapter, 4);
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Every page has an empty title.
        return "";
    }
}
