package com.effective.android.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.effective.android.webview.interfaces.BridgeHandler;
import com.effective.android.webview.interfaces.CallBackFunction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the X5 web module's JS-bridge WebView. Native handlers are kept by name; a page's
 * call reaches one through {@link #dispatchFromPage}. Calls to the page's handlers
 * ({@link #callHandler}) are sent to the page as WebViewJavascriptBridge messages and kept in
 * {@link #getPageCalls()} until the page answers through their callback.
 */
public class X5JsWebView extends WebView {
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final List<PageCall> mPageCalls = new ArrayList<>();

    public X5JsWebView(Context context) {
        super(context);
    }

    public X5JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    public void unregisterHandlers() {
        mHandlers.clear();
    }

    public void callHandler(String handlerName, String data, final CallBackFunction callback) {
        final PageCall call = new PageCall(handlerName, data);
        call.callback = response -> {
            mPageCalls.remove(call);
            if (callback != null) {
                callback.onCallBack(response);
            }
        };
        mPageCalls.add(call);
        Map<String, String> message = new LinkedHashMap<>();
        message.put("handlerName", handlerName);
        message.put("data", data);
        evaluateJavascript("window.WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(new JSONObject(message).toString()) + ");", null);
    }

    /**
     * A call from the page to the native handler handlerName: returns what the handler answered
     * through its callback (null if it did not answer at once, or no such handler is registered).
     */
    public String dispatchFromPage(String handlerName, String data) {
        BridgeHandler handler = mHandlers.get(handlerName);
        if (handler == null) {
            return null;
        }
        final String[] answer = new String[1];
        handler.handler(data, response -> answer[0] = response);
        return answer[0];
    }

    /** Calls to the page's handlers not answered yet, oldest first. */
    public List<PageCall> getPageCalls() {
        return new ArrayList<>(mPageCalls);
    }

    /** One call to a handler of the page; the page answers through {@link #callback}. */
    public static class PageCall {
        public final String handlerName;
        public final String data;
        public CallBackFunction callback;

        PageCall(String handlerName, String data) {
            this.handlerName = handlerName;
            this.data = data;
        }
    }
}
