/*
 * Hosts a row of routed child pages in a ViewPager with a DynamicPagerIndicator, and lets callers
 * jump to one page by a route string that may carry query parameters. createFragmentList builds
 * the pages through ARouter. switchTab turns a tab string into a FindTabSwitchEvent posted on
 * EventBus, and handleFindTabSwitchEvent copies its parameters into the target page's arguments
 * and selects that page. If the pager is not ready or state is saved, the tab is kept in `tab` and
 * replayed from onViewCreated. Lifecycle and hidden-state callbacks track visible time in
 * mReadStartTime and mStartTimeStamp and report it as statistics.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.event.FindTabSwitchEvent
import com.renmelio.common.fastread.doudou.base.baseui.BackPressed
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.interfaces.IMainHomeInterface
import com.renmelio.common.fastread.doudou.common.business.interfaces.ISwitchTab
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/book/home_selected_fragment")
class FindFragment : BaseFragment(), BackPressed, ISwitchTab {
    /**
     * Implemented by child pages that react to parameters sent with a tab switch;
     * handleFindTabSwitchEvent calls refresh with the event map after writing the same entries
     * into the page's arguments.
     */
    interface Refresh {
        fun refresh(params: Map<String, String>)
    }

    /**
     * Start of the current visible span in milliseconds, set in onCreate and whenever the fragment
     * is shown; it is used to add elapsed seconds to the stored scan-time total on hide.
     */
    private var mStartTimeStamp = 0L
    internal var isFirstResume = false
    /**
     * Zero means no read span is open. uploadPageReadTime resets it to zero only when the activity
     * implements IMainHomeInterface.
     */
    var mReadStartTime = 0L
    var mHidden = false
    private var adapter: FindPagerAdapter? = null

    internal var statisticsTime = 0L
    /**
     * Pending tab request that could not be applied yet because the pager was missing or state was
     * saved.
     */
    private var tab: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reads the requested sub tab once and clears it from the arguments, so a later attach
        // with the same arguments does not switch again.
        tab = arguments?.getString("sub_tab_index")
        arguments?.putString("sub_tab_index", null)
        uploadPageViewClick()
    }

    override fun onResume() {
        super.onResume()
        // Opens a read span only if none is open and the fragment is not hidden, so resuming while
        // hidden behind another main tab does not count time.
        if (mReadStartTime == 0L && !mHidden) {
            Log.e("qxm", "FindFragment - onResume")

            mReadStartTime = System.currentTimeMillis()
        }
        isFirstResume = true
    }



    override fun onPause() {
        super.onPause()
        if (mReadStartTime != 0L&& !mHidden) {
            uploadPageReadTime()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mStartTimeStamp = System.currentTimeMillis()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("qxm", "FindFragment - $hidden")
        mHidden = hidden
        // Hiding with an open span reports it. Showing always restarts the span. Hiding with no
        // open span does nothing here.
        if (mReadStartTime != 0L && hidden) {
            uploadPageReadTime()
        }else{
            if(!hidden){
                Log.e("qxm", "FindFragment - onResume")
                mReadStartTime = System.currentTimeMillis()
            }
        }
        LogUtil.logd("wcy_fragment", "findfragment:hidden:$hidden")

        if (hidden) {
            val scanTime = MMKVDefaultManager.getInstance().findpageScanTime
            // The elapsed time is added in whole seconds. For example, a stored 40 plus 12,500 ms
            // shown gives 40 + 12 = 52, and the 500 ms is dropped.
            MMKVDefaultManager.getInstance().saveFindpageScanTime((scanTime + (System.currentTimeMillis() - mStartTimeStamp) / 1000).toInt())
        } else {
            mStartTimeStamp = System.currentTimeMillis()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_find, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val children = createFragmentList()

        val adapter = FindPagerAdapter(childFragmentManager, children)
        this.adapter = adapter
        this.view!!.findViewById<ViewPager>(R.id.find_view_pager).adapter = adapter
        // Pages 3 or fewer get offset 2. More than 5 gets offset 1. Four or five keep the layout
        // defaults. With the article flag on and every route resolving there are six pages, so the
        // second branch runs.
        if (adapter.getCount() <= 3) {
            this.view!!.findViewById<DynamicPagerIndicator>(R.id.dynamic_pager_indicator).indicatorOffset = 2
            this.view!!.findViewById<DynamicPagerIndicator>(R.id.dynamic_pager_indicator).space = 30
        } else if (adapter.getCount() > 5) {
            this.view!!.findViewById<DynamicPagerIndicator>(R.id.dynamic_pager_indicator).indicatorOffset = 1
            this.view!!.findViewById<DynamicPagerIndicator>(R.id.dynamic_pager_indicator).space = 30
        }
        this.view!!.findViewById<DynamicPagerIndicator>(R.id.dynamic_pager_indicator).setViewPager(this.view!!.findViewById(R.id.find_view_pager))
        this.view!!.findViewById<DynamicPagerIndicator>(R.id.dynamic_pager_indicator).setOnItemTabClickListener(object : DynamicPagerIndicator.OnItemTabClickListener {
            override fun onItemTabClick(position: Int) {
                // Jumps to the tapped page without a scroll animation.
                this@FindFragment.view!!.findViewById<ViewPager>(R.id.find_view_pager).setCurrentItem(position, false)
            }
        })
        // Registered before the pending tab is replayed, so the event that switchTab posts from
        // the main thread reaches handleFindTabSwitchEvent.
        EventBus.getDefault().register(this)
        switchTab(tab, true)



        mobclickStaticsParams.setCurrentPage("faxianym")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onViewCreated. Without a view, switchTab stores the tab
        // instead of posting.
        EventBus.getDefault().unregister(this)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        val index = view?.findViewById<ViewPager>(R.id.find_view_pager)?.currentItem
        val adapter = adapter
        // The comparison reads the old userVisibleHint before super updates it, so only the
        // selected child page is told, and only on a real change.
        if (index != null && adapter != null && userVisibleHint != isVisibleToUser) {
            adapter.getItem(index).userVisibleHint = isVisibleToUser
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFindTabSwitchEvent(event: FindTabSwitchEvent) {
        val adapter = adapter ?: return
        val data = adapter.data ?: return
        // Matches pages by route. When no page matches, getOrNull leaves fragment null, so no
        // arguments are written and no refresh is called.
        val index = data.indexOfFirst { it.url == event.url }
        val fragment = adapter.data?.getOrNull(index)?.fragment
        event.params.entries.forEach {
            fragment?.arguments?.putString(it.key, it.value)
        }

        sjj.alog.Log.i(event)
        if (fragment is Refresh) {
            fragment.refresh(event.params)
        }

        view!!.findViewById<ViewPager>(R.id.find_view_pager)?.setCurrentItem(index, false)
    }

    override fun switchTab(tab: String?, isSamePage: Boolean) {

        sjj.alog.Log.e(tab)

        // Only a switch coming from another page counts as a page-view click.
        if(!isSamePage){
            uploadPageViewClick()
        }
        // Clears the pending tab first. The else branch stores it again when the pager is missing
        // or state is saved.
        this.tab = null
        if (view?.findViewById<ViewPager>(R.id.find_view_pager) != null && !isStateSaved) {
            if (tab.isNullOrBlank()){
                return
            }
            var destTab = tab
            // Digits 0 to 3 map to fixed routes. Any other string is used as a route itself.
            when(destTab) {
                "0" -> destTab = "/book/find_recommend"
                "1" -> destTab = "/book/find_anchor_push_book"
                "2" -> destTab = "/book/book_menu_detail_fragment"
                "3" -> destTab = "/book/article"
            }
            // For example, "/book/article?id=5&x" gives url "/book/article" and the map {id=5}.
            // Here "x" is dropped because it has no value.
            val urlWithParams = destTab!!.split("?")
            val url = urlWithParams[0]
            var params = urlWithParams.getOrNull(1)?.split("&")
            val sc = if (params != null) {
                val map = LinkedHashMap<String, String>()
                params.forEach {
                    val kv = it.split("=")
                    if(kv.size > 1) {
                        map[kv[0]] = kv[1]
                    }
                }
                FindTabSwitchEvent(url, map)
            } else {
                FindTabSwitchEvent(url, mapOf())
            }

            sjj.alog.Log.i("switchTab :" + sc)
            EventBus.getDefault().post(sc)
        } else {
            this.tab = tab
        }
    }

    /**
     * The order of the calls is the tab order. The article page is added only when the stored flag
     * equals 1.
     */
    private fun createFragmentList(): MutableList<FindPagerAdapter.PageBean> {
        val children = ArrayList<FindPagerAdapter.PageBean>()
        addFragment("/book/find_recommend", "推荐", children)  //推荐
        addFragment("/book/find_ranking_list", "排行", children)  //排行
        addFragment("/book/category__fragment", "分类", children)  //分类
        addFragment("/book/find_anchor_push_book", "主播推书", children)  //主播推书
        addFragment("/book/book_menu_detail_fragment", "精选书单", children)   //精选书单
        if (MMKVDefaultManager.getInstance().findArticle == 1)
            addFragment("/book/article", "文章", children) //文章
        return children
    }

    private fun addFragment(url: String, title: String, data: MutableList<FindPagerAdapter.PageBean>) {
        // Null or non-Fragment navigation results are skipped, so the page count can be smaller
        // than the number of routes.
        ARouter.getInstance().build(url).navigation()?.also { fragment ->
            val bundle = Bundle()
            if(fragment is Fragment){
                // Each page gets its own empty Bundle, so that handleFindTabSwitchEvent has
                // arguments to write parameters into.
                fragment.arguments = bundle
                data.add(FindPagerAdapter.PageBean(title, fragment, url))
            }
        }
    }

    override fun onBackPressed(): Boolean {

        // Back first returns to the first page and consumes the press. It returns false on the
        // first page so the host can handle it.
        if (view!!.findViewById<ViewPager>(R.id.find_view_pager).currentItem != 0) {
            view!!.findViewById<ViewPager>(R.id.find_view_pager).setCurrentItem(0, false)
            return true
        }
        return false
    }

    private fun uploadPageReadTime(){
        Log.e("qxm", "FindFragment - onPause - ${System.currentTimeMillis() - mReadStartTime}")

        if (activity is IMainHomeInterface) {
            val params = (activity as IMainHomeInterface).getmobclickParams().sourceParamsMap
            params["UM_Key_SourcePage"] = mobclickStaticsParams.sourcePage ?:""
            // The page name comes from index 1 of the BOTTOM_MAIN_WHERE array, and the duration is
            // sent in whole seconds.
            params["UM_Key_PageName"] = resources.getStringArray(R.array.BOTTOM_MAIN_WHERE)[1]
            params["UM_Key_Duration"] = ((System.currentTimeMillis() - mReadStartTime) / 1000).toString()
            AdPresenter.mobclickUserStatics("UM_Event_PageView", params)
            mReadStartTime = 0
        }
    }

    private var mUploadPageTime = 0L
    private fun uploadPageViewClick(){

        // Drops calls within 200 ms of the last one. For example, onAttach followed by switchTab
        // with isSamePage false 50 ms later sends one event. The timestamp moves even when the
        // activity is not IMainHomeInterface.
        if (System.currentTimeMillis() - mUploadPageTime>200) {
            mUploadPageTime = System.currentTimeMillis()
            if (activity is IMainHomeInterface) {
                val params = (activity as IMainHomeInterface).getmobclickParams().sourceParamsMap
                params["UM_Key_SourcePage"] = mobclickStaticsParams.sourcePage ?:""
                params["UM_Key_PageName"] = resources.getStringArray(R.array.BOTTOM_MAIN_WHERE)[1]
                AdPresenter.mobclickUserStatics("UM_Event_PageViewClick", params)
            }
        }
    }

    /**
     * Lets the host report a page-view click through ISwitchTab. It is subject to the same 200 ms
     * throttle.
     */
    override fun tabUploadPageViewClick() {
        uploadPageViewClick()
    }

    /**
     * The value set here is sent as UM_Key_SourcePage in both the read-time and page-view-click
     * reports.
     */
    override fun setSourcePage(sourcePage: String) {
        mobclickStaticsParams.sourcePage = sourcePage
    }

}
