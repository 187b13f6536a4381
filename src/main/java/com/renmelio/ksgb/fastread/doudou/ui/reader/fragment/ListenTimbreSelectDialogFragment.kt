/*
 * Shows a bottom-anchored dialog where the listener picks a TTS voice for the current book and
 * switches between AI reading and the other listening mode. On view creation it reads the saved
 * voice index from MMKV, asks the host callback for book details, and sets the tabs and list
 * visibility from bookId and fromType. Voices come from SpeechTtsManager, and the list rows share
 * their VoiceInfo objects with timbreList, so selection flags set here drive the row icons.
 * Tapping a row persists its index and notifies the host through setListenTimbre.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenBookActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener
import com.renmelio.ksgb.fastread.model.reader.TimbreSelectBean
import com.cyvanex.huoshantts.SpeechTtsManager
import com.cyvanex.huoshantts.VoiceInfo
import kotlinx.android.synthetic.main.dialogf_listen_timbre_select.*
import kotlinx.android.synthetic.main.listen_ai_timber_item.view.*

class ListenTimbreSelectDialogFragment : BaseFragment() {

    // Index of the selected voice in the voice list. It is stored by position, not by voice
    // identity.
    private var mTimbre: Int = 0
    private var timbreSelectBean: TimbreSelectBean? = null
    private var timbreList: MutableList<VoiceInfo> = mutableListOf()
    private lateinit var timberAdapter: Adapter
    // Falls back to the hosting context when no callback was set explicitly
    var callback: CallBack? = null
        get() {
            if (field is CallBack) return field
            if (context is CallBack) {
                // Caches the context so later reads return it without the type check.
                field = context as CallBack
                return field
            }
            return null
        }
    interface CallBack{
        fun setListenTimbre() //设置tts音色
        fun getBookDetail(): TimbreSelectBean? //获取书籍相关信息
        fun switchAiOrListen(ttsType:Int,bookId:String)
    }

    // Slides the dialog in with AnimBottom and pins it to the bottom edge of the screen.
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
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialogf_listen_timbre_select,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTimbre = MMKVDefaultManager.getInstance().currentSelectAiTim
        timbreSelectBean = callback?.getBookDetail()
        // With a bookId and fromType 0, the default AI layout stays. Any other fromType shows
        // youhe_tv and hides the voice list and VIP entry. Without a bookId the mode switch is
        // hidden entirely.
        if (!TextUtils.isEmpty(timbreSelectBean?.bookId)){
            if (timbreSelectBean?.fromType==0){//AI
            }else{
                ai_tv.setTextColor(resources.getColor(R.color.color_999999))
                ai_tv.setBackgroundResource(R.drawable.global_gray_plane_60_radius)
                person_tv.setTextColor(resources.getColor(R.color.color_333333))
                person_tv.setBackgroundResource(R.drawable.global_white_plane_60_radius)
                youhe_tv.visibility = View.VISIBLE
                recycler_view.visibility = View.GONE
                open_vip_layout.visibility = View.GONE
            }
        }else{
            switch_layout.visibility = View.GONE
            if (timbreSelectBean?.fromType==0){//AI
            }else{
                youhe_tv.visibility = View.VISIBLE
                recycler_view.visibility = View.GONE
                open_vip_layout.visibility = View.GONE
            }
        }

        setTimberList()
        //VIP
        open_vip_layout.setOnClickListener {
            val intent = Intent(activity, UserVipChargeActivity::class.java)
            startActivity(intent)
        }
        close_tv.setOnClickListener {
            dismiss()
        }
        ai_tv.setOnClickListener {
            if (!TextUtils.isEmpty(timbreSelectBean?.bookId)){
                callback?.apply {
                    // Passes the current fromType so the host can decide which mode to switch to.
                    // The bang operators rely on the bookId check above, which implies
                    // timbreSelectBean is non-null.
                    switchAiOrListen(timbreSelectBean!!.fromType,timbreSelectBean!!.bookId)
                }
            }
        }
        person_tv.setOnClickListener {
            if (!TextUtils.isEmpty(timbreSelectBean?.bookId)){
                val intent = Intent(activity, ListenBookActivity::class.java)
                intent.putExtra("key_book_id",timbreSelectBean?.bookId)
                startActivity(intent)
                // Finishes the hosting activity so ListenBookActivity takes its place rather than
                // stacking on top of it.
                activity?.finish()
            }
        }
    }


    private fun setTimberList() {
        timbreList = SpeechTtsManager.getVoices() as MutableList<VoiceInfo>
        // Marks only the voice at the saved index. For example, mTimbre = 2 selects the third
        // voice, and an index past the end leaves none selected.
        for ((index, voice) in timbreList.withIndex()) {
            voice.isSelected = index == mTimbre
        }
        timberAdapter = Adapter(context!!)
        timberAdapter.setOnItemClickListener( object : OnRecyclerViewItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                for (voice in timbreList) {
                    voice.isSelected = false
                }
                // The click position indexes timbreList directly, because the adapter data is
                // filled with the same elements in the same order.
                timbreList[position].isSelected = true
                // Persists the index before notifying the host, so setListenTimbre can read the
                // new value from MMKV.
                MMKVDefaultManager.getInstance().currentSelectAiTim = position
                mTimbre = position
                timberAdapter.notifyDataSetChanged()
                callback?.setListenTimbre()
            }

        })
        recycler_view.adapter = timberAdapter
        timberAdapter.data.addAll(timbreList)
    }

    class Adapter(context: Context)  : BaseQuickAdapter<VoiceInfo>(context) {
        override fun convert(holder: BaseViewHolder?, voiceInfo: VoiceInfo?, position: Int) {
            // Each row shows the voice name. The icon depends only on isSelected, so rows refresh
            // correctly after notifyDataSetChanged.
            holder?.itemView?.timbre_name!!.text = voiceInfo?.name
            if (voiceInfo!= null && voiceInfo.isSelected) {
                holder!!.itemView.timbre_select.setImageResource(R.mipmap.ic_audio_book_timer_2)
            } else {
                holder!!.itemView.timbre_select.setImageResource(R.mipmap.ic_audio_book_timer)
            }
        }

        /**
         * Layout inflated for each voice row. It holds timbre_name and timbre_select.
         */
        override fun attachLayoutRes(): Int = R.layout.listen_ai_timber_item

    }


}
