/*
 * Supplies two wallet pages to a view pager, each a MakeMoneyWalletFragment built from its
 * position. Position 0 is titled as the gold-bean details and every other position as the
 * pocket-money details.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.makemoney;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renmelio.ksgb.fastread.doudou.ui.makemoney.fragment.MakeMoneyWalletFragment;

public class MakeMoneyWalletPagerAdapter extends FragmentStatePagerAdapter {

    public MakeMoneyWalletPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return MakeMoneyWalletFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "金豆明细" : "零钱明细";
    }
}
