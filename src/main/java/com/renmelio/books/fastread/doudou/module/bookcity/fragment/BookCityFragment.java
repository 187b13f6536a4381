/*
 * Builds the book city pager from the user's categories and routes sub-tab requests to a page.
 * onViewCreated shows a loading state and fetches categories; FetchUserClassifyObserver is handed
 * the fragment. setupViewPager rebuilds three parallel lists (pages, titles, keys) from
 * mClassifyList and installs a new adapter. switchTab looks a key up in mKeys. When the pages are
 * not built yet, or the key is unknown, it stores the key in mTab, and setupViewPager retries it
 * on every rebuild. EventBus registration lasts from onViewCreated to onDestroyView.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ClassifyBean;
import com.renmelio.books.fastread.doudou.module.bookcity.event.ClassifyMoreJumpEvent;
import com.renmelio.books.fastread.doudou.module.bookcity.event.ModifyClassifyEvent;
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlacedTheTopEvent;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.interfaces.ISwitchTab;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * The home page's book city tab: a pager with the selected page, the audio book page and one
 * classify page for each category the user keeps (fetched from the server). sub_tab_index picks
 * the page ("selected", "audio_book", or a category id or tea_key). The pages share the tab's
 * back-to-top button.
 */
@Route(path = "/book/home_book_city_fragment")
public class BookCityFragment extends BaseFragment implements ISwitchTab {
    /**
     * setupViewPager builds the pages from this list, not from its list argument. switchTab and
     * handleClassifyMoreJumpEvent also look categories up here, hidden ones included.
     */
    public ArrayList<ClassifyBean> mClassifyList = new ArrayList<>();
    /**
     * mFragments, mTitles and mKeys are filled together, so the same index names one page in all
     * three.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private final List<String> mKeys = new ArrayList<>();
    private ViewPager mViewPager;
    private View mBackToTop;
    /**
     * A tab key waiting to be applied; switchTab clears it once the page is selected.
     */
    private String mTab;
    /** Delays the back-to-top button's hiding. */
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_city, container, false);
        mViewPager = view.findViewById(R.id.book_city_view_pager);
        mBackToTop = view.findViewById(R.id.back_to_top);
        DisplayUtils.gone(mBackToTop);
        if (getArguments() != null) {
            mTab = getArguments().getString(BookCityFragmentKt.SUB_INDEX);
            // Clearing the argument means a later onCreateView on this fragment does not apply the
            // same sub tab again.
            getArguments().putString(BookCityFragmentKt.SUB_INDEX, null);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EmptyLayout loading = view.findViewById(R.id.classify_loading);
        loading.setRetryListener(() -> {
            loading.setEmptyStatus(EmptyLayout.STATUS_LOADING);
            // A retry repeats the first fetch, not an update.
            fetchClassify(false);
        });
        loading.setEmptyStatus(EmptyLayout.STATUS_LOADING);
        EventBus.getDefault().register(this);
        fetchClassify(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void fetchClassify(boolean isUpdate) {
        BookCityServices.get().getUserClassify()
                .compose(this.<BaseResult<List<ClassifyBean>>>asyncRequest())
                .subscribe((io.reactivex.Observer) new FetchUserClassifyObserver(this, isUpdate));
    }

    /** Builds the pages: selected, audio books, then one classify page per shown category. */
    public void setupViewPager(boolean isUpdate, @Nullable List<ClassifyBean> list) {
        View view = getView();
        // An update with a null list leaves the current pages as they are. The first build still
        // goes ahead with whatever mClassifyList holds.
        if (view == null || (isUpdate && list == null)) {
            return;
        }
        mFragments.clear();
        mTitles.clear();
        mKeys.clear();
        mFragments.add(new BookCitySelectedFragment());
        mTitles.add("精选");
        mKeys.add(BookCityFragmentKt.SUB_INDEX_STR_VALUE_SELECTED);
        mFragments.add(new AudiobookListFragment());
        mTitles.add("有声");
        mKeys.add(BookCityFragmentKt.SUB_INDEX_STR_VALUE_AUDIO_BOOK);
        for (ClassifyBean bean : mClassifyList) {
            // Categories with is_show "0" get no page, and so no key either.
            if ("0".equals(bean.is_show)) {
                continue;
            }
            // mFragments.size() is the index this page is about to take. The first shown category
            // gets 2, after the selected and audio pages.
            mFragments.add(ClassifyFragment.Companion.newInstance(bean.id, mFragments.size(), bean.tea_key == null ? "" : bean.tea_key));
            // short_name is used when it is non-empty, otherwise name.
            mTitles.add(TextUtils.isEmpty(bean.short_name) ? bean.name : bean.short_name);
            mKeys.add(bean.id);
        }
        // A new adapter over the rebuilt lists, so the pager recreates its pages after a category
        // change.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        ((DynamicPagerIndicator) view.findViewById(R.id.dynamic_pager_indicator)).setViewPager(mViewPager);
        // Applies a tab requested before the pages existed; without this, a sub_tab_index that
        // arrives early would be lost.
        switchTab(mTab, true);
    }

    public View getBackToTop() {
        return mBackToTop;
    }

    /** Shows the back-to-top button while scrolling up far down the list (BackToTopScrollListener). */
    public void initRecyclerViewListener(RecyclerView recyclerView, View backToTop) {
        // The layout manager is passed wrapped in a Ref holder rather than as a plain reference.
        Ref.ObjectRef<LinearLayoutManager> layoutManager = new Ref.ObjectRef<>();
        layoutManager.element = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new BackToTopScrollListener(this, layoutManager, backToTop));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePlacedTheTopEvent(PlacedTheTopEvent event) {
        if (event.type == PlacedTheTopEvent.BOOKCITY_TOP && mViewPager != null) {
            // Relays the tab's back-to-top request to the pages, tagged with the index of the page
            // now shown.
            EventBus.getDefault().post(new PlacedTheTopEvent(PlacedTheTopEvent.BOOKCITY_CHILD, mViewPager.getCurrentItem()));
        }
    }

    /** The reading preference screen saved the kept categories: the tabs follow them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleModifyClassifyEvent(ModifyClassifyEvent event) {
        // Refetches with isUpdate true, so a null result leaves the existing pages in place.
        fetchClassify(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleClassifyMoreJumpEvent(ClassifyMoreJumpEvent event) {
        // event.index counts over mClassifyList, hidden categories included. A hidden category's
        // id has no page, so it ends up stored as pending.
        if (event.index >= 0 && event.index < mClassifyList.size()) {
            switchTab(mClassifyList.get(event.index).id, true);
        }
    }

    @Override
    public void switchTab(@Nullable String tabKey, boolean check) {
        if (TextUtils.isEmpty(tabKey)) {
            return;
        }
        // Keys are tried first. For example, "audio_book" gives 1. Only on a miss is tabKey
        // compared with each category's tea_key, and that category's id is looked up instead.
        int index = mKeys.indexOf(tabKey);
        for (int i = 0; index < 0 && i < mClassifyList.size(); i++) {
            if (tabKey.equals(mClassifyList.get(i).tea_key)) {
                index = mKeys.indexOf(mClassifyList.get(i).id);
            }
        }
        if (index >= 0 && mViewPager != null && mViewPager.getAdapter() != null) {
            // Jumps without animation and drops the pending key. Otherwise the key is kept for the
            // next setupViewPager.
            mViewPager.setCurrentItem(index, false);
            mTab = null;
        } else {
            mTab = tabKey;
        }
    }

    @Override
    public void tabUploadPageViewClick() {
    }

    @Override
    public void setSourcePage(String sourcePage) {
        // Only the statistics source page is recorded; the tab content is left as it is.
        mobclickStaticsParams.setSourcePage(sourcePage);
    }
}
