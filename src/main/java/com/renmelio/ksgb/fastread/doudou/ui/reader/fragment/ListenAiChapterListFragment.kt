/*
 * Shows a bottom-anchored dialog that lists chapters for listening and lets the user flip their
 * order and pick one to play. Once the view exists, setPageData fills the adapter from the
 * CallBack's chapter list and scrolls to the last read chapter; setListener then wires the close,
 * sort and row clicks. The ascending flag is the shared state: the sort button flips it while
 * reversing only adapter.data, and row clicks use it to map a displayed row back to an index in
 * mChapterList.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder

class ListenAiChapterListFragment : BaseFragment() {

    /**
     * Order currently shown; the row click handler reads it to mirror positions.
     */
    private var ascending = true

    private lateinit var adapter: Adapter

    /**
     * Chapters in the order the callback supplied them; the sort button reverses adapter.data,
     * never this list.
     */
    private lateinit var mChapterList: MutableList<SimpleChapterBean>

    /**
     * Bottom gravity plus the AnimBottom window animation make the dialog slide from the screen's
     * lower edge; the window is null-checked because Dialog.getWindow can return null.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.attributes?.windowAnimations = R.style.AnimBottom
        window?.setGravity(Gravity.BOTTOM)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.listen_book_chapter_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setPageData must run first because it initializes the lateinit adapter, which
        // setListener uses right away.
        setPageData()
        setListener()
    }

    private fun setListener() {
        requireView().findViewById<TextView>(R.id.close).setOnClickListener {
            dismiss()
        }

        // Each tap reverses the adapter's list in place and flips the flag; switching to
        // descending also scrolls to row 0 so the start of the new order is visible.
        requireView().findViewById<ImageView>(R.id.sort_chapter_iv).setOnClickListener {
            if (ascending) {
                setAscending(false)
                adapter.data.reverse()
                adapter.notifyDataSetChanged()

                requireView().findViewById<RecyclerView>(R.id.recycler_view)
                    .scrollToPosition(0)
            } else {
                setAscending(true)
                adapter.data.reverse()
                adapter.notifyDataSetChanged()
            }
        }

        adapter.setOnItemClickListener(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Row indices are checked against the chapter count. For example, with 10 chapters
                // in descending order, row 0 maps to index 9 and row 3 to index 6.
                if (position >= 0 && position < mChapterList.size) {
                    // In descending order the displayed position is mirrored onto the original list
                    if (ascending) {
                        callback?.toPlayChapterItem(mChapterList.get(position), position)
                    } else {
                        callback?.toPlayChapterItem(mChapterList.get(mChapterList.size - 1 - position), mChapterList.size - 1 - position)
                    }
                    dismiss()
                }
            }
        })
    }

    private fun setPageData() {
        // callback!! throws if no callback was set and the context does not implement CallBack.
        // currentPlayState is read only here, so the adapter never sees later changes.
        adapter = Adapter(context, callback!!.currentPlayState)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        mChapterList = callback?.chapterList as MutableList<SimpleChapterBean>
        adapter.data.addAll(mChapterList)
        adapter.notifyDataSetChanged()
        // The count comes from the full list, so 120 chapters gives 共120章.
        requireView().findViewById<TextView>(R.id.chapter_total_tv).text = "共" + mChapterList.size + "章"
        requireView().findViewById<TextView>(R.id.chapter_state_tv).text = "已完结"

        scrollToCurrentPlay()
    }

    private fun scrollToCurrentPlay() {
        // Every read chapter triggers a scroll, so the list ends on the last chapter with isRead
        // set; if none is read, no scroll happens.
        mChapterList.forEachIndexed { index, chapterBean ->
            if (chapterBean.isRead) {
                requireView().findViewById<RecyclerView>(R.id.recycler_view)
                    .scrollToPosition(index)
            }
        }
    }

    /**
     * Stores the flag and swaps the sort icon to match; callers reverse the data themselves.
     */
    private fun setAscending(ascending: Boolean) {
        this.ascending = ascending
        if (ascending) {
            requireView().findViewById<ImageView>(R.id.sort_chapter_iv)
                .setImageResource(R.mipmap.reader_book_chapter_list_down)
        } else {
            requireView().findViewById<ImageView>(R.id.sort_chapter_iv)
                .setImageResource(R.mipmap.reader_book_chapter_up)
        }
    }


    /**
     * Binds one chapter row; the play state is fixed when the adapter is built.
     */
    class Adapter(context: Context?, currentPlay: Boolean) : BaseQuickAdapter<SimpleChapterBean>(context) {

        /**
         * Holds only the most recently started track animation.
         */
        private var animationDrawable: AnimationDrawable? = null
        private var mCurrentPlay: Boolean? = null

        init {
            this.mCurrentPlay = currentPlay
        }

        /**
         * Read rows get dark text and, while playing, the animated track icon; unread rows get
         * grey text and a hidden icon. A null bean or play state throws NullPointerException.
         */
        override fun convert(holder: BaseViewHolder?, bean: SimpleChapterBean?, i: Int) {
            holder?.itemView?.findViewById<TextView>(R.id.chapter_name)?.text = "第${bean?.sort}章"
            if (bean?.isRead ?: throw  NullPointerException()) {
                holder?.itemView?.findViewById<TextView>(R.id.chapter_name)
                    ?.setTextColor(Color.parseColor("#ff333333"))
                if (mCurrentPlay ?: throw  NullPointerException()) {
                    holder?.itemView?.findViewById<ImageView>(R.id.audio_track)?.visibility =
                        View.VISIBLE
                    holder?.itemView?.findViewById<ImageView>(R.id.audio_track)
                        ?.setImageResource(R.drawable.listen_book_chapter_track)
                    // The cast requires listen_book_chapter_track to be an animation drawable, or
                    // it throws ClassCastException.
                    animationDrawable =
                        holder?.itemView?.findViewById<ImageView>(R.id.audio_track)?.drawable as AnimationDrawable
                    animationDrawable?.start()
                }else {
                    holder?.itemView?.findViewById<ImageView>(R.id.audio_track)?.visibility =
                        View.GONE
                }
            } else {
                // Stops only a track animation left on this row's own view.
                (holder?.itemView?.findViewById<ImageView>(R.id.audio_track)?.drawable as? AnimationDrawable)?.stop()
                holder?.itemView?.findViewById<TextView>(R.id.chapter_name)
                    ?.setTextColor(Color.parseColor("#ff999999"))
                holder?.itemView?.findViewById<ImageView>(R.id.audio_track)?.visibility = View.GONE
            }
        }

        override fun attachLayoutRes(): Int {
            return R.layout.item_ai_book_chapter
        }

    }

    /**
     * Host contract: supplies chapters and play state, and receives the chosen chapter with its
     * index in the original order.
     */
    interface CallBack {
        val chapterList: List<SimpleChapterBean>
        val currentPlayState: Boolean

        fun toPlayChapterItem(chapter: SimpleChapterBean, position: Int)
    }

    /**
     * When nothing was assigned, the getter falls back to the host context and caches it once
     * found; it stays null if the context does not implement CallBack.
     */
    var callback: CallBack? = null
        get() {
            if (field == null) {
                if (context is CallBack) {
                    field = context as CallBack
                }
                return field
            } else {
                return field
            }
        }
}
