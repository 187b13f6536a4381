/*
 * Single shared listener that writes each buffering percentage reported by the player to the info
 * log; initPlayer installs it on each player it creates.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.audio;

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;

import kotlin.Metadata;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@Metadata
final class BufferingLogListener implements IMediaPlayer.OnBufferingUpdateListener {
    public static final BufferingLogListener INSTANCE = new BufferingLogListener();

    @Override
    public final void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
        LogUtils.Companion.logi("\u7f13\u5b58\u8fdb\u5ea6:" + percent + " ");
    }
}
