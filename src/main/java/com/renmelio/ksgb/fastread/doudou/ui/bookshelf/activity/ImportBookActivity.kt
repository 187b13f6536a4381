/*
 * Hosts a three-page book import screen: a web search page, a smart import page and a phone
 * directory page, in a ViewPager with a tab indicator. It opens on the page given by the intent's
 * "pos" extra. A page-change listener keeps mCurPos current, clears that tab's badge and logs an
 * analytics page view. Back presses are first offered to the web page's WebView history while page
 * 0 is showing.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.helper.FileImportHelper
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.manager.WebDownloadManager
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment.IntelligenceImportFragment
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment.SdcardImportFragment
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment.WebImportFragment
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.ReaderBaseUiActivity
import kotlinx.android.synthetic.main.book_shelf_import_book_activity.*

/**
 *
 * 导入
 */
class ImportBookActivity : ReaderBaseUiActivity() {

    // Index of the selected page, seeded from the intent and updated on every page change;
    // onBackPressed reads it to tell whether the web page is visible.
    private var mCurPos: Int = 0
    // Page-0 fragment, set in both getItem and instantiateItem so it also points at a fragment the
    // pager restored from saved state.
    private var mWebImportFragment: WebImportFragment? = null

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "导入"

        setContentView(R.layout.book_shelf_import_book_activity)

        // Must run before init so that currentItem is set to the requested page rather than 0.
        parseIntent()

        init()
    }

    private fun parseIntent() {
        // Defaults to 0, the web search page; ViewPager clamps an out-of-range value to 0..2.
        mCurPos = intent.getIntExtra("pos", 0)
        mobclickStaticsParams.currentPage = umengStatisticsPageName
    }


    private fun init() {
        //打开时清除下载管理器的引用
        WebDownloadManager.instance?.clearReference()
        viewPager_importBook?.adapter = Adapter(supportFragmentManager)
        dynamicpagerIndicator_importBook?.setViewPager(viewPager_importBook)
        viewPager_importBook?.addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override
                    fun onPageScrolled(i: Int, v: Float, i1: Int) {

                    }

                    override
                    fun onPageSelected(position: Int) {
                        mCurPos = position
                        // Resets the badge count shown on the newly selected tab.
                        dynamicpagerIndicator_importBook?.setTabMsgCount(position, 0)
                        UmengBuriedPoint(position)
                    }

                    override
                    fun onPageScrollStateChanged(i: Int) {

                    }
                })

        // Keeps all three pages created while switching tabs, so the web page keeps its loaded
        // history.
        viewPager_importBook?.offscreenPageLimit = 3

        viewPager_importBook?.currentItem = mCurPos

        FileImportHelper.querySimpleImportInfos(this)

        // Logs a view for the opening page, e.g. pos=2 logs "mobile_list".
        UmengBuriedPoint(viewPager_importBook.currentItem)
    }

    // Maps page index to an analytics event; any index other than 0, 1 or 2 logs nothing.
    private fun UmengBuriedPoint(position: Int) {
        when (position) {
            0 -> {
                UmengBuriedPointUtils.instance?.PageView("import_ym", "web_search")
            }
            1 -> {
                UmengBuriedPointUtils.instance?.PageView("import_ym", "smart_import")
            }
            2 -> {
                UmengBuriedPointUtils.instance?.PageView("import_ym", "mobile_list")
            }
        }
    }

    override
    fun onDestroy() {
        super.onDestroy()

        // Releases the import info queried in init.
        FileImportHelper.clear()
    }

    override fun onBackPressed() {
        //web
        mWebImportFragment?.run {
            when {
                // Only when the web page is selected, attached and its WebView has history does
                // back go back one web page and consume the event; otherwise the default back
                // handling runs.
                mCurPos == 0 && isAdded && this.getWebview() != null && (this.getWebview()?.canGoBack() == true) -> {
                    this.getWebview()?.goBack()
                    return
                }
                else -> {
                }
            }
        }
        super.onBackPressed()
    }

    inner class Adapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> {
                    mWebImportFragment = WebImportFragment.newInstance("https://m.baidu.com/s?word=txt%E5%B0%8F%E8%AF%B4%E4%B8%8B%E8%BD%BD")
                    return mWebImportFragment as WebImportFragment
                }
                1 -> return IntelligenceImportFragment()
                else -> return SdcardImportFragment()
            }
        }

        override
        fun getPageTitle(position: Int): CharSequence {
            when (position) {
                0 -> return "全网搜书"
                1 -> return "智能导入"
                else -> return "手机目录"
            }
        }

        override
        fun getCount(): Int {
            return 3
        }

        /**
         * A restored fragment is returned here without getItem being called, so the web fragment
         * reference is refreshed at this point.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = super.instantiateItem(container, position)
            if (position == 0 && item is WebImportFragment) {
                mWebImportFragment = item
            }
            return item
        }
    }


}
