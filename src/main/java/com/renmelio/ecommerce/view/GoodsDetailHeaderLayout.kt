/*
 * Builds and drives the header of a goods detail screen: a picture banner, prices, shipping fee,
 * stock, attribute choice rows and a quantity stepper. refreshByGoodsInfo fills the views, calls
 * refreshGoodsAttr to build one TagLayout row per attribute, and wires the stepper through the
 * companion's initNumListener. The rows are kept in mTagLayouts, and each row's tag holds its
 * option beans, so refreshGoodsAttr must run before checkChoiceAttrs or refreshByAttrs can see any
 * choice. The quantity itself lives only as the text of mNumber. The companion's minus and plus
 * take every view as a parameter, so GoodsDetailActivity can also run them on views outside this
 * header.
 */
package com.renmelio.ecommerce.view

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.BannerLayout
import com.renmelio.common.fastread.doudou.common.view.taglayout.TagLayout
import com.renmelio.ecommerce.R
import com.renmelio.ecommerce.activity.GoodsDetailActivity
import com.renmelio.ecommerce.bean.GoodsAttrBean
import com.renmelio.ecommerce.bean.GoodsInfo

/**
 * 商品详情头部
 */
class GoodsDetailHeaderLayout(val activity: Activity) : LinearLayout(activity) {

    //头部Banner
    var mBannerLayout: BannerLayout? = null
    //金豆text
    var mBeans: TextView? = null
    //价格text
    var mRmb: TextView? = null
    //市场价格
    var mMarketPrice: TextView? = null
    //title
    var mTitle: TextView? = null
    //快递费用
    var mCarriageFee: TextView? = null
    //库存
    var mStock: TextView? = null
    //选择的属性结果
    var mGoodsAttrResult: TextView? = null
    //展开或收缩
    var mExpand: ImageView? = null
    //减
    var mMinus: SuperTextView? = null
    //加
    var mPlus: SuperTextView? = null
    //选择的数量
    var mNumber: TextView? = null
    //商品详情标签
    var mGoodDetailLabel: TextView? = null

    //商品属性列表View
    var mGoodsAttrContainer: LinearLayout? = null
    //是否展开
    var mIsExpand = true
    //tag列表,存了当前列表里包含的所有TagLayout
    var mTagLayouts: MutableList<TagLayout> = mutableListOf()

    /**
     * The layout is inflated with this as the attached root, so the findViewById calls below
     * search this header's own children. Each field stays nullable because findViewById returns
     * null for an id the layout lacks.
     */
    init {
        this.orientation = VERTICAL
        LayoutInflater.from(activity).inflate(R.layout.item_goods_detail_header, this)

        mBannerLayout = findViewById(R.id.banner)
        mBeans = findViewById(R.id.beans)
        mRmb = findViewById(R.id.rmb)
        mMarketPrice = findViewById(R.id.market_price)
        mTitle = findViewById(R.id.title)
        mCarriageFee = findViewById(R.id.carriage_fee)
        mStock = findViewById(R.id.stock)

        mGoodsAttrResult = findViewById(R.id.goods_attr_result)
        mExpand = findViewById(R.id.expand)
        mPlus = findViewById(R.id.plus)
        mMinus = findViewById(R.id.minus)
        mNumber = findViewById(R.id.result)
        mGoodDetailLabel = findViewById(R.id.label)
        mGoodsAttrContainer = findViewById(R.id.goods_sub_attr)
        //关闭banner自动播放
        mBannerLayout?.setAutoPlay(false)
    }

    /**
     * 更新库存状态
     */
    fun refreshStockNum(goodsInfo: GoodsInfo?, type: String? = null) {
        // The type parameter is not read here. Only the stock text and the button colours change.
        mStock?.text = "库存${goodsInfo?.goods_number}"
        // The !! throws when goodsInfo or goods_number is null. With one item or fewer in stock,
        // both buttons turn #E2E2E2, the colour this file uses for a step that cannot happen.
        // Otherwise minus gets that colour and plus gets #979797, which fits a quantity sitting at
        // its lower bound.
        if (goodsInfo?.goods_number!! <= 1) {
            mPlus?.setStrokeColor(Color.parseColor("#E2E2E2"))
            mPlus?.setTextColor(Color.parseColor("#E2E2E2"))

            mMinus?.setStrokeColor(Color.parseColor("#E2E2E2"))
            mMinus?.setTextColor(Color.parseColor("#E2E2E2"))
        } else {
            mMinus?.setStrokeColor(Color.parseColor("#E2E2E2"))
            mMinus?.setTextColor(Color.parseColor("#E2E2E2"))

            mPlus?.setStrokeColor(Color.parseColor("#979797"))
            mPlus?.setTextColor(Color.parseColor("#979797"))
        }
    }

