package com.renmelio.books.fastread.doudou.module.bookcity.audio;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Player callback of State: a seek has completed; playback goes on, so the service moves to STARTED. */
final class MoveToStartedState implements Function1<AudioPlayerService, Unit> {
    static final MoveToStartedState INSTANCE = new MoveToStartedState();

    @Override
    public Unit invoke(AudioPlayerService service) {
        service.setState(State.STARTED);
        return Unit.INSTANCE;
    }
}
