package com.renmelio.books.fastread.doudou.module.bookcity.audio;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Player callback of State: a seek has completed; playback goes on, so the service moves to STARTED. */
final class State$SEEK$listener$1 implements Function1<AudioPlayerService, Unit> {
    static final State$SEEK$listener$1 INSTANCE = new State$SEEK$listener$1();

    @Override
    public Unit invoke(AudioPlayerService service) {
        service.setState(State.STARTED);
        return Unit.INSTANCE;
    }
}
