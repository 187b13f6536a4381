package com.renmelio.books.fastread.doudou.module.bookcity.audio;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Player callback of State: the player reports an error, so the service moves to ERROR. */
final class MoveToErrorState implements Function1<AudioPlayerService, Unit> {
    static final MoveToErrorState INSTANCE = new MoveToErrorState();

    @Override
    public Unit invoke(AudioPlayerService service) {
        service.setState(State.ERROR);
        return Unit.INSTANCE;
    }
}
