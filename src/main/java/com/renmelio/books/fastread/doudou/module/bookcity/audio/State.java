/*
 * Drives an audio player service through a playback state machine. Each constant answers actions
 * by calling the IjkExo2MediaPlayer held by the service and then asking the service to switch to
 * another constant. The paired hooks onEnterState and onExitState add and remove callbacks on the
 * service's listener lists, so each callback is present only between a matching enter and exit.
 * The base hooks handle the shared error and completion callbacks, and PREPARING, SEEK and PAUSED
 * add their own prepared and seek-complete callbacks the same way. Every constant reads the
 * service through getService, so setService must be called on each constant before any action or
 * hook runs.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.audio;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.AudioPlayerMobclickReport;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.playTimeReportUtils;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;

import sjj.alog.Log;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

/**
 * Each constant exists once per JVM, so fields declared in a constant body, such as enterTime,
 * fromState and seekPending, track one playback at a time, whichever service uses them.
 */
public enum State {
    /**
     * Starting state and the target of every reset. It handles only SET_DATA_SOURCE itself; RESET
     * and the logging of unknown actions come from the base handleAction.
     */
    IDLE {
        @Override
        public void onEnterState(State fromState) {
            Intrinsics.checkParameterIsNotNull(fromState, "fromState");
            super.onEnterState(fromState);
            // Clears the shared playing id and info so readers see that nothing is playing.
            // STARTED sets both on entry and clears them again on exit.
            MMKVDefaultManager.getInstance().playingAudioId.setValue(null);
            SettingManager.getInstance().playingAudioInfo.setValue(null);
        }

        @Override
        public boolean handleAction(Action action) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            switch (action) {
                case SET_DATA_SOURCE:
                    // initPlayer runs before the bean's data-source function, so that function
                    // works on a freshly created player. getBean() is dereferenced here without a
                    // null check, so a bean must be set before SET_DATA_SOURCE arrives.
                    getService().initPlayer();
                    getService().getBean().getSetDataSource().invoke(getService());
                    getService().setState(INIT);
                    return true;
                default:
                    return super.handleAction(action);
            }
        }
    },
    /**
     * Data source is set but the player is not prepared yet. Only START is accepted; every other
     * action falls to the base handleAction.
     */
    INIT {
        @Override
        public boolean handleAction(Action action) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            switch (action) {
                case START:
                    IjkExo2MediaPlayer player = getService().getPlayer();
                    if (player != null) {
                        // prepareAsync returns before preparation finishes, so the state moves to
                        // PREPARING to wait for the prepared callback. With a null player the
                        // state still moves on.
                        player.prepareAsync();
                    }
                    getService().setState(PREPARING);
                    return true;
                default:
                    return super.handleAction(action);
            }
        }

        @Override
        public void onEnterState(State fromState) {
            Intrinsics.checkParameterIsNotNull(fromState, "fromState");
            super.onEnterState(fromState);
            // The play-time report is also sent on entry to COMPLETED and END.
            playTimeReportUtils.INSTANCE.report();
        }
    },
    /**
     * Has no handleAction override, so START, PAUSE, SEEK_TO and SET_SPEED are logged and refused
     * while preparing. Only the base RESET and SET_DATA_SOURCE work here.
     */
    PREPARING {
        // The same object is added on enter and removed on exit, so the removal matches the
        // addition and the callback sits on the prepared list only while this state is current.
        private final Function1<AudioPlayerService, Unit> listener = MoveToPreparedState.INSTANCE;

        @Override
        public void onEnterState(State fromState) {
            Intrinsics.checkParameterIsNotNull(fromState, "fromState");
            super.onEnterState(fromState);
            getService().getListeners().getOnPreparedListeners().add(listener);
        }

        @Override
        public void onExitState(State toState) {
            Intrinsics.checkParameterIsNotNull(toState, "toState");
            super.onExitState(toState);
            getService().getListeners().getOnPreparedListeners().remove(listener);
        }
    },
    PREPARED {
        {
            // The constant body's initializer runs after State's own fields are set up, so this
            // true value is kept. PREPARED, STARTED, SEEK and PAUSED allow seeking; all other
            // states keep the default false.
            setSeekEnable(true);
        }

        @Override
        public boolean handleAction(Action action) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            switch (action) {
                case START:
                    IjkExo2MediaPlayer player = getService().getPlayer();
                    if (player != null) {
                        player.start();
                    }
                    getService().setState(STARTED);
                    return true;
                case STOP:
                    IjkExo2MediaPlayer stopPlayer = getService().getPlayer();
                    if (stopPlayer != null) {
                        stopPlayer.stop();
                    }
                    getService().setState(STOPPED);
                    return true;
                case SET_SPEED:
                    IjkExo2MediaPlayer ijkExo2MediaPlayer = getService().getPlayer();
                    if (ijkExo2MediaPlayer != null) {
                        // The speed comes from the service and the second argument is fixed at
                        // 1.0. SET_SPEED never changes state, here or in any other constant.
                        ijkExo2MediaPlayer.setSpeed(getService().getSpeed(), 1.0F);
                    }
                    return true;
                case PAUSE:
                    IjkExo2MediaPlayer pausePlayer = getService().getPlayer();
                    if (pausePlayer != null) {
                        pausePlayer.pause();
                    }
                    getService().setState(PAUSED);
                    return true;
                case SEEK_TO:
                    IjkExo2MediaPlayer seekPlayer = getService().getPlayer();
                    if (seekPlayer != null) {
                        seekPlayer.seekTo(getService().getSeekTo());
                    }
                    getService().setState(SEEK);
                    return true;
                default:
                    return super.handleAction(action);
            }
        }

        @Override
        public void onEnterState(State fromState) {
            Intrinsics.checkParameterIsNotNull(fromState, "fromState");
            super.onEnterState(fromState);
            // Entering PREPARED starts playback and moves to STARTED at once, so this state is
            // normally passed through. Its handleAction is reached only if an action arrives
            // before that switch.
            IjkExo2MediaPlayer player = getService().getPlayer();
            if (player != null) {
                player.start();
            }
            getService().setState(STARTED);
        }
    },
    STARTED {
        // Wall-clock milliseconds at the last entry, read back in onExitState to add the played
        // span to the user totals.
        private long enterTime;

        {
            setSeekEnable(true);
        }

        @Override
        public boolean handleAction(Action action) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            switch (action) {
                // START while already playing calls start again without a state change, so the
                // entry reports and progress checks are not started a second time.
                case START:
                    IjkExo2MediaPlayer player = getService().getPlayer();
                    if (player != null) {
                        player.start();
                    }
                    return true;
                case STOP:
                    IjkExo2MediaPlayer stopPlayer = getService().getPlayer();
                    if (stopPlayer != null) {
                        stopPlayer.stop();
                    }
                    getService().setState(STOPPED);
                    return true;
                case PAUSE:
                    IjkExo2MediaPlayer pausePlayer = getService().getPlayer();
                    if (pausePlayer != null) {
                        pausePlayer.pause();
                    }
                    getService().setState(PAUSED);
                    return true;
                case SET_SPEED:
                    IjkExo2MediaPlayer ijkExo2MediaPlayer = getService().getPlayer();
                    if (ijkExo2MediaPlayer != null) {
                        ijkExo2MediaPlayer.setSpeed(getService().getSpeed(), 1.0F);
                    }
                    return true;
                case SEEK_TO:
                    IjkExo2MediaPlayer seekPlayer = getService().getPlayer();
                    if (seekPlayer != null) {
                        seekPlayer.seekTo(getService().getSeekTo());
                    }
                    getService().setState(SEEK);
                    return true;
                default:
                    return super.handleAction(action);
            }
        }

        @Override
        public void onEnterState(State fromState) {
            Intrinsics.checkParameterIsNotNull(fromState, "fromState");
            super.onEnterState(fromState);
            AudioPlayerService.AudioInfo bean = getService().getBean();
            // Publishes the current audio id and info. With a null bean the id becomes null, and
            // the info setter receives getBean() directly.
            MMKVDefaultManager.getInstance().playingAudioId.setValue(bean != null ? bean.getAudio_id() : null);
            SettingManager.getInstance().playingAudioInfo.setValue(getService().getBean());
            // Progress checks run only while STARTED; onExitState stops them on any way out.
            getService().getListeners().startCheckProgress(getService());
            playTimeReportUtils reportUtils = playTimeReportUtils.INSTANCE;
            AudioPlayerService.AudioInfo playBean = getService().getBean();
            String audio_id = playBean != null ? playBean.getAudio_id() : null;
            String book_id = playBean != null ? playBean.getBook_id() : null;
            reportUtils.play(audio_id, book_id);
            // enterTime is taken after the report calls, so the time spent in them is not counted
            // as played time.
            enterTime = System.currentTimeMillis();
            AudioPlayerService.AudioInfo reportBean = getService().getBean();
            AudioBookInfo audioInfo = reportBean != null ? reportBean.getAudioInfo() : null;
            // The book id comes from the associated book. It is null when there is no bean, no
            // audio info or no associated book, and the audio id is null when there is no audio
            // info.
            AudioPlayerMobclickReport.INSTANCE.reportStart(audioInfo != null && audioInfo.associated_book != null ? audioInfo.associated_book.book_id : null, audioInfo != null ? audioInfo.id : null);
        }

        @Override
        public void onExitState(State toState) {
            Intrinsics.checkParameterIsNotNull(toState, "toState");
            super.onExitState(toState);
            MMKVDefaultManager.getInstance().playingAudioId.setValue(null);
            SettingManager.getInstance().playingAudioInfo.setValue(null);
            // Stops the progress checks begun on entry before the pause report and the time
            // accounting.
            getService().getListeners().stopCheckProgress();
            playTimeReportUtils reportUtils = playTimeReportUtils.INSTANCE;
            AudioPlayerService.AudioInfo bean = getService().getBean();
            String audio_id = bean != null ? bean.getAudio_id() : null;
            String book_id = bean != null ? bean.getBook_id() : null;
            reportUtils.pause(audio_id, book_id);
            AudioPlayerService.AudioInfo timeBean = getService().getBean();
            // Played time is accumulated separately for anchor audio and audio books
            if ((timeBean != null ? timeBean.getAudioInfo() : null) == null) {
                MMKVUserManager userManager = MMKVUserManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(userManager, "MMKVUserManager.getInstance()");
                MMKVUserManager userManager2 = MMKVUserManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(userManager2, "MMKVUserManager.getInstance()");
                // Example: entered at 10,000 ms and left at 70,000 ms adds 60,000 ms to the anchor
                // total. A null bean also lands in this branch.
                userManager.setPlayAnchorAudioTime(userManager2.getPlayAnchorAudioTime() + (System.currentTimeMillis() - enterTime));
            } else {
                MMKVUserManager userManager3 = MMKVUserManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(userManager3, "MMKVUserManager.getInstance()");
                MMKVUserManager userManager4 = MMKVUserManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(userManager4, "MMKVUserManager.getInstance()");
                userManager3.setPlayAudioBookTime(userManager4.getPlayAudioBookTime() + (System.currentTimeMillis() - enterTime));
            }
        }
    },
    /**
     * Waits for a seek to finish while still taking playback commands. PAUSE and STOP leave this
     * state; START and SEEK_TO stay in it.
     */
    SEEK {
        // Added to the seek-complete list on enter and removed on exit, so only seeks that finish
        // while this state is current reach it.
        private final Function1<AudioPlayerService, Unit> listener = MoveToStartedState.INSTANCE;

        {
            setSeekEnable(true);
        }

        @Override
        public boolean handleAction(Action action) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            switch (action) {
                case START: {
                    IjkExo2MediaPlayer player = getService().getPlayer();
                    if (player != null) {
                        // START during a seek resumes the player but stays in SEEK, which leaves
                        // the state change to the seek-complete callback.
                        player.start();
                    }
                    return true;
                }
                case STOP:
                    IjkExo2MediaPlayer stopPlayer = getService().getPlayer();
                    if (stopPlayer != null) {
                        stopPlayer.stop();
                    }
                    getService().setState(STOPPED);
                    return true;
                case PAUSE:
                    IjkExo2MediaPlayer pausePlayer = getService().getPlayer();
                    if (pausePlayer != null) {
                        pausePlayer.pause();
                    }
                    getService().setState(PAUSED);
                    return true;
                case SET_SPEED:
                    IjkExo2MediaPlayer ijkExo2MediaPlayer = getService().getPlayer();
                    if (ijkExo2MediaPlayer != null) {
                        ijkExo2MediaPlayer.setSpeed(getService().getSpeed(), 1.0F);
                    }
                    return true;
                case SEEK_TO:
                    IjkExo2MediaPlayer seekPlayer = getService().getPlayer();
                    if (seekPlayer != null) {
                        // A further SEEK_TO sends a new target without a state change, so the same
                        // callback stays registered.
                        seekPlayer.seekTo(getService().getSeekTo());
                    }
                    return true;
                default:
                    return super.handleAction(action);
            }
        }

        @Override
        public void onEnterState(State fromState) {
            Intrinsics.checkParameterIsNotNull(fromState, "fromState");
            super.onEnterState(fromState);
            getService().getListeners().getOnSeekCompleteListener().add(listener);
        }

        @Override
        public void onExitState(State toState) {
            Intrinsics.checkParameterIsNotNull(toState, "toState");
            super.onExitState(toState);
            getService().getListeners().getOnSeekCompleteListener().remove(listener);
        }
    },
    PAUSED {
        // State active before pausing; resuming goes back to SEEK if a seek that was running at
        // the pause has not completed yet
        private State fromState = (State) this;
        // True only when the pause interrupted a seek and the seek-complete callback has not run
        // since.
        private boolean seekPending;
        // Cleared by seek completion so that a later START goes to STARTED instead of waiting in
        // SEEK for an event that has already passed.
        private final Function1<AudioPlayerService, Unit> seekCompleteListener = audioPlayerService -> {
            seekPending = false;
            return Unit.INSTANCE;
        };

        {
            setSeekEnable(true);
        }

        @Override
        public boolean handleAction(Action action) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            switch (action) {
                case START:
                    IjkExo2MediaPlayer player = getService().getPlayer();
                    if (player != null) {
                        player.start();
                    }

                    // Example: SEEK then PAUSE sets seekPending to true. If START comes before the
                    // seek finishes, the state returns to SEEK so its callback can finish the
                    // move; otherwise it goes straight to STARTED.
                    if (fromState == SEEK && seekPending) {
                        getService().setState(SEEK);
                    } else {
                        getService().setState(STARTED);
                    }
                    return true;
                case STOP:
                    IjkExo2MediaPlayer stopPlayer = getService().getPlayer();
                    if (stopPlayer != null) {
                        stopPlayer.stop();
                    }
                    getService().setState(STOPPED);
                    return true;
                case PAUSE:
                    IjkExo2MediaPlayer pausePlayer = getService().getPlayer();
                    if (pausePlayer != null) {
                        pausePlayer.pause();
                    }
                    // A repeated PAUSE pauses the player again but keeps fromState and seekPending
                    // as they were, since no state change happens.
                    return true;
                case SET_SPEED:
                    IjkExo2MediaPlayer ijkExo2MediaPlayer = getService().getPlayer();
                    if (ijkExo2MediaPlayer != null) {
                        ijkExo2MediaPlayer.setSpeed(getService().getSpeed(), 1.0F);
                    }
                    return true;
                case SEEK_TO:
                    IjkExo2MediaPlayer seekPlayer = getService().getPlayer();
                    if (seekPlayer != null) {
                        seekPlayer.seekTo(getService().getSeekTo());
                    }
                    // Leaves PAUSED for SEEK. SEEK registers its own seek-complete callback, and
                    // this state's callback is removed on exit.
                    getService().setState(SEEK);
                    return true;
                default:
                    return super.handleAction(action);
            }
        }

        @Override
        public void onEnterState(State fromState) {
            Intrinsics.checkParameterIsNotNull(fromState, "fromState");
            super.onEnterState(fromState);
            // The parameter shadows the field of the same name, hence the this qualifier.
            this.fromState = fromState;
            seekPending = fromState == SEEK;
            if (seekPending) {
                // Registered only when a seek was in progress. onExitState calls remove in every
                // case.
                getService().getListeners().getOnSeekCompleteListener().add(seekCompleteListener);
            }
            AudioPlayerService.AudioInfo bean = getService().getBean();
            AudioBookInfo audioInfo = bean != null ? bean.getAudioInfo() : null;
            // Pausing sends the same stop report as entering STOPPED.
            AudioPlayerMobclickReport.INSTANCE.reportStop(audioInfo != null && audioInfo.associated_book != null ? audioInfo.associated_book.book_id : null, audioInfo != null ? audioInfo.id : null);
        }

        @Override
        public void onExitState(State toState) {
            Intrinsics.checkParameterIsNotNull(toState, "toState");
            super.onExitState(toState);
            getService().getListeners().getOnSeekCompleteListener().remove(seekCompleteListener);
        }
    },
    STOPPED {
        @Override
        public boolean handleAction(Action action) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            switch (action) {
                case START:
                    IjkExo2MediaPlayer player = getService().getPlayer();
                    if (player != null) {
                        // A restart from STOPPED rebuilds playback: it resets the player, goes to
                        // IDLE, then sends SET_DATA_SOURCE and START to whatever getState returns.
                        // When that is IDLE, the chain runs through IDLE and INIT and ends in
                        // PREPARING.
                        player.reset();
                    }
                    getService().setState(IDLE);
                    getService().getState().handleAction(Action.SET_DATA_SOURCE);
                    getService().getState().handleAction(Action.START);
                    return true;
                case STOP:
                    IjkExo2MediaPlayer stopPlayer = getService().getPlayer();
                    if (stopPlayer != null) {
                        // A repeated STOP calls stop again without a state change.
                        stopPlayer.stop();
                    }
                    return true;
                default:
                    return super.handleAction(action);
            }
        }

        @Override
        public void onEnterState(State fromState) {
            Intrinsics.checkParameterIsNotNull(fromState, "fromState");
            super.onEnterState(fromState);
            AudioPlayerService.AudioInfo bean = getService().getBean();
            AudioBookInfo audioInfo = bean != null ? bean.getAudioInfo() : null;
            AudioPlayerMobclickReport.INSTANCE.reportStop(audioInfo != null && audioInfo.associated_book != null ? audioInfo.associated_book.book_id : null, audioInfo != null ? audioInfo.id : null);
        }
    },
    /**
     * Playback reached the end. START plays again through the player and moves to STARTED; PAUSE
     * and STOP behave as in STARTED.
     */
    COMPLETED {
        @Override
        public boolean handleAction(Action action) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            switch (action) {
                case START:
                    IjkExo2MediaPlayer player = getService().getPlayer();
                    if (player != null) {
                        player.start();
                    }
                    getService().setState(STARTED);
                    return true;
                case STOP:
                    IjkExo2MediaPlayer stopPlayer = getService().getPlayer();
                    if (stopPlayer != null) {
                        stopPlayer.stop();
                    }
                    getService().setState(STOPPED);
                    return true;
                case PAUSE:
                    IjkExo2MediaPlayer pausePlayer = getService().getPlayer();
                    if (pausePlayer != null) {
                        pausePlayer.pause();
                    }
                    getService().setState(PAUSED);
                    return true;
                case SET_SPEED:
                    IjkExo2MediaPlayer ijkExo2MediaPlayer = getService().getPlayer();
                    if (ijkExo2MediaPlayer != null) {
                        ijkExo2MediaPlayer.setSpeed(getService().getSpeed(), 1.0F);
                    }
                    return true;
                case SEEK_TO:
                    IjkExo2MediaPlayer seekPlayer = getService().getPlayer();
                    if (seekPlayer != null) {
                        seekPlayer.seekTo(getService().getSeekTo());
                    }
                    // Seeking here stays in COMPLETED and does not move to SEEK, so no
                    // seek-complete callback is registered.
                    return true;
                default:
                    return super.handleAction(action);
            }
        }

        @Override
        public void onEnterState(State fromState) {
            Intrinsics.checkParameterIsNotNull(fromState, "fromState");
            super.onEnterState(fromState);
            playTimeReportUtils.INSTANCE.report();
        }
    },
    /**
     * Has no overrides. Only the base RESET and SET_DATA_SOURCE are handled, which return to IDLE;
     * every other action is logged and refused.
     */
    ERROR,
    END {
        @Override
        public boolean handleAction(Action action) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            switch (action) {
                case SET_DATA_SOURCE:
                    // initPlayer runs first. The base path then resets the player, moves to IDLE
                    // and runs IDLE's SET_DATA_SOURCE, which calls initPlayer again.
                    getService().initPlayer();
                    return super.handleAction(action);
                case RESET:
                    // Unlike the base RESET, this skips player.reset and instead recreates the
                    // player before going to IDLE.
                    getService().initPlayer();
                    getService().setState(IDLE);
                    return true;
                default:
                    return super.handleAction(action);
            }
        }

        @Override
        public void onExitState(State toState) {
            Intrinsics.checkParameterIsNotNull(toState, "toState");
            super.onExitState(toState);
            // Leaving END by any route recreates the player.
            getService().initPlayer();
        }

        @Override
        public void onEnterState(State fromState) {
            Intrinsics.checkParameterIsNotNull(fromState, "fromState");
            super.onEnterState(fromState);
            playTimeReportUtils.INSTANCE.report();
        }
    };

    /**
     * Holds a separate value in each constant. It is read through getService, which throws
     * UninitializedPropertyAccessException while it is null.
     */
    public AudioPlayerService service;

    public final AudioPlayerService getService() {
        AudioPlayerService audioPlayerService = this.service;
        if (audioPlayerService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("service");
        }
        return audioPlayerService;
    }

    public final void setService(AudioPlayerService audioPlayerService) {
        // Throws on null, so this setter cannot clear the field.
        Intrinsics.checkParameterIsNotNull(audioPlayerService, "<set-?>");
        this.service = audioPlayerService;
    }

    /**
     * Read by callers through getSeekEnable. Only PREPARED, STARTED, SEEK and PAUSED set it to
     * true.
     */
    private boolean seekEnable;

    public boolean getSeekEnable() {
        return this.seekEnable;
    }

    public void setSeekEnable(boolean seekEnable) {
        this.seekEnable = seekEnable;
    }

    /**
     * Each constant keeps these references, so add and remove pass the same object and each state
     * removes what it added.
     */
    private final Function1<AudioPlayerService, Unit> onError = MoveToErrorState.INSTANCE;
    private final Function1<AudioPlayerService, Unit> onCompleted = MoveToCompletedState.INSTANCE;

    /**
     * Every overriding constant calls super first, so the error and completion callbacks are
     * attached before any state-specific setup.
     */
    public void onEnterState(State fromState) {
        Intrinsics.checkParameterIsNotNull(fromState, "fromState");
        Log.i("播放器状态进入 " + fromState);
        AudioPlayerService audioPlayerService = this.service;
        if (audioPlayerService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("service");
        }
        audioPlayerService.getListeners().getOnErrorListener().add(onError);
        AudioPlayerService audioPlayerService2 = this.service;
        if (audioPlayerService2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("service");
        }
        audioPlayerService2.getListeners().getOnCompletedListener().add(onCompleted);
    }

    /**
     * Detaches the callbacks that onEnterState attached. Overrides call super before their own
     * cleanup.
     */
    public void onExitState(State toState) {
        Intrinsics.checkParameterIsNotNull(toState, "toState");
        Log.i("播放器状态退出 " + toState);
        AudioPlayerService audioPlayerService = this.service;
        if (audioPlayerService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("service");
        }
        audioPlayerService.getListeners().getOnErrorListener().remove(onError);
        AudioPlayerService audioPlayerService2 = this.service;
        if (audioPlayerService2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("service");
        }
        audioPlayerService2.getListeners().getOnCompletedListener().remove(onCompleted);
    }

    /**
     * Fallback for actions a constant does not handle itself. Returns true when the action was
     * taken and false when it was refused.
     */
    public boolean handleAction(Action action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        switch (action) {
            case RESET:
                AudioPlayerService audioPlayerService = this.service;
                if (audioPlayerService == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("service");
                }
                IjkExo2MediaPlayer player = audioPlayerService.getPlayer();
                if (player != null) {
                    // A null player is skipped, but the state still returns to IDLE.
                    player.reset();
                }
                AudioPlayerService audioPlayerService2 = this.service;
                if (audioPlayerService2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("service");
                }
                audioPlayerService2.setState(IDLE);
                return true;
            case SET_DATA_SOURCE:
                AudioPlayerService audioPlayerService3 = this.service;
                if (audioPlayerService3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("service");
                }
                IjkExo2MediaPlayer player2 = audioPlayerService3.getPlayer();
                if (player2 != null) {
                    player2.reset();
                }
                AudioPlayerService audioPlayerService4 = this.service;
                if (audioPlayerService4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("service");
                }
                audioPlayerService4.setState(IDLE);
                // Forwards to IDLE directly rather than through getState, so IDLE's handler runs
                // whatever setState left current. That handler calls initPlayer, runs the bean's
                // data-source function and moves to INIT.
                IDLE.handleAction(action);
                return true;
            default:
                // The exception is created only to give the log entry a stack trace; it is never
                // thrown.
                Log.i("无效动作 action:" + action, (Throwable) new UnsupportedOperationException());
                return false;
        }
    }
}
