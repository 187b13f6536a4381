/*
 * Two pieces of state drive the screen: mType is the ranking's order type, and mTabIndex is the
 * male or female page. The left ChoiceAdapter highlights row mChoicePos. Picking a row, or calling
 * refresh with a new type, posts a BookListReqParams on the EventBus and redraws the rows. The
 * pager's Adapter builds each NewRankingListFragment from mType as it stands when that page is
 * made. statistic sends a show event for the current pair at start, on each page switch and on
 * each type change picked from the list.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener
import com.dl7.recycler.helper.RecyclerViewHelper
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.FindFragment
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookListReqParams
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.books.fastread.doudou.module.book.activity.NewRankingListActivity
import com.renmelio.common.fastread.doudou.common.view.EnableViewPager
import com.renmelio.common.fastread.doudou.common.view.TitlebarView
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator
import org.greenrobot.eventbus.EventBus

/**
 * The rankings: 人气, 收藏, 完本 and 黑马 on the left, the male and female pages beside them. The
 * discover tab's 排行 page, and the content of NewRankingListActivity; both hand in the ranking
 * type ("darkhorse") and the page ("sub_tab_index") as arguments.
 */
@Route(path = "/book/find_ranking_list")
class RankingListFragment : BaseFragment(), FindFragment.Refresh {

    /**
     * Sent as order_type in BookListReqParams, handed to newly built pages, and mapped to a
     * channel name in statistic.
     */
    private var mType = "click"//默认人气榜
    /**
     * The row of the left list that ChoiceAdapter highlights: 0 to 3 for click, collect, wanben
     * and darkhorse.
     */
    private var mChoicePos = 0
    /**
     * 0 is the male page; statistic treats every other value as female.
     */
    private var mTabIndex = 0

    private lateinit var contentAdapter: ChoiceAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_ranking_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleContainer = view.findViewById<View>(R.id.title_fl)
        // Inside NewRankingListActivity the title container gets a top margin equal to the status
        // bar height, which keeps it below the status bar.
        if (activity is NewRankingListActivity) {
            val statusBarHeight = DisplayUtils.getStatusBarHeight(activity)
            val lp = titleContainer.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = statusBarHeight
            titleContainer.layoutParams = lp
        } else {
            // a tab of the discover page: its back arrow would close home
            view.findViewById<View>(R.id.title_layout).visibility = View.GONE
        }
        var viewPager = view.findViewById<EnableViewPager>(R.id.viewpager) as EnableViewPager
        val indicator = view.findViewById<DynamicPagerIndicator>(R.id.dynamic_pager_indicator)
        // Adapter.getItem reads mType only when a page is built, so the type set below applies to
        // pages built after that point.
        viewPager.adapter = Adapter(childFragmentManager)
        indicator.setViewPager(viewPager)

        // The type arrives in an argument named "darkhorse". An absent one falls back to "click",
        // so the default highlight at position 0 still matches.
        mType = arguments?.getString("darkhorse") ?: "click"
        // toInt throws NumberFormatException if the argument is present but not numeric.
        mTabIndex = (arguments?.getString("sub_tab_index") ?: "0").toInt()

        // Any other type leaves mChoicePos at 0, so row 人气榜 stays highlighted while statistic
        // sends an empty channel.
        when (mType) {
            "collect" -> {
                mChoicePos = 1
            }
            "click" -> {
                mChoicePos = 0
            }
            "wanben" -> {
                mChoicePos = 2
            }
            "darkhorse" -> {
                mChoicePos = 3
            }
        }

