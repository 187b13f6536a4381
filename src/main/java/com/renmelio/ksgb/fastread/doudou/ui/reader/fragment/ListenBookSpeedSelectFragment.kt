/*
 * A bottom dialog that lists playback speeds supplied by a CallBack and reports the one the user
 * picks. The callback is either set explicitly or found on the host context when that context
 * implements CallBack. onCreateDialog anchors the dialog to the bottom with an animation, and
 * onViewCreated fills the list and wires the close button. Tapping a row clears the isSelect flag
 * on every bean, marks the tapped one, and sends its index to setPlaySpeed. The beans are the
 * objects the callback returned, so these flag changes are made on them directly.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment

import android.app.Dialog
import android.content.Context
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
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener
import com.renmelio.ksgb.fastread.model.reader.AudioPlaySpeedBean

class ListenBookSpeedSelectFragment : BaseFragment() {

    /**
     * Holds the list returned by the callback's getSpeedList; it is set in setPageData before any
     * click can be handled.
     */
    private lateinit var mSpeedList: MutableList<AudioPlaySpeedBean>


    interface CallBack {
        // Receives the index of the tapped row, not a rate value.
        fun setPlaySpeed(speed: Int)

        fun getSpeedList(): List<AudioPlaySpeedBean>
    }

    private var callback : CallBack? = null
    /**
     * An explicitly set callback takes precedence; otherwise the context is checked, and it is
     * cached once found.
     */
    fun getCallback(): CallBack?{
        if (callback!=null){
            return callback as CallBack
        }
        if (context is CallBack) {
            callback = context as CallBack
            return callback  as CallBack
        }
        return null
    }

    /**
     * Passing null clears the cache, so the next getCallback checks the context again.
     */
    fun setCallback(callback: CallBack?)
    {
        this.callback = callback
    }

    private lateinit var adapter: Adapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Applies the AnimBottom window animations to the dialog, which is then placed at the
        // bottom of the screen.
        dialog.window?.attributes?.windowAnimations = R.style.AnimBottom
        dialog.window?.setGravity(Gravity.BOTTOM)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.listen_book_speed_select_diafragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPageData()
        requireView().findViewById<TextView>(R.id.close).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss();
            }

        })
    }


    private fun setPageData() {
        // A callback must be reachable by this point: the cast does not accept null, so a missing
        // callback makes it throw.
        var list = getCallback()?.getSpeedList() as MutableList<AudioPlaySpeedBean>
        mSpeedList =list

        adapter = Adapter(context)
        val reclycerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        reclycerView.adapter = adapter

        adapter.data.addAll(mSpeedList)
        // The data is added after the adapter is attached, so an explicit refresh is needed to
        // show the rows.
        adapter.notifyDataSetChanged()

        adapter.setOnItemClickListener(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // All flags are cleared before the tapped row is marked, leaving exactly one row
                // selected. Its position in the host's list is passed on.
                for (bean in mSpeedList) {
                    bean.isSelect = false
                }
                mSpeedList[position].isSelect = true
                adapter.notifyDataSetChanged()
                getCallback()?.setPlaySpeed(position)
            }
        })
    }


    class Adapter : BaseQuickAdapter<AudioPlaySpeedBean> {
        constructor(context: Context?) : super(context)

        override fun convert(holder: BaseViewHolder?, bean: AudioPlaySpeedBean?, position: Int) {
            // Row 0 always shows a fixed label whatever its speedName. Other rows show speedName
            // followed by a fixed suffix, so a speedName of "1.5" shows "1.5" plus the suffix.
            if (position == 0) {
                holder?.itemView?.findViewById<TextView>(R.id.speed_tv)?.text = "正常"
            } else {
                holder?.itemView?.findViewById<TextView>(R.id.speed_tv)?.text = bean?.speedName + "倍速"
            }
            // The selected row gets the ic_audio_book_timer_2 icon and every other row gets
            // ic_audio_book_timer, so exactly one check mark shows after a tap.
            if (bean?.isSelect!!) {
                holder?.itemView?.findViewById<ImageView>(R.id.speed_check)?.setImageResource(R.mipmap.ic_audio_book_timer_2)
            } else {
                holder?.itemView?.findViewById<ImageView>(R.id.speed_check)?.setImageResource(R.mipmap.ic_audio_book_timer)
            }
        }

        override fun attachLayoutRes(): Int {
            return R.layout.listen_speed_select_item
        }
    }
}
