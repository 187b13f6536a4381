/*
 * Estimates how far the book-city list has scrolled vertically and uses that estimate to show or
 * hide an optional back-to-top view. Each onScrolled call first clears all pending work on the
 * fragment's shared mHandler, then recomputes the offset with unlikeVertical, keeps it in
 * mCurDistance and toggles the view by scroll direction. When scrolling settles past the
 * threshold, onScrollStateChanged posts a hide 3000 ms later on that same handler, and the next
 * onScrolled call cancels it. The offset depends on a height cache that fills only as items become
 * the first visible one.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.View
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import kotlin.jvm.internal.Ref

class BackToTopScrollListener(private val fragment: BookCityFragment, private val offsetLayoutManager: Ref.ObjectRef<LinearLayoutManager?>, private val backToTop:View?) :
    RecyclerView.OnScrollListener() {

    /**
     * 滑动的距离 > mMinShowDistance  认为滑动到一定距离
     */
    private var mMinShowDistance = DisplayUtils.getScreenHeight(fragment.activity as Context?) *2
    /**
     * Maps adapter position to item height, recorded the first time that position is the first
     * visible item; entries are never removed.
     */
    private val mMapList  = mutableMapOf<Int, Int>()
    private var mCurDistance:Int = 0
    /**
     * Sums the cached heights of all positions above the first visible item, then subtracts that
     * item's top. With cached heights 300 and 500 and item 2 at top -120, the result is 800 + 120
     * = 920. Positions never seen first count as 0.
     */
    fun unlikeVertical():Int{
        val firstPosition = (offsetLayoutManager.element as LinearLayoutManager).findFirstVisibleItemPosition()
        val firstViewHeight =  (offsetLayoutManager.element as LinearLayoutManager?)?.findViewByPosition(firstPosition)?.height
        // Keeps the last offset if the first visible view is not laid out, such as an empty list.
        if ( firstViewHeight == null ) {
           return mCurDistance
        }
        // A height is stored only when the position has none yet, so a later layout never
        // overwrites it.
        if (mMapList.isEmpty()){
            mMapList[firstPosition] = firstViewHeight
        }else if (!mMapList.containsKey(firstPosition)){
            mMapList.put(firstPosition, firstViewHeight)
        }
        //具体需要根据View的不同来获取的滑动的距离
        val distance = ((offsetLayoutManager.element as LinearLayoutManager?)?.findViewByPosition(firstPosition)?.top ?: 0)
        var mOffset = 0
        for (index in 0 until firstPosition){
            mOffset+=(mMapList[index]?:0)
        }
        return mOffset - distance
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Also cancels the delayed hide posted by onScrollStateChanged.
        fragment.mHandler.removeCallbacksAndMessages(null)
        val centerScrollYDistance:Int = unlikeVertical()
        Log.d("wcy", "dy$dy, scrollY:$centerScrollYDistance")
        mCurDistance = centerScrollYDistance
        //点击top 返回到顶部
        backToTop?.setOnClickListener {
            recyclerView?.scrollToPosition(0)
            DisplayUtils.gone(backToTop)
            AdPresenter.touTiaoEvent("backtop", "act","click", "where", "shuchengym")
        }
        //隐藏显示top按钮
        when {
            // Upward scroll shows the view only past the threshold; downward scroll always hides
            // it.
            dy < 0 -> {
                if (centerScrollYDistance >= mMinShowDistance) {
                    DisplayUtils.visible(backToTop)
                } else {
                    DisplayUtils.gone(backToTop)
                }
            }
            dy > 0 -> DisplayUtils.gone(backToTop)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        /*向上滑动后隐藏top按钮*/
        if (newState == 0 && mCurDistance >mMinShowDistance){
            fragment.mHandler.postDelayed({
                DisplayUtils.gone(backToTop)
            }, 3000)
        }
    }
}
