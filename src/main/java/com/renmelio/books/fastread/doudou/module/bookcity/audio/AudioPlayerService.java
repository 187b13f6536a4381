/*
 * A bound service that owns one IjkExo2MediaPlayer and the audio loaded into it, either a chapter
 * of an audio book or a single anchor-pushed audio. Commands such as setDataSource, start, pause,
 * seek and speed first record any argument, then hand an Action to the current State, whose answer
 * they return; setState switches states and notifies the state-change callbacks. The player's
 * prepared, seek, error and completion events fan out to the matching sets in AudioListeners. The
 * current bean and state are also written to SettingManager's LiveData, where its observers can
 * watch them.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.audio;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.lifecycle.MutableLiveData;

import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.books.fastread.doudou.module.book.event.AudioPlayHistoryEvent;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.AudioBookTimerUtil;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import sjj.alog.Log;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

@Metadata
public final class AudioPlayerService extends Service {
    /**
     * The current audio, or null after reset. setBean is the only writer, so every change also
     * reaches SettingManager's audioPlayerBean.
     */
    private AudioInfo bean;
    private final AudioListeners listeners = new AudioListeners();
    private IjkExo2MediaPlayer player;
    /**
     * The target position for the next SEEK_TO action; it is never cleared after the seek.
     */
    private long seekTo;
    /**
     * The playback speed given to setSpeed, 1.0 until changed.
     */
    private float speed = 1.0f;
    private String lastReportAudio = "";
    /**
     * Each service starts in IDLE and afterwards changes state only through setState.
     */
    private State state = State.IDLE;

    /**
     * Attaches the initial IDLE state to this service and runs its enter hook with IDLE as its own
     * previous state, since there was none before.
     */
    public AudioPlayerService() {
        this.state.setService(this);
        State initialState = this.state;
        initialState.onEnterState(initialState);
    }

    /**
     * These accessors let code outside the class read the player and swap it through setPlayer,
     * which releases the old one.
     */
    public static final IjkExo2MediaPlayer access$getPlayer$p(AudioPlayerService service) {
        return service.player;
    }

    public static final void access$setPlayer$p(AudioPlayerService service, IjkExo2MediaPlayer player) {
        service.setPlayer(player);
    }

    /**
     * Handed to each binding client by onBind. It only carries the service, through which clients
     * reach the listeners and commands.
     */
    @Metadata
    public static final class AudioPlayerBinder extends Binder {
        private final AudioPlayerService service;

        public AudioPlayerBinder(AudioPlayerService service) {
            Intrinsics.checkParameterIsNotNull(service, "service");
            this.service = service;
        }

        public final AudioPlayerService getService() {
            return this.service;
        }
    }

    /**
     * What the service plays: ids, title, cover and categories, plus the function that loads the
     * media into the service. A null chapter marks an anchor-pushed audio, and both setTemp and
     * start branch on it.
     */
    @Metadata
    public static final class AudioInfo {
        private AudioBookInfo audioInfo;
        private final String audio_id;
        private final String audio_title;
        private String author_name = "";
        private final String book_id;
        private String category_id_1 = "0";
        private String category_id_1_name = "";
        private String category_id_2 = "0";
        private String category_id_2_name = "";
        private AudioBookInfo.Chapter chapter;
        private final String cover_url;
        private Function1<? super AudioPlayerService, Unit> setDataSource;
        private Integer site = 1;
        private final boolean isOffline;

        public final String getAudio_id() {
            return this.audio_id;
        }

        public final String getBook_id() {
            return this.book_id;
        }

        public final String getCover_url() {
            return this.cover_url;
        }

        public final String getAudio_title() {
            return this.audio_title;
        }

        /**
         * Casts the stored function to take exactly an AudioPlayerService, so callers can invoke
         * it with the service.
         */
        @SuppressWarnings("unchecked")
        public final Function1<AudioPlayerService, Unit> getSetDataSource() {
            return (Function1<AudioPlayerService, Unit>) this.setDataSource;
        }

        public final void setSetDataSource(Function1<? super AudioPlayerService, Unit> setDataSource) {
            Intrinsics.checkParameterIsNotNull(setDataSource, "<set-?>");
            this.setDataSource = setDataSource;
        }

        public final String getAuthor_name() {
            return this.author_name;
        }

        public final void setAuthor_name(String author_name) {
            this.author_name = author_name;
        }

        public final boolean isOffline() {
            return this.isOffline;
        }

        public final AudioBookInfo.Chapter getChapter() {
            return this.chapter;
        }

        public final void setChapter(AudioBookInfo.Chapter chapter) {
            this.chapter = chapter;
        }

        public final AudioBookInfo getAudioInfo() {
            return this.audioInfo;
        }

        public final void setAudioInfo(AudioBookInfo audioInfo) {
            this.audioInfo = audioInfo;
        }

        public final String getCategory_id_1() {
            return this.category_id_1;
        }

        public final void setCategory_id_1(String category_id_1) {
            this.category_id_1 = category_id_1;
        }

        public final String getCategory_id_1_name() {
            return this.category_id_1_name;
        }

        public final void setCategory_id_1_name(String category_id_1_name) {
            this.category_id_1_name = category_id_1_name;
        }

        public final String getCategory_id_2() {
            return this.category_id_2;
        }

        public final void setCategory_id_2(String category_id_2) {
            this.category_id_2 = category_id_2;
        }

        public final String getCategory_id_2_name() {
            return this.category_id_2_name;
        }

        public final void setCategory_id_2_name(String category_id_2_name) {
            this.category_id_2_name = category_id_2_name;
        }

        public final Integer getSite() {
            return this.site;
        }

        public final void setSite(Integer site) {
            this.site = site;
        }

        /**
         * For chapter audio, audio_id is the chapter id and book_id is the book's id, so two
         * chapters of one book are different audios to setDataSource. Both category names come
         * from the book's single category, while the category ids come from the chapter. A null
         * chapter id, book id, cover or title throws.
         */
        public AudioInfo(AudioBookInfo audioInfo, AudioBookInfo.Chapter chapter) {
            Intrinsics.checkParameterIsNotNull(audioInfo, "audioInfo");
            Intrinsics.checkParameterIsNotNull(chapter, "chapter");
            String chapter_id = chapter.chapter_id;
            Intrinsics.checkExpressionValueIsNotNull(chapter_id, "chapter.chapter_id");
            this.audio_id = chapter_id;
            String id = audioInfo.id;
            Intrinsics.checkExpressionValueIsNotNull(id, "audioInfo.id");
            this.book_id = id;
            String cover_url = audioInfo.cover_url;
            Intrinsics.checkExpressionValueIsNotNull(cover_url, "audioInfo.cover_url");
            this.cover_url = cover_url;
            this.category_id_1_name = audioInfo.category.name;
            this.category_id_2_name = audioInfo.category.name;
            this.author_name = audioInfo.author_name;
            String title = audioInfo.getTitle();
            Intrinsics.checkExpressionValueIsNotNull(title, "audioInfo.title");
            this.audio_title = title;
            this.category_id_1 = chapter.category_id_1;
            this.category_id_2 = chapter.category_id_2;
            this.isOffline = audioInfo.isOffline();
            this.site = chapter.site;
            this.chapter = chapter;
            this.audioInfo = audioInfo;
            this.setDataSource = new ChapterDataSourceSetter(chapter);
        }

        /**
         * For anchor audio there is no chapter or AudioBookInfo; the field defaults leave the
         * author empty, the categories as "0" with empty names, and site as 1.
         */
        public AudioInfo(AnchorPushBookBean bean) {
            Intrinsics.checkParameterIsNotNull(bean, "bean");
            String audio_id = bean.audio_id;
            Intrinsics.checkExpressionValueIsNotNull(audio_id, "bean.audio_id");
            this.audio_id = audio_id;
            String book_id = bean.book_id;
            Intrinsics.checkExpressionValueIsNotNull(book_id, "bean.book_id");
            this.book_id = book_id;
            String cover_url = bean.cover_url;
            Intrinsics.checkExpressionValueIsNotNull(cover_url, "bean.cover_url");
            this.cover_url = cover_url;
            String audio_name = bean.audio_name;
            Intrinsics.checkExpressionValueIsNotNull(audio_name, "bean.audio_name");
            this.audio_title = audio_name;
            this.isOffline = bean.isOffline();
            this.setDataSource = new AnchorDataSourceSetter(bean);
        }
    }

    public final AudioListeners getListeners() {
        return this.listeners;
    }

    public final IjkExo2MediaPlayer getPlayer() {
        return this.player;
    }

    /**
     * Releases the previous player before replacing it, so this field never leaves an old player
     * unreleased.
     */
    private final void setPlayer(IjkExo2MediaPlayer player) {
        IjkExo2MediaPlayer oldPlayer = this.player;
        if (oldPlayer != null) {
            oldPlayer.release();
        }
        this.player = player;
    }

    public final AudioInfo getBean() {
        return this.bean;
    }

    /**
     * MutableLiveData.setValue must run on the main thread, so setBean, and with it setDataSource
     * and reset, must be called there.
     */
    private final void setBean(AudioInfo bean) {
        this.bean = bean;
        MutableLiveData<AudioInfo> audioPlayerBean = SettingManager.getInstance().audioPlayerBean;
        Intrinsics.checkExpressionValueIsNotNull(audioPlayerBean, "SettingManager.getInstance().audioPlayerBean");
        audioPlayerBean.setValue(bean);
    }

    public final long getSeekTo() {
        return this.seekTo;
    }

    public final float getSpeed() {
        return this.speed;
    }

    /**
     * SEEK counts as playing, so the progress poll keeps running through a seek; isPreparePlay
     * leaves SEEK out.
     */
    public final boolean isPlaying() {
        return this.state == State.STARTED || this.state == State.SEEK;
    }

    public final boolean isPreparePlay() {
        return this.state == State.PREPARING || this.state == State.PREPARED || this.state == State.STARTED;
    }

    public final State getState() {
        return this.state;
    }

    /**
     * Setting the same state again does nothing. Otherwise the new state is stored and attached
     * first, so state-change callbacks already see it through getState. Only then do the old
     * state's exit hook run (given the new state) and the new state's enter hook run (given the
     * old one). The LiveData update comes last and, as with setBean, needs the main thread.
     */
    public final void setState(State value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        State oldState = this.state;
        if (value != oldState) {
            this.state = value;
            this.state.setService(this);
            for (Function1<AudioPlayerService, Unit> listener : this.listeners.getOnStateChangeListener()) {
                listener.invoke(this);
            }
            oldState.onExitState(this.state);
            this.state.onEnterState(oldState);
            MutableLiveData<State> audioPlayerState = SettingManager.getInstance().audioPlayerState;
            Intrinsics.checkExpressionValueIsNotNull(audioPlayerState, "SettingManager.getInstance().audioPlayerState");
            audioPlayerState.setValue(value);
            LogUtil.logi("AudioPlayerService", "state " + this.state + " ");
        }
    }

    /**
     * Turns on the player's disk cache under cacheDir/audio_book for chapter audio, or under
     * cacheDir/audio_anchor for anchor audio. The file named after audio_id is used only for its
     * parent directory, so every audio of one kind shares a directory. It needs a bean: with none,
     * it throws a NullPointerException.
     */
    private final void setTemp() {
        File file;
        if ((this.bean != null ? this.bean.getChapter() : null) == null) {
            StringBuilder builder = new StringBuilder().append("audio_anchor/");
            AudioInfo current = this.bean;
            if (current == null) {
                Intrinsics.throwNpe();
            }
            file = new File(getCacheDir(), builder.append(current.getAudio_id()).toString());
        } else {
            StringBuilder builder = new StringBuilder().append("audio_book/");
            AudioInfo current = this.bean;
            if (current == null) {
                Intrinsics.throwNpe();
            }
            file = new File(getCacheDir(), builder.append(current.getAudio_id()).toString());
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // This applies only to the player held right now, so it must run after a new player is
        // set, as initPlayer does.
        IjkExo2MediaPlayer cachePlayer = this.player;
        if (cachePlayer != null) {
            cachePlayer.setCache(true);
        }
        IjkExo2MediaPlayer cacheDirPlayer = this.player;
        if (cacheDirPlayer != null) {
            cacheDirPlayer.setCacheDir(file.getParentFile());
        }
    }

    /**
     * Releases the player before moving to END, so END's enter hook and the state callbacks run
     * while the released player is still held in the field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            IjkExo2MediaPlayer player = this.player;
            if (player != null) {
                player.release();
            }
        }
        setState(State.END);
        Log.e("onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AudioPlayerBinder(this);
    }

    /**
     * Clears the bean first, which writes null to the LiveData, then returns whatever the current
     * state gives for RESET.
     */
    public final boolean reset() {
        setBean(null);
        return this.state.handleAction(Action.RESET);
    }

    /**
     * A null bean returns false and leaves the current audio in place, unlike the AudioInfo
     * overload, which resets on null.
     */
    public final boolean setDataSource(AnchorPushBookBean anchorPushBookBean) {
        if (anchorPushBookBean != null) {
            return setDataSource(new AudioInfo(anchorPushBookBean));
        }
        return false;
    }

    public final boolean setDataSource(AudioInfo audioInfo) {
        // An audio_id equal to the loaded one returns true with no action. Two nulls also count as
        // equal, so passing null with nothing loaded returns true without a reset.
        if (Intrinsics.areEqual(audioInfo != null ? audioInfo.getAudio_id() : null, this.bean != null ? this.bean.getAudio_id() : null)) {
            return true;
        }
        setBean(audioInfo);
        if (audioInfo == null) {
            return reset();
        }
        // The bean is already replaced here, so the state handling SET_DATA_SOURCE sees the new
        // audio through getBean.
        return this.state.handleAction(Action.SET_DATA_SOURCE);
    }

    /**
     * Posts the play-history event and updates the sleep timer before asking the state to start,
     * so both happen even if the state refuses START. The return value is the state's answer.
     */
    @SuppressLint({"CheckResult"})
    public final boolean start() {
        EventBus.getDefault().post(new AudioPlayHistoryEvent());
        AudioInfo current = this.bean;
        if (current == null) {
            Intrinsics.throwNpe();
        }
        // fails when no data source has been set
        current.getAudio_id();
        // The sleep timer's chapter modes count the chapter that starts; a repeated start of the
        // same chapter counts nothing.
        AudioBookTimerUtil.INSTANCE.setCurrentPlayChapter(current.getChapter() != null ? current.getChapter().chapter_id : AudioBookTimerUtil.INVALID_CHAPTER);
        // This is given null for anchor audio, which has no chapter.
        AudioBookTimerUtil.INSTANCE.getSelect().onStartPlayChapter(current.getChapter());
        return this.state.handleAction(Action.START);
    }

    public final boolean pause() {
        return this.state.handleAction(Action.PAUSE);
    }

    public final boolean stop() {
        return this.state.handleAction(Action.STOP);
    }

    public final boolean seekTo(int seekTo) {
        return seekTo((long) seekTo);
    }

    /**
     * Stored before the action, so getSeekTo returns the new target while SEEK_TO is handled; the
     * stored value changes even if the action is refused.
     */
    public final boolean seekTo(long seekTo) {
        this.seekTo = seekTo;
        return this.state.handleAction(Action.SEEK_TO);
    }

    /**
     * As with seekTo, the speed is stored first and stays stored whatever SET_SPEED returns.
     */
    public final boolean setSpeed(float speed) {
        this.speed = speed;
        return this.state.handleAction(Action.SET_SPEED);
    }

    /**
     * Builds a fresh player for the current bean. It moves to IDLE, releases and replaces the old
     * player, sets up the cache, then wires each player event to its AudioListeners set. It needs
     * a bean, since setTemp throws without one, and it does not load any media itself.
     */
    public final void initPlayer() {
        setState(State.IDLE);
        IjkExo2MediaPlayer oldPlayer = this.player;
        if (oldPlayer != null) {
            oldPlayer.release();
        }
        setPlayer(new IjkExo2MediaPlayer(this));
        setTemp();
        IjkExo2MediaPlayer playerForPrepared = this.player;
        if (playerForPrepared != null) {
            // The prepared callbacks run on every prepare of this player; the duration is only
            // logged.
            playerForPrepared.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(IMediaPlayer mediaPlayer) {
                    StringBuilder builder = new StringBuilder().append("Prepared ");
                    IjkExo2MediaPlayer current = AudioPlayerService.this.getPlayer();
                    LogUtil.logi("AudioPlayerService", builder.append(current != null ? Long.valueOf(current.getDuration()) : null)
                            .toString());
                    for (Function1<AudioPlayerService, Unit> listener : AudioPlayerService.this.getListeners().getOnPreparedListeners()) {
                        listener.invoke(AudioPlayerService.this);
                    }
                }
            });
        }
        IjkExo2MediaPlayer playerForSeek = this.player;
        if (playerForSeek != null) {
            playerForSeek.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public final void onSeekComplete(IMediaPlayer mediaPlayer) {
                    LogUtil.logi("AudioPlayerService", "SeekComplete");
                    for (Function1<AudioPlayerService, Unit> listener : AudioPlayerService.this.getListeners()
                            .getOnSeekCompleteListener()) {
                        listener.invoke(AudioPlayerService.this);
                    }
                }
            });
        }
        IjkExo2MediaPlayer playerForBuffering = this.player;
        if (playerForBuffering != null) {
            // Buffering updates go to BufferingProgressLogger.INSTANCE, not to any AudioListeners
            // set.
            playerForBuffering.setOnBufferingUpdateListener(BufferingProgressLogger.INSTANCE);
        }
        IjkExo2MediaPlayer playerForError = this.player;
        if (playerForError != null) {
            playerForError.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public final boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
                    Log.e("Error " + what + "   " + extra);
                    for (Function1<AudioPlayerService, Unit> listener : AudioPlayerService.this.getListeners().getOnErrorListener()) {
                        listener.invoke(AudioPlayerService.this);
                    }
                    // Returns false after notifying the error callbacks, leaving the error marked
                    // as not handled for the player.
                    return false;
                }
            });
        }
        IjkExo2MediaPlayer playerForCompletion = this.player;
        if (playerForCompletion != null) {
            playerForCompletion.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(IMediaPlayer mediaPlayer) {
                    // The sleep timer hears of the finished chapter before the completion
                    // callbacks run; for anchor audio it gets null.
                    AudioBookTimerUtil.INSTANCE.getSelect().onPlayEndChapter(AudioPlayerService.this.bean != null ? AudioPlayerService.this.bean.getChapter() : null);
                    for (Function1<AudioPlayerService, Unit> listener : AudioPlayerService.this.getListeners().getOnCompletedListener()) {
                        listener.invoke(AudioPlayerService.this);
                    }
                }
            });
        }
    }
}
