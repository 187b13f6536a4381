/*
 * Shows a fixed retry toast each time it is invoked, no matter which player state or audio is
 * involved.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

object OnErrorAction : (AudioPlayerService) -> Unit {

    override fun invoke(player: AudioPlayerService) {
        ToastUtil.showMessage("播放出错，请重试")
    }

}
