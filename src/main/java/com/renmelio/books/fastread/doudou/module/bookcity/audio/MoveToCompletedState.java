package com.renmelio.books.fastread.doudou.module.bookcity.audio;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Player callback of State: the player has played to the end, so the service moves to COMPLETED. */
final class MoveToCompletedState implements Function1<AudioPlayerService, Unit> {
    static final MoveToCompletedState INSTANCE = new MoveToCompletedState();

    @Override
    public Unit invoke(AudioPlayerService service) {
        service.setState(State.COMPLETED);
        return Unit.INSTANCE;
    }
}
