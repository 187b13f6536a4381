/*
 * Runs a process-wide stop timer for audiobook playback: one selected AudioBookTimerModel decides
 * when playback should stop, either after a number of chapters or after a fixed time. setSelect
 * exits the old model and enters the new one. Callers report the current chapter through
 * setCurrentPlayChapter and pass chapter starts and ends to the selected model's
 * onStartPlayChapter and onPlayEndChapter. isStop and getComplete then give the outcome. Chapter
 * models count down to zero and then set STOP, while time models schedule a task that posts an
 * AudioBookPlayEvent and sets STOP when it runs.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.utils;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo;
import com.renmelio.books.fastread.doudou.module.bookcity.event.AudioBookPlayEvent;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.AudioBookTimerFragment;
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import sjj.alog.Log;

public final class AudioBookTimerUtil {
    public static final com.renmelio.books.fastread.doudou.module.bookcity.utils.AudioBookTimerUtil INSTANCE = new AudioBookTimerUtil();
    /**
     * Starts as CLOSE, the only constant whose constructor sets select true, so exactly one model
     * is marked selected from the start.
     */
    private static com.renmelio.books.fastread.doudou.module.bookcity.utils.AudioBookTimerUtil.AudioBookTimerModel select = AudioBookTimerModel.CLOSE;
    @org.jetbrains.annotations.NotNull()
    private static java.lang.String currentPlayChapter = "-1";
    public static final java.lang.String INVALID_CHAPTER = "-1";
    /**
     * Values stored in AudioBookTimerModel.action; STOP marks that playback should end.
     */
    public static final int STOP = -1;
    public static final int IDLE = 0;
    public static final int PLAY = 1;
    
    @org.jetbrains.annotations.NotNull()
    public final com.renmelio.books.fastread.doudou.module.bookcity.utils.AudioBookTimerUtil.AudioBookTimerModel getSelect() {
        return select;
    }
    
    public final void setSelect(@org.jetbrains.annotations.NotNull()
    com.renmelio.books.fastread.doudou.module.bookcity.utils.AudioBookTimerUtil.AudioBookTimerModel value) {
        // The old model is exited before the new one is entered, so a time model's pending task is
        // disposed before another model starts. Selecting the model that is already selected exits
        // and re-enters it, which restarts its count or timer.
        select.setSelect(false);
        select.onExit();
        select = value;
        value.setSelect(true);
        value.onEnter();
    }
    
    public final boolean isStop() {
        // Reads the selected model's action, which a chapter countdown or a finished time task
        // sets to STOP.
        return select.getAction() == STOP;
    }
    
    /**
     * 当前播放的章节id
     */
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getCurrentPlayChapter() {
        return currentPlayChapter;
    }
    
    public final void setCurrentPlayChapter(@org.jetbrains.annotations.NotNull()
    java.lang.String currentPlayChapter) {
        AudioBookTimerUtil.currentPlayChapter = currentPlayChapter;
    }
    
    public final void showDialog(@org.jetbrains.annotations.NotNull()
    androidx.fragment.app.FragmentManager manager) {
        new AudioBookTimerFragment().show(manager, "AudioBookTimerFragment");
    }
    
    private AudioBookTimerUtil() {
        super();
    }
    
    /**
     * 根据配置状态定时
     */
    public static enum AudioBookTimerModel {
        CLOSE("\u4e0d\u5f00\u542f", true),
        PLAY_1_CHAPTER("\u64ad\u653e\u5b8c\u5f53\u524d\u7ae0\u8282", false) {
            @Override
            public void onEnter() {
                super.onEnter();
                // After this, if a current chapter is known, the second onEnter takes the count
                // from 1 to 0: action becomes STOP and stopChapterId is that chapter. With
                // currentPlayChapter at INVALID_CHAPTER the count stays at 1, and the next new
                // chapter in onStartPlayChapter brings it to 0.
                setPlayNum(1);
                super.onEnter();
            }

            @Override
            public void onPlayEndChapter(AudioBookInfo.Chapter chapter) {
                super.onPlayEndChapter(chapter);
                // super sets complete only when action is STOP, so the toast marks the end of the
                // chapter where the count reached zero.
                if (getComplete()) {
                    ToastUtil.showMessage("\u5df2\u64ad\u653e\u5b8c\u5f53\u524d\u7ae0\u8282");
                }
            }
        },
        PLAY_3_CHAPTER("\u64ad\u653e\u5b8c3\u7ae0\u8282", false) {
            @Override
            public void onEnter() {
                super.onEnter();
                // With a known current chapter, the second onEnter takes 3 to 2 and counts the
                // chapter in progress; two more new chapters in onStartPlayChapter bring it to 0
                // and set STOP on the second of them.
                setPlayNum(3);
                super.onEnter();
            }

            @Override
            public void onPlayEndChapter(AudioBookInfo.Chapter chapter) {
                super.onPlayEndChapter(chapter);
                if (getComplete()) {
                    ToastUtil.showMessage("\u5df2\u64ad\u653e\u5b8c3\u7ae0\u8282");
                }
            }
        },
        PLAY_5_CHAPTER("\u64ad\u653e\u5b8c5\u7ae0\u8282", false) {
            @Override
            public void onEnter() {
                super.onEnter();
                // As in the 3-chapter case, a known current chapter leaves 4, and the fourth new
                // chapter after it sets STOP.
                setPlayNum(5);
                super.onEnter();
            }

            @Override
            public void onPlayEndChapter(AudioBookInfo.Chapter chapter) {
                super.onPlayEndChapter(chapter);
                if (getComplete()) {
                    ToastUtil.showMessage("\u5df2\u64ad\u653e\u5b8c5\u7ae0\u8282");
                }
            }
        },
        PLAY_15_MINUTE("\u64ad\u653e15\u5206\u949f", false) {
            private Disposable timer;

            @Override
            public void onEnter() {
                super.onEnter();
                // Disposes any task left from an earlier entry so that only one stays pending for
                // this model.
                if (timer != null) {
                    timer.dispose();
                }
                timer = ThreadPool.submit(new Runnable() {
                    @Override
                    public final void run() {
                        // Reads the shared field rather than a captured value; once onExit has
                        // disposed it, the check fails and the task changes nothing.
                        Disposable current = timer;
                        if (current != null && !current.isDisposed()) {
                            EventBus.getDefault().post(new AudioBookPlayEvent(null, 0, false));
                            ToastUtil.showMessage("\u5df2\u64ad\u653e\u5b8c15\u5206\u949f");
                            // complete is set here directly because a time limit does not wait for
                            // a chapter end.
                            setAction(STOP);
                            setComplete(true);
                        }
                    }
                }, TimeUnit.MINUTES.toMillis(15L));
            }

            @Override
            public void onExit() {
                super.onExit();
                if (timer != null) {
                    timer.dispose();
                }
                Log.e("timer dispose:" + (timer != null ? Boolean.valueOf(timer.isDisposed()) : null));
            }
        },
        PLAY_30_MINUTE("\u64ad\u653e30\u5206\u949f", false) {
            private Disposable timer;

            @Override
            public void onEnter() {
                super.onEnter();
                if (timer != null) {
                    timer.dispose();
                }
                timer = ThreadPool.submit(new Runnable() {
                    @Override
                    public final void run() {
                        Disposable current = timer;
                        if (current != null && !current.isDisposed()) {
                            EventBus.getDefault().post(new AudioBookPlayEvent(null, 0, false));
                            ToastUtil.showMessage("\u5df2\u64ad\u653e\u5b8c30\u5206\u949f");
                            setAction(STOP);
                            setComplete(true);
                        }
                    }
                }, TimeUnit.MINUTES.toMillis(30L));
            }

            @Override
            public void onExit() {
                super.onExit();
                if (timer != null) {
                    timer.dispose();
                }
                Log.e("timer dispose:" + (timer != null ? Boolean.valueOf(timer.isDisposed()) : null));
            }
        };
        
        /**
         * 配置介绍
         */
        @org.jetbrains.annotations.NotNull()
        private java.lang.String des;
        @org.jetbrains.annotations.Nullable()
        private java.lang.String stopChapterId;
        @org.jetbrains.annotations.Nullable()
        private java.lang.String lastChapter;
        /**
         * Chapters still to count before STOP; at 0, onEnter and onStartPlayChapter do no
         * counting.
         */
        private int playNum;
        /**
         * volatile so that a write from a time model's scheduled task is seen by threads that
         * later read it; action is volatile for the same reason.
         */
        private volatile boolean complete;
        
        /**
         * 被选中
         */
        private boolean select;
        
        /**
         * 定时动作
         */
        private volatile int action;
        
        /**
         * 选中时执行的操作
         */
        public void onEnter() {
            // Every entry resets action to PLAY, which clears a STOP left from an earlier
            // selection.
            action = PLAY;
            if (playNum > 0) {
                complete = false;
            }
            // A known current chapter counts as the first one played: with a count of 1 this
            // reaches 0 and sets STOP at once.
            if (!INVALID_CHAPTER.equals(AudioBookTimerUtil.INSTANCE.getCurrentPlayChapter())) {
                lastChapter = AudioBookTimerUtil.INSTANCE.getCurrentPlayChapter();
                if (playNum > 0) {
                    playNum--;
                    complete = false;
                    if (playNum == 0) {
                        action = STOP;
                        stopChapterId = lastChapter;
                    }
                }
            }
        }
        
        /**
         * 退出时执行的操作
         */
        public void onExit() {
        }
        
        /**
         * 开始播放章节时执行的操作
         */
        public void onStartPlayChapter(@org.jetbrains.annotations.Nullable()
        com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo.Chapter chapter) {
            if (chapter == null) {
                return;
            }
            // Repeated reports of the same chapter return here without counting.
            if (Intrinsics.areEqual(lastChapter, chapter.chapter_id)) {
                return;
            }
            lastChapter = chapter.chapter_id;
            // Already stopped: starting another chapter marks the run complete instead of
            // counting.
            if (action == STOP) {
                complete = true;
                return;
            }
            // With playNum 2, chapter A gives 1 and chapter B gives 0, so action becomes STOP and
            // stopChapterId is B.
            if (playNum > 0) {
                playNum--;
                if (playNum == 0) {
                    action = STOP;
                    stopChapterId = lastChapter;
                }
            }
        }
        
        /**
         * 结束播放章节时执行的操作
         */
        public void onPlayEndChapter(@org.jetbrains.annotations.Nullable()
        com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo.Chapter chapter) {
            // A chapter end counts as completion only when action is STOP; otherwise the countdown
            // simply goes on.
            if (action == STOP) {
                complete = true;
            }
        }
        
        @org.jetbrains.annotations.NotNull()
        public final java.lang.String getDes() {
            return des;
        }
        
        public final void setDes(@org.jetbrains.annotations.NotNull()
        java.lang.String des) {
            this.des = des;
        }
        
        public final boolean getSelect() {
            return select;
        }
        
        public final void setSelect(boolean select) {
            this.select = select;
        }
        
        public final int getAction() {
            return action;
        }
        
        public final void setAction(int action) {
            this.action = action;
        }
        
        @org.jetbrains.annotations.Nullable()
        public final java.lang.String getStopChapterId() {
            return stopChapterId;
        }
        
        public final void setStopChapterId(@org.jetbrains.annotations.Nullable()
        java.lang.String stopChapterId) {
            this.stopChapterId = stopChapterId;
        }
        
        @org.jetbrains.annotations.Nullable()
        public final java.lang.String getLastChapter() {
            return lastChapter;
        }
        
        public final void setLastChapter(@org.jetbrains.annotations.Nullable()
        java.lang.String lastChapter) {
            this.lastChapter = lastChapter;
        }
        
        public final int getPlayNum() {
            return playNum;
        }
        
        public final void setPlayNum(int playNum) {
            this.playNum = playNum;
        }
        
        public final boolean getComplete() {
            return complete;
        }
        
        public final void setComplete(boolean complete) {
            this.complete = complete;
        }
        
        AudioBookTimerModel(java.lang.String des, boolean select) {
            this.des = des;
            this.select = select;
            // Starts true. Only onEnter with a positive count clears it.
            this.complete = true;
        }
    }
}
