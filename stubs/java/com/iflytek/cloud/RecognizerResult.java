package com.iflytek.cloud;

/** Stand-in for iFlytek MSC's RecognizerResult: one dictation result as JSON. */
public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
