// Stand-in for Qiniu Pili streaming (PLDroidMediaStreaming; a camera, encoder and streaming server
// that cannot run here): keeps what the app sets and reports the states a push would go through.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * No camera opens and nothing is sent: resume reports READY, a push goes CONNECTING then STREAMING
 * with an empty stream status, stopping reports SHUTDOWN. What the app switches is kept: the
 * camera (reported as CAMERA_SWITCHED with the camera's index), the filter and the orientation.
 */
public class MediaStreamingManager {
    private CameraStreamingSetting cameraSetting;
    private StreamingProfile profile;
    private StreamingStateChangedListener stateListener;
    private StreamStatusCallback statusCallback;
    private boolean streaming;

    public MediaStreamingManager(Context context, GLSurfaceView preview, AVCodecType codecType) {
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting,
                           WatermarkSetting watermarkSetting, StreamingProfile profile) {
        this.cameraSetting = cameraSetting;
        this.profile = profile;
        return true;
    }

    public void setAutoRefreshOverlay(boolean refresh) {
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        statusCallback = callback;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public boolean resume() {
        report(StreamingState.READY, null);
        return true;
    }

    public void pause() {
        stopStreaming();
    }

    public synchronized boolean startStreaming() {
        if (streaming || profile.publishUrl == null) return false;
        report(StreamingState.CONNECTING, null);
        streaming = true;
        report(StreamingState.STREAMING, null);
        if (statusCallback != null) statusCallback.notifyStreamStatusChanged(new StreamingProfile.StreamStatus());
        return true;
    }

    public synchronized boolean stopStreaming() {
        if (!streaming) return false;
        streaming = false;
        report(StreamingState.SHUTDOWN, null);
        return true;
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        cameraSetting.setCameraId(facingId.ordinal());
        report(StreamingState.CAMERA_SWITCHED, facingId.ordinal());
        return true;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE filter) {
        cameraSetting.setVideoFilter(filter);
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void notifyActivityOrientationChanged() {
    }

    /** Releases the camera, encoder and session; none is held here. */
    public void destroy() {
    }

    private void report(StreamingState state, Object extra) {
        if (stateListener != null) stateListener.onStateChanged(state, extra);
    }
}
