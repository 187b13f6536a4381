/*
 * Orders download records newest first by enter_time: records entered at 9 and 5 sort as 9, then
 * 5, and equal times compare as 0.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.manager

import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.bean.DownloadFileInfo

object EnterTimeComparator : Comparator<DownloadFileInfo> {


    override fun compare(t1: DownloadFileInfo, t2: DownloadFileInfo): Int {
        return if (t2.enter_time > t1.enter_time) {
            1
        } else if (t2.enter_time == t1.enter_time) {
            0
        } else {
            -1
        }
    }


}
