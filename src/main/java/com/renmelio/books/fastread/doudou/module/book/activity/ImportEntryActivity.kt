/*
 * Hosts a three-page ViewPager of import fragments with a tab indicator, opening on the page index
 * passed in the "pos" extra. The inner Adapter builds each page and keeps a reference to the
 * web-search fragment, whether it was newly created or restored by the fragment manager. Page
 * changes update mCurPos and the indicator, and onBackPressed uses mCurPos and that reference to
 * step back inside the web page before closing. FileImportHelper is queried with this activity as
 * host at the end of setup and cleared in onDestroy.
 */
package com.renmelio.books.fastread.doudou.module.book.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.books.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment.IntelligenceImportFragment
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment.SdcardImportFragment
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment.WebImportFragment
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.helper.FileImportHelper
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator

@Route(path = "/book/import_entry")
class ImportEntryActivity : BaseActivity(), FileImportHelper.Host {
    private var mPager: ViewPager? = null
    private var mIndicator: DynamicPagerIndicator? = null
    /**
     * Index of the shown page, 0 to 2; onBackPressed reads it to tell whether the web page is in
     * front.
     */
    private var mCurPos = 0
    /**
     * Set by both getItem and instantiateItem; it can still point at a detached fragment, so
     * onBackPressed checks isAdded first.
     */
    private var mWebImportFragment: WebImportFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "导入"
        setContentView(R.layout.activity_import_entry_layout)
        // parseIntent has to run before init, because init moves the pager to mCurPos.
        parseIntent()
        init()
    }

    private fun parseIntent() {
        // Falls back to the first page when the extra is missing.
        mCurPos = intent.getIntExtra("pos", 0)
        val pageName = umengStatisticsPageName
        mobclickStaticsParams.currentPage = pageName
    }

    private fun init() {
        mPager = findViewById<View>(R.id.viewpager) as ViewPager?
        mIndicator = findViewById<View>(R.id.dynamic_pager_indicator) as DynamicPagerIndicator?
        mPager?.let {
            it.adapter = Adapter(supportFragmentManager)
        }
        mIndicator?.let {
            it.setViewPager(mPager)
        }
        mPager?.let {
            // A limit of 3 with only 3 pages keeps every page alive, so the web page keeps its
            // browsing history when the user swipes away.
            it.offscreenPageLimit = 3
        }
        mPager?.let {
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    mCurPos = position
                    if (mIndicator != null) {
                        // An offset of 0f puts the indicator fully on the selected tab.
                        mIndicator!!.updateIndicator(mCurPos, 0f)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
        }
        mPager?.let {
            it.offscreenPageLimit = 3
        }
        mPager?.let {
            // For example, pos 2 opens on the page that getItem builds in its else branch,
            // SdcardImportFragment.
            it.currentItem = mCurPos
        }

        FileImportHelper.querySimpleImportInfos(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        FileImportHelper.clear()
    }

    override fun onBackPressed() {
        var needBack = true
        // Page 1 is the web page, and stepping back through its WebView history comes before
        // closing the activity.
        if (mCurPos == 1 && mWebImportFragment != null) {
            if (mWebImportFragment!!.isAdded) {
                val webView = mWebImportFragment!!.getWebview()
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack()
                        needBack = false
                    }
                }
            }
        }
        if (needBack)
            super.onBackPressed()
    }

    inner class Adapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            var fragment: Fragment? = null
            when (position) {
                0 -> {
                    fragment = IntelligenceImportFragment()
                }
                1 -> {
                    mWebImportFragment = WebImportFragment.newInstance("https://m.baidu.com/s?word=txt%E5%B0%8F%E8%AF%B4%E4%B8%8B%E8%BD%BD")
                    fragment = mWebImportFragment
                }
                else -> {
                    fragment = SdcardImportFragment()
                }
            }
            // The when has an else branch, so fragment is set on every path and this never throws.
            return fragment!!
        }

        override fun getPageTitle(position: Int): CharSequence? {
            var title = ""
            when (position) {
                0 -> {
                    title = "智能导入"
                }
                1 -> {
                    title = "全网搜书"
                }
                else -> {
                    title = "手机目录"
                }
            }
            return title
        }

        override fun getCount(): Int {
            return 3
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // super may hand back a fragment restored from saved state without calling getItem, so
            // the web fragment reference is refreshed here as well.
            val item = super.instantiateItem(container, position)
            if (position == 1 && item is WebImportFragment) {
                mWebImportFragment = item
            }
            return item
        }
    }

}