    fun refreshByGoodsInfo(goodsInfo: GoodsInfo?, type: String? = null) {
        // mIsExpand starts true, so the first click hides the attribute container and shows the
        // down arrow. Each call to this method replaces the previous click listener instead of
        // adding another.
        mExpand?.setOnClickListener {
            if (!mIsExpand) {
                DisplayUtils.visible(mGoodsAttrContainer)
                mExpand?.setImageResource(R.mipmap.ic_ecommerce_arrow_up)
            } else {
                DisplayUtils.gone(mGoodsAttrContainer)
                mExpand?.setImageResource(R.mipmap.ic_ecoomerce_arrow_down)
            }
            mIsExpand = !mIsExpand
        }

        // In the "zerobuy" mode the whole quantity row is hidden.
        if (TextUtils.equals("zerobuy", type)) {
            findViewById<LinearLayout>(R.id.num_container)?.visibility = View.GONE
        }

        //如果一个手机颜色,尺寸这样的属性都没有,就隐藏了整个choose布局
        if (Utils.isEmptyList(goodsInfo?.goods_attr)) {
            DisplayUtils.gone(findViewById<FrameLayout>(R.id.choose_tab))
            // The divider is hidden only when both the attribute chooser and the quantity row are
            // gone. For example, a "zerobuy" item with no attributes loses both, and so its
            // divider too.
            val num_container: LinearLayout? = findViewById(R.id.num_container)
            if (num_container?.visibility == GONE) {
                findViewById<View>(R.id.goods_attr_divider)?.visibility = View.GONE
            }
        }

        val pictures = mutableListOf<String>()
        goodsInfo?.goods_gallery?.forEach {
            pictures.add(it.img_url)
        }
        mBannerLayout?.setViewUrls(pictures)

        mBeans?.text = "${goodsInfo?.pay_beans}金豆"
        mRmb?.text = "+¥${goodsInfo?.shop_price}"
        // This overrides the bean and RMB texts set just above, so a "zerobuy" item shows "0元" and
        // no cash part.
        if (TextUtils.equals(type, "zerobuy")) {
            mBeans?.text = "0元"
            mRmb?.text = ""
        }

        mMarketPrice?.text = "市场价:${goodsInfo?.market_price}"
        // Assigning flags replaces any paint flags already set, leaving only strike-through and
        // anti-aliasing on the market price.
        mMarketPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        mTitle?.text = goodsInfo?.goods_name

        //如果快递费用等于0,显示包邮
        if (goodsInfo?.carriage_fee?.toFloat() == 0.0f) {
            mCarriageFee?.text = "快递：包邮"
        } else {
            mCarriageFee?.text = "快递：${goodsInfo?.carriage_fee}元"
        }

        mStock?.text = "库存${goodsInfo?.goods_number}"

        // The cast throws ClassCastException if the header is hosted by any other activity. The
        // attribute rows are built before the stepper is wired.
        val activity = activity as GoodsDetailActivity
        refreshGoodsAttr(goodsInfo)
        // Passing showTip as true makes this header's stepper show toasts at its limits.
        initNumListener(mMinus, mNumber,
                mPlus, goodsInfo,
                activity, activity.getBeansTv(),
                activity.getActionBtn(), true)

        // Out of stock forces the shown quantity to 0, whatever the layout started with.
        if (goodsInfo?.goods_number == 0) {
            mNumber?.text = "0"
        }

        // This repeats the colour rule of refreshStockNum and throws on a null stock just as it
        // does.
        if (goodsInfo?.goods_number!! <= 1) {
            mPlus?.setStrokeColor(Color.parseColor("#E2E2E2"))
            mPlus?.setTextColor(Color.parseColor("#E2E2E2"))

            mMinus?.setStrokeColor(Color.parseColor("#E2E2E2"))
            mMinus?.setTextColor(Color.parseColor("#E2E2E2"))
        } else {
            mMinus?.setStrokeColor(Color.parseColor("#E2E2E2"))
            mMinus?.setTextColor(Color.parseColor("#E2E2E2"))

            mPlus?.setStrokeColor(Color.parseColor("#979797"))
            mPlus?.setTextColor(Color.parseColor("#979797"))
        }
        mExpand?.setImageResource(R.mipmap.ic_ecommerce_arrow_up)
    }

