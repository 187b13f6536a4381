package com.renmelio.books.fastread.doudou.module.bookcity.audio;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Player callback of State: the player reports an error, so the service moves to ERROR. */
final class State$onError$1 implements Function1<AudioPlayerService, Unit> {
    static final State$onError$1 INSTANCE = new State$onError$1();

    @Override
    public Unit invoke(AudioPlayerService service) {
        service.setState(State.ERROR);
        return Unit.INSTANCE;
    }
}
