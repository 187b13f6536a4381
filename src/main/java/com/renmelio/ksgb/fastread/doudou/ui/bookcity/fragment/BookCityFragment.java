/*
 * Hosts the book-city screen: a ViewPager of eight child fragments under a DynamicPagerIndicator
 * tab strip, plus search and sign-in buttons and a temporary recent-reading banner. initView sizes
 * the status-bar spacer, builds the fragment and title lists, and attaches the adapter. It then
 * requests the latest-read record; the success callback fills the banner, fades it in and
 * schedules its fade-out. Page selection, the first resume and unhiding each report a page-view
 * event for the current tab index, gated by the shared hidden and umengReportedData flags. Pending
 * banner timers are collected in disposableList and cancelled in onDestroyView.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.ksgb.fastread.commonlib.utils.StatusBarUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookcity.BookCityFragmentStatePagerAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.SearchBookActivity;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.booknest.BookCityLatelyreadwithinfoBean;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements SubscriberListener to receive network results, and BookCitySelectView so the first
 * tab can call MoreClick to switch pages.
 */
public class BookCityFragment extends BaseFragment implements SubscriberListener, HomeContract.BookCitySelectView {
    @BindView(R.id.dynamic_pager)
    DynamicPagerIndicator dynamicPager;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.sign_in)
    ImageView signIn;
    @BindView(R.id.search_btn)
    ImageView searchBtn;
    @BindView(R.id.recent_book_cover)
    RoundedImageView recentBookCover;
    @BindView(R.id.recent_book_title)
    TextView recentBookTitle;
    @BindView(R.id.recent_book_heat_label)
    TextView recentBookHeatLabel;
    @BindView(R.id.recent_book_reader)
    SuperTextView recentBookReader;
    @BindView(R.id.recent_book_layout)
    RelativeLayout recentBookLayout;
    @BindView(R.id.recent_close_click)
    View recentCloseClick;
    @BindView(R.id.head_status_bar)
    View headStatusBar;


    /**
     * Tab fragments in display order; their indices are the page indices used by setUmengBuried,
     * MoreClick and the tab-flag lookup in setPagerAdapter.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private List<String> titleList;
    /**
     * Requested start page, kept so setPagerAdapter can apply it when setjump ran before the pager
     * was set up.
     */
    private int mJump;
    private onSigninLisenter mOnClick;
    /**
     * Scheduled banner tasks, cancelled together in onDestroyView.
     */
    private ArrayList<Disposable> disposableList = new ArrayList<>();
    /**
     * Guards the banner click so one tap starts at most one activity; it is set back to true right
     * after startActivity returns.
     */
    private boolean isclick = true;

    /**
     * Before initFragment runs the list is empty, so only mJump is stored; afterwards an index
     * within range moves the pager at once, e.g. 5 opens the ranking tab.
     */
    public void setjump(int jump) {
        mJump = jump;
        if (fragmentList != null && mJump < fragmentList.size()) {
            viewPager.setCurrentItem(mJump);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bookcity_fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Order matters: setPagerAdapter needs the fragment and title lists that initFragment
        // fills.
        setStatusbarHeight();
        initFragment();
        setPagerAdapter();
        // The result comes back to onSuccessful as type 30020.
        BookCityHttpClient.getInstance().latelyreadwithinfo(getActivity(), getComp(), this);
    }

    private void initFragment() {
        // Cleared first so a repeated initView does not append a second set of eight fragments.
        fragmentList.clear();
        BookCitySelectFragment firstFragment = new BookCitySelectFragment();
        firstFragment.setOutView(this);
        // Both gendered tabs use one class and differ only in the preferenceId argument, 1 or 2,
        // which that fragment reads in its initView.
        BookCityGirlsFragment ManFragment = new BookCityGirlsFragment();
        manOrWoman(ManFragment, 1);
        BookCityGirlsFragment WoManFragment = new BookCityGirlsFragment();
        manOrWoman(WoManFragment, 2);
        fragmentList.add(firstFragment);
        fragmentList.add(new AudiobookListFragment());
        fragmentList.add(new ExclusiveNewBookFragment());
        fragmentList.add(ManFragment);
        fragmentList.add(WoManFragment);
        fragmentList.add(new BookCityRankingFragment());
        fragmentList.add(new ClassifyFragment());
        fragmentList.add(new BookCityHighQualityBooksFragment());
        // Titles are split in order from one comma-separated string resource, so its entries must
        // line up with the eight fragments added above.
        titleList = Arrays.asList(getResources().getString(R.string.book_city_header).split(","));
    }

    /**
     * Arguments are set before the fragment is attached, so the fragment manager keeps them if it
     * recreates the fragment.
     */
    private void manOrWoman(BookCityGirlsFragment girlsFragment, int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("preferenceId", i);
        girlsFragment.setArguments(bundle);
    }

    /**
     * Maps a page index to the label of a page-view event sent under the same shucheng_ym page; an
     * index outside 0 to 7 reports nothing.
     */
    private void setUmengBuried(int position) {
        switch (position) {
            case 0:
                UmengBuriedPointUtils
                        .getInstance()
                        .PageView(
                                "shucheng_ym",
                                "jingxuan"
                        );
                break;
            case 1:
                UmengBuriedPointUtils
                        .getInstance()
                        .PageView(
                                "shucheng_ym",
                                "youshengxiaoshuo"
                        );
                break;
            case 2:
                UmengBuriedPointUtils
                        .getInstance()
                        .PageView(
                                "shucheng_ym",
                                "biduhaoshu"
                        );
                break;
            case 3:
                UmengBuriedPointUtils
                        .getInstance()
                        .PageView(
                                "shucheng_ym",
                                "man"
                        );

                break;
            case 4:
                UmengBuriedPointUtils
                        .getInstance()
                        .PageView(
                                "shucheng_ym",
                                "women"
                        );

                break;
            case 5:
                UmengBuriedPointUtils
                        .getInstance()
                        .PageView(
                                "shucheng_ym",
                                "ranklist"
                        );

                break;
            case 6:
                UmengBuriedPointUtils
                        .getInstance()
                        .PageView(
                                "shucheng_ym",
                                "category"
                        );

                break;
            case 7:
                UmengBuriedPointUtils
                        .getInstance()
                        .PageView(
                                "shucheng_ym",
                                "booklist"
                        );

                break;
        }
    }

    /**
     * Last value passed to onHiddenChanged; onResume reports only while the fragment is shown.
     */
    private boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        super.onHiddenChanged(hidden);
        // Reports on becoming visible only if the flag is already set, then sets it so the next
        // onResume reports as well.
        if (!hidden && umengReportedData) {
            UmengBuried();
        }
        umengReportedData = true;
    }

    private void UmengBuried() {
        setUmengBuried(viewPager.getCurrentItem());
    }

    /**
     * True means the current tab should be reported on the next resume; it starts true so the
     * first resume reports once.
     */
    private boolean umengReportedData = true;

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            // Cleared after reporting, so a further resume sends nothing until onHiddenChanged or
            // onPageSelected sets it again.
            if (umengReportedData) {
                umengReportedData = false;
                UmengBuried();
            }
        }
    }

    //首次进入调用
    @Override
    public void onSuccessful(Object bean, int type, Map objects) {
        // Only the latest-read response, type 30020, is handled; other types are ignored.
        switch (type) {
            case 30020:
                BookCityLatelyreadwithinfoBean bookCityLatelyreadwithinfoBean = (BookCityLatelyreadwithinfoBean) bean;
                startRecentInfo(bookCityLatelyreadwithinfoBean);
                break;
        }
    }

    /**
     * Shows the banner with a one-second fade-in and schedules endRecentInfo six seconds later, so
     * the banner stays fully visible for about five seconds unless it is closed sooner.
     */
    private void startRecentInfo(BookCityLatelyreadwithinfoBean beanData) {
        recentBookLayout.setVisibility(View.VISIBLE);
        Utils.fadeIn(recentBookLayout, 1000);
        disposableList.add(AndroidSchedulers
                .mainThread()
                .scheduleDirect(() -> endRecentInfo(), 6000, TimeUnit.MILLISECONDS));
        GlideImageLoader.load(beanData.cover_url, recentBookCover);
        recentBookTitle.setText(beanData.book_title);
        // A book_type of 0 is treated as reading and any other value as listening; the progress
        // label and the button text switch together, with the chapter taken from c_order.
        recentBookHeatLabel.setText(beanData.book_type == 0 ? "读至" + beanData.c_order + "章" : "听至" + beanData.c_order + "章");
        recentBookReader.setText(beanData.book_type == 0 ? "继续阅读" : "继续听书");
        recentBookLayout.setOnClickListener(v -> {
            showWaitDialog();
            if (isclick) {
                isclick = false;
                UmengBuriedPointUtils.getInstance().ModularClick("history_fc", "", "shucheng_ym", "", "");
                if (beanData.book_type == 0) {
                    // Ids and order are passed as strings through the + "" concatenation, e.g. a
                    // book_id of 42 becomes "42".
                    Intent intent = new Intent(getActivity(), AdBookReaderActivity.class);
                    intent.putExtra("book_id", beanData.book_id + "");
                    intent.putExtra("content_id", beanData.content_id + "");
                    intent.putExtra("order", beanData.c_order + "");
                    startActivity(intent);
                    isclick = true;
                } else {
                    // The listening screen receives only the book id, under a different key.
                    Intent intent = new Intent(getActivity(), ListenBookActivity.class);
                    intent.putExtra("key_book_id", beanData.book_id + "");
                    startActivity(intent);
                    isclick = true;
                }
            }
        });
        // Closing early runs the same fade-out; the six-second task stays scheduled and will call
        // endRecentInfo again later.
        recentCloseClick.setOnClickListener(v -> {
            endRecentInfo();
        });
    }

    /**
     * Fades out over one second and hides the layout once that fade ends, so the banner no longer
     * takes up space.
     */
    private void endRecentInfo() {
        Utils.fadeOut(recentBookLayout, 1000);
        disposableList.add(AndroidSchedulers
                .mainThread()
                .scheduleDirect(() -> HidRecentBook(), 1000, TimeUnit.MILLISECONDS));
    }

    /**
     * Must run after initFragment; it also applies mJump, so a tab requested earlier through
     * setjump is opened.
     */
    private void setPagerAdapter() {
        viewPager.setAdapter(new BookCityFragmentStatePagerAdapter(fragmentList, titleList, getChildFragmentManager()));
        dynamicPager.setViewPager(viewPager);
        // Starts by keeping three pages on each side alive; onPageSelected may change this.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(mJump);
        //有声图片
        ImageView tabImageFlag = dynamicPager.getTabImageFlag(1);
        DisplayUtils.visible(tabImageFlag);
        tabImageFlag.setImageResource(R.mipmap.bookcity_voiced_vip);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Sets the flag again so a later resume reports the newly selected tab.
                umengReportedData = true;
                // The select tab is given this fragment again so its MoreClick calls keep reaching
                // the pager.
                if (position == 0) {
                    ((BookCitySelectFragment) fragmentList.get(0)).setOutView(BookCityFragment.this);
                }
                fragmentList.get(position);
                // From index 2 on, the offscreen limit follows the selected index: selecting 5
                // keeps five pages on each side, and selecting 2 afterwards lowers it to 2.
                if (position >= 2) {
                    viewPager.setOffscreenPageLimit(position);
                }
                setUmengBuried(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the wait dialog opened by a banner click once the new activity covers this one.
        dismissWaitDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // On leaving, the banner is removed at once, without a fade.
        HidRecentBook();
    }


    /**
     * Changes visibility only while the banner is showing, so repeated calls from timers and
     * onPause have no further effect.
     */
    private void HidRecentBook() {
        if (recentBookLayout.getVisibility() == View.VISIBLE)
            recentBookLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing cancels any fade or hide still scheduled, so none of them runs against views
        // that were unbound with the layout.
        for (Disposable disposable : disposableList) {
            disposable.dispose();
        }
        disposableList.clear();
    }

    private void setStatusbarHeight() {
        ViewGroup.LayoutParams layoutParams = headStatusBar.getLayoutParams();
        // On API levels above 29 a fixed height of 96 pixels is used; older levels query the real
        // status bar height.
        if (Build.VERSION.SDK_INT > 29) {
            layoutParams.height = 96;
        } else {
            layoutParams.height = StatusBarUtil.getStatusBarHeight(mContext);
        }
        headStatusBar.setLayoutParams(layoutParams);

    }

    @OnClick({R.id.sign_in, R.id.search_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sign_in:
                // Delegates to the listener passed through setOnClick, which must be set before
                // the sign-in button is tapped.
                mOnClick.onClick();
                break;
            case R.id.search_btn:
                Intent intent = new Intent(getContext(), SearchBookActivity.class);
                intent.putExtra("fromtype", 2);
                startActivity(intent);
                UmengBuriedPointUtils.getInstance().SearchClick("shucheng");
                break;
        }
    }

    public interface onSigninLisenter {
        void onClick();
    }

    public void setOnClick(onSigninLisenter onClick) {
        mOnClick = onClick;
    }

    /**
     * Called by the select tab to jump to another page, with id as the index in fragmentList; for
     * 5, the ranking tab, position is handed to that fragment before the pager switches to it.
     */
    @Override
    public void MoreClick(int id, int position, int type) {
        if (viewPager != null) {
            if (id == 5) {
                ((BookCityRankingFragment) fragmentList.get(id)).setData(position);
            }
            viewPager.setCurrentItem(id);
        }
    }

}
