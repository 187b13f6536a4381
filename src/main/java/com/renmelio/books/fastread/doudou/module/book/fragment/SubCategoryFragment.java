/*
 * Hosts the book lists of one category as pager pages, with a tab strip for its subcategories.
 * newInstance stores a parent id, a child id and a site in the arguments, which onCreate reads
 * back. Once the activity is created, processCategoryIdRequest either builds a single page
 * directly when no parent id was given, or asks the presenter for the subcategories of the parent
 * and builds one CategoryBooksFragment per subcategory, with its name as the tab title. Selecting
 * a tab sends that subcategory's id to its page when the page implements IItemChangedListener.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.CategoryBean;
import com.renmelio.books.fastread.doudou.module.book.bean.NextCategoryBean;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.base.baseadapter.CustomFragmentAdapter;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.tablayout.OnTabSelectListener;
import com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryFragment extends BaseFragment {

    public static final String EXTRA_CATEGORY_ID_1 = "category_id_1";
    public static final String EXTRA_CATEGORY_ID_2 = "category_id_2";
    public static final String EXTRA_SITE = "site";

    public static SubCategoryFragment newInstance(String category_id_1, String category_id_2, String site) {
        SubCategoryFragment fragment = new SubCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CATEGORY_ID_1, category_id_1);
        bundle.putString(EXTRA_CATEGORY_ID_2, category_id_2);
        bundle.putString(EXTRA_SITE, site);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String mCategoryId1;
    private String mCategoryId2;
    private String mSite;

    /**
     * Indices line up with the tab titles and mNextCategoryBeans: position i of tab, page and bean
     * is the same subcategory.
     */
    List<Fragment> mFragments = new ArrayList<>();

    BookCityPresenter mPresenter;

    /**
     * One flag per page, all false when the pages are built; selecting a tab sets its flag back to
     * false.
     */
    boolean[] mSubChanged;

    SlidingTabLayout mTabLayout;
    ViewPager mPager;
    List<NextCategoryBean> mNextCategoryBeans;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments all three fields stay null, so processCategoryIdRequest takes the
        // no-parent branch.
        parseArgument();

        mPresenter = new BookCityPresenter(lifeCyclerSubject);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent; the tab strip and pager are looked up here and used once
        // the activity is created.
        View root = inflater.inflate(R.layout.fragment_category_tab_list_layout, null);
        mTabLayout = root.findViewById(R.id.tab_layout);
        mPager = root.findViewById(R.id.id_stickynavlayout_viewpager);
        return root;
    }

    private void parseArgument() {
        if (getArguments() == null) {
            return;
        }
        mCategoryId1 = getArguments().getString(EXTRA_CATEGORY_ID_1);
        mCategoryId2 = getArguments().getString(EXTRA_CATEGORY_ID_2);
        mSite = getArguments().getString(EXTRA_SITE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mTabLayout and mPager are already set.
        processCategoryIdRequest();
    }

    private void processCategoryIdRequest() {
        // No parent id: one page with parent "0" and the given child id, with the tab strip
        // hidden. A single empty title keeps titles and pages the same length.
        if (TextUtils.isEmpty(mCategoryId1)) {
            mTabLayout.setVisibility(View.GONE);
            mFragments.clear();
            mFragments.add(CategoryBooksFragment.newInstance("0", mCategoryId2, mSite));
            CustomFragmentAdapter adapter = new CustomFragmentAdapter(getChildFragmentManager(), mFragments);
            mPager.setAdapter(adapter);
            ArrayList<String> tabTitles = new ArrayList<>();
            tabTitles.add("");
            mTabLayout.setViewPager(mPager, tabTitles);
        } else {
            //获取二级频道
            mPresenter.getSubCategories(mCategoryId1, new INetCommCallback<CategoryBean>() {
                @Override
                public void onResponse(CategoryBean response) {
                    // A null response leaves the pager without an adapter.
                    if (response == null) {
                        return;
                    }
                    mFragments.clear();
                    ArrayList<String> tabTitles = new ArrayList<>();
                    if (!Utils.isEmptyList(response.next_category)) {
                        mSubChanged = new boolean[response.next_category.size()];
                        for (int i = 0; i < mSubChanged.length; i++) {
                            mSubChanged[i] = false;
                        }
                        // Kept so onTabSelect can look up the subcategory id for the selected
                        // position.
                        mNextCategoryBeans = response.next_category;
                        for (NextCategoryBean bean : response.next_category) {
                            tabTitles.add(bean.name);
                            mFragments.add(CategoryBooksFragment.newInstance(bean.parent_id, bean.category_id, bean.site));
                        }
                    } else {
                        mSubChanged = new boolean[1];
                        for (int i = 0; i < mSubChanged.length; i++) {
                            mSubChanged[i] = false;
                        }
                        tabTitles.add("");
                        mTabLayout.setVisibility(View.GONE);
                        // No subcategories: one page for the response's category id, falling back
                        // to mCategoryId1 when that id is empty, with child id "0".
                        mFragments.add(CategoryBooksFragment.newInstance(TextUtils.isEmpty(response.category_id) ? mCategoryId1 : response.category_id, "0", response.site));
                    }
                    // The adapter is built on the child fragment manager only after mFragments is
                    // filled, then the titles are bound to the pager.
                    CustomFragmentAdapter adapter = new CustomFragmentAdapter(getChildFragmentManager(), mFragments);
                    mPager.setAdapter(adapter);
                    mTabLayout.setViewPager(mPager, tabTitles);
                    mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                        @Override
                        public void onTabSelect(int position) {
                            Fragment curFragment = mFragments.get(position);
                            // Only pages already added to the fragment manager are told about the
                            // change.
                            if (curFragment != null && curFragment.isAdded()) {
                                if (curFragment instanceof IItemChangedListener) {
                                    ((IItemChangedListener) curFragment).onClassifyIdChanged(mNextCategoryBeans.get(position).category_id);
                                    mSubChanged[position] = false;
                                }
                            }
                        }

                        @Override
                        public void onTabReselect(int position) {

                        }
                    });
                }

                @Override
                public void onError(int errorcode, String msg) {
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-time analytics start here and end in onPause.
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
