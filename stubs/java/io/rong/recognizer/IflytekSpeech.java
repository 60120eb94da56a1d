package io.rong.recognizer;

import android.content.Context;

import com.iflytek.cloud.RecognizerResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for RongCloud's speech-input plugin helpers around iFlytek dictation. */
public class IflytekSpeech {

    /** Nothing to set up: the iFlytek stand-in needs no app id. */
    public static void initSDK(Context context, String appId) {
    }

    /** The text of a dictation result: the first candidate word of each slot in "ws". */
    public static String parseRecognizeResult(RecognizerResult result) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(result.getResultString()).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            // a malformed result gives the words read so far
        }
        return text.toString();
    }
}
