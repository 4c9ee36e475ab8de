/*
 * Finds SWCameraStreamingActivity's preview, status text and three buttons in source by id and
 * writes them into its fields, failing at once if a view is missing or has the wrong type. Each
 * button's listener forwards to the same onViewClicked, so that method must tell the buttons apart
 * by view. unbind undoes all of it and may run only once.
 */
package com.example.zheqiyun.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zheqiyun.R;
import com.example.zheqiyun.weight.CameraPreviewFrameView;

/**
 * Binds the preview, the status text and the three buttons, which all go to onViewClicked.
 */
public class SWCameraStreamingActivity_ViewBinding implements Unbinder {
  private SWCameraStreamingActivity target;

  /**
   * Kept so unbind can still remove the listeners after the target's fields are cleared.
   */
  private View viewCameraBtn;

  private View viewFaceBtn;

  private View viewOrientationBtn;

  @UiThread
  public SWCameraStreamingActivity_ViewBinding(SWCameraStreamingActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SWCameraStreamingActivity_ViewBinding(final SWCameraStreamingActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field name if the id is missing or the view is not of the given
    // class.
    target.cameraPreviewSurfaceView = Utils.findRequiredViewAsType(source, R.id.cameraPreview_surfaceView, "field 'cameraPreviewSurfaceView'", CameraPreviewFrameView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.camera_btn, "field 'cameraBtn' and method 'onViewClicked'");
    target.cameraBtn = Utils.castView(view, R.id.camera_btn, "field 'cameraBtn'", Button.class);
    viewCameraBtn = view;
    // A debouncing listener ignores a click that follows another before the next frame is posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_btn, "field 'faceBtn' and method 'onViewClicked'");
    target.faceBtn = Utils.castView(view, R.id.face_btn, "field 'faceBtn'", Button.class);
    viewFaceBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orientation_btn, "field 'orientationBtn' and method 'onViewClicked'");
    target.orientationBtn = Utils.castView(view, R.id.orientation_btn, "field 'orientationBtn'", Button.class);
    viewOrientationBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SWCameraStreamingActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so a repeated call is detected.
    this.target = null;

    target.cameraPreviewSurfaceView = null;
    target.statusTv = null;
    target.cameraBtn = null;
    target.faceBtn = null;
    target.orientationBtn = null;

    // Removing the listeners stops the views from holding on to the activity.
    viewCameraBtn.setOnClickListener(null);
    viewCameraBtn = null;
    viewFaceBtn.setOnClickListener(null);
    viewFaceBtn = null;
    viewOrientationBtn.setOnClickListener(null);
    viewOrientationBtn = null;
  }
}
