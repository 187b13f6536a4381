/*
 * Supplies two ranking pages to a view pager, each a RankingFragment built from its page position.
 * Position 0 is titled as the reading leaderboard and every other position as the pocket-money
 * leaderboard.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.makemoney;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renmelio.earn.fastread.doudou.module.makemoney.fragment.RankingFragment;

public class MakeMoneyRankingPagerAdapter extends FragmentStatePagerAdapter {

    public MakeMoneyRankingPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return RankingFragment.Companion.newInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "阅读大神榜" : "零钱富豪榜";
    }
}