    /**
     * 获取显示已选择数量的TextView
     */
    val chooseNumberTv: TextView? get() {
        return mNumber
    }

    fun refreshGoodsAttr(goodsInfo: GoodsInfo?) {
        // Old rows and the old list are cleared first, so calling this again does not add
        // duplicate rows or stale TagLayouts.
        mGoodsAttrContainer?.removeAllViews()
        mTagLayouts.clear()
        // This collects the values of attributes that have a single option, each followed by a
        // comma, to use as the first summary text.
        var attr = ""
        goodsInfo?.goods_attr?.let {
            for (attrBean in it) {
                // The row is inflated without a parent, so addView gives it the container's
                // default layout params.
                val inflate = LayoutInflater.from(context)
                        .inflate(R.layout.item_goods_attr_container_layout, null)
                val attrName = inflate.findViewById<TextView>(R.id.name)
                val tagLayout = inflate.findViewById<TagLayout>(R.id.attr)
                attrName.text = attrBean.attr_name

                val goodsSubAttrStrs = mutableListOf<String>()
                attrBean.attr_lists?.forEach {
                    goodsSubAttrStrs.add(it.attr_value)
                }

                tagLayout.setTags(goodsSubAttrStrs)
                if (!Utils.isEmptyList(goodsSubAttrStrs)) {
                    // An attribute with exactly one option is pre-checked. For example, colour [红]
                    // checks index 0 and adds "红," to attr.
                    if (goodsSubAttrStrs.size == 1) {
                        tagLayout.setCheckTag(0)
                        attr += "${goodsSubAttrStrs[0]},"
                    }
                }
                // Every check change rebuilds the summary from all rows, not just this one. When
                // nothing is checked anywhere, the summary shows "未选".
                tagLayout.setTagCheckListener { position, tagText, isChecked ->
                    val attrs: ArrayList<GoodsAttrBean.GoodsSubAttrBean>? =
                            checkChoiceAttrs()
                    var result = ""
                    attrs?.forEach {
                        result += "${it.attr_value},"
                    }
                    if (TextUtils.isEmpty(result)) {
                        val result: TextView = findViewById(R.id.goods_attr_result)
                        result.text = "未选"
                    } else {
                        // This drops the trailing comma, so "红,XL," becomes "红,XL".
                        result = result.substring(0, result.length - 1)
                        result.let {
                            val result: TextView = findViewById(R.id.goods_attr_result)
                            result.text = it
                        }
                    }
                }
                // The option beans are stored as the row's tag. checkChoiceAttrs and
                // refreshByAttrs cast them back to map checked texts to beans.
                tagLayout.tag = attrBean.attr_lists
                mTagLayouts.add(tagLayout)
                mGoodsAttrContainer?.addView(inflate)
            }
        }

        // With no single-option attributes, the summary keeps whatever text it already had.
        if (TextUtils.isEmpty(attr)) {
            return
        }
        val result: TextView = findViewById(R.id.goods_attr_result)
        result.text = attr.substring(0, attr.length - 1)
    }

    val choiceNum: Int? get() {
        // toInt throws NumberFormatException when the quantity text is empty or not a plain
        // integer.
        return mNumber?.text?.trim().toString().toInt()
    }

