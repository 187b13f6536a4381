/*
 * Points the service's player at an anchor item's audio URL; the anchor AudioInfo constructor
 * stores one as its setDataSource. Without a player it does nothing, and an IOException from the
 * player is rethrown as UncheckedIOException.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.audio;

import android.content.Context;
import android.net.Uri;

import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

@Metadata
final class AnchorDataSourceSetter extends Lambda implements Function1 {
    final AnchorPushBookBean bean;

    AnchorDataSourceSetter(AnchorPushBookBean bean) {
        // 1 is the function's arity, the one service argument.
        super(1);
        this.bean = bean;
    }

    @Override
    public Object invoke(Object o) {
        // Bridge for the generic Function1 call: the argument must be an AudioPlayerService, and
        // Unit is returned.
        invoke((AudioPlayerService) o);
        return Unit.INSTANCE;
    }

    public final void invoke(AudioPlayerService it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        IjkExo2MediaPlayer player = it.getPlayer();
        if (player != null) {
            // The service itself is the Context the player needs.
            Context context = it;
            // String.valueOf turns a null URL into the text "null" instead of throwing here.
            try {
                player.setDataSource(context, Uri.parse(String.valueOf(this.bean.audio_url)));
            } catch (java.io.IOException e) {
                // Kotlin let it through unchecked
                throw new java.io.UncheckedIOException(e);
            }
        }
    }
}
