/*
 * Hosts a single MakeMoneyFragment, registered with ARouter under /make_money/make_money_activity,
 * with the title bar hidden and swipe-back turned off.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.app;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.fragment.MakeMoneyFragment;

@Route(path = "/make_money/make_money_activity")
public class MakeMoneyActivity extends BaseActivity {

    public final static String EXTRA_SUB_TAB_INDEX = "sub_tab_index";

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar();
        int subTabIndex = 0;
        // The extra arrives as a string and is parsed as a decimal int, so "2" becomes 2; a
        // missing or empty extra leaves 0, and non-numeric text throws NumberFormatException.
        String subTab = getIntent().getStringExtra(EXTRA_SUB_TAB_INDEX);
        if (!TextUtils.isEmpty(subTab)) {
            subTabIndex = Integer.parseInt(subTab);
        }
        showFragment(new MakeMoneyFragment(), "makemoney");
    }

}
