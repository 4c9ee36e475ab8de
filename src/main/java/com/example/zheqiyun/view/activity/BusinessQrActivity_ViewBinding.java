/*
 * Connects BusinessQrActivity to its layout. The constructor looks up qr_iv and num_tv by id into
 * the activity's fields and sends clicks on save_tv and copy_tv to its onClick; unbind reverses
 * all of it. The two clickable views are kept only so their listeners can be removed at unbind.
 */
package com.example.zheqiyun.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zheqiyun.R;

public class BusinessQrActivity_ViewBinding implements Unbinder {
  private BusinessQrActivity target;

  private View viewSaveTv;

  private View viewCopyTv;

  @UiThread
  public BusinessQrActivity_ViewBinding(BusinessQrActivity target) {
    // Without an explicit root, the whole window's decor view is searched; BaseTitleActivity
    // instead passes its rootView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessQrActivity_ViewBinding(final BusinessQrActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has another type, so a layout change
    // fails at bind time.
    target.qrIv = Utils.findRequiredViewAsType(source, R.id.qr_iv, "field 'qrIv'", ImageView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save_tv, "method 'onClick'");
    viewSaveTv = view;
    // The debouncing listener drops further clicks until the main thread has handled the first, so
    // one tap cannot start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_tv, "method 'onClick'");
    viewCopyTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessQrActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrIv = null;
    target.numTv = null;

    viewSaveTv.setOnClickListener(null);
    viewSaveTv = null;
    viewCopyTv.setOnClickListener(null);
    viewCopyTv = null;
  }
}
