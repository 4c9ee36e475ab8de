// Stand-in for JSBridge (com.github.lzyzsd.jsbridge): a WebView joined to its page by a bridge.
// The page calls the app's handlers by name and the app calls the page's handlers by name, each
// side answering through a callback. Here the bridge is a JavascriptInterface named
// "WebViewJavascriptBridge"; callFromPage is also how a call from the page is delivered by hand.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> pendingAnswers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long nextCallId = 1;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageSide(), "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler with data; the page's answer reaches callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        // A callbackId is sent even when callBack is null, while JSBridge sends one only with a
        // callback. The page's answer to it finds nothing pending and is dropped.
        String callbackId = "java_cb_" + (nextCallId++);
        if (callBack != null) {
            pendingAnswers.put(callbackId, callBack);
        }
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            message.put("callbackId", callbackId);
        } catch (Exception ignored) {
        }
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");");
    }

    /**
     * A call from the page: runs the handler registered under handlerName with the page's data,
     * on the main thread; its answer goes to answer. Returns false when no such handler is
     * registered.
     */
    public boolean callFromPage(String handlerName, String data, CallBackFunction answer) {
        BridgeHandler handler = handlers.get(handlerName);
        // This stub has no default handler. JSBridge passes calls for unregistered names to its
        // default handler, but here they get no answer at all.
        if (handler == null) {
            return false;
        }
        CallBackFunction function = answer != null ? answer : new CallBackFunction() {
            @Override
            public void onCallBack(String ignored) {
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler.handler(data, function);
        } else {
            mainHandler.post(() -> handler.handler(data, function));
        }
        return true;
    }

    /**
     * The page's answer to a call made with callHandler.
     */
    public void answerFromPage(String callbackId, String data) {
        CallBackFunction callBack = pendingAnswers.remove(callbackId);
        if (callBack == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callBack.onCallBack(data);
        } else {
            mainHandler.post(() -> callBack.onCallBack(data));
        }
    }

    private class PageSide {
        @JavascriptInterface
        public void callHandler(String handlerName, String data, final String callbackId) {
            callFromPage(handlerName, data, new CallBackFunction() {
                @Override
                public void onCallBack(String answer) {
                    loadUrl("javascript:WebViewJavascriptBridge._handleResponseFromNative("
                            + JSONObject.quote(callbackId == null ? "" : callbackId) + ","
                            + JSONObject.quote(answer == null ? "" : answer) + ");");
                }
            });
        }

        @JavascriptInterface
        public void response(String callbackId, String data) {
            answerFromPage(callbackId, data);
        }
    }
}
