/*
 * Loads the recommended audio books through a Retrofit BookService call and lists them. initView
 * finds the RecyclerView and gives it a vertical LinearLayoutManager. initData subscribes to the
 * request, and show builds a fresh adapter from the result. Tapping a row starts AudioBookActivity
 * with that book's id under "book_id".
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment
import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.reader.AudioBookActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The book city's audio-book page: the narrated books the server recommends; one opens the audio
 * book player.
 */
class AudiobookListFragment : BaseFragment() {
    /**
     * The field is null until initView runs, and show does nothing visible while it is still null.
     */
    private var recyclerView: RecyclerView? = null

    override fun getLayoutId(): Int = R.layout.bookcity_list_fragment_b

    override fun initView() {
        // requireView throws if the fragment's view has not been created yet.
        recyclerView = requireView().findViewById(R.id.recyclerView_bookCityList)
        recyclerView?.layoutManager = LinearLayoutManager(context)
    }

    override fun initData() {
        // The request runs on the io scheduler and delivers on the main thread, because show
        // touches views. Adding the disposable to comp groups it with the fragment's other
        // requests.
        comp.add(RetrofitHelper.getInstance().createService(BookService::class.java)
            .getLastChapterAudioBookRecommend(BaseRequestParams())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> show(result.data()) }, { error -> error.printStackTrace() }))
    }

    /** The list comes through Retrofit above, not through this callback. */
    override fun onSuccessful(result: Any?, what: Int, extras: MutableMap<Any?, Any?>?) {
    }

    private fun show(books: List<AudioBookInfo>) {
        // toMutableList gives the adapter its own copy of the result, and each call to show builds
        // a new adapter.
        val adapter = object : BaseQuickAdapter<AudioBookInfo, BaseViewHolder>(R.layout.bookcity_classify_item_b, books.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: AudioBookInfo) {
                holder.setText(R.id.book_title, item.title)
                    .setText(R.id.author_name, item.author_name)
                    .setText(R.id.book_intro, item.short_intro)
                GlideImageLoader.load(item.cover_url, holder.getView<ImageView>(R.id.cover))
            }
        }
        // The click reads books[position], which holds the same items in the same order as the
        // adapter's copy.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(context, AudioBookActivity::class.java).putExtra("book_id", books[position].id))
        }
        recyclerView?.adapter = adapter
    }
}
