// Stand-in for JSBridge (com.github.lzyzsd.jsbridge): a handler the app registers for the page to call.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
