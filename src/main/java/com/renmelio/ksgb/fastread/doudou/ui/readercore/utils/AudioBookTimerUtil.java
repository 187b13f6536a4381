/*
 * Runs the audio-book sleep timer as one process-wide choice among AudioBookTimerModel modes.
 * Modes stop playback either after a number of chapters or after a fixed delay. setSelect exits
 * the old mode and enters the new one. Chapter changes reach the modes through
 * setCurrentPlayChapter and the selected mode's onStartPlayChapter and onPlayEndChapter, and
 * isStop reports when a mode has reached its stop point. A finishing mode shows a toast, posts an
 * AudioBookPlayEvent on the default EventBus and leaves action at -1; all state is static or held
 * in the enum constants, so every caller shares it.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import androidx.fragment.app.FragmentManager;

import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPool;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.AudioBookPlayEvent;
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.AudioBookTimerFragment;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import sjj.alog.Log;

public final class AudioBookTimerUtil {
    /**
     * IDLE, PLAY and STOP name the action values; the models write 1 and -1 directly.
     */
    public static final int IDLE = 0;
    public static final String INVALID_CHAPTER = "-1";
    public static final AudioBookTimerUtil INSTANCE = new AudioBookTimerUtil();
    public static final int PLAY = 1;
    public static final int STOP = -1;
    /**
     * Starts on CLOSE, which is built with select true, so the initial selection and its flag
     * agree.
     */
    private static AudioBookTimerModel select = AudioBookTimerModel.CLOSE;
    /**
     * INVALID_CHAPTER means no chapter is known yet; while it is set, onEnter does not count a
     * current chapter.
     */
    private static String currentPlayChapter = INVALID_CHAPTER;

    /**
     * Enum constants are singletons, so each mode's counters, flags and timer persist across
     * selections and are shared by every user.
     */
    public enum AudioBookTimerModel {
        CLOSE("\u4e0d\u5f00\u542f", true),
        PLAY_1_CHAPTER("\u64ad\u653e\u5b8c\u5f53\u524d\u7ae0\u8282", false, 2, null) {
            @Override
            public void onEnter() {
                super.onEnter();
                // The second super.onEnter applies this count. On chapter "12" it drops playNum
                // from 1 to 0, sets action to -1 and stopChapterId to "12", so the stop comes when
                // chapter 12 ends. With no known chapter, playNum stays 1 and the next
                // onStartPlayChapter makes that chapter the last.
                setPlayNum(1);
                super.onEnter();
            }

            @Override
            public void onPlayEndChapter() {
                super.onPlayEndChapter();
                // The base call sets complete to true once action is -1; only then does this mode
                // announce the stop and post the event.
                if (getComplete()) {
                    ToastUtil.showMessage("\u5df2\u64ad\u653e\u5b8c\u5f53\u524d\u7ae0\u8282");
                    EventBus.getDefault().post(new AudioBookPlayEvent(null, 0, false, 5, null));
                    setAction(-1);
                    setComplete(true);
                }
            }
        },
        PLAY_3_CHAPTER("\u64ad\u653e\u5b8c3\u7ae0\u8282", false, 2, null) {
            @Override
            public void onEnter() {
                super.onEnter();
                // The current chapter counts as the first. Entered on chapter "10", playNum
                // becomes 2; starting "11" and then "12" brings it to 0 with stopChapterId "12",
                // and the end of chapter 12 triggers the stop.
                setPlayNum(3);
                super.onEnter();
            }

            @Override
            public void onPlayEndChapter() {
                super.onPlayEndChapter();
                if (getComplete()) {
                    ToastUtil.showMessage("\u5df2\u64ad\u653e\u5b8c3\u7ae0\u8282");
                    EventBus.getDefault().post(new AudioBookPlayEvent(null, 0, false, 5, null));
                    setAction(-1);
                    setComplete(true);
                }
            }
        },
        PLAY_5_CHAPTER("\u64ad\u653e\u5b8c5\u7ae0\u8282", false, 2, null) {
            @Override
            public void onEnter() {
                super.onEnter();
                // Counts the same way as the three-chapter mode, starting from 5.
                setPlayNum(5);
                super.onEnter();
            }

            @Override
            public void onPlayEndChapter() {
                super.onPlayEndChapter();
                if (getComplete()) {
                    ToastUtil.showMessage("\u5df2\u64ad\u653e\u5b8c5\u7ae0\u8282");
                    EventBus.getDefault().post(new AudioBookPlayEvent(null, 0, false, 5, null));
                    setAction(-1);
                    setComplete(true);
                }
            }
        },
        PLAY_15_MINUTE("\u64ad\u653e15\u5206\u949f", false, 2, null) {
            // Handle of the pending 15-minute task; it is disposed on exit and replaced each time
            // the mode is entered.
            private Disposable timer;

            @Override
            public void onEnter() {
                super.onEnter();
                // Disposing any earlier task first means re-entering restarts the full delay
                // rather than leaving two timers pending.
                Disposable previous = this.timer;
                if (previous != null) {
                    previous.dispose();
                }
                this.timer = ThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        // The task checks the stored handle when it fires and does nothing if that
                        // handle has been disposed.
                        Disposable current = timer;
                        if (current != null && !current.isDisposed()) {
                            EventBus.getDefault().post(new AudioBookPlayEvent(null, 0, false, 5, null));
                            ToastUtil.showMessage("\u5df2\u64ad\u653e\u5b8c15\u5206\u949f");
                            // action -1 makes isStop true. playNum stays 0 in the timer modes, so
                            // chapter events never count down here.
                            setAction(-1);
                            setComplete(true);
                        }
                    }
                }, TimeUnit.MINUTES.toMillis(15L));
            }

            @Override
            public void onExit() {
                super.onExit();
                Disposable previous = this.timer;
                if (previous != null) {
                    previous.dispose();
                }
                // Logs whether the disposal took effect.
                Disposable current = this.timer;
                Log.e("timer dispose:" + (current != null ? Boolean.valueOf(current.isDisposed()) : null));
            }
        },
        PLAY_30_MINUTE("\u64ad\u653e30\u5206\u949f", false, 2, null) {
            // Handle of the pending task; the scheme matches the 15-minute mode with a 30-minute
            // delay.
            private Disposable timer;

            @Override
            public void onEnter() {
                super.onEnter();
                Disposable previous = this.timer;
                if (previous != null) {
                    previous.dispose();
                }
                this.timer = ThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        Disposable current = timer;
                        if (current != null && !current.isDisposed()) {
                            EventBus.getDefault().post(new AudioBookPlayEvent(null, 0, false, 5, null));
                            ToastUtil.showMessage("\u5df2\u64ad\u653e\u5b8c30\u5206\u949f");
                            setAction(-1);
                            setComplete(true);
                        }
                    }
                }, TimeUnit.MINUTES.toMillis(30L));
            }

            @Override
            public void onExit() {
                super.onExit();
                Disposable previous = this.timer;
                if (previous != null) {
                    previous.dispose();
                }
                Disposable current = this.timer;
                Log.e("timer dispose:" + (current != null ? Boolean.valueOf(current.isDisposed()) : null));
            }
        };

        /**
         * These two fields are volatile so that writes made by the delayed timer task are visible
         * to the threads that call the chapter hooks and isStop.
         */
        private volatile int action;
        private volatile boolean complete;
        private String des;
        /**
         * Id of the last chapter counted; a start report for the same id is ignored.
         */
        private String lastChapter;
        /**
         * Chapters left to start before the stop point; 0 means no chapter limit is active.
         */
        private int playNum;
        private boolean select;
        /**
         * Id of the chapter after which playback stops; it is set when playNum reaches 0.
         */
        private String stopChapterId;

        // Default-argument form: bit 1 of the mask makes select false
        private AudioBookTimerModel(String des, boolean select, int defaultMask, DefaultConstructorMarker marker) {
            this(des, (defaultMask & 2) != 0 ? false : select);
        }

        private AudioBookTimerModel(String des, boolean select) {
            this.des = des;
            this.select = select;
            // complete starts true, meaning no stop is pending; onEnter clears it when a chapter
            // count is set.
            this.complete = true;
        }

        public final String getDes() {
            return this.des;
        }

        public final boolean getSelect() {
            return this.select;
        }

        public final void setDes(String des) {
            this.des = des;
        }

        public final void setSelect(boolean select) {
            this.select = select;
        }

        public final int getAction() {
            return this.action;
        }

        public final void setAction(int action) {
            this.action = action;
        }

        public final String getStopChapterId() {
            return this.stopChapterId;
        }

        public final void setStopChapterId(String stopChapterId) {
            this.stopChapterId = stopChapterId;
        }

        public final String getLastChapter() {
            return this.lastChapter;
        }

        public final void setLastChapter(String lastChapter) {
            this.lastChapter = lastChapter;
        }

        public final int getPlayNum() {
            return this.playNum;
        }

        public final void setPlayNum(int playNum) {
            this.playNum = playNum;
        }

        public final boolean getComplete() {
            return this.complete;
        }

        public final void setComplete(boolean complete) {
            this.complete = complete;
        }

        /**
         * Marks the mode as playing. When a chapter count is set and the current chapter is known,
         * it counts that chapter as the first one played.
         */
        public void onEnter() {
            this.action = 1;
            if (this.playNum > 0) {
                this.complete = false;
            }
            // Without a known chapter, counting waits for the first onStartPlayChapter.
            if (!Intrinsics.areEqual(AudioBookTimerUtil.INSTANCE.getCurrentPlayChapter(), AudioBookTimerUtil.INVALID_CHAPTER)) {
                this.lastChapter = AudioBookTimerUtil.INSTANCE.getCurrentPlayChapter();
                int playNum = this.playNum;
                if (playNum > 0) {
                    int remaining = playNum - 1;
                    this.playNum = remaining;
                    this.complete = false;
                    if (remaining == 0) {
                        this.action = -1;
                        this.stopChapterId = this.lastChapter;
                    }
                }
            }
        }

        public void onExit() {
        }

        /**
         * Counts each new chapter once and ignores a null or repeated id. If the stop point was
         * already reached, starting another chapter marks complete instead of counting. Example:
         * with playNum 1, chapter "8" starting gives playNum 0, action -1 and stopChapterId "8".
         */
        public void onStartPlayChapter(String lastChapter) {
            if (lastChapter != null && !Intrinsics.areEqual(this.lastChapter, lastChapter)) {
                this.lastChapter = lastChapter;
                if (this.action == -1) {
                    this.complete = true;
                    return;
                }
                int playNum = this.playNum;
                if (playNum > 0) {
                    int remaining = playNum - 1;
                    this.playNum = remaining;
                    if (remaining == 0) {
                        this.action = -1;
                        this.stopChapterId = this.lastChapter;
                    }
                }
            }
        }

        /**
         * The chapter-count modes override this to announce the stop once complete turns true.
         */
        public void onPlayEndChapter() {
            if (this.action == -1) {
                this.complete = true;
            }
        }
    }

    private AudioBookTimerUtil() {
    }

    public final AudioBookTimerModel getSelect() {
        return select;
    }

    /**
     * The old mode is deselected and exited before the new one is entered, so a running timer is
     * disposed before another starts. Selecting the current mode again exits and re-enters it,
     * which restarts its count or timer.
     */
    public final void setSelect(AudioBookTimerModel audioBookTimerModel) {
        select.setSelect(false);
        select.onExit();
        select = audioBookTimerModel;
        audioBookTimerModel.setSelect(true);
        audioBookTimerModel.onEnter();
    }

    /**
     * True once the selected mode's action is -1. That happens after a timer fires, or as soon as
     * the last counted chapter starts, before it finishes.
     */
    public final boolean isStop() {
        return select.getAction() == -1;
    }

    public final String getCurrentPlayChapter() {
        return currentPlayChapter;
    }

    /**
     * onEnter reads this value, so it must already hold the playing chapter at setSelect for that
     * chapter to be counted.
     */
    public final void setCurrentPlayChapter(String currentPlayChapter) {
        AudioBookTimerUtil.currentPlayChapter = currentPlayChapter;
    }

    public final void showDialog(FragmentManager fragmentManager) {
        new AudioBookTimerFragment().show(fragmentManager, "AudioBookTimerFragment");
    }
}
