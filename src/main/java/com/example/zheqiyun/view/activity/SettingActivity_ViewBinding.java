/*
 * Binds the two text views of SettingActivity and puts debouncing click listeners on five views,
 * all forwarding to SettingActivity.onClick, which tells them apart by view id. The clickable
 * views are kept in fields so that unbind can detach their listeners and drop the references to
 * the activity.
 */
package com.example.zheqiyun.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zheqiyun.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the other view fields serve the same
   * purpose.
   */
  private View pushRl;

  private View clearCacheRl;

  private View productRl;

  private View versionRl;

  private View exitBtn;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.cacheTv = Utils.findRequiredViewAsType(source, R.id.cache_tv, "field 'cacheTv'", TextView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.push_rl, "method 'onClick'");
    pushRl = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache_rl, "method 'onClick'");
    clearCacheRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_rl, "method 'onClick'");
    productRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.version_rl, "method 'onClick'");
    versionRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_btn, "method 'onClick'");
    exitBtn = view;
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a second unbind throw instead of clearing
    // twice.
    this.target = null;

    target.cacheTv = null;
    target.versionTv = null;

    // Each listener holds the activity, so clearing it stops the views from keeping the activity
    // reachable after unbind.
    pushRl.setOnClickListener(null);
    pushRl = null;
    clearCacheRl.setOnClickListener(null);
    clearCacheRl = null;
    productRl.setOnClickListener(null);
    productRl = null;
    versionRl.setOnClickListener(null);
    versionRl = null;
    exitBtn.setOnClickListener(null);
    exitBtn = null;
  }
}