        // Only pages 0 and 1 exist; a tab of 2 or more leaves the pager where it is.
        if (mTabIndex < 2) {
            viewPager.currentItem = mTabIndex
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // mTabIndex follows the pager, so statistic reports the new page's sex.
            override fun onPageSelected(position: Int) {
                mTabIndex = position
                statistic()
            }
        })

        // The listener was added after currentItem was set, so the first page is reported here.
        statistic()

        // The order must match the positions used in onItemClick, in refresh and in the when
        // above.
        val topCategoryList = mutableListOf("人气榜", "收藏榜", "完本榜", "黑马榜")
        contentAdapter = ChoiceAdapter(activity!!, topCategoryList)
        contentAdapter.setOnItemClickListener(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                var targetType: String = when (position) {
                    0 -> {
                        "click"
                    }
                    1 -> {
                        "collect"
                    }
                    2 -> {
                        "wanben"
                    }
                    3 -> {
                        "darkhorse"
                    }
                    else -> {
                        ""
                    }
                }
                // This is set before the check, yet tapping the selected row returns with no event
                // posted and no statistic call.
                mChoicePos = position
                if (targetType == mType) {
                    return
                } else {
                    val params = BookListReqParams()
                    params.order_type = targetType
                    // Posted while mType still holds the old type; pages built later get the new
                    // type through Adapter.getItem.
                    EventBus.getDefault().post(params)
                    mType = targetType
                    contentAdapter.notifyDataSetChanged()
                }
                statistic()
            }
        })

        RecyclerViewHelper.initRecyclerViewV(activity, view.findViewById<RecyclerView>(R.id.list), false, contentAdapter)

        (view.findViewById<TitlebarView>(R.id.title_layout).setTitle("   "))
    }

    /** The discover tab opened on this page with another type or page (the ranking card's "more"). */
    override fun refresh(params: Map<String, String>) {
        // Before the view exists, or after it is gone, the request is dropped.
        val view = view ?: return
        val type = params["darkhorse"] ?: mType
        // indexOf gives -1 for an unknown type: mType still changes and the event is still posted,
        // but the highlight stays on its old row.
        val position = mutableListOf("click", "collect", "wanben", "darkhorse").indexOf(type)
        if (type != mType) {
            val event = BookListReqParams()
            event.order_type = type
            EventBus.getDefault().post(event)
            mType = type
            if (position >= 0) mChoicePos = position
            contentAdapter.notifyDataSetChanged()
        }
        // Unlike the toInt in onViewCreated, a non-numeric tab here falls back to mTabIndex. A
        // changed page fires onPageSelected and so statistic; a type change alone reports nothing
        // here.
        val tab = params["sub_tab_index"]?.toIntOrNull() ?: mTabIndex
        if (tab < 2) view.findViewById<EnableViewPager>(R.id.viewpager).currentItem = tab
    }

    /**
     * Declared inner so convert can read the fragment's mChoicePos.
     */
    inner class ChoiceAdapter(context: Context, list: MutableList<String>) : BaseQuickAdapter<String>(context, list) {
        override fun attachLayoutRes(): Int {
            return R.layout.item_ranking_category_layout
        }

        override fun convert(holder: BaseViewHolder?, item: String?, position: Int) {
            holder?.setText(R.id.info, item)
            val infoTv = holder?.getView(R.id.info) as TextView?
            if (position == mChoicePos) {
                holder?.setVisible(R.id.indicator_line, true)
                infoTv?.setTextColor(this@RankingListFragment.resources.getColor(R.color.theme))
            } else {
                holder?.setVisible(R.id.indicator_line, false)
                infoTv?.setTextColor(Color.parseColor("#333333"))
            }
        }
    }

    /**
     * Example: mTabIndex 1 and mType "wanben" give sex "woman" and channel "endrank"; an unknown
     * type gives channel "". The sex is sent under the key "type".
     */
    private fun statistic() {
        val sex = if (mTabIndex == 0) "man" else "woman"
        var type = ""
        if (TextUtils.equals(mType, "collect")) {
            type = "collectrank"
        } else if (TextUtils.equals(mType, "click")) {
            type = "renqirank"
        } else if (TextUtils.equals(mType, "wanben")) {
            type = "endrank"
        } else if (TextUtils.equals(mType, "darkhorse")) {
            type = "blackrank"
        }
        AdPresenter.touTiaoEvent("ranklistym",
                "where", "ranklistym",
                "type", sex,
                "channel", type,
                "act", "show")
    }

    inner class Adapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) "男频" else "女频"
        }

        /**
         * Page 0 gets gender "1" and page 1 gets "2"; each takes mType as it is at that moment.
         */
        override fun getItem(position: Int): Fragment {
            var gender = if (position == 0) "1" else "2"
            return NewRankingListFragment.newInstance(gender, mType)
        }

        /**
         * Fixed at two, which is why tab indexes of 2 or more are ignored.
         */
        override fun getCount(): Int {
            return 2
        }
    }
}
