// Stand-in for Qiniu Pili streaming (PLDroidMediaStreaming; a camera, encoder and streaming server
// that cannot run here): keeps what the app sets and reports the states a push would go through.
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
}
