package com.renmelio.books.fastread.doudou.module.book.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Tabs of the comment details page; a tab's title can change as its comment count arrives. */
class BookCommentDetailsPagerAdapter(fm: FragmentManager, val data: MutableList<PageBean>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    class PageBean(var title: String, val fragment: Fragment)

    override fun getItem(position: Int): Fragment = data[position].fragment

    override fun getCount(): Int = data.size

    override fun getPageTitle(position: Int): CharSequence = data[position].title
}