    /**
     * 验证当前用户选择的属性
     */
    fun checkChoiceAttrs(): ArrayList<GoodsAttrBean.GoodsSubAttrBean>? {
        // Results follow row order, then checked order within a row. Matching is by attr_value
        // text, so if several beans in one row share a value, each of them is added.
        val result = ArrayList<GoodsAttrBean.GoodsSubAttrBean>()
        mTagLayouts.forEach {
            // This is an unchecked cast. It relies on refreshGoodsAttr having stored a bean list
            // as the tag.
            val attrBeans = it.tag as List<GoodsAttrBean.GoodsSubAttrBean>
            val checkedTags = it.checkedTags
            checkedTags?.forEach { child ->
                run {
                    attrBeans.forEachIndexed { index: Int, goodsSubAttrBean: GoodsAttrBean.GoodsSubAttrBean ->
                        if (TextUtils.equals(child, goodsSubAttrBean.attr_value)) {
                            result.add(goodsSubAttrBean)
                        }
                    }
                }
            }
        }

        return result
    }

    /**
     * 隐藏商品详情标签
     */
    fun hideGoodDetailLabel() {
        mGoodDetailLabel?.visibility = View.GONE
    }

    val minusTv: SuperTextView? get() {
        return mMinus
    }

    val plusTv: SuperTextView? get() {
        return mPlus
    }

    val resultTv: TextView? get() {
        return mNumber
    }

    /**
     * 通过选择的属性刷新ui
     */
    fun refreshByAttrs(attrs: ArrayList<GoodsAttrBean.GoodsSubAttrBean>?) {
        // Every tag in every row is unchecked first. Then each row checks, for each given
        // attribute, the first bean whose attr_value matches. For example, given [红, XL], a colour
        // row [蓝, 红] checks index 1, and values missing from a row are skipped.
        mTagLayouts.forEach { tagLayout ->
            //当次layout里面的所有button的文本值
            val attrBeans = tagLayout.tag as List<GoodsAttrBean.GoodsSubAttrBean>?
            val index = attrBeans!!.size - 1
            if (index >= 0) {
                for (i in 0..index) {
                    tagLayout.setCheckTag(i, false)
                }
            }
            attrs?.forEach { attrBean ->
                run {
                    val checkAttrStr = attrBean.attr_value
                    if (attrBeans == null) return
                    //按顺序的和选中的准备一个个对比
                    if (index >= 0) {
                        for (i in 0..index) {
                            if (TextUtils.equals(checkAttrStr, attrBeans[i].attr_value)) {
                                tagLayout.setCheckTag(intArrayOf(i))
                                break
                            }
                        }
                    }
                }
            }
        }
    }


