/*
 * Shows an audiobook's chapters as a list in a dialog anchored to the bottom of the screen, and
 * reports the chapter the user picks to a CallBack. After the view is created, setPageData asks
 * the callback for the play state and chapter list, fills an Adapter with a copy of the list, and
 * scrolls to the playing chapter. setListener then wires the close button, the sort toggle and
 * item clicks. The sort toggle reverses only the adapter's copy, so mChapterList keeps the
 * original order and is used to map each picked chapter back to its original index.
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
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.reader.toTime
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import java.util.concurrent.TimeUnit

class ListenBookChapterListFragment : BaseFragment() {


    // Falls back to the hosting context when no callback was set explicitly
    var callback: CallBack? = null
        get() {
            if (field is CallBack) return field
            if (context is CallBack) {
                field = context as CallBack
                return field
            }
            return null
        }

    var currentPalying: Boolean = false

    /**
     * Created in setPageData, so it must not be touched before that call.
     */
    private lateinit var adapter: Adapter
    /**
     * Original chapter order, never reversed; item clicks look up indices here.
     */
    private lateinit var mChapterList: MutableList<AudioBookInfo.Chapter>
    /**
     * True while the adapter shows chapters in their original order.
     */
    private var ascending = true


    /**
     * Starts from the base dialog, then adds the AnimBottom window animation and pins the window
     * to the bottom edge.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = R.style.AnimBottom//设置窗口弹出动画
        dialog.window?.setGravity(Gravity.BOTTOM)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.listen_book_chapter_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setPageData must run first, because setListener reads the lateinit adapter.
        setPageData()
        setListener()
    }


    private fun setListener() {
        requireView().findViewById<TextView>(R.id.close).setOnClickListener {
            dismiss()
        }

        // Each tap reverses adapter.data in place and flips the arrow icon, so two taps restore
        // the original order.
        requireView().findViewById<ImageView>(R.id.sort_chapter_iv).setOnClickListener {
            if (ascending) {
                setAscending(false)
                adapter.data.reverse()
                adapter.notifyDataSetChanged()
                // Only the switch to descending scrolls to the top, which shows what was the last
                // chapter.
                requireView().findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
            } else {
                setAscending(true)
                adapter.data.reverse()
                adapter.notifyDataSetChanged()
            }
        }

        adapter.setOnItemClickListener { view, position ->
            // The adapter's list may be reversed, so resolve the chapter from it
            val chapter = adapter.data[position]
            // With chapters 1..5 shown in descending order, tapping position 0 gives chapter 5,
            // and indexOf returns 4. indexOf uses equals, so if two chapters are equal, the first
            // match is used.
            callback?.toPlayChapterItem(chapter, mChapterList.indexOf(chapter))
            dismiss()
        }
    }

    private fun setPageData() {
        // Throws if no callback was set and the context does not implement CallBack.
        val currentPlay = callback!!.getCurrentPlayState()
        adapter = Adapter(context, currentPlay)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = this@ListenBookChapterListFragment.adapter
        }
        mChapterList = callback?.getChapterList() as MutableList<AudioBookInfo.Chapter>
        // addAll copies the elements, so reversing adapter.data leaves mChapterList unchanged.
        adapter.data.addAll(mChapterList)
        adapter.notifyDataSetChanged()
        requireView().findViewById<TextView>(R.id.chapter_total_tv).text = "共" + mChapterList.size + "章"
        requireView().findViewById<TextView>(R.id.chapter_state_tv).text = "已完结"

        // The list starts in ascending order here, so an index in mChapterList equals the adapter
        // position.
        mChapterList.forEachIndexed { index, chapter ->
            if (chapter.isPlaying) {
                requireView().findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(index)
                // Returns from setPageData itself, so only the first chapter marked as playing is
                // scrolled to.
                return
            }
        }
    }


    /**
     * Updates the flag and swaps the sort icon; reordering the data is left to the caller.
     */
    private fun setAscending(asc: Boolean) {
        ascending = asc
        if (ascending) {
            requireView().findViewById<ImageView>(R.id.sort_chapter_iv).setImageResource(R.mipmap.reader_book_chapter_list_down)
        } else {
            requireView().findViewById<ImageView>(R.id.sort_chapter_iv).setImageResource(R.mipmap.reader_book_chapter_up)
        }
    }

    interface CallBack {
        fun toPlayChapterItem(chapter: AudioBookInfo.Chapter, index: Int)
        fun getCurrentPlayState(): Boolean
        fun getChapterList(): List<AudioBookInfo.Chapter>
    }


    /**
     * The play state is fixed when the adapter is built, so the track animation does not follow
     * play or pause changes made while the list is open.
     */
    class Adapter(context: Context?, private val mCurrentPlay: Boolean) : BaseQuickAdapter<AudioBookInfo.Chapter>(context) {

        /**
         * Holds only the animation started most recently; binding a later playing row replaces it.
         */
        private var animationDrawable: AnimationDrawable? = null

        override fun convert(holder: BaseViewHolder?, t: AudioBookInfo.Chapter?, position: Int) {
            t?.let {
                holder?.itemView?.findViewById<TextView>(R.id.chapter_name)?.text = "第" + it.sort + "章"
                holder?.itemView?.findViewById<TextView>(R.id.time)?.text = "总时长: " + toTime(it.duration, TimeUnit.SECONDS)
                // Rows are recycled, so both icons are hidden first and shown again only by the
                // branches below.
                DisplayUtils.gone(holder?.itemView?.findViewById<ImageView>(R.id.audio_track))
                DisplayUtils.gone(holder?.itemView?.findViewById<ImageView>(R.id.img))

                if (t.isPlaying) {
                    holder?.itemView?.findViewById<TextView>(R.id.chapter_name)?.setTextColor(Color.parseColor("#ff333333"))
                    // A playing chapter gets dark text. The animated track icon is shown and
                    // started only when playback is active.
                    if (mCurrentPlay) {
                        DisplayUtils.visible(holder?.itemView?.findViewById<ImageView>(R.id.audio_track))
                        holder?.itemView?.findViewById<ImageView>(R.id.audio_track)?.setImageResource(R.drawable.listen_book_chapter_track)
                        animationDrawable = holder?.itemView?.findViewById<ImageView>(R.id.audio_track)?.drawable as AnimationDrawable
                        animationDrawable?.start()
                    } else {
                        holder?.itemView?.findViewById<ImageView>(R.id.audio_track)?.visibility = View.GONE
                    }
                } else {
                    // Rebinding the playing row to a non-playing chapter stops the stored animation.
                    if (holder?.itemView?.findViewById<ImageView>(R.id.audio_track)?.drawable === animationDrawable) {
                        animationDrawable?.stop()
                    }
                    holder?.itemView?.findViewById<TextView>(R.id.chapter_name)?.setTextColor(Color.parseColor("#ff999999"))
                    // For non-VIP users, type "1" shows a lock icon and type "2" shows a VIP icon.
                    // Any other type, or a VIP user, shows neither icon.
                    if (!MMKVUserManager.getInstance().isVip) {
                        when {
                            t.type == "1" -> {
                                DisplayUtils.visible(holder?.itemView?.findViewById<ImageView>(R.id.img))
                                holder?.itemView?.findViewById<ImageView>(R.id.img)?.setImageResource(R.mipmap.ic_audio_chapter_lock)
                            }
                            t.type == "2" -> {
                                DisplayUtils.visible(holder?.itemView?.findViewById<ImageView>(R.id.img))
                                holder?.itemView?.findViewById<ImageView>(R.id.img)?.setImageResource(R.mipmap.ic_audio_chapter_vip)
                            }
                            else -> {
                            }
                        }
                    }
                }
                // Makes the let block evaluate to Unit instead of to the value of the if
                // expression.
                Unit
            }
        }

        override fun attachLayoutRes(): Int {
            return R.layout.item_audio_book_chapter
        }
    }
}
