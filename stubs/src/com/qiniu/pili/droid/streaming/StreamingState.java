// Stand-in for Qiniu Pili streaming (PLDroidMediaStreaming; a camera, encoder and streaming server
// that cannot run here): keeps what the app sets and reports the states a push would go through.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR, OPEN_CAMERA_FAIL, DISCONNECTED, TORCH_INFO, CAMERA_SWITCHED
}
