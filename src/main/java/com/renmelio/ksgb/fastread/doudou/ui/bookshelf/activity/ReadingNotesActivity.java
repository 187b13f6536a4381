/*
 * Hosts the reading-history and imported-books pages in a two-page pager, with a shared edit mode
 * driven from the title bar and a bottom delete bar. Each page's fragment registers its own
 * callback through setRecentCallBack or setImportCallBack. Page events then copy the current
 * page's callback into callBack, which title-bar and delete-bar taps go through. showEditMode
 * enters edit mode and cancelEditMode leaves it; while it is on, swiping and indicator taps are
 * disabled and a select-all button replaces the back arrow. showDelInfo keeps the delete count and
 * the rename entry up to date.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity;

import android.graphics.Color;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renmelio.ksgb.fastread.doudou.view.TitlebarView;
import com.renmelio.ksgb.fastread.commonlib.utils.StatusBarUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment.ImportBookFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment.RecentReadFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior.DelInterface;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EnableViewPager;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.ReaderBaseUiActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.umeng.analytics.MobclickAgent;

/**
 * @description 阅读笔记
 *
 * <B>说明：
 *阅读记录,我的导入
 *1、阅读记录：最近阅读的书籍，可以进行批量删除
 *2、我的导入：我自己导入的本地文件，可以进行批量删除、重命名
 *
 * 两个页面通过ViewPager切换，编辑、全选、删除等操作通过当前页面的CallBack回调给对应的Fragment
 */
public class ReadingNotesActivity extends ReaderBaseUiActivity implements DelInterface {

    private EnableViewPager viewPager;

    private DynamicPagerIndicator dynamicPager;
    private View edit_book_title_separator;
    private TextView edit_book_title;

    private TitlebarView mTitleLayout;
    private TextView mEditTv, mSelectAllTv;
    /**
     * Number of items selected on the current page, set by showDelInfo; rename is only offered
     * when it is exactly 1.
     */
    private int mDelCount;
    private View shelf_del_btn_layout;
    private Button mShelfDelBtn;
    /**
     * recentCallBack and importCallBack are kept per page. callBack is whichever one belongs to
     * the settled page, and it stays null during a swipe and until a page event assigns it.
     */
    private DelInterface.CallBack callBack,recentCallBack,importCallBack;

