/*
 * Function object stored in AudioInfo for book chapters. Given the service, it parses the
 * chapter's play_url into a Uri and sets it as the data source of the service's current player. It
 * does nothing when no player exists yet.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.audio;

import android.net.Uri;

import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

@Metadata
final class ChapterDataSourceSetter extends Lambda implements Function1 {
    final AudioBookInfo.Chapter chapter;

    ChapterDataSourceSetter(AudioBookInfo.Chapter chapter) {
        super(1);
        this.chapter = chapter;
    }

    @Override
    public Object invoke(Object o) {
        // This is Kotlin's untyped entry point: it casts the argument to the service, delegates,
        // and returns Unit.
        invoke((AudioPlayerService) o);
        return Unit.INSTANCE;
    }

    public final void invoke(AudioPlayerService it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        IjkExo2MediaPlayer player = it.getPlayer();
        if (player != null) {
            try {
                player.setDataSource(it, Uri.parse(String.valueOf(this.chapter.play_url)));
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
