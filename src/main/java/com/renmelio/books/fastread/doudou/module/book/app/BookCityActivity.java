package com.renmelio.books.fastread.doudou.module.book.app;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renmelio.books.fastread.doudou.module.bookcity.fragment.FindFragment;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.base.baseui.BackPressed;

import java.util.List;

public class BookCityActivity extends BaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar();
        showFragment(new FindFragment(), "bookcity");
    }

    /**
     * Back press goes first to attached fragments that handle back (BackPressed), in manager order.
     */
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment:fragments) {
            if (fragment instanceof BackPressed) {
                // The first fragment that returns true consumes the press, and the activity stays
                // open.
                boolean handleBack = ((BackPressed) fragment).onBackPressed();
                if (handleBack) {
                    return;
                }
            }
        }

        // No BackPressed fragment claimed the press, so default back handling applies.
        super.onBackPressed();
    }
}
