/*
 * Logs every buffering progress report from a media player under the "AudioPlayerService" tag,
 * through one shared stateless instance.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.audio;

import com.renmelio.common.fastread.doudou.common.util.LogUtil;

import kotlin.Metadata;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@Metadata
final class BufferingProgressLogger implements IMediaPlayer.OnBufferingUpdateListener {
    /**
     * Has no state, so this one instance can be registered on any number of players.
     */
    public static final BufferingProgressLogger INSTANCE = new BufferingProgressLogger();

    @Override
    public final void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
        // Only writes the percent after a fixed label; player and service state are left
        // untouched.
        LogUtil.logi("AudioPlayerService", "\u7f13\u5b58\u8fdb\u5ea6:" + percent + " ");
    }
}