    /**
     * Launch mode from the intent: 1 opens on the import page, and anything else, including the
     * default 0, opens on reading history.
     */
    private int action;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_shelf_recent_reading_activity);
        goneTitlebar();
        edit_book_title = findViewById(R.id.edit_book_title);
        edit_book_title_separator = findViewById(R.id.edit_book_title_separator);
        shelf_del_btn_layout = findViewById(R.id.shelf_del_btn_layout);
        mShelfDelBtn = (Button) findViewById(R.id.shelf_del_btn);

        mTitleLayout = (TitlebarView) findViewById(R.id.title_layout);

        mTitleLayout.setTitle(" ");
        View view = findViewById(R.id.title_fl);
        // Pushes the title area down by the status bar height so it sits below the status bar.
        // title_fl's layout params must be MarginLayoutParams, or the cast throws.
        int pixel = 0;
        pixel = StatusBarUtil.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = pixel;
        view.setLayoutParams(layoutParams);

        viewPager = findViewById(R.id.viewPager);
        dynamicPager = findViewById(R.id.dynamicPager);

        action = getIntent().getIntExtra("action", 0);

        //点击删除按钮
        findViewById(R.id.shelf_del_btn).setOnClickListener((v) -> {
            // Deletion is delegated to the current page's fragment; with no callback, for example
            // mid-swipe, the tap is ignored.
            if (callBack != null) {
                callBack.onClickDel();
            }
        });
        //书籍重命名事件
        edit_book_title.setOnClickListener((v) -> {
            // Rename works on one item only, so with 0 selected items, or with 2 or more, the tap
            // does nothing.
            if (callBack != null && mDelCount == 1) {
                //当选中一个的时候可以进入这个页面
                callBack.onEditTitle();
            }
        });

        viewPager.setAdapter(new Adapter(getSupportFragmentManager()));
        dynamicPager.setViewPager(viewPager);


        //两个fragment之间切换
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // callBack is cleared while a swipe is in progress. An offset of 0 with a pixel offset
            // of 0 means the pager has settled on page position, so that page's handler is restored.
            // Taps made mid-swipe therefore do nothing.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                callBack = null;
                if (positionOffset == 0 && positionOffsetPixels == 0) {
                    callBack = position == 0 ? recentCallBack : importCallBack;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    UmengBuriedPointUtils.getInstance().PageView("read_history_ym", "read_history");
                } else if (position == 1) {
                    UmengBuriedPointUtils.getInstance().PageView("read_history_ym", "import");
                }
                // Points title-bar actions at the newly selected page, e.g. landing on page 1
                // routes them to the import page's callback.
                callBack = position == 0 ? recentCallBack : importCallBack;
            }

            @Override
            public void onPageScrollStateChanged(int i) {


            }
        });

        if (action == 1) {
            //直接跳转到导入位置
            viewPager.setCurrentItem(2, false);
        } else {
            // Records a page view for the first page; the jump above is logged by onPageSelected.
            UmengBuriedPointUtils.getInstance().PageView("read_history_ym", viewPager.getCurrentItem() == 0 ? "read_history" : "import");
        }

        mEditTv = addEditModeBtn(mTitleLayout.getRightContainer(), "编辑");
        //书籍编辑事件
        mEditTv.setOnClickListener((v) -> {
            // Taps made before a page callback exists, or during a swipe, are ignored, so the
            // label never changes without a page to act on.
            if (callBack == null) {
                return;
            }
            // "编辑" means edit mode is off, so the tap asks the page to enter it. "取消" leaves edit
            // mode: the title bar and delete bar are restored before the page is told to cancel.
            if (mEditTv.getText().toString().equals("编辑")) {
                mEditTv.setText("取消");
                callBack.onShowEdit();
            } else {
                cancelEditMode(true);
                mEditTv.setText("编辑");
                callBack.onCancel();
            }
        });
    }

    class Adapter extends FragmentStatePagerAdapter {

        Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // A new fragment is built on each request; position 0 is reading history and any other
            // position is the import page.
            return i == 0 ? new RecentReadFragment() : new ImportBookFragment();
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

    /**
     * Builds a centred title-bar button of fixed size px_132 by px_75 and adds it to the given
     * container. COMPLEX_UNIT_PX applies the px_46 pixel value to the text size without further
     * scaling.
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
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        container.addView(textView, layoutParams);
        return textView;
    }

    @Override
    public void cancelEditMode(boolean animation) {
        // Restores the normal title bar: the back arrow shows again and the left container closes
        // the activity again, both of which showEditMode had turned off.
        mTitleLayout.getBack().setVisibility(View.VISIBLE);
        if (mSelectAllTv != null) {
            mSelectAllTv.setVisibility(View.GONE);
        }
        mEditTv.setText("编辑");
        mTitleLayout.getLeftContainer().setOnClickListener((v) -> finish());
        DisplayUtils.gone(shelf_del_btn_layout);
        // Both the back key and the edit button pass true, so leaving edit mode plays the
        // push-up-out animation on the delete bar.
        if (animation) {
            //播放动画
            Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
            shelf_del_btn_layout.startAnimation(animation1);
        }
        //恢复滑动
        viewPager.setScroll(true);
        dynamicPager.clickEnable = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果底部删除按钮显示就隐藏按钮,否则就调用父类的onKeyDown
        if (keyCode == KeyEvent.KEYCODE_BACK && shelf_del_btn_layout.getVisibility() == View.VISIBLE) {
            cancelEditMode(true);
            //回调点击取消
            if (callBack != null) {
                callBack.onCancel();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //Activity打点
    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same simple class name, so each visit is recorded as
        // one page session.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
    //Activity打点
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setRecentCallBack(@NonNull CallBack callBack) {
        // The callback is only stored here; callBack picks it up at the next page event that
        // settles on page 0.
        this.recentCallBack = callBack;
    }

    @Override
    public void setImportCallBack(@NonNull CallBack callBack) {
        // The callback is only stored here; callBack picks it up at the next page event that
        // settles on page 1.
        this.importCallBack = callBack;
    }

    @Override
    public void showEditMode() {
        mEditTv.setText("取消");
        mTitleLayout.getBack().setVisibility(View.GONE);
        // The back arrow is hidden and the left container's close action removed, so tapping the
        // select-all button placed there does not finish the activity.
        mTitleLayout.getLeftContainer().setOnClickListener(null);
        mSelectAllTv = addEditModeBtn(mTitleLayout.getLeftContainer(), "全选");
        mSelectAllTv.setOnClickListener((v) -> callBack.onClickSelectAll());
        // Rename applies only to imported books, so its entry and separator appear only on page 1.
        if (viewPager.getCurrentItem() == 1) {
            DisplayUtils.visible(edit_book_title_separator, edit_book_title);
        } else {
            DisplayUtils.gone(edit_book_title_separator, edit_book_title);
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        shelf_del_btn_layout.startAnimation(animation);
        DisplayUtils.visible(shelf_del_btn_layout);
        // Locks the pager and the indicator so the selection stays on one page until
        // cancelEditMode unlocks them.
        viewPager.setScroll(false);
        dynamicPager.clickEnable = false;
    }

    @Override
    public void showDelInfo(int delCount) {
        mDelCount = delCount;
        //选中一个的时候改变字体颜色
        edit_book_title.setTextColor(getResources().getColor(mDelCount == 1 && viewPager.getCurrentItem() == 1 ? R.color.color_333333 : R.color.color_999999));
        // The count fills del_format, e.g. 3 selected items pass "3".
        mShelfDelBtn.setText(getString(R.string.del_format, String.valueOf(mDelCount)));
    }
}
