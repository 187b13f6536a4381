/*
 * Shows an audio book's chapters, loaded over HTTP, and turns taps and previous/next requests into
 * play events on the default EventBus. onViewCreated builds the adapter over the shared chapters
 * list, registers for events and requests the chapters with this fragment as listener.
 * onSuccessful hands the result to setChapters, which stamps each chapter's index, isFirst and
 * isLast from its load position. Order changes reverse the list in place, while play-next lookups
 * sort by the stamped index, so neighbours follow load order whatever the display order.
 * onDestroyView disposes pending requests and unregisters.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.dl7.recycler.helper.RecyclerViewHelper
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.ReadBookHttpClient
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.AudioBookChapterOrderChangeEvent
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.AudioBookPlayEvent
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.AudioBookPlayNextEvent
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The chapters tab of the audio book page. A tap plays the chapter; the page's previous/next
 * buttons (AudioBookPlayNextEvent) play the neighbour of the given chapter in this list, and the
 * order switch shows it oldest or newest first.
 */
class AudioBookChapterListFragment : Fragment(), SubscriberListener {
    private val chapters = ArrayList<AudioBookInfo.Chapter>()
    private val disposables = CompositeDisposable()
    private lateinit var adapter: BaseQuickAdapter<AudioBookInfo.Chapter>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_audio_book_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter reads the chapters list itself, so setChapters and handleOrderChange only
        // mutate that list and call notifyDataSetChanged.
        adapter = object : BaseQuickAdapter<AudioBookInfo.Chapter>(context, chapters) {
            override fun attachLayoutRes() = R.layout.item_audio_book_chapter

            override fun convert(holder: BaseViewHolder, item: AudioBookInfo.Chapter, position: Int) {
                // Falls back to audio_title, then to empty text, when title is null.
                holder.getView<TextView>(R.id.title).text = item.title ?: item.audio_title ?: ""
                holder.convertView.setOnClickListener {
                    // The third argument is the slot that handlePlayNext fills from showFlowHint;
                    // taps always pass true.
                    EventBus.getDefault().post(AudioBookPlayEvent(item, AudioBookPlayEvent.PLAY, true))
                }
            }
        }
        adapter.enableLoadMore(false)
        RecyclerViewHelper.initRecyclerViewV(context, view.findViewById<RecyclerView>(R.id.recycler_view), adapter)
        // Registers only after adapter is assigned, because both handlers call it and a lateinit
        // read before assignment throws.
        EventBus.getDefault().register(this)
        // With no book argument, a null book_id is passed to the request.
        val book = arguments?.getSerializable(KEY_BOOK) as AudioBookInfo?
        ReadBookHttpClient.getInstance().getBookAudioDetailChapter(context, disposables, this, book?.book_id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes running requests but leaves the container usable, so a recreated view can
        // add new ones.
        disposables.clear()
        EventBus.getDefault().unregister(this)
    }

    override fun onSuccessful(result: Any?, what: Int, extras: MutableMap<Any?, Any?>?) {
        @Suppress("UNCHECKED_CAST")
        setChapters(result as List<AudioBookInfo.Chapter>? ?: emptyList())
    }

    override fun onFail(message: String?, code: Int, extras: MutableMap<Any?, Any?>?) {
        ToastUtil.showMessage(message ?: "数据获取失败")
    }

    private fun setChapters(list: List<AudioBookInfo.Chapter>) {
        // Copies first because, if list were chapters itself, clear would empty it before addAll.
        val copy = ArrayList(list)
        chapters.clear()
        chapters.addAll(copy)
        chapters.forEachIndexed { index, chapter ->
            chapter.index = index
            chapter.isFirst = index == 0
            // With three chapters the indexes are 0, 1 and 2, isFirst holds only for 0 and isLast
            // only for 2; a single chapter is both.
            chapter.isLast = index == chapters.size - 1
        }
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleOrderChange(event: AudioBookChapterOrderChangeEvent) {
        // Reads the current order from the stamped indexes at both ends: first 2 and last 0 means
        // descending; lists of zero or one chapter count as ascending.
        val ascending = chapters.size < 2 || chapters.first().index < chapters.last().index
        if (ascending != event.ascending) {
            chapters.reverse()
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePlayNext(event: AudioBookPlayNextEvent) {
        // Sorting by the stamped index restores load order even while the list is shown reversed.
        val sorted = chapters.sortedBy { it.index }
        val current = sorted.indexOfFirst { it.chapter_id == event.chapter?.chapter_id }
        // An unknown or null chapter starts at the first chapter; otherwise next is added, so
        // current 1 with next -1 gives 0. An out-of-range target posts nothing.
        val target = sorted.getOrNull(if (current < 0) 0 else current + event.next) ?: return
        EventBus.getDefault().post(AudioBookPlayEvent(target, AudioBookPlayEvent.PLAY, event.showFlowHint))
    }

    companion object {
        private const val KEY_BOOK = "book"

        /**
         * The book travels in the arguments bundle, which the fragment manager keeps when it
         * recreates the fragment.
         */
        fun newInstance(bookInfo: AudioBookInfo): AudioBookChapterListFragment {
            val fragment = AudioBookChapterListFragment()
            fragment.arguments = Bundle().apply { putSerializable(KEY_BOOK, bookInfo) }
            return fragment
        }
    }
}
