/*
 * Hosts a two-page pager, with reading history at index 0 and imported books at index 1, plus a
 * shared edit mode for deleting books. The page fragments register their callbacks through
 * setRecentCallBack and setImportCallBack. The activity keeps callBack pointed at the callback of
 * the page the pager has settled on, and forwards title-bar edit and cancel, select-all, delete
 * and rename clicks to it. showEditMode shows the delete bar and locks paging and tab clicks, and
 * cancelEditMode undoes both. showDelInfo records the selected count, which limits renaming to
 * exactly one selected book.
 */
package com.renmelio.books.fastread.doudou.module.book.activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.fragment.ImportBookFragment;
import com.renmelio.books.fastread.doudou.module.book.fragment.RecentReadFragment;
import com.renmelio.books.fastread.doudou.module.book.utils.DelInterface;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EnableViewPager;
import com.renmelio.common.fastread.doudou.common.view.TitlebarView;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.umeng.analytics.MobclickAgent;

/**
 * File Description:我的书籍activity
 */
@Route(path = "/book/recent_read")
public class RecentReadActivity extends BaseActivity implements DelInterface{

    private TextView mEditTv;
    private int mDelCount;
    private TextView mSelectAllTv;
    /**
     * Callback of the page currently settled on; it is null while a swipe is in progress, so
     * clicks made mid-swipe are ignored.
     */
    private CallBack callBack;
    private DynamicPagerIndicator dynamicPager;
    private EnableViewPager viewPager;
    private CallBack recentCallBack;
    private CallBack importCallBack;
    private TitlebarView mTitleLayout;
    private Button mShelfDelBtn;
    private TextView edit_book_title;
    private View edit_book_title_separator;
    private View shelf_del_btn_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_read);
        goneTitlebar();

        edit_book_title = findViewById(R.id.edit_book_title);
        edit_book_title_separator = findViewById(R.id.edit_book_title_separator);
        shelf_del_btn_layout = findViewById(R.id.shelf_del_btn_layout);
        mShelfDelBtn = findViewById(R.id.shelf_del_btn);
        mTitleLayout = (TitlebarView) findViewById(R.id.title_layout);
        mTitleLayout.setTitle(" ");

        View title_fl = findViewById(R.id.title_fl);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) title_fl.getLayoutParams();
        lp.topMargin = statusBarHeight;
        title_fl.setLayoutParams(lp);

        viewPager = (EnableViewPager) findViewById(R.id.viewpager);
        dynamicPager = findViewById(R.id.dynamic_pager_indicator);
        RecentReadActivity.this.findViewById(R.id.shelf_del_btn).setOnClickListener(
                view -> {
                    if (callBack != null) callBack.onClickDel();
                });

        edit_book_title.setOnClickListener(v -> {
            if (callBack != null) {
                // Renaming applies to a single book, so any other selection count, including zero,
                // does nothing.
                if (mDelCount != 1){
                    return;
                }
                callBack.onEditTitle();
            }
        });
        viewPager.setAdapter(new Adapter(getSupportFragmentManager()));
        dynamicPager.setViewPager(viewPager);
        String tab = getIntent().getStringExtra("TAB");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Cleared on every scroll tick and restored only when both offsets are zero, that
                // is, when the pager rests exactly on a page.
                callBack = null;
                if (positionOffset == 0 && positionOffsetPixels == 0) {
                    callBack = position == 0 ? recentCallBack : importCallBack;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 maps to the import page, which matches the two pages
                // built by Adapter.
                callBack = position == 0 ? recentCallBack : importCallBack;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if ("SHELF_IMPORT".equals(tab)) {
            viewPager.setCurrentItem(2, false);
        }

        // The label text doubles as the edit-mode flag: "编辑" means not editing and "取消" means
        // editing, so every path that changes mode also resets this text.
        mEditTv = addEditModeBtn(mTitleLayout.getRightContainer(), "编辑");

        mEditTv.setOnClickListener(v -> {
            if (callBack == null) return;
            if (mEditTv.getText().toString().equals("编辑")) {
                mEditTv.setText("取消");
                callBack.onShowEdit();
            } else {
                // cancelEditMode already sets the label to "编辑", so the next line only repeats it;
                // the page callback is notified after the title bar is restored.
                cancelEditMode(true);
                mEditTv.setText("编辑");
                callBack.onCancel();
            }
        });
    }

    /**
     * Builds a fixed-size grey text button, vertically centred, appends it to the given title-bar
     * container and returns it so the caller can attach a click listener.
     */
    private TextView addEditModeBtn(FrameLayout container, CharSequence text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_46));
        Utils.setBackground(textView, getResources().getDrawable(R.drawable.edit_mode_bg));
        int width = getResources().getDimensionPixelSize(R.dimen.px_132);
        int height = getResources().getDimensionPixelSize(R.dimen.px_75);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(width, height);
        llp.gravity = Gravity.CENTER_VERTICAL;
        container.addView(textView, llp);
        return textView;
    }

    @Override
    public void cancelEditMode(boolean isAnim) {

        mTitleLayout.getBack().setVisibility(View.VISIBLE);
        if (mSelectAllTv != null) {
            mSelectAllTv.setVisibility(View.GONE);
        }

        mEditTv.setText("编辑");

        mTitleLayout.getLeftContainer().setOnClickListener(v -> RecentReadActivity.this.finish());

        DisplayUtils.gone(shelf_del_btn_layout);
        if (isAnim) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
            shelf_del_btn_layout.startAnimation(animation);
        }
        viewPager.setScroll(true);
        dynamicPager.clickEnable = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (animation.clear()) return true;

            // A visible delete bar means edit mode is on, so Back leaves edit mode and tells the
            // page, instead of closing the activity.
            if (shelf_del_btn_layout.getVisibility() == View.VISIBLE) {
                cancelEditMode(true);
                if (callBack != null) callBack.onCancel();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page timing is keyed by the simple class name; onPageStart here and onPageEnd in
        // onPause must stay paired.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * getItem creates a fresh fragment each time the state adapter asks for one; position 0 gives
     * RecentReadFragment and any other position gives ImportBookFragment. The count and titles
     * must stay in step with the position-to-callback mapping used in the page listener.
     */
    class Adapter extends FragmentStatePagerAdapter {
        Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new RecentReadFragment() : new ImportBookFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "阅读记录" : "我的导入";
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setRecentCallBack(@NonNull CallBack recentCallBack) {
        // Only stored here; callBack picks it up on the next page scroll or selection event.
        this.recentCallBack = recentCallBack;
    }

    @Override
    public void setImportCallBack(@NonNull CallBack importCallBack) {
        this.importCallBack = importCallBack;
    }

    @Override
    public void showEditMode() {
        mEditTv.setText("取消");

        mTitleLayout.getBack().setVisibility(View.GONE);

        mTitleLayout.getLeftContainer().setOnClickListener(null);
        mSelectAllTv = addEditModeBtn(mTitleLayout.getLeftContainer(),"全选");
        mSelectAllTv.setOnClickListener(v -> {
            RecentReadActivity.this.callBack.onClickSelectAll();
        });

        // Index 1 is the import page, the only page whose books can be renamed.
        if (viewPager.getCurrentItem() == 1){
            DisplayUtils.visible(edit_book_title_separator,edit_book_title);
        }else {
            DisplayUtils.gone(edit_book_title_separator,edit_book_title);
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        shelf_del_btn_layout.startAnimation(animation);
        DisplayUtils.visible(shelf_del_btn_layout);

        viewPager.setScroll(false);
        dynamicPager.clickEnable = false;
    }

    @Override
    public void showDelInfo(int delCount) {
        mDelCount = delCount;
        edit_book_title.setTextColor(getResources().getColor((mDelCount == 1 && viewPager.getCurrentItem() == 1) ? R.color.menu_txt_normal : R.color.pay_desc));
        mShelfDelBtn.setText(getString(R.string.del_format, String.valueOf(mDelCount)));
    }
}
