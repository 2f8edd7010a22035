/*
 * A process-wide wrapper around the system TextToSpeech. getInstance creates the single
 * controller, and init builds the engine once. onInit and applyInit then either mark it ready and
 * speak the queued texts, or shut it down so that a later call can try again. startSpeaking speaks
 * at once when ready, and otherwise queues the text and starts initialization. All entry points
 * are synchronized on the instance.
 */
package com.vellalor.driver.geomap;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.vellalor.driver.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语音播报（系统 TextToSpeech），引擎就绪前的文字先排队
 */
public class TTSController implements TextToSpeech.OnInitListener {
    private static final String TAG = "TTSController";
    private static TTSController ttsController;
    private final Context context;
    private TextToSpeech tts;
    private boolean ready = false;
    private Integer initStatus = null;
    private final List<String> pending = new ArrayList<>();

    private TTSController(Context context) {
        // The application context is stored, so the singleton does not keep a page alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized TTSController getInstance(Context context) {
        if (ttsController == null) {
            ttsController = new TTSController(context);
        }
        return ttsController;
    }

    /**
     * 每个页面创建时都会调用，已初始化则不再重复
     */
    public synchronized void init() {
        // An existing engine, ready or still initializing, makes this call a no-op. Text queued
        // meanwhile waits for onInit.
        if (tts != null) {
            return;
        }
        // The status is reset, so a non-null value after the constructor can only have come from a
        // callback during construction.
        initStatus = null;
        try {
            tts = new TextToSpeech(context, this);
        } catch (Exception e) {
            LogUtil.showELog(TAG, "语音引擎创建失败", e);
            tts = null;
            return;
        }
        //无引擎时 onInit 会在构造中同步回调，此时 tts 尚未赋值
        if (initStatus != null) {
            // This case runs when onInit was called inside the constructor on this same thread.
            // The lock is reentrant, so that callback could enter onInit without blocking.
            applyInit();
        }
    }

    @Override
    public synchronized void onInit(int status) {
        initStatus = status;
        // When the callback arrives later on another thread, it waits for the lock until init has
        // assigned tts, and then applies the result itself.
        if (tts != null) {
            applyInit();
        }
    }

    private void applyInit() {
        // Integer is unboxed for this comparison; initStatus is always set before applyInit runs.
        // On failure, queued text is dropped and tts is set back to null, so the next
        // startSpeaking builds a new engine.
        if (initStatus != TextToSpeech.SUCCESS) {
            LogUtil.showELog(TAG, "语音引擎初始化失败>>" + initStatus);
            pending.clear();
            tts.shutdown();
            tts = null;
            return;
        }
        int result = tts.setLanguage(Locale.CHINA);
        // A missing or unsupported Chinese voice is only logged. The engine is still marked ready
        // and speaks with whatever language it has.
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            LogUtil.showWLog(TAG, "不支持中文播报>>" + result);
        }
        ready = true;
        // Queued texts are spoken in arrival order. QUEUE_ADD appends each one rather than cutting
        // off the one before.
        for (String text : pending) {
            speak(text);
        }
        pending.clear();
    }

    /**
     * 播报文字，可在子线程调用
     */
    public synchronized void startSpeaking(String text) {
        if (text == null || text.equals("")) {
            return;
        }
        if (ready && tts != null) {
            speak(text);
        } else {
            // Text is queued before init runs, so an init that fails inside the constructor clears
            // it together with the rest of the queue.
            pending.add(text);
            init();
        }
    }

    private void speak(String text) {
        try {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null);
        } catch (Exception e) {
            LogUtil.showELog(TAG, "语音播报失败", e);
        }
    }
}
