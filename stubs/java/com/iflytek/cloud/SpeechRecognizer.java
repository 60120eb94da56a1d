package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for iFlytek MSC's cloud dictation (the speech cloud is not here): a session hears no
 * text and ends with error {@link #ERROR_NO_NETWORK} through the listener.
 */
public class SpeechRecognizer {
    /** iFlytek's "network connection failed" error code. */
    public static final int ERROR_NO_NETWORK = 20001;

    private boolean mListening;

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(0);
        }
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public boolean isListening() {
        return mListening;
    }

    /**
     * iFlytek records speech and sends it to its cloud; this never records, and fails with 20001
     * on the main thread unless cancelled first.
     */
    public int startListening(final RecognizerListener listener) {
        mListening = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListening) {
                mListening = false;
                listener.onError(new SpeechError(ERROR_NO_NETWORK, "网络连接发生异常"));
            }
        });
        return 0;
    }

    public void cancel() {
        mListening = false;
    }

    public boolean destroy() {
        mListening = false;
        return true;
    }
}
