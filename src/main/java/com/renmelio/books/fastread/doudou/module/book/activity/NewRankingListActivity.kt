package com.renmelio.books.fastread.doudou.module.book.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.books.fastread.doudou.module.book.fragment.RankingListFragment
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity

/** The rankings on a screen of their own: RankingListFragment, given the extras "darkhorse" and "sub_tab_index". */
@Route(path = "/book/ranking_list")
class NewRankingListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        goneTitlebar()
        val page = RankingListFragment()
        page.arguments = intent.extras ?: Bundle()
        showFragment(page, "ranking")
    }
}
