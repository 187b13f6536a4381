/*
 * Reads a chapter aloud offline through the speech engine SDK, as a process-wide singleton whose
 * state lives in static fields. Setup runs from getInstance through the license check or copy, the
 * resource download or update check, and engine creation; it then sets state to 0 and calls
 * onEngineInited. loadText splits the chapter into segments and starts the engine. Engine messages
 * then feed segments one at a time through synthesize, advancing targetIndex as sentences finish
 * and moving currentIndex as playback starts. Voice, speed and skip changes send directive 1001
 * with pendingSpeak set, so the handler for message type 1002 calls startPlayback again at the new
 * targetIndex; audio focus changes pause and resume playback.
 */
package com.cyvanex.huoshantts;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.bytedance.speech.speechengine.SpeechResourceManager;
import com.bytedance.speech.speechengine.SpeechResourceManagerGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechTtsManager {

    /**
     * Root for the license and model directories, taken from getExternalDirPath; initLicense does
     * its work only while this is still empty.
     */
    private String basePath = "";
    /**
     * Both directory names are appended to basePath with no separator. The copier and
     * configureEngine build the license path the same way, so the two agree.
     */
    private static String licenseDirName = "tts_licbag";
    private static String modelDirName = "tts_model";

    private static Application application;
    private static Context appContext;

    //-1-引擎尚未初始化 0-引擎空闲 1-引擎已初始化 2-引擎初始化/阅读暂停 3-引擎初始化/阅读中
    public static int state = -1;
    /**
     * Built with the no-argument Handler constructor while the instance is constructed, so it uses
     * the Looper of the thread calling getInstance, which must have one. Message what 1 arrives
     * here after the license copy.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initResources();
            }
        }
    };

    /**
     * Matches a run of CJK ideographs from U+4E00 to U+9FA5, a run of Latin letters, or a single
     * digit; isSpeakable needs just one match.
     */
    private String segmentPattern = "[\\u4e00-\\u9fa5]+|[a-zA-Z]+|[0-9]";

    /**
     * volatile, so a thread that reads a non-null instance also sees it fully constructed.
     */
    private static volatile SpeechTtsManager instance = null;
    /**
     * Maps the text the engine reports at sentence begin to the targetIndex being synthesized at
     * that moment, so play-start text can be turned back into an index. A repeated string keeps
     * the later index.
     */
    private static Map<String, Integer> segmentIndexMap;
    private static SpeechCallback callback;
    private static Handler mainHandler;
    /**
     * Set by stop and cleared by loadText. While it is set, message type 1002 only sets state to
     * 0, skipping the focus release and the pendingSpeak restart.
     */
    private static boolean manualStop;
    /**
     * Filled by splitText and null until the first reset, so getTargetText and getCurrentText need
     * loadText or stop to have run first.
     */
    private static List<String> textSegments;
    /**
     * Set at sentence begin and put back to -1 at sentence finish.
     */
    private static long playStartTime = -1;
    /**
     * Set when synthesize gets -902. The next sentence finish then skips synthesis, and the next
     * play finish retries it.
     */
    private static boolean retryPending;
    private static long lastPauseTime = -1;
    /**
     * Changed only from play-start text through segmentIndexMap; it is -1 until then and again
     * after reset.
     */
    private static Integer currentIndex = -1;//当前实际播放索引
    private static Integer targetIndex = 0;//下一个合成索引
    private static AudioManager audioManager;


    /**
     * ****************************** 引擎生命周期 **************************************
     */
    private static long engineHandle = -1;

    private static SpeechEngine engine;

    /**
     * A transient loss pauses and arms resumeOnFocusGain so that a later gain resumes; a permanent
     * loss pauses without arming; ducking is ignored. pauseEngine acts only from state 3 and
     * resumeEngine only from state 2.
     */
    private static AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN://重新获得焦点
                    if (resumeOnFocusGain) {
                        resumeOnFocusGain = false;
                        resumeEngine();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://短暂性失去焦点
                    resumeOnFocusGain = true;
                    pauseEngine();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS://失去焦点
                    resumeOnFocusGain = false;
                    pauseEngine();
                    break;
            }
        }
    };
    // 重新获得焦点时是否恢复播放
    private static boolean resumeOnFocusGain = true;
    /**
     * Becomes true only when requestAudioFocus is granted. startPlayback sends its directives only
     * then, and the type 1002 handler releases focus and clears the flag.
     */
    private static boolean hasAudioFocus = false;


    /**
     * Setup runs only while state is still -1; it fetches the AudioManager and then starts
     * initLicense.
     */
    private SpeechTtsManager(Context context, Application mApplication) {
        if (state == -1) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            initLicense(context, mApplication);
        }
    }

    /**
     * The first caller's context and application are kept for all later setup. Once an instance
     * exists, later calls ignore their arguments and return it.
     */
    public static SpeechTtsManager getInstance(Context context, Application application) {
        if (instance == null) {
            synchronized (SpeechTtsManager.class) {
                SpeechTtsManager.appContext = context;
                SpeechTtsManager.application = application;
                mainHandler = new Handler(Looper.getMainLooper());
                instance = new SpeechTtsManager(context, application);
            }
        }
        return instance;
    }

    /**
     * Must be set before loadText, stop or the end of engine setup, because reset, initEngine and
     * the message handlers call it without a null check.
     */
    public void setCallback(SpeechCallback callbackTemp) {
        SpeechTtsManager.callback = callbackTemp;
    }

    /**
     * 获取授权
     */
    private void initLicense(final Context context, Application application) {
        //获取设备可写入文件路径
        if (basePath.isEmpty()) {
            // An empty result from getExternalDirPath leaves every path below built from the bare
            // directory names.
            basePath = getExternalDirPath(application);
            //判断授权文件是否存在，不存在需要复制
            File licenseFile = new File(basePath + licenseDirName + "/" + "speech_license.licbag");
            // The copy runs on a new thread, and messageHandler brings initResources back to its
            // own Looper. The message is sent even if the copy failed, because AssetCopier
            // swallows errors.
            if (!licenseFile.exists()) {
                //如果没有授权文件需要从asset下复制
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //asset下的授权文件名字需要和file下的授权文件名字一致
                        AssetCopier.copyAsset(context, "speech_license.licbag", basePath + licenseDirName);
                        //回调至主线程中初始化资源
                        Message msg = new Message();
                        // handleMessage acts only on what 1.
                        msg.what = 1;
                        messageHandler.sendMessage(msg);
                    }
                }).start();
            } else {
                //初始化资源,如果有就可以直接初始化资源
                initResources();
            }
        }
    }

    /**
     * 初始化tts资源
     */
    private void initResources() {
        //设置application和licence目录
        SpeechEngineGenerator.PrepareEnvironment(appContext, application);
        //资源管理器，正确的初始化引擎和接下来的下载模型资源需要此管理器
        SpeechResourceManagerGenerator.getInstance().initResourceManager(appContext,
                "0", //aid
                "123456", //uid
                "1.0",//app version
                true,//debug
                basePath + modelDirName);//resource dir


        // Every branch ends in initEngine except a failed fetch. onFailed reports onError(9003)
        // instead, state stays -1 and onEngineInited never fires.
        boolean isExist = SpeechResourceManagerGenerator.getInstance().checkResourceDownload("aispeech_tts");
        //如果资源没有下载，则下载资源；如果下载了，则检测更新
        if (isExist) {
            //如果资源存在，调用checkResourceUpdate() 检测更新
            SpeechResourceManagerGenerator.getInstance().checkResourceUpdate("aispeech_tts", new SpeechResourceManager.CheckResouceUpdateListener() {
                @Override
                public void onCheckResult(boolean update) {
                    if (update) {
                        //有更新就去下载更新文件
                        fetchResources(appContext, application);
                    } else {
                        //没有更新就直接初始化引擎
                        initEngine(appContext, application);
                    }
                }
            });
        } else {
            //如果没有资源，那么就下载资源
            fetchResources(appContext, application);
        }
    }

    /**
     * 下载资源
     */
    private void fetchResources(Context context, Application application) {
        // Used for both the first download and updates. onSuccess calls initEngine directly on the
        // thread that delivers it, whereas onFailed posts to mainHandler.
        SpeechResourceManagerGenerator.getInstance().
                fetchResourceByName("aispeech_tts", new SpeechResourceManager.FetchResourceListener() {
                    @Override
                    public void onSuccess() {
                        //下载完成之后初始化TTS引擎
                        initEngine(context, application);
                    }

                    @Override
                    public void onFailed(String message) {
                        // Reported on the main thread, as the engine's other callbacks are.
                        mainHandler.post(new Runnable() {
                            public void run() {
                                // 9003 is reported only here.
                                callback.onError(9003);
                            }
                        });
                    }
                });
    }

    /**
     * 获取外部文件路径
     */
    private String getExternalDirPath(Application application) {
        String dir = "";
        // Only a fully mounted state counts. Read-only or absent storage gives an empty path, as
        // do a null files directory and one that cannot be created.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File file = application.getExternalFilesDir(null);
            if (null == file) {
                dir = "";
            } else if (!file.exists() && !file.mkdirs()) {
                dir = "";
            } else {
                dir = file.getAbsolutePath();
            }
        }
        return dir;
    }


    /**
     * 语音合成引擎初始化
     */
    private void initEngine(Context context, Application application) {
        //创建引擎，engineHandle确保只被初始化一次
        if (engineHandle == -1) {
            engine = SpeechEngineGenerator.getInstance();
            // engineHandle stays -1 only until the first call, so repeated calls reuse the same
            // engine and only reapply the options.
            engineHandle = engine.createEngine();
        }
        // Fills voices with the two defaults if the list is still empty.
        voices = getVoices();
        //引擎初始参数
        configureEngine();
        //设置TTS引擎使用离线资源
        String resourcePath = SpeechResourceManagerGenerator.getInstance().getResourcePath("aispeech_tts");
        engine.setOptionString(engineHandle, "tts_off_resource_path", resourcePath);

        // On a non-zero result the method returns with state still -1 and no listener attached.
        // setVoice and setSpeed then return early, and loadText only stores the segments.
        int ret = engine.initEngine(engineHandle);
        //如果引擎初始化未成功就无法进行语音合成播放
        if (ret != 0) {
            String errMsg = "Init Engine Faile: " + ret;
            return;
        }
        // State 0 is what loadText needs before it will call startPlayback.
        engine.setListener(speechListener);
        state = 0;
        callback.onEngineInited();
    }


    /**
     * Runs before the resource path is set and the engine is initialized. The tts_speed here is
     * the starting value that setSpeed later overrides.
     */
    private void configureEngine() {
        engine.setOptionInt(engineHandle, "tts_work_mode", 2048); //合成模式
        engine.setOptionString(engineHandle, "tts_scenario", "novel");
        engine.setOptionString(engineHandle, "engine_name", "tts");//引擎名
        engine.setOptionInt(engineHandle, "tts_speed", 10);
        engine.setOptionInt(engineHandle, "tts_compression_rate", 10);//压缩率
        engine.setOptionInt(engineHandle, "tts_rate", 16000);//采样率
        // This is the same directory initLicense copies the license file into.
        engine.setOptionString(engineHandle, "license_directory", basePath + licenseDirName);//设置离线授权
    }

    public void setVoice(int index) {
        if (state == -1) {
            return;
        }
        // An empty list or an index at or past its size falls back to the first default voice's
        // voice and type.
        if (voices != null && voices.size() > 0 && index < voices.size()) {
            VoiceInfo voiceInfo = voices.get(index);
            voices.get(index).setSelected(true);
            engine.setOptionString(engineHandle, "tts_voice_offline", voiceInfo.getVoice());
            engine.setOptionString(engineHandle, "tts_voice_type_offline", voiceInfo.getType());

        } else {
            engine.setOptionString(engineHandle, "tts_voice_offline", "other");
            engine.setOptionString(engineHandle, "tts_voice_type_offline", "BV001_streaming");
        }
        // While playing or paused, the segment now playing is synthesized again so the change is
        // heard at once. For example, with currentIndex 3 and targetIndex 5, synthesis restarts
        // from 3.
        if (state == 3 || state == 2) {
            targetIndex = currentIndex;
            restartSynthesis();
        }
    }

    /**
     * 设置语速
     */
    public void setSpeed(int speed) {
        if (state == -1) {
            return;
        }
        engine.setOptionInt(engineHandle, "tts_speed", speed);
        // Same restart as setVoice, starting from the current segment.
        if (state == 3 || state == 2) {
            targetIndex = currentIndex;
            restartSynthesis();
        }
    }

    public void playNext() {
        if (textSegments == null) {
            return;
        }
        // With 5 segments, currentIndex 4 reports 9002 and currentIndex 2 sets targetIndex to 3.
        // Outside states 2 and 3, restartSynthesis sends nothing, so only targetIndex changes.
        if (currentIndex >= textSegments.size() - 1) {
            callback.onError(9002);
        } else {
            restartSynthesis();
            targetIndex = currentIndex + 1;
        }
    }

    public void playPrevious() {
        // Both currentIndex -1, before any playback, and 0 report 9001; from 3 the new targetIndex
        // is 2.
        if (currentIndex <= 0) {
            callback.onError(9001);
        } else {
            restartSynthesis();
            targetIndex = currentIndex - 1;
        }
    }

    /**
     * 获取下一个合成索引对应的文本
     */
    public String getTargetText() {
        if (targetIndex >= 0 && targetIndex < textSegments.size()) {
            return textSegments.get(targetIndex);
        }
        return "";
    }

    /** The segment now playing; empty before the first one. */
    public String getCurrentText() {
        if (currentIndex >= 0 && currentIndex < textSegments.size()) {
            return textSegments.get(currentIndex);
        }
        return "";
    }

    /************************* 语音合成与播放部分 **************************************/
    /*引擎SDK回调处理
     */
    private static SpeechEngine.SpeechListener speechListener = new SpeechEngine.SpeechListener() {
        @Override
        public void onSpeechMessage(int type, byte[] data, int len) {
            // Decoded with the default charset, UTF-8 on Android, then passed to the play and
            // sentence handlers as text.
            String param = new String(data);
            if (manualStop && type == 1002) {
                state = 0;
                return;
            }
            // Apart from the manualStop check, each handled type posts its work to mainHandler, so
            // state and the indices are changed on the main thread.
            switch (type) {
                case 1001: {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            // State 1 lets synthesize pass its state check; targetIndex is then
                            // synthesized.
                            state = 1;
                            synthesize();
                        }
                    });
                    break;
                }
                case 1002: {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            // Focus is released here and requested again by startPlayback, so each
                            // restart asks for focus afresh. pendingSpeak comes from
                            // restartSynthesis.
                            if (hasAudioFocus) {
                                audioManager.abandonAudioFocus(audioFocusListener);
                                hasAudioFocus = false;
                            }
                            state = 0;
                            if (pendingSpeak) {
                                pendingSpeak = false;
                                startPlayback();
                            }
                        }
                    });
                    break;
                }
                case 1003: {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            // Moves to the next segment; synthesize reports 9002 if this passes
                            // the end.
                            targetIndex = targetIndex + 1;
                            synthesize();
                        }
                    });
                    break;
                }
                case 1401:
                    onPlayStarted(param);
                    break;
                case 1402:
                    onPlayFinished(param);
                    break;
                case 1403:
                    onSentenceBegin(param);
                    break;
                case 1404:
                    onSentenceFinish(param);
                    break;
                default:
                    break;
            }
        }
    };

    private static List<VoiceInfo> voices = new ArrayList<>();

    /**
     * 播放开始
     */
    private static void onPlayStarted(String text) {
        mainHandler.post(new Runnable() {
            public void run() {
                callback.onPlayStart();
                state = 3;
                syncCurrentText(text);
            }
        });
    }

    //播放结束回调，语音播放结束
    private static void onPlayFinished(String text) {
        mainHandler.post(new Runnable() {
            public void run() {
                // With 5 segments, currentIndex 4 ends the chapter: onChapterPlayEnd(true) fires
                // and state goes back to 1.
                if (currentIndex == textSegments.size() - 1) {
                    callback.onChapterPlayEnd(true);
                    state = 1;
                    return;
                }
                // Sends targetIndex again after a -902 refusal.
                if (retryPending) {
                    retryPending = false;
                    synthesize();
                }
            }
        });
    }

    /**
     * 更新当前播放文本
     */
    private static void syncCurrentText(String text) {
        // Text never recorded at sentence begin leaves currentIndex unchanged, so the update below
        // repeats the previous segment, or shows nothing while currentIndex is -1.
        if (segmentIndexMap.containsKey(text)) {
            currentIndex = Objects.requireNonNull(segmentIndexMap.get(text));
        }
        if (currentIndex >= 0 && currentIndex < textSegments.size()) {
            callback.updateTtsResultText(textSegments.get(currentIndex));
        }
    }

    /**
     * 保存每一片段开始合成索引，用于播放时的正确显示
     */
    private static void onSentenceBegin(final String text) {
        mainHandler.post(new Runnable() {
            public void run() {
                playStartTime = System.currentTimeMillis();
                recordSegmentIndex(text);
            }
        });
    }

    /**
     * 一句文本合成完成
     */
    private static void onSentenceFinish(final String text) {
        mainHandler.post(new Runnable() {
            public void run() {
                //一句结束，更新结束状态
                if (playStartTime != -1) {
                    playStartTime = -1;
                }
                if (targetIndex >= textSegments.size() - 1) {
                    //已经是尾句不用再合成后续内容
                    return;
                }
                // With 5 segments and targetIndex 2 this gives 3. A sentence that finishes after
                // stop() has emptied the list returned early above.
                targetIndex = (targetIndex + 1) % textSegments.size();
                // While a -902 retry is pending, the index still advances, but synthesis waits for
                // onPlayFinished.
                if (retryPending) {
                    //等待播放结束后再次合成
                } else {
                    synthesize();
                }
            }
        });
    }

    private static void recordSegmentIndex(String text) {
        // Nothing is recorded once targetIndex is past the end.
        if (targetIndex < textSegments.size()) {
            segmentIndexMap.put(text, targetIndex);
        }
    }

    /**
     * 合成当前索引的文本
     */
    private static void synthesize() {
        // Only states 1 to 3 send anything; -1 and 0 return silently.
        if (state == 1 || state == 2 || state == 3) {
            if (textSegments == null || textSegments.isEmpty()) {
                return;
            }
            // A negative index reports 9001 and one past the end reports 9002, the same codes
            // playPrevious and playNext use at the ends.
            if (targetIndex < 0) {
                callback.onError(9001);
                return;
            } else if (targetIndex > textSegments.size() - 1) {
                callback.onError(9002);
                return;
            }
            String inputText = textSegments.get(targetIndex);
            Log.e("SpeechMain", "Synthesis: " + targetIndex + " Text: " + inputText);
            engine.setOptionString(engineHandle, "tts_text", inputText);
            int ret = engine.sendDirective(engineHandle, 1400, "");
            // Only -902 is kept for a retry; any other non-zero result is ignored.
            if (ret != 0) {
                if (ret == -902) {
                    //返回-902时，稍后再次发送合成请求
                    retryPending = true;
                }
            }
        }
    }

    /**
     * Starts from targetIndex as splitText leaves it: through startPlayback in state 0, by direct
     * synthesis in state 1, and through a restart while playing or paused. In state -1 the
     * segments are only stored.
     */
    public void loadText(String text, String delimiter, String chapterTitle) {
        manualStop = false;
        splitText(text, delimiter, chapterTitle);
        if (state == 0) {
            startPlayback();
        } else if (state == 1) {
            synthesize();
        } else if (state != -1) {
            restartSynthesis();
        }
    }


    /**
     * 开始交付语音合成引擎，开始合成任务
     */
    private static void startPlayback() {
        // Acts only from state 0 and only once focus is granted; without focus nothing is sent and
        // state stays 0. Directive 2001 is sent before 1000.
        if (state == -1) {
            return;
        }
        if (state == 0) {
            //start playback
            requestAudioFocus();
            if (hasAudioFocus) {
                engine.sendDirective(engineHandle, 2001, "");
                engine.sendDirective(engineHandle, 1000, "");
            }
        }
    }


    /**
     * Set by restartSynthesis and used by the type 1002 handler to call startPlayback once.
     */
    private static boolean pendingSpeak;


    /**
     * 分割文本
     */
    private void splitText(String content, String segmentStr, String chapterTitle) {
        // reset empties both collections and sets targetIndex to 0, so a chapter with no title
        // match starts at its first segment.
        reset();
        // segmentStr is a regular expression, so characters such as . or | must be escaped to
        // split on them literally.
        String[] split = content.split(segmentStr);
        for (int i = 0; i < split.length; i++) {
            String trimText = split[i].trim();
            //若为空或无可朗读字符，忽略
            if (trimText.isEmpty() || !isSpeakable(trimText)) {
                continue;
            }
            textSegments.add(trimText);
            // For example, "Intro。Chapter 1。Hi" split on "。" with title "Chapter 1" gives three
            // segments and targetIndex 1. When several segments contain the title, the last one
            // wins.
            if (!chapterTitle.isEmpty() && trimText.contains(chapterTitle)) {
                targetIndex = textSegments.size() - 1;
            }
        }
    }


    /**
     * manualStop makes the next type 1002 message only set state to 0, so the restart armed by
     * restartSynthesis does not start playback. reset then clears the text.
     */
    public void stop() {
        manualStop = true;
        restartSynthesis();
        reset();
    }

    private void reset() {
        currentIndex = -1;
        targetIndex = 0;
        retryPending = false;
        if (textSegments != null) {
            textSegments.clear();
        } else {
            textSegments = new ArrayList<>();
        }
        if (segmentIndexMap != null) {
            segmentIndexMap.clear();
        } else {
            segmentIndexMap = new HashMap<>();
        }
        // Runs on every reset, including inside each loadText, so the callback gets a false
        // chapter end before new text starts.
        callback.onChapterPlayEnd(false);
    }

    /**
     * Acts only while playing or paused. In other states neither pendingSpeak nor the directive is
     * set, so a targetIndex change made afterwards takes effect only at the next start.
     */
    private static void restartSynthesis() {
        //播放中或暂停
        if (state == 3 || state == 2) {
            pendingSpeak = true;
            engine.sendDirective(engineHandle, 1001, "");
        }
    }

    private static void requestAudioFocus() {
        // Requested for the music stream with full gain; any result other than failed or granted
        // leaves hasAudioFocus unchanged.
        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            hasAudioFocus = false;
        } else if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            hasAudioFocus = true;
        }
    }

    public void resume() {
        resumeEngine();
    }

    public void pause() {
        pauseEngine();
    }

    /**
     * Acts only from paused, state 2. State changes and onPlayResume fires only when the engine
     * returns 0.
     */
    private static void resumeEngine() {
        if (state != 2) {
            return;
        }
        int ret = engine.sendDirective(engineHandle, 1501, "");
        if (ret == 0) {
            state = 3;
            callback.onPlayResume();
        }
    }

    /**
     * Acts only while playing, state 3. On a non-zero result, state stays 3 and no callback fires.
     */
    private static void pauseEngine() {
        if (state != 3) {
            return;
        }
        int ret = engine.sendDirective(engineHandle, 1500, "");
        if (ret == 0) {
            callback.onPlayPause();
            state = 2;
        }
    }

    /**
     * Returns the shared list itself, so callers see the same entries setVoice indexes.
     */
    public static List<VoiceInfo> getVoices() {
        // Defaults are added only while the list is empty, so repeated calls do not duplicate
        // them.
        if (voices.size() == 0) {
            voices = DefaultVoiceList.addDefaultVoices(voices);
        }
        return voices;
    }


    /**
     * 忽略无法朗读文本
     */
    private boolean isSpeakable(String segment) {
        // Compiled on every call. One match anywhere is enough, so "Hi!!!" is kept while "..." or
        // "!?" is dropped.
        Pattern pattern = Pattern.compile(segmentPattern);
        Matcher matcher = pattern.matcher(segment);
        if (matcher.find()) {
            return true;
        }
        return false;
    }
}
