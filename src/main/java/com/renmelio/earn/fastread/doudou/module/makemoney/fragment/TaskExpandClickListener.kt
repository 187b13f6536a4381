/*
 * Toggles a task row's detail section. A GONE section is shown and the arrow turns down; any other
 * state, VISIBLE or INVISIBLE, hides the section and the arrow points right. The views and the
 * task are read from Ref holders on every click.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import android.view.View
import android.widget.ImageView
import kotlin.jvm.internal.Ref

import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean
import com.renmelio.common.fastread.doudou.common.view.ObservableScrollView
import com.renmelio.earn.fastread.doudou.R

class TaskExpandClickListener(private val fragment: MakeMoneyFragment, private val llTaskDetail: Ref.ObjectRef<View>, private val ivArrow: Ref.ObjectRef<View>, private val task: Ref.ObjectRef<TaskBean>) : View.OnClickListener{
    override fun onClick(it: View) {
        if (llTaskDetail.element.visibility == View.GONE) {
            llTaskDetail.element.visibility = View.VISIBLE
            (ivArrow.element as ImageView).setImageResource(R.mipmap.ic_task_arrow_down)
            // The scroll is posted only when this task equals the last entry in taskList. Posting
            // runs the 50-pixel scroll after this click is handled, so the newly shown details of
            // the bottom row come into view. An empty taskList makes last() throw.
            if (fragment.taskList.last() == task.element) fragment.view!!.findViewById<ObservableScrollView>(R.id.ns).post{
                fragment.view!!.findViewById<ObservableScrollView>(R.id.ns).smoothScrollBy(0, 50)
            }
        } else {
            llTaskDetail.element.visibility = View.GONE
            (ivArrow.element as ImageView).setImageResource(R.mipmap.ic_arrow_right)
        }
    }
}
