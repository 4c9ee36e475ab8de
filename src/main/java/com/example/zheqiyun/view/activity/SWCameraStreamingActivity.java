/*
 * Publishes the camera and microphone as a live stream to the address in the "url" intent extra,
 * using the Qiniu Pili streaming SDK with software video and audio codecs. init builds a
 * StreamingProfile and a camera setting, prepares a MediaStreamingManager over the preview view,
 * and registers this activity for state, status and session callbacks. When the READY state
 * arrives, streaming starts on a new thread. The buttons post runnables that switch the camera or
 * the encoding orientation, or toggle the beauty filter directly. An orientation switch stops the
 * stream, and the SHUTDOWN that follows restarts it, guided by the mOrientationChanged flag.
 */
package com.example.zheqiyun.view.activity;

import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.example.zheqiyun.R;
import com.example.zheqiyun.presenter.IBasePresenter;
import com.example.zheqiyun.weight.CameraPreviewFrameView;
import com.gyf.barlibrary.ImmersionBar;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.WatermarkSetting;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.util.List;

public class SWCameraStreamingActivity extends BaseActivity implements
        StreamingStateChangedListener, CameraPreviewFrameView.Listener,
        StreamStatusCallback, StreamingSessionListener {
    @BindView(R.id.cameraPreview_surfaceView)
    CameraPreviewFrameView cameraPreviewSurfaceView;
    @BindView(R.id.statusTv)
    TextView statusTv;
    @BindView(R.id.camera_btn)
    Button cameraBtn;
    @BindView(R.id.face_btn)
    Button faceBtn;
    @BindView(R.id.orientation_btn)
    Button orientationBtn;

    private String TAG = "tyx";

    /*
     * 当前的编码方向
     */
    protected boolean mIsEncOrientationPort = false;
    // 美颜开关，默认开启
    private boolean mIsNeedFB = true;

    /**
     * Built in init after the profile, so it stays null when setPublishUrl throws. onDestroy and
     * the READY thread check for that case.
     */
    private MediaStreamingManager streamingManager;
    /**
     * Kept after init because the orientation switcher edits its encoding orientation and hands it
     * back to the manager, and preview size selection reads its encoding size.
     */
    private StreamingProfile streamingProfile;
    private CameraStreamingSetting mCameraStreamingSetting;
    /**
     * Each switcher is one fixed instance, so removeCallbacks can cancel a pending post of the
     * same runnable before a new one is posted.
     */
    private Switcher mSwitcher = new Switcher();

    private EncodingOrientationSwitcher mEncodingOrientationSwitcher = new EncodingOrientationSwitcher();
    /**
     * Starts at 1, the value of Camera.CameraInfo.CAMERA_FACING_FRONT that the camera setting
     * opens with. Switcher advances it modulo the camera count; with two cameras, taps give 0, 1,
     * 0 and so on.
     */
    private int mCurrentCamFacingIndex = 1;
    /**
     * Set just before an orientation switch stops streaming, so that the next SHUTDOWN restarts
     * the stream once and clears the flag.
     */
    private boolean mOrientationChanged = false;

    @Override
    protected int requestLayout() {
        return R.layout.activity_swcamera_streaming;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // Keeps the screen on while broadcasting and resets the immersion bar state for this
        // full-screen view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImmersionBar.with(this).reset().init();

        // Zoom, tap and preview size and fps choices from the preview view come back to this
        // activity.
        cameraPreviewSurfaceView.setListener(this);

        String url = getIntent().getStringExtra("url");
        streamingProfile = new StreamingProfile();

        try {
            // The encoding orientation starts as LAND to match mIsEncOrientationPort being false.
            // The adaptive bitrate stays between 150*1024 = 153600 and 800*1024 = 819200.
            // setPublishUrl parses url and is the call that can throw URISyntaxException.
            streamingProfile.setVideoQuality(20)
                    .setAudioQuality(11)
                    .setQuicEnable(false)
                    .setEncodingSizeLevel(1)
                    .setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND)
                    .setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto)
                    .setVideoAdaptiveBitrateRange(150 * 1024, 800 * 1024)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY)
                    .setDnsManager(getMyDnsManager())
                    .setFpsControllerEnable(true)
                    .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
                    .setPublishUrl(url)
                    .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));

            // The camera setting must exist before prepare, which takes it together with the
            // watermark and the profile.
            mCameraStreamingSetting = buildCameraStreamingSetting();

            streamingManager = new MediaStreamingManager(this, cameraPreviewSurfaceView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
            // Passes null as the second setting. The listeners are registered right after prepare.
            streamingManager.prepare(mCameraStreamingSetting, null, buildWatermarkSetting(), streamingProfile);
            streamingManager.setAutoRefreshOverlay(true);
            streamingManager.setStreamingSessionListener(this);
            streamingManager.setStreamStatusCallback(this);
            streamingManager.setStreamingStateListener(this);

            // Screen orientation follows the encoding orientation, so false at start gives
            // landscape.
            setRequestedOrientation(mIsEncOrientationPort ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // Without a publish url there is no manager to stream with, so the screen closes.
            ToastUtils.showShort("推流地址错误");
            finish();
        }
    }

    /**
     * Opens the front camera at a medium 16:9 preview with continuous focus and no mirroring.
     * Built-in face beauty and the beauty filter are on, which matches mIsNeedFB starting as true.
     */
    private CameraStreamingSetting buildCameraStreamingSetting() {
        CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
        cameraStreamingSetting
                .setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setFocusMode(CameraStreamingSetting.FOCUS_MODE_CONTINUOUS_PICTURE)
                .setFrontCameraPreviewMirror(false)
                .setFrontCameraMirror(false)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setBuiltInFaceBeautyEnabled(true)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(1.0f, 1.0f, 0.8f));
        cameraStreamingSetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        return cameraStreamingSetting;
    }

    private WatermarkSetting buildWatermarkSetting() {
        WatermarkSetting watermarkSetting = new WatermarkSetting(this);
        watermarkSetting.setResourceId(R.drawable.logo);//水印资源的id
        watermarkSetting.setAlpha(100);  //水印的透明度
        watermarkSetting.setSize(WatermarkSetting.WATERMARK_SIZE.SMALL);//水印大小预设
        watermarkSetting.setLocation(WatermarkSetting.WATERMARK_LOCATION.SOUTH_EAST);//设置水印位置预设
        return watermarkSetting;
    }

    @Override
    protected void onResume() {
        super.onResume();
        streamingManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        streamingManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera, encoder and session; the manager is null when init closed the
        // screen.
        if (streamingManager != null)
            streamingManager.destroy();
    }

    /**
     * Only CAMERA_SWITCHED touches a view, and it does so through runOnUiThread. SHUTDOWN may
     * restart the stream, and READY starts it; every other state only logs.
     */
    @Override
    public void onStateChanged(StreamingState state, Object extra) {
        switch (state) {
            case READY:
                // startStreaming runs on a fresh thread so the state callback is not held while
                // the stream starts. The null check covers a manager that init never created.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (streamingManager != null)
                            streamingManager.startStreaming();
                    }
                }).start();
                break;
            case CONNECTING:
                Log.e(TAG, "连接中");
                break;
            case STREAMING:
                Log.e(TAG, "推流中");
                break;
            case SHUTDOWN:
                // if we called stop streaming, and reboot at the same time
                if (mOrientationChanged) {
                    // Cleared before the restart, so a later SHUTDOWN that no orientation switch
                    // caused does not start streaming again.
                    mOrientationChanged = false;
                    //call start streaming and ready
                    streamingManager.startStreaming();
                }
                Log.e(TAG, "直播中断");
                break;
            case IOERROR:
                Log.e(TAG, "网络连接失败");
                break;
            case OPEN_CAMERA_FAIL:
                Log.e(TAG, "摄像头打开失败");
                break;
            case DISCONNECTED:
                Log.e(TAG, "已经断开连接");
                break;
            case TORCH_INFO:
                Log.e(TAG, "开启闪光灯");
                break;
            case CAMERA_SWITCHED:
                // extra is cast to Integer as the id of the camera now in use, and it is captured
                // as final for the UI runnable.
                final int currentCamId = (Integer) extra;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateCameraSwitcherButtonText(currentCamId);
                    }
                });
                break;
        }
    }

    @Override
    public boolean onRestartStreamingHandled(int i) {
        // Restarts streaming directly and returns true to report the restart as handled; the int
        // argument is ignored.
        streamingManager.startStreaming();
        return true;
    }


    /**
     * Builds the DNS manager for the profile from a DnspodFree resolver, the device's default
     * resolver and a resolver at a fixed address, passed in that order. If getByName throws, the
     * stack trace is printed and r2 is left null in the array. The method is static because it
     * needs no activity state.
     */
    private static DnsManager getMyDnsManager() {
        IResolver r0 = new DnspodFree();
        IResolver r1 = AndroidDnsServer.defaultResolver();
        IResolver r2 = null;
        try {
            r2 = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DnsManager(NetworkInfo.normal, new IResolver[]{r0, r1, r2});
    }


    /**
     * Advances the camera index, wrapping at getNumberOfCameras, and maps it to a CAMERA_FACING_ID
     * by comparing it with the back and front ordinals. An index that matches neither becomes
     * CAMERA_FACING_3RD. The button text changes later, when CAMERA_SWITCHED arrives.
     */
    private class Switcher implements Runnable {
        @Override
        public void run() {
            mCurrentCamFacingIndex = (mCurrentCamFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
            CameraStreamingSetting.CAMERA_FACING_ID facingId;
            if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            } else if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            } else {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
            }
            streamingManager.switchCamera(facingId);
        }
    }

    /**
     * Flips the encoding orientation and hands the edited profile to the manager, then stops
     * streaming. mOrientationChanged is set first, so the SHUTDOWN after stopStreaming restarts
     * the stream with the new profile. The requested screen orientation and
     * notifyActivityOrientationChanged keep the activity in step with the encoding, and the button
     * text is updated last.
     */
    private class EncodingOrientationSwitcher implements Runnable {
        @Override
        public void run() {
            mOrientationChanged = true;
            mIsEncOrientationPort = !mIsEncOrientationPort;
            streamingProfile.setEncodingOrientation(mIsEncOrientationPort ? StreamingProfile.ENCODING_ORIENTATION.PORT : StreamingProfile.ENCODING_ORIENTATION.LAND);
            streamingManager.setStreamingProfile(streamingProfile);
            streamingManager.stopStreaming();
            SWCameraStreamingActivity.this.setRequestedOrientation(
                    mIsEncOrientationPort ?
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            streamingManager.notifyActivityOrientationChanged();
            updateOrientationBtnText();
        }
    }

    @Override
    public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
        // The text is set on the UI thread through runOnUiThread. The bitrate is divided by 1024
        // for kbps, so 819200 shows as 800.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusTv.setText("bitrate:" + streamStatus.totalAVBitrate / 1024 + " kbps"
                        + "\naudio:" + streamStatus.audioFps + " fps"
                        + "\nvideo:" + streamStatus.videoFps + " fps");
            }
        });
    }

    @Override
    public boolean onZoomValueChanged(float v) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
        return -1;
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        if (list != null) {
            // The target is the encoding size for the 16:9 ratio the camera setting asks for.
            StreamingProfile.VideoEncodingSize videoEncodingSize = streamingProfile.getVideoEncodingSize(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
            // first preview size that covers the encoding size
            for (Camera.Size s : list) {

                if (s.width >= videoEncodingSize.width && s.height >= videoEncodingSize.height) {
                    Log.d(TAG, "selected size :" + s.width + "x" + s.height);
                    return s;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Camera and orientation taps cancel any pending runnable and post it again 100 ms later, so
     * taps that come closer together than that lead to a single switch. The beauty toggle applies
     * at once.
     */
    @OnClick({R.id.camera_btn, R.id.face_btn, R.id.orientation_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.camera_btn:
                cameraBtn.removeCallbacks(mSwitcher);
                cameraBtn.postDelayed(mSwitcher, 100);
                break;
            case R.id.face_btn:
                mIsNeedFB = !mIsNeedFB;
                streamingManager.setVideoFilterType(
                        mIsNeedFB ?
                                CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY :
                                CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                updateFBButtonText();
                break;
            case R.id.orientation_btn:
                orientationBtn.removeCallbacks(mEncodingOrientationSwitcher);
                orientationBtn.postDelayed(mEncodingOrientationSwitcher, 100);
                break;
        }
    }

    @Override
    public boolean onRecordAudioFailedHandled(int i) {
        return false;
    }

    private void updateFBButtonText() {
        if (faceBtn == null) {
            return;
        }
        // The text offers the opposite action: 关闭美颜 while beauty is on, 开启美颜 while it is off.
        faceBtn.setText(mIsNeedFB ? "关闭美颜" : "开启美颜");
    }

    //切换摄像头
    private void updateCameraSwitcherButtonText(int currentCamFacingIndex) {
        if (cameraBtn == null) {
            return;
        }
        // An id equal to CAMERA_FACING_FRONT means the front camera is active, so the button
        // offers the back camera; any other id makes it offer the front one.
        if (currentCamFacingIndex == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraBtn.setText("后摄像头");
        } else {
            cameraBtn.setText("前摄像头");
        }

    }

    //切换屏幕
    private void updateOrientationBtnText() {
        // The button offers the other orientation: while encoding in portrait it reads 横屏,
        // otherwise 竖屏.
        if (mIsEncOrientationPort) {
            orientationBtn.setText("横屏");
        } else {
            orientationBtn.setText("竖屏");
        }

    }
}
