package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the discover tab: each page is a routed fragment, titled for the indicator and known
 * by its route url.
 */
class FindPagerAdapter(fm: FragmentManager, val data: MutableList<PageBean>) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    class PageBean(val title: String, val fragment: Fragment, val url: String)

    override fun getItem(position: Int): Fragment = data[position].fragment

    override fun getCount(): Int = data.size

    override fun getPageTitle(position: Int): CharSequence = data[position].title
}
