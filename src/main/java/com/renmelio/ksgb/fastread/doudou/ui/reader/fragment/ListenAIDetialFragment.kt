/*
 * Shows a book's introduction and a list of recommended books on a listening detail page. Setting
 * bookDetail, or initData when the detail arrived before the view, runs setPageData. That fills
 * the intro or its empty placeholder, then requests recommendations for the book id. The reply
 * comes back to this fragment in onSuccessful under request code 60009, which builds a new adapter
 * and fills the list. Tapping an item passes that book's id to the callback.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.ReadBookHttpClient
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener
import com.renmelio.ksgb.fastread.commonlib.utils.RoundImageView
import com.renmelio.ksgb.fastread.doudou.R
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener
import com.renmelio.ksgb.fastread.model.reader.AiBookPrivateBean
import com.renmelio.ksgb.fastread.model.reader.AiBookPrivateResponseBean
import com.renmelio.ksgb.fastread.model.reader.ReadBookDetailBean
import com.renmelio.ksgb.fastread.widget.CollapsedTextView

class ListenAIDetialFragment : BaseFragment() {
    /**
     * The setter renders at once when the view exists; a detail given before it (the pager has not
     * made its pages yet) is rendered by initData.
     */
    var bookDetail: ReadBookDetailBean? = null
        set(value) {
            field = value
            if (view != null) setPageData()
        }

    private lateinit var adapter: Adapter

    private var callback: CallBack? = null

    override fun getLayoutId(): Int {
        return R.layout.listen_book_detail_fragment
    }

    override fun initView() {
    }

    override fun initData() {
        if (bookDetail != null) setPageData()
    }

    fun setCallback(callback: CallBack?) {
        this.callback = callback
    }

    /**
     * An explicitly set callback wins. Otherwise the host context is used and cached when it
     * implements CallBack. Null means taps on recommended books do nothing.
     */
    fun getCallback(): CallBack? {
        if (callback is CallBack) {
            return callback
        }
        if (context is CallBack) {
            callback = context as CallBack
            return callback
        }
        return null
    }

    private fun setPageData() {
        // Runs on the intro itself, which may be null. TextUtils.isEmpty treats null and "" alike,
        // so both show the placeholder and hide the collapsible text.
        bookDetail?.book_info?.book_intro.apply {
            if (!TextUtils.isEmpty(this)) {
                requireView().findViewById<TextView>(R.id.book_desc_empty).visibility = View.GONE
                requireView().findViewById<CollapsedTextView>(R.id.book_desc).visibility = View.VISIBLE

                requireView().findViewById<CollapsedTextView>(R.id.book_desc).text = this
                // Each tap flips the collapsible text between its collapsed and expanded states.
                requireView().findViewById<CollapsedTextView>(R.id.book_desc).setOnClickListener {
                    requireView().findViewById<CollapsedTextView>(R.id.book_desc).toggleExpanded()
                }
            } else {
                requireView().findViewById<TextView>(R.id.book_desc_empty).visibility = View.VISIBLE
                requireView().findViewById<CollapsedTextView>(R.id.book_desc).visibility = View.GONE
            }
        }

        // Sent every time setPageData runs, whether or not there is an intro. So each new
        // bookDetail starts a fresh request.
        getPriaveteCommentList()
    }

    private fun getPriaveteCommentList() {
        // The fragment itself is the listener, so the reply arrives in onSuccessful. The book id
        // is null when the detail or its book_info is missing.
        ReadBookHttpClient.getInstance().getAIPrivateRecommend(mContext, getComp(), this as SubscriberListener, bookDetail?.book_info?.book_id);
    }

    private fun setPrivateAdapter(list: MutableList<AiBookPrivateBean>) {
        // A new adapter is made for each reply, so a later reply replaces the shown list rather
        // than adding to it.
        adapter = Adapter(context)
        adapter.setOnItemClickListener(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The position indexes the list captured for this adapter. It matches the
                // adapter's rows because they are filled from that same list.
                getCallback()?.newBook(list[position].book_id.toString())
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recycle_view).adapter = adapter
        adapter.data.addAll(list)
    }

    interface CallBack {
        fun newBook(bookId: String)
    }

    override fun onSuccessful(obj: Any?, request: Int, message: MutableMap<Any?, Any?>?) {
        when (request) {
            // Only code 60009 is handled; replies to any other request are ignored.
            60009 -> {
                val response = obj as AiBookPrivateResponseBean
                setPrivateAdapter(response.rows as MutableList<AiBookPrivateBean>)
            }
        }
    }

    class Adapter(context: Context?) : BaseQuickAdapter<AiBookPrivateBean>(context) {
        override fun attachLayoutRes(): Int {
            return R.layout.listen_book_private_item
        }

        override fun convert(holder: BaseViewHolder?, bean: AiBookPrivateBean?, position: Int) {
            GlideImageLoader.load(bean?.cover_url, holder?.itemView?.findViewById<RoundImageView>(R.id.cover_zhongbang))
            holder?.itemView?.findViewById<TextView>(R.id.book_title_zhongbang)?.text = bean?.book_title

            holder?.itemView?.findViewById<TextView>(R.id.book_intro)?.text = bean?.book_intro
            holder?.itemView?.findViewById<TextView>(R.id.book_author)?.text = bean?.author_name
            // A writing_process of 1 shows "完本"; any other value, including a missing bean, shows
            // "连载".
            if (bean?.writing_process == 1) {
                holder?.itemView?.findViewById<TextView>(R.id.book_status)?.text = "完本"
            } else {
                holder?.itemView?.findViewById<TextView>(R.id.book_status)?.text = "连载"
            }
            // Made visible first because holders are reused, and a previous row may have hidden
            // the label.
            holder?.itemView?.findViewById<TextView>(R.id.book_label)?.visibility = View.VISIBLE
            // Prefers the second-level category name and falls back to the first-level one. For
            // example, second-level "" and first-level "X" shows X; both missing or empty hides
            // the label.
            if (bean?.category_id_2_info != null && bean.category_id_2_info.name.length > 0) {
                holder?.itemView?.findViewById<TextView>(R.id.book_label)?.text ="${bean.category_id_2_info.name}"
            } else if (bean?.category_id_1_info != null && bean.category_id_1_info.name.length > 0) {
                holder?.itemView?.findViewById<TextView>(R.id.book_label)?.text = bean.category_id_1_info.name
            } else {
                holder?.itemView?.findViewById<TextView>(R.id.book_label)?.visibility = View.GONE
            }
        }

    }

}
