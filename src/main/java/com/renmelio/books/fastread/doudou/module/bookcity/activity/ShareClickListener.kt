/*
 * Opens a share dialog for the audio book shown in the activity when its data is loaded and not
 * offline, and otherwise shows a toast. The dialog's callback gets a channel number, records a
 * page-share statistics event under a channel name, and returns the share data request for the
 * book id.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import android.view.View
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.ShareDialogFragment
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

class ShareClickListener(var  activity: AudioBookActivity ) : View.OnClickListener {

    override fun onClick(view: View?) {
        var audioBookInfoBean = activity.data
        if (audioBookInfoBean != null && !audioBookInfoBean.isOffline()) {
            var shareDialogFragment    = ShareDialogFragment()
            shareDialogFragment.setShareData {
                var shareType = "0"
                // Channels 1, 2 and 3 map to names, and any other number is sent as its digits,
                // e.g. 4 gives "4".
                when(it) {
                    1->{shareType= "wechat"}
                    2->{shareType= "moment"}
                    3->{shareType= "qq"}
                    else->{shareType= it.toString()}
                }
                AdPresenter.mobclickUserStatics(
                        "UM_Event_PageShare",
                        "UM_Key_PageName","yousheng_detail",
                        "UM_Key_ShareMedia",shareType
                )
                var curChapterID = ""
                if(activity.prepareChapter?.chapter_id != null){
                    curChapterID = activity.prepareChapter?.chapter_id ?: ""
                }else{
                    curChapterID = activity.data?.current_chapter?.chapter_id  ?: ""
                }

                // As the lambda's last expression, this request with its data() mapping is the
                // callback's result, and a missing id sends an empty string.
                BookCityServices.get().getAudioBookShareBean( activity.data?.id  ?: "" ).map { it.data() }
            }
            shareDialogFragment.show(activity.getSupportFragmentManager(), "")
            return
        }
        ToastUtil.showMessage("音频已下线")

    }



}
