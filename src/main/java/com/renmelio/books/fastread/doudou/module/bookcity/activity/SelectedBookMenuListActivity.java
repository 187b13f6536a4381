/*
 * Hosts a fragment resolved through a router path and adds a text button on the right of the title
 * bar. The button opens the recent-read screen with TAB set to SHELF_IMPORT. Swipe-back is
 * disabled, and finishing first passes the current statistics source map to
 * Utils.jumpToHomeIfNeed, then runs the normal finish.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

@Route(path = "/book/book_menu_detail")
public class SelectedBookMenuListActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("精品书单");
        Object object = ARouter.getInstance()
                .build("/book/book_menu_detail_fragment")
                .navigation();
        // The router returns an Object. Only a Fragment is shown; any other result leaves the page
        // without that content.
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            // The fragment is marked user-visible before it is shown, so code keyed on the visible
            // hint sees it as visible from the start.
            fragment.setUserVisibleHint(true);
            showFragment(fragment, "jpsd");
        }
        init();
    }

    private void init() {
        TextView textView = new TextView(this);
        textView.setText("我的收藏");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        // dip2px converts 15dp to pixels, so the size must be given in COMPLEX_UNIT_PX; passing
        // the raw 15 in the default unit would give a different size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(this,15));
        mTitle.getRightContainer().setOnClickListener(v -> ARouterUtils.toActivity("/book/recent_read", "TAB", "SHELF_IMPORT"));
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        mTitle.getRightContainer().addView(textView, param);
        mTitle.getRightContainer().setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        Utils.jumpToHomeIfNeed(mobclickStaticsParams.getCurrentParamsToSourceMap());
        super.finish();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }
}
