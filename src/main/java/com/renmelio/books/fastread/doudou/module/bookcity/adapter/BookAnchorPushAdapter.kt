/*
 * Binds each AnchorPushBookBean to a card showing its audio title, shortened book title, comment
 * count and cover, and wires each tap area to its own action. Tapping the card opens the audio
 * details page, the cover starts or pauses the mini player, the comment count opens the details
 * page with comments shown, and the read button or book name opens a book sheet. The observed
 * playing audio id drives the play icon's state across all cards. mType 0 selects the first page
 * label for analytics and navigation extras, and any other value selects the second.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.activity.KEY_SHOW_COMMENT
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.AnchorPushBookFragmentKt.subStr
import com.renmelio.books.fastread.doudou.module.bookcity.view.PlayerMini
import com.renmelio.books.fastread.doudou.module.reader.bottomsheet.ReaderBookDetailsFragment
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.FastClick

class BookAnchorPushAdapter(context: FragmentActivity, lifecycleOwner: LifecycleOwner, private val mType: Int) : BaseQuickAdapter<AnchorPushBookBean>(context) {
    /**
     * Looked up only on the first cover tap, because the lazy delegate defers the call until then.
     */
    private val playerMini by lazy { PlayerMini.getInstance(context) }

    init {
        // Refresh play/pause state whenever the playing audio changes
        MMKVDefaultManager.getInstance().playingAudioId.observe(lifecycleOwner, Observer {
            // Every row is rebound because both the card that stopped and the card that started
            // must flip their icon, and the adapter does not track which positions those are.
            notifyDataSetChanged()
        })
    }

    override fun attachLayoutRes() = R.layout.item_book_city_zbts

    override fun convert(holder: BaseViewHolder, item: AnchorPushBookBean?, position: Int) {
        // The margin is set on every bind because recycled views can carry the 10dp from row 0.
        // For example, position 0 gets 10dp and position 3 gets 0. This assumes the item layout's
        // params are MarginLayoutParams.
        with(holder.itemView.layoutParams as ViewGroup.MarginLayoutParams) {
            if (position == 0) topMargin = DisplayUtils.dpToPx(10) else topMargin = 0
        }

        holder.itemView.findViewById<TextView>(R.id.anchor_push_book_title).text = item?.audio_title
        holder.itemView.findViewById<TextView>(R.id.book_name).text = "《${subStr(item?.book_title, 6)}》"
        holder.itemView.findViewById<TextView>(R.id.comment).text = item?.total_comment_num
        Glide.with(holder.itemView).load(item?.cover_url).into(holder.itemView.findViewById<ImageView>(R.id.audio))
        // Positions are reported 1-based, so row 0 sends "1". A missing audio_id is sent as an
        // empty string.
        holder.itemView.setOnClickListener {
            Log.e("qxm", "jingxuan - zbts_card")
            AdPresenter.touTiaoEvent(
                "zbts_card",
                "where", if (mType == 0) "shujiaym" else "shuchengym", "pos", "${position + 1}", "act", "click"
            )
            ARouterUtils.toActivity(
                "/book/book_audio_player_details",
                mapOf(
                    "audio_id" to (item?.audio_id ?: ""),
                    "UM_Key_SourcePage" to if (mType == 0) "shujiaym" else "shuchengym",
                    "UM_Key_SourceSection" to "zbts_card",
                    "UM_Key_SourceLocation" to "${position + 1}"
                )
            )
        }

        // This is a snapshot taken at bind time that the cover's click handler reuses. It stays
        // accurate only because the observer above rebinds rows whenever the playing id changes.
        val isPlaying = item?.audio_id == MMKVDefaultManager.getInstance().playingAudioId.value
        holder.itemView.findViewById<ImageView>(R.id.audio_icon).isActivated = isPlaying
        holder.itemView.findViewById<ImageView>(R.id.audio).setOnClickListener {
            if (!isPlaying) {
                // The mini player requires a non-null item, and the !! assertion throws if the
                // item is null.
                playerMini.setData(item!!)
                playerMini.start()
                AdPresenter.mobclickUserStatics(
                    "UM_Event_ModularClick", "UM_Key_ButtonName", "play",
                    "UM_Key_SourcePage", if (mType == 0) "shujiaym" else "shuchengym",
                    "UM_Key_SourceSection", "zbts_card",
                    "UM_Key_SourceLocation", "${position + 1}"
                )
            } else {
                playerMini.pause()
                AdPresenter.mobclickUserStatics(
                    "UM_Event_ModularClick", "UM_Key_ButtonName", "stop",
                    "UM_Key_SourcePage", if (mType == 0) "shujiaym" else "shuchengym",
                    "UM_Key_SourceSection", "zbts_card",
                    "UM_Key_SourceLocation", "${position + 1}"
                )
            }
            // The event name follows the state before the tap: "zbtsplay" when the card was not
            // playing and "zbtsstop" when it was.
            Log.e("qxm", "jingxuan - ${if (!isPlaying) "zbtsplay" else "zbtsstop"}")
            AdPresenter.touTiaoEvent(
                if (!isPlaying) "zbtsplay" else "zbtsstop", "where", if (mType == 0) "shujiaym" else "shuchengym",
                "pos", "${position + 1}", "act", "click"
            )
        }
        holder.itemView.findViewById<TextView>(R.id.comment).setOnClickListener {
            Log.e("qxm", "jingxuan - zbtscomment")
            AdPresenter.touTiaoEvent(
                "zbtscomment", "where", if (mType == 0) "shujiaym" else "shuchengym", "pos", "${position + 1}", "act", "click"
            )
            // The event above is sent on every tap. Navigation happens only when FastClick.isFast
            // returns false for this view. The comment flag is passed as the string "true".
            if (!FastClick.isFast(it))
                ARouterUtils.toActivity(
                    "/book/book_audio_player_details",
                    mapOf("audio_id" to item?.audio_id, KEY_SHOW_COMMENT to "true")
                )
        }

        // This single listener is shared by the read button and the book name. The sheet opens
        // only when book_id is non-null and the view's context is an AppCompatActivity. Otherwise,
        // only the event is sent.
        val readListener = View.OnClickListener {
            Log.e("qxm", "jingxuan - zbtsread")
            AdPresenter.touTiaoEvent(
                "zbtsread", "where", if (mType == 0) "shujiaym" else "shuchengym", "pos", "${position + 1}", "act", "click"
            )
            item?.book_id?.let { id ->
                (it.context as? AppCompatActivity)?.let { context ->
                    ReaderBookDetailsFragment.showReaderRecommendBook(context, id)
                }

            }
        }
        holder.itemView.findViewById<SuperTextView>(R.id.go_read).setOnClickListener(readListener)
        holder.itemView.findViewById<TextView>(R.id.book_name).setOnClickListener(readListener)
    }
}
