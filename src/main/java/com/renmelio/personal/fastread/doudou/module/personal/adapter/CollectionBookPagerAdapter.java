/*
 * Turns a list of book lists into ViewPager pages, each page a vertical BetterRecyclerView backed
 * by a new CollectionBookAdapter for one inner list. Each page view is its own key: it is added to
 * the container when built and removed when destroyed. The page title comes from the first book in
 * each list.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;

import java.util.List;

public class CollectionBookPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * The outer index is the page; it must not be null, since getCount reads its size.
     */
    private List<List<BookInfo>> mData;

    public CollectionBookPagerAdapter(Context context, List<List<BookInfo>> list) {
        mContext = context;
        this.mData = list;
    }

    /**
     * Replaces the list reference and redraws. Pages already built are rebuilt with new adapters.
     */
    public void setData(List<List<BookInfo>> data){
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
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
        CollectionBookAdapter adapter = new CollectionBookAdapter(mContext, mData.get(position), position);
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter);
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
        // Each page list must hold at least one book; the sex field of its first book serves as
        // the tab title.
        return mData.get(position).get(0).sex;
    }
}
