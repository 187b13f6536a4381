package com.renmelio.books.fastread.doudou.module.bookcity.activity

import android.view.View
import com.dl7.recycler.listener.OnRequestDataListener
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.AddBookCommentParams
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookCommentBean
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlayerCommentEvent
import com.renmelio.books.fastread.doudou.module.reader.view.Pop
import com.renmelio.books.fastread.doudou.module.book.utils.ReadPhoneStateDialogUtil
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import io.reactivex.functions.Function
import org.greenrobot.eventbus.EventBus

// The player details screen's pieces that its calls name (AudioPlayerDetailsActivity).

/** The audio's details out of the answer; an invalid answer goes to the error path. */
object GetDataObs : Function<BaseResult<AnchorPushBookBean>, AnchorPushBookBean> {
    override fun apply(result: BaseResult<AnchorPushBookBean>): AnchorPushBookBean = result.data()
}

/** Pairs the comment page with the pinned comment's answer. */
class AnchorCommentMapper(private val base: BaseResult<List<AnchorPushBookCommentBean>>) :
    Function<BaseResult<AnchorPushBookCommentBean>, Pair<BaseResult<List<AnchorPushBookCommentBean>>, BaseResult<AnchorPushBookCommentBean>?>> {
    override fun apply(top: BaseResult<AnchorPushBookCommentBean>) = Pair(base, top)
}

/** Loads the next page of comments below the ones shown. */
class RequestDataListener(private val activity: AudioPlayerDetailsActivity) : OnRequestDataListener {
    override fun onLoadMore() {
        activity.commentData().subscribe({
            val adapter = activity.adapter ?: return@subscribe
            // The pinned comment is already first in the list.
            adapter.data.addAll(it.data().filter { c -> c.id != activity.topComment?.id })
            activity.params.page++
            adapter.loadComplete()
            if (it.result.total_page <= it.result.cur_page) adapter.noMoreData()
            adapter.notifyDataSetChanged()
        }, {
            activity.adapter?.loadAbnormal()
            ToastUtil.showMessage(message(it, "数据加载失败"))
        })
    }
}

/** Adds the audio to the shelf, or takes it off when it is there ("1"). */
class AddShelfClickListener(private val activity: AudioPlayerDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val data = activity.data ?: return
        if (data.join_bookcase == "1") {
            BookPresenter(activity.lifeCyclerSubject).delFromBookShelf(data.audio_id, "5")
        } else {
            ReadPhoneStateDialogUtil(activity) { BookPresenter(activity.lifeCyclerSubject).joinBookShelf(data.audio_id, "5") }.checkReadPhoneStatePermission()
        }
    }
}

/** Sends the typed comment on the audio, as a reply when the input was opened on a comment. */
class SendClickListener(private val activity: AudioPlayerDetailsActivity) : Pop.SendClickListener<AnchorPushBookCommentBean> {
    override fun onClick(pop: Pop<AnchorPushBookCommentBean>, data: Pop.Data<AnchorPushBookCommentBean>?, content: String) {
        val audioId = activity.data?.audio_id ?: return
        val params = AddBookCommentParams(audioId, "2", content)
        params.parent_id = data?.ext?.id
        RetrofitHelper.getInstance().createService(BookService::class.java).addBookComment(params)
            .compose(activity.asyncRequest())
            .subscribe({
                it.data()
                pop.dismiss()
                pop.cleanInputText()
                ToastUtil.showMessage("评论成功")
                EventBus.getDefault().post(PlayerCommentEvent())
                activity.getData()
                activity.initCommentData()
            }, { ToastUtil.showMessage(message(it, "评论失败")) })
    }
}
