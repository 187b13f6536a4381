/*
 * Pages a fixed list of fragments by hand. Each page adds its fragment to the manager on first
 * use, then attaches the fragment's own view to the pager container and returns that view as the
 * page key. Removing a page only detaches the view, so the fragment stays added and is reattached
 * on the next visit. Page count and titles come from the title list while views come from the
 * fragment list, so the two lists must line up by index.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;

import java.util.List;

public class BookCityFragmentStatePagerAdapter extends PagerAdapter {
    private List<BaseFragment> fragmentList;
    private List<String> titleList;
    private FragmentManager manager;

    public BookCityFragmentStatePagerAdapter(List<BaseFragment> fragmentList, List<String> titleList, FragmentManager manager) {
        this.fragmentList = fragmentList;
        this.titleList = titleList;
        this.manager = manager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (fragmentList == null || fragmentList.size() <= 0)
            return null;
        Fragment fragment = fragmentList.get(position);
        // The fragment is added with only a tag and no container id, and the transaction is run at
        // once so its view exists before getView is read below.
        if (!fragment.isAdded()) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        if (fragment.getView() != null) {
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }
            return fragment.getView();
        } else {
            return null;
        }
    }


    @Override
    public int getCount() {
        return titleList != null ? titleList.size() : 0;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragmentList != null && fragmentList.size() > 0)
            container.removeView(fragmentList.get(position).getView());
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList != null && titleList.size() > 0 ? titleList.get(position) : "";
    }
}
