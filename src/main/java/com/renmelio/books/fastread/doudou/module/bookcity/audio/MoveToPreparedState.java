package com.renmelio.books.fastread.doudou.module.bookcity.audio;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Player callback of State: the player is prepared, so the service moves to PREPARED. */
final class MoveToPreparedState implements Function1<AudioPlayerService, Unit> {
    static final MoveToPreparedState INSTANCE = new MoveToPreparedState();

    @Override
    public Unit invoke(AudioPlayerService service) {
        service.setState(State.PREPARED);
        return Unit.INSTANCE;
    }
}
