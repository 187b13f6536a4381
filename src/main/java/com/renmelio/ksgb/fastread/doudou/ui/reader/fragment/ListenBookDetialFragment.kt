/*
 * Shows an audiobook's detail tab: it takes the AudioBookInfo passed in the arguments and shows
 * its short intro in a collapsible view, or an empty-state view when there is no intro. It then
 * requests private recommendations for the book's id. The response comes back through
 * onSuccessful, which builds the adapter and attaches it to the recycler view. Tapping a
 * recommendation opens ListenBookActivity for that book and finishes the current activity. Because
 * initData calls requireView, it must run after the fragment's view exists.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.ReadBookHttpClient
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.commonlib.utils.RoundImageView
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenBookActivity
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo
import com.renmelio.ksgb.fastread.model.reader.AudioBookPrivateResponseBean
import com.renmelio.ksgb.fastread.widget.CollapsedTextView

class ListenBookDetialFragment : BaseFragment() {

    /**
     * Assigned only in setPrivateAdapter, so any access before the recommendation response arrives
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: Adapter

    /**
     * Stays null when there are no arguments or no "book_detail" entry; the intro then counts as
     * empty and the request is sent with a null book_id.
     */
    private var bookDetail: AudioBookInfo? = null

    override fun initData() {
        if (arguments != null) {
            bookDetail = arguments?.getSerializable("book_detail") as AudioBookInfo?
        }
        // TextUtils.isEmpty treats null as empty, so a missing bookDetail or a missing intro both
        // reach this branch.
        if (TextUtils.isEmpty(bookDetail?.short_intro)) {
            val bookDescEmptyTextView = requireView().findViewById<TextView>(R.id.book_desc_empty)
            bookDescEmptyTextView.visibility = View.VISIBLE
            val bookDescCollapsedTextView = requireView().findViewById<CollapsedTextView>(R.id.book_desc)
            bookDescCollapsedTextView.visibility = View.GONE
        } else {
            val bookDescEmptyTextView = requireView().findViewById<TextView>(R.id.book_desc_empty)
            bookDescEmptyTextView.visibility = View.GONE
            val bookDescCollapsedTextView = requireView().findViewById<CollapsedTextView>(R.id.book_desc)
            bookDescCollapsedTextView.visibility = View.VISIBLE

            val bookDescCollapsedTextViewText = requireView().findViewById<CollapsedTextView>(R.id.book_desc)
            bookDescCollapsedTextViewText.text = bookDetail?.short_intro
            // Each tap switches the intro between its collapsed and expanded state.
            requireView().findViewById<CollapsedTextView>(R.id.book_desc).setOnClickListener {
                val tv: CollapsedTextView = requireView().findViewById<CollapsedTextView>(R.id.book_desc)
                tv.toggleExpanded()
            }
        }
        // The request is sent whichever branch ran, so recommendations load even when there is no
        // intro.
        getPrivateRecommend()
    }

    private fun getPrivateRecommend() {
        // Passes this fragment as the listener, so the result is delivered to onSuccessful below.
        ReadBookHttpClient.getInstance().getAudioPrivateRecommend(mContext, comp, this, bookDetail?.book_id)
    }

    override fun onSuccessful(o: Any?, `object`: Int, any: MutableMap<Any, Any>?) {
        // request code of the private recommendation request
        if (`object` == 60011) {
            setPrivateAdapter(o as MutableList<AudioBookPrivateResponseBean>)
        }
    }

    private fun setPrivateAdapter(list: MutableList<AudioBookPrivateResponseBean>) {
        // A fresh adapter is built for each successful response, replacing any earlier one on the
        // recycler view.
        adapter = Adapter(context)

        adapter.setOnItemClickListener(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The position indexes the captured response list; it matches the row because the
                // new adapter's data is filled from that same list in the same order. Finishing
                // the activity afterwards replaces the current screen with the chosen book.
                startActivity(Intent(activity, ListenBookActivity::class.java).putExtra("key_book_id", list[position].book_id))
                activity?.finish()
            }
        })

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycle_view)
        recyclerView.adapter = adapter

        adapter.data.addAll(list)
    }


    override fun getLayoutId() = R.layout.listen_book_detail_fragment

    class Adapter : BaseQuickAdapter<AudioBookPrivateResponseBean> {
        constructor(context: Context?) : super(context)

        /**
         * Binds one recommendation row: cover, title, intro, author, a status label and a category
         * label.
         */
        override fun convert(holder: BaseViewHolder?, bean: AudioBookPrivateResponseBean?, position: Int) {
            val url = bean?.cover_url
            val coverImageView = holder?.itemView?.findViewById<RoundImageView>(R.id.cover_zhongbang)
            GlideImageLoader.load(url, coverImageView)
            holder?.itemView?.findViewById<TextView>(R.id.book_title_zhongbang)?.text = bean?.book_title
            holder?.itemView?.findViewById<TextView>(R.id.book_intro)?.text = bean?.short_intro
            holder?.itemView?.findViewById<TextView>(R.id.book_author)?.text = bean?.author_name
            // A writing_process of exactly 1 selects the first fixed status label; any other
            // value, or a null bean, selects the second.
            if (bean != null && bean.writing_process == 1) {
                holder?.itemView?.findViewById<TextView>(R.id.book_status)?.text = "完本"
            } else {
                holder?.itemView?.findViewById<TextView>(R.id.book_status)?.text = "连载"
            }
            // The label is made visible first because a recycled row may still be hidden from an
            // earlier bind where no category name was found.
            holder?.itemView?.findViewById<TextView>(R.id.book_label)?.visibility = View.VISIBLE
            // Prefers the second-level category name and falls back to the first-level one. For
            // example, an empty level-2 name and a level-1 name "Fantasy" shows "Fantasy"; if both
            // are missing or empty, the label is hidden.
            if (bean?.category_id_2_info != null && bean?.category_id_2_info?.name?.isNotEmpty() == true) {
                val category_label = bean?.category_id_2_info
                holder?.itemView?.findViewById<TextView>(R.id.book_label)?.text = category_label?.name
            } else if (bean?.category_id_1_info != null && bean?.category_id_1_info?.name?.isNotEmpty() == true) {
                val category_label = bean?.category_id_1_info
                holder?.itemView?.findViewById<TextView>(R.id.book_label)?.text = category_label?.name
            } else {
                holder?.itemView?.findViewById<TextView>(R.id.book_label)?.visibility = View.GONE
            }
        }

        override fun attachLayoutRes(): Int {
            return R.layout.listen_book_private_item
        }
    }

    /**
     * Left empty; all view setup happens in initData.
     */
    override fun initView() {
    }
}
