// Stand-in for Qiniu Pili streaming (PLDroidMediaStreaming; a camera, encoder and streaming server
// that cannot run here): keeps what the app sets and reports the states a push would go through.
package com.qiniu.pili.droid.streaming;

import com.qiniu.android.dns.DnsManager;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Keeps only the publish URL and encoding orientation; the quality, bitrate, DNS, buffer and
 * status settings are accepted and dropped here, while the library applies them to its encoder and
 * sender.
 */
public class StreamingProfile {
    public enum ENCODING_ORIENTATION {LAND, PORT}

    public enum BitrateAdjustMode {Auto}

    public enum EncoderRCModes {BITRATE_PRIORITY}

    public static class StreamStatusConfig {
        public StreamStatusConfig(int intervalSeconds) {
        }
    }

    public static class SendingBufferProfile {
        public SendingBufferProfile(float low, float high, float durationLimit, long lowThresholdTimeout) {
        }
    }

    public static class StreamStatus {
        public int totalAVBitrate;
        public int audioFps;
        public int videoFps;
    }

    public static class VideoEncodingSize {
        public int width;
        public int height;

        VideoEncodingSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    String publishUrl;
    ENCODING_ORIENTATION orientation = ENCODING_ORIENTATION.LAND;

    /** The push address; it must be an rtmp URL. */
    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        if (!"rtmp".equals(new URI(url).getScheme())) throw new URISyntaxException(url, "not an rtmp URL");
        publishUrl = url;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        this.orientation = orientation;
        return this;
    }

    public VideoEncodingSize getVideoEncodingSize(CameraStreamingSetting.PREVIEW_SIZE_RATIO ratio) {
        // The size comes from the ratio alone, whatever level was set: 4:3 gives 640x480 and 16:9
        // gives 848x480. The library also takes the encoding size level into account.
        return ratio == CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_4_3 ? new VideoEncodingSize(640, 480) : new VideoEncodingSize(848, 480);
    }

    public StreamingProfile setVideoQuality(int quality) {
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        return this;
    }

    public StreamingProfile setQuicEnable(boolean enable) {
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        return this;
    }

    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) {
        return this;
    }

    public StreamingProfile setVideoAdaptiveBitrateRange(int min, int max) {
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        return this;
    }

    public StreamingProfile setDnsManager(DnsManager dnsManager) {
        return this;
    }

    public StreamingProfile setFpsControllerEnable(boolean enable) {
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        return this;
    }
}
