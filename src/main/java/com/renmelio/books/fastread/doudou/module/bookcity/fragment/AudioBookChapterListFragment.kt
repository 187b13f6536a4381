/*
 * Shows an audio book's chapter list and turns taps and previous/next requests into play requests.
 * onViewCreated reads the book id, builds the adapter over the shared chapters list, registers on
 * EventBus and starts the first load. Every load replaces the list in place and renumbers it. The
 * order switch changes the sort parameter and reloads, so the previous/next lookup always works on
 * the order currently shown. The fragment stays registered until onDestroyView.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.dl7.recycler.helper.RecyclerViewHelper
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo
import com.renmelio.books.fastread.doudou.module.bookcity.event.AudioBookChapterOrderChangeEvent
import com.renmelio.books.fastread.doudou.module.bookcity.event.AudioBookPlayEvent
import com.renmelio.books.fastread.doudou.module.bookcity.event.AudioBookPlayNextEvent
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.AudioBookPageParams
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The chapters tab of the audio book page. A tap plays the chapter; the page's previous/next
 * buttons (AudioBookPlayNextEvent) play the neighbour of the given chapter in this list, and the
 * order switch reloads it oldest or newest first.
 */
class AudioBookChapterListFragment : BaseFragment() {
    /**
     * Kept for the fragment's whole life, so a sort set by handleOrderChange also applies to every
     * later reload.
     */
    private val params = AudioBookPageParams()
    /**
     * The adapter is built over this same list, so loadChapters clears and refills it in place
     * rather than replacing it.
     */
    private val chapters = ArrayList<AudioBookInfo.Chapter>()
    private lateinit var adapter: BaseQuickAdapter<AudioBookInfo.Chapter>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_audio_book_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        params.book_id = (arguments?.getSerializable(KEY_BOOK) as AudioBookInfo?)?.book_id
        // Load-more is switched off below, so whatever one request returns with this num is the
        // whole list.
        params.num = 1000
        adapter = object : BaseQuickAdapter<AudioBookInfo.Chapter>(context, chapters) {
            override fun attachLayoutRes() = R.layout.item_audio_book_chapter

            override fun convert(holder: BaseViewHolder, item: AudioBookInfo.Chapter, position: Int) {
                // title is preferred, then chapter_title, then an empty string, so a chapter with
                // neither still binds.
                holder.getView<TextView>(R.id.title).text = item.title ?: item.chapter_title ?: ""
                holder.convertView.setOnClickListener {
                    EventBus.getDefault().post(AudioBookPlayEvent(item, AudioBookPlayEvent.PLAY, true))
                }
            }
        }
        adapter.enableLoadMore(false)
        RecyclerViewHelper.initRecyclerViewV(context, view.findViewById<RecyclerView>(R.id.recycler_view), adapter)
        // Registered only after the adapter exists, because handlePlayNext reads chapters and may
        // post at once.
        EventBus.getDefault().register(this)
        loadChapters()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("CheckResult")
    private fun loadChapters() {
        BookCityServices.get().getAudioBookChapterList(params)
            .compose(asyncRequest())
            .subscribe({ result ->
                chapters.clear()
                chapters.addAll(result.data())
                // With three chapters the indices are 0, 1 and 2, only index 0 is isFirst and only
                // index 2 is isLast; a single chapter is both.
                chapters.forEachIndexed { index, chapter ->
                    chapter.index = index
                    chapter.isFirst = index == 0
                    chapter.isLast = index == chapters.size - 1
                }
                adapter.notifyDataSetChanged()
            }, {
                // On failure the list keeps its previous contents and only a message is shown.
                ToastUtil.showMessage(it.message("数据获取失败"))
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleOrderChange(event: AudioBookChapterOrderChangeEvent) {
        // Ascending maps to "0" and descending to "1"; the reload then replaces the list in the
        // new order.
        params.sort = if (event.ascending) "0" else "1"
        loadChapters()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePlayNext(event: AudioBookPlayNextEvent) {
        // Gives -1 when no chapter in the list has the event chapter's id.
        val current = chapters.indexOfFirst { it.chapter_id == event.chapter?.chapter_id }
        // With current 4, next 1 targets index 5 and next -1 targets 3. When the chapter is not
        // found, the first chapter is played. A target past either end, or an empty list, returns
        // without posting.
        val target = chapters.getOrNull(if (current < 0) 0 else current + event.next) ?: return
        // Passes the event's showFlowHint through, while a tap always sends true.
        EventBus.getDefault().post(AudioBookPlayEvent(target, AudioBookPlayEvent.PLAY, event.showFlowHint))
    }

    companion object {
        private const val KEY_BOOK = "book"

        fun newInstance(bookInfo: AudioBookInfo?): AudioBookChapterListFragment {
            val fragment = AudioBookChapterListFragment()
            // A null bookInfo is allowed; params.book_id is then null.
            fragment.arguments = Bundle().apply { putSerializable(KEY_BOOK, bookInfo) }
            return fragment
        }
    }
}
