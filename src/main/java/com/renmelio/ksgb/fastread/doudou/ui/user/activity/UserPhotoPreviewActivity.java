/*
 * Shows image paths full screen in a ViewPager, starting at a given position. The paths come from
 * the "fileNameData" extra, or from the DataUtil media list when that extra is missing. A "type"
 * extra selects the title. Each page gets one fragment, and tapping a page's image toggles the
 * toolbar and status bar spacer. Back closes the screen.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.commonlib.utils.StatusBarUtil;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.user.UserPhotoPreviewFragmentPagerAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.user.fragment.UserPhotoPreviewFragment;
import com.renmelio.ksgb.fastread.model.view.DataUtil;

import java.util.ArrayList;
import java.util.Map;

public class UserPhotoPreviewActivity extends BaseActivity {

    @BindView(R.id.viewPager_photoPreview)
    ViewPager viewPagerPhotoPreview;
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    /**
     * Index of the page shown first, read from the "position" extra.
     */
    private int mPos = 0;
    private ArrayList<String> mFileNameList;
    private ArrayList<UserPhotoPreviewFragment> fragments;
    @BindView(R.id.view_statusBar)
    View viewStatusBar;
    @BindView(R.id.center_title)
    TextView centerTitle;
    /**
     * Chooses the title: 0 and 1 give their own titles, and any other value gives the third.
     */
    private int mType = 0;


    @Override
    protected void initView() {
        // This runs before the intent is read, so mType is still 0 here and the spacer is always
        // sized.
        setStatusbarHeight();

        if (getIntent() != null) {
            // The explicit extra takes priority. Otherwise the list that the picker stored in
            // DataUtil is used.
            mFileNameList = getIntent().getStringArrayListExtra("fileNameData");
            if (mFileNameList == null) {
                mFileNameList = DataUtil.getInstance().getMediaData();
            }
            mPos = getIntent().getIntExtra("position", 0);
            mType = getIntent().getIntExtra("type", 0);

        }


        if (mType == 0) {
            centerTitle.setText("选择图片");
        } else if (mType == 1) {
            centerTitle.setText("我的反馈");
        } else {
            centerTitle.setText("专属客服");
        }
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // One fragment per path, each given its index. Because fragments starts empty, get(i) is
        // the fragment that was just added.
        for (int i = 0; i < mFileNameList.size(); i++) {

            fragments.add(UserPhotoPreviewFragment.newInstance(mFileNameList.get(i), i));
            // Tapping an image toggles the bars. The toolbar goes INVISIBLE and keeps its space,
            // while the status bar spacer goes GONE.
            fragments.get(i).setClicktoToolbar(() -> {
                if (toolbar.getVisibility() == View.VISIBLE) {
                    toolbar.setVisibility(View.INVISIBLE);
                    viewStatusBar.setVisibility(View.GONE);
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                    viewStatusBar.setVisibility(View.VISIBLE);
                }
            });

        }

        // The pager is only set up when there is at least one path.
        if (mFileNameList != null && mFileNameList.size() > 0) {
            viewPagerPhotoPreview.setAdapter(new UserPhotoPreviewFragmentPagerAdapter(getSupportFragmentManager(), fragments, mFileNameList));
            // Keeps up to 8 pages on each side of the current page alive, so nearby swipes do not
            // rebuild fragments.
            viewPagerPhotoPreview.setOffscreenPageLimit(8);
            viewPagerPhotoPreview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Opens at the tapped image. ViewPager clamps an out-of-range index to the first or
            // last page.
            viewPagerPhotoPreview.setCurrentItem(mPos);
        }


    }

    /**
     * Sets the spacer's height to the system status bar height so that the custom toolbar sits
     * below it.
     */
    private void setStatusbarHeight() {
       if (mType==0){
           viewStatusBar.setVisibility(View.VISIBLE);
           ViewGroup.LayoutParams layoutParams = viewStatusBar.getLayoutParams();
           layoutParams.height = StatusBarUtil.getStatusBarHeight(mContext);
           viewStatusBar.setLayoutParams(layoutParams);
       }
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onSuccessful(Object response, int callbackFlag, Map map) {

    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_photo_preview_activity;
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {

        if (view.getId() == R.id.back) {
            finish();
        }
    }
}