    companion object {

        /**
         * The listeners capture goodsInfo when they are bound, so a later stock change needs them
         * bound again. showTip is passed to both buttons unchanged.
         */
        fun initNumListener(
                mMinus: SuperTextView?,
                mNumber: TextView?,
                mPlus: SuperTextView?,
                goodsInfo: GoodsInfo?,
                activity: GoodsDetailActivity,
                beansTv: TextView?,
                actionBtn: SuperTextView?,
                showTip: Boolean = false) {

            mMinus?.setOnClickListener {
                minus(mMinus, mNumber, mPlus, goodsInfo, activity, beansTv, actionBtn, showTip)
            }

            mPlus?.setOnClickListener {
                plus(mMinus, mNumber, mPlus, goodsInfo, activity, beansTv, actionBtn, showTip)
            }
        }

        fun minus(
                mMinus: SuperTextView?,
                mNumber: TextView?,
                mPlus: SuperTextView?,
                goodsInfo: GoodsInfo?,
                activity: GoodsDetailActivity,
                beansTv: TextView?,
                actionBtn: SuperTextView?,
                showTip: Boolean = false,
                dlgShow: Boolean = false
        ) {

            // With zero stock the quantity is pinned to 0. The action button is still refreshed,
            // and this method returns early.
            if (goodsInfo?.goods_number == 0) {
                mNumber?.text = "0"
                GoodsDetailActivity.processActionBtnShow(mNumber, beansTv, actionBtn, goodsInfo, dlgShow)
                return
            }
            // Empty or non-digit text is read as 0.
            val strVal = mNumber?.text?.trim().toString()
            var currentNum = 0
            if (!TextUtils.isEmpty(strVal) && TextUtils.isDigitsOnly(strVal)) {
                currentNum = strVal.toInt()
            }
            // With more than one item in stock, a decrement always leaves room to increase again,
            // so plus is given the active colour.
            if (goodsInfo?.goods_number!! > 1) {
                mPlus?.setStrokeColor(Color.parseColor("#979797"))
                mPlus?.setTextColor(Color.parseColor("#979797"))
            }
            // The quantity never goes below 1. Pressing minus at 1 keeps 1, can show a toast, and
            // dims minus.
            if (currentNum == 1) {
                mNumber?.text = "1"
                if (showTip)
                    ToastUtil.showMessage("宝贝不能再少了")
                mMinus?.setStrokeColor(Color.parseColor("#E2E2E2"))
                mMinus?.setTextColor(Color.parseColor("#E2E2E2"))
                GoodsDetailActivity.processActionBtnShow(mNumber, beansTv, actionBtn, goodsInfo, dlgShow)
                return
            }

            mMinus?.setStrokeColor(Color.parseColor("#979797"))
            mMinus?.setTextColor(Color.parseColor("#979797"))
            // Example: 3 becomes 2 and minus stays active, while 2 becomes 1 and takes the branch
            // below, which dims minus. Every exit calls processActionBtnShow so the action button
            // follows the new quantity.
            val result = (currentNum - 1)
            if (result == 1) {
                mNumber?.text = "1"
                mMinus?.setStrokeColor(Color.parseColor("#E2E2E2"))
                mMinus?.setTextColor(Color.parseColor("#E2E2E2"))
                GoodsDetailActivity.processActionBtnShow(mNumber, beansTv, actionBtn, goodsInfo, dlgShow)
                return
            }

            mNumber?.text = (result).toString()
            GoodsDetailActivity.processActionBtnShow(mNumber, beansTv, actionBtn, goodsInfo, dlgShow)
        }

        fun plus(
                mMinus: SuperTextView?,
                mNumber: TextView?,
                mPlus: SuperTextView?,
                goodsInfo: GoodsInfo?,
                activity: GoodsDetailActivity,
                beansTv: TextView?,
                actionBtn: SuperTextView?,
                showTip: Boolean = false,
                dlgShow: Boolean = false) {

            //如果库存数为0,直接返回
            if (goodsInfo?.goods_number == 0) {
                // With zero stock, plus behaves like minus: it shows 0 and only refreshes the
                // action button.
                mNumber?.text = "0"
                GoodsDetailActivity.processActionBtnShow(mNumber, beansTv, actionBtn, goodsInfo, dlgShow)
                return
            }
            val strVal = mNumber?.text?.trim().toString()
            var result = 0
            if (!TextUtils.isEmpty(strVal) && TextUtils.isDigitsOnly(strVal)) {
                result = strVal.toInt()
            }
            // With more than one item in stock, an increment leaves room to go back down, so minus
            // becomes active.
            if (goodsInfo?.goods_number!! > 1) {
                mMinus?.setStrokeColor(Color.parseColor("#979797"))
                mMinus?.setTextColor(Color.parseColor("#979797"))
            }
            // Example with 5 in stock: shown 4 becomes 5, which is at least 5, so it clamps to 5
            // and dims plus without a toast. Shown 5 becomes 6, which also clamps to 5, and shows
            // "库存不足" when showTip is set.
            result++
            if (result >= goodsInfo?.goods_number!!) {
                mPlus?.setStrokeColor(Color.parseColor("#E2E2E2"))
                mPlus?.setTextColor(Color.parseColor("#E2E2E2"))

                mNumber?.text = goodsInfo?.goods_number!!.toString()
                if (showTip && result > goodsInfo?.goods_number!!) {
                    ToastUtil.showMessage("库存不足")
                }
                GoodsDetailActivity.processActionBtnShow(mNumber, beansTv, actionBtn, goodsInfo, dlgShow)
                return
            }

            //设置数量
            mNumber?.text = (result).toString()
            mPlus?.setStrokeColor(Color.parseColor("#979797"))
            mPlus?.setTextColor(Color.parseColor("#979797"))

            mMinus?.setStrokeColor(Color.parseColor("#979797"))
            mMinus?.setTextColor(Color.parseColor("#979797"))
            GoodsDetailActivity.processActionBtnShow(mNumber, beansTv, actionBtn, goodsInfo, dlgShow)
        }
    }
}
