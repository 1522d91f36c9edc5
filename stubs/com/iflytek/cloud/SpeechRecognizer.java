/*
 * Stand-in for iFlytek MSC speech recognition (com.iflytek.cloud; iFlytek cloud ASR over the
 * microphone and JNI, no public artifact). Called members only, written from IflytekConfig.
 * SpeechRecognizer: there is no microphone or cloud engine here. The recognizer is created at once
 * (onInit 0); while it listens, text handed to hear() is what was said, and it comes back as one
 * final result in iFlytek's JSON format, one word per "ws" entry.
 */
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;
    private int sn;

    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        if (initListener != null) {
            initListener.onInit(0);
        }
        return recognizer;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        listener.onBeginOfSpeech();
        return 0;
    }

    public boolean isListening() {
        return listener != null;
    }

    /** What the user said while listening; words may be separated by spaces. */
    public void hear(String text) {
        RecognizerListener l = listener;
        if (l == null) {
            return;
        }
        listener = null;
        l.onEndOfSpeech();
        try {
            JSONArray ws = new JSONArray();
            int bg = 0;
            for (String word : text.trim().split("\\s+")) {
                if (word.isEmpty()) {
                    continue;
                }
                JSONArray cw = new JSONArray().put(new JSONObject().put("sc", 0).put("w", word));
                ws.put(new JSONObject().put("bg", bg++).put("cw", cw));
            }
            JSONObject json = new JSONObject().put("sn", ++sn).put("ls", true).put("bg", 0).put("ed", 0).put("ws", ws);
            l.onResult(new RecognizerResult(json.toString()), true);
        } catch (JSONException e) {
            l.onError(new SpeechError(20005, e.getMessage()));
        }
    }

    public void stopListening() {
        RecognizerListener l = listener;
        if (l != null) {
            l.onEndOfSpeech();
        }
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        synchronized (SpeechRecognizer.class) {
            listener = null;
            if (recognizer == this) {
                recognizer = null;
            }
        }
        return true;
    }
}
