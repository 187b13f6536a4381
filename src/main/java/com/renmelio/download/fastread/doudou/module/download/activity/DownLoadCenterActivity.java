/*
 * Shows a two-tab download center: one page for chapter downloads and one for external downloads,
 * each hosted in a ViewPager. The activity keeps references to both page fragments so its
 * title-bar clear button can act on whichever tab is selected and then reload both pages. The two
 * pages report their byte totals back through separate setters. The combined used size is shown
 * only once both totals have arrived since the last display, and the remaining storage text is
 * refreshed at the same time.
 */
package com.renmelio.download.fastread.doudou.module.download.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.FileUtils;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.download.fastread.doudou.R;
import com.renmelio.download.fastread.doudou.module.download.fragment.DownLoadCenterFragment;
import com.renmelio.download.fastread.doudou.module.download.fragment.WebDownloadCenterFragment;
import com.renmelio.download.fastread.doudou.module.download.utils.DownLoadHelper;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;

@SuppressLint("SetTextI18n")
@Route(path = "/download/download_center")
public class DownLoadCenterActivity extends BaseActivity {

    /**
     * Chapter-download page, set by the adapter for position 0; null until the pager has created
     * or restored that page.
     */
    DownLoadCenterFragment mFragment;

    /**
     * External-download page, set by the adapter for position 1, so it can also be null before the
     * pager builds it.
     */
    WebDownloadCenterFragment mWebFragment;

    TextView mTvRight;

    TextView mTvDownloadSize;
    TextView mTvRemainingStorageSize;

    /**
     * Index of the selected tab, starting at 0 to match the first page; only onPageSelected
     * changes it, and the clear dialog reads it to pick its text and target.
     */
    int mCurPos;

    long mChapterSize = 0;

    /**
     * Set when a chapter total has arrived that has not yet been combined with a web total;
     * mWebCalc plays the same role for the other page.
     */
    boolean mChapterCalc = false;

    boolean mWebCalc = false;

    long mWebSize = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_center);

        ViewPager viewPager = findViewById(R.id.viewpager);
        DynamicPagerIndicator dynamicPagerIndicator = findViewById(R.id.dynamic_pager_indicator);

        // The adapter must be set before the indicator is bound, because the indicator builds its
        // tabs from the pager's adapter titles.
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        dynamicPagerIndicator.setViewPager(viewPager);
        mTvDownloadSize = findViewById(R.id.has_download_size);
        mTvRemainingStorageSize = findViewById(R.id.remaining_storage_size);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initData();
    }

    private void initData() {
        final DownLoadCenterActivity activity = this;
        setTitle("下载中心");
        mTvRight = addClearBtn(mTitle.getRightContainer(), "清空");
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab is checked twice: once here for the prompt and again on confirm, so the
                // dialog acts on the tab that is selected when the user presses sure.
                String tip = (activity.mCurPos == 0) ? "确定删除此书所有的下载内容？" : "确定删除外部下载的内容？";
                CommonDialog.show(activity, tip, new CustomDialog.Callback() {
                    @Override
                    public void onSure(Dialog dialog) {
                        // After either clear, both pages reload, so the used-size display can be
                        // rebuilt from two fresh totals.
                        if (activity.mCurPos == 0) {
                            if (activity.mFragment != null) {
                                activity.mFragment.clearAllDownLoadBook();
                                DownLoadHelper.clearAllDownLoadBook();
                                activity.mFragment.settingData();
                                activity.mWebFragment.loadWebDownloadInfos();
                            }
                        } else {
                            if (activity.mWebFragment != null) {
                                activity.mWebFragment.clearAll();
                                activity.mFragment.settingData();
                                activity.mWebFragment.loadWebDownloadInfos();
                            }
                        }

                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setSureText("删除");
            }
        });
        // Shows free storage at startup; the used size stays blank until both pages report their
        // totals.
        mTvRemainingStorageSize.setText("剩余：" + FileUtils.getReadSystem());
    }

    /**
     * The first total of a pair is only stored. Whichever setter runs second adds the two, updates
     * both texts and clears both flags, so the next update needs a fresh pair. For example,
     * chapter 3000 arrives first and nothing is shown; web 2000 then arrives and 5000 bytes is
     * formatted and displayed.
     */
    public void setChapterDownloadSize(long chapterSize) {
        mChapterSize = chapterSize;
        mChapterCalc = true;
        if (mWebCalc) {
            long size = mChapterSize + mWebSize;
            mTvDownloadSize.setText("已用：" + FileUtils.getFormatSize(size));
            mTvRemainingStorageSize.setText("剩余：" + FileUtils.getReadSystem());
            mWebCalc = false;
            mChapterCalc = false;
        }
    }


    /**
     * Mirror of setChapterDownloadSize with the roles swapped; the stored chapter total is reused
     * as it stands when the chapter flag is set.
     */
    public void setWebDownloadSize(long webSize) {
        mWebSize = webSize;
        mWebCalc = true;
        if (mChapterCalc) {
            long size = mChapterSize + mWebSize;
            mTvDownloadSize.setText("已用：" + FileUtils.getFormatSize(size));
            mTvRemainingStorageSize.setText("剩余：" + FileUtils.getReadSystem());
            mWebCalc = false;
            mChapterCalc = false;
        }
    }


    /**
     * Does nothing unless both page fragments exist and are attached; otherwise it asks both pages
     * to reload together.
     */
    public void calcSize() {
        if (mFragment != null && mFragment.isAdded() && mWebFragment != null && mWebFragment.isAdded()) {
            mFragment.settingData();
            mWebFragment.loadWebDownloadInfos();
        }
    }

    class MyAdapter extends FragmentStatePagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The pager calls this only when it needs a new page instance. When the fragment manager
         * restores pages from saved state, it skips this call, so instantiateItem also records
         * the fields.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                mFragment = new DownLoadCenterFragment();
                return mFragment;
            } else {
                mWebFragment = new WebDownloadCenterFragment();
                return mWebFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either a fragment the manager restored or a new one from
            // getItem. Position 0 always maps to the chapter page and any other position to the
            // web page, which matches how getItem builds them, so the casts line up.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                mFragment = (DownLoadCenterFragment) item;
            } else {
                mWebFragment = (WebDownloadCenterFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, so positions are only 0 and 1.
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "章节下载";
            } else {
                return "外部下载";
            }
        }
    }

    @Override
    public int getContentId() {
        return R.id.download_content;
    }

    /**
     * Builds a grey, vertically centred text button from code, converting 15 dp to pixels for its
     * size. It adds the button to the given container and makes the container visible, since the
     * container may be hidden when it has no content.
     */
    private TextView addClearBtn(FrameLayout content, CharSequence text) {
        TextView textView = new TextView(getActivity());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(this, 15));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        content.addView(textView, params);
        content.setVisibility(View.VISIBLE);
        return textView;
    }


}
