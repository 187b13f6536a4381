/*
 * Toggles the shown audio book's shelf membership on click, using the activity's loaded data: a
 * "1" flag removes the book, a "0" flag adds it after a phone-state permission check and records a
 * statistics event, and any other flag only logs an error.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import android.view.View
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter
import com.renmelio.books.fastread.doudou.module.book.utils.ReadPhoneStateDialogUtil
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import sjj.alog.Log

class AddToShelfClickListener( var activity: AudioBookActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Nothing happens until the activity has data with an id.
        var data = activity.data  ?: return
        var bookId = data.id ?: return
        if(data.join_bookcase=="1"){
            BookPresenter( activity.lifeCyclerSubject).delFromBookShelf(bookId, "5")
        }else if(data.join_bookcase=="0"){
            // The join runs only inside the permission callback, while the statistics event below
            // fires straight away.
            ReadPhoneStateDialogUtil(activity, { run { BookPresenter( activity.lifeCyclerSubject).joinBookShelf(bookId, "5") } }).checkReadPhoneStatePermission()
            AdPresenter.mobclickUserStatics("UM_Event_BookShelf",
                    "UM_Key_NovelName",data.title,
                    "UM_Key_NovelID",data.id,
                    "UM_Key_AuthorName",data.author_name,
                    "UM_Key_ContentForm","yousheng",
                    "UM_Key_Chapter",activity.playChapter?.title  ?: ""
            )
        }else{
            Log.e("服务端没有返回加入书架的状态")
        }
    }
}
