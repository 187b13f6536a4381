/*
 * Function object stored in AudioInfo for anchor push items. Given the service, it parses the
 * entry's audio_url into a Uri and sets it as the data source of the service's current player. It
 * does nothing when no player exists yet.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.audio;

import android.net.Uri;

import com.renmelio.ksgb.fastread.model.bookcity.AnchorPushBookBean;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

@Metadata
final class AnchorDataSourceSetter extends Lambda implements Function1 {
    final AnchorPushBookBean bean;

    AnchorDataSourceSetter(AnchorPushBookBean anchorPushBookBean) {
        super(1);
        this.bean = anchorPushBookBean;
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
                player.setDataSource(it, Uri.parse(String.valueOf(this.bean.audio_url)));
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
