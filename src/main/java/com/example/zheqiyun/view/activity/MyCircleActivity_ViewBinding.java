/*
 * Binds MyCircleActivity's tab strip and pager from a root view and clears them on unbind. The
 * one-argument constructor uses the window's decor view as the root.
 */
package com.example.zheqiyun.view.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.zheqiyun.R;
import com.flyco.tablayout.SlidingTabLayout;

public class MyCircleActivity_ViewBinding implements Unbinder {
  private MyCircleActivity target;

  @UiThread
  public MyCircleActivity_ViewBinding(MyCircleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCircleActivity_ViewBinding(MyCircleActivity target, View source) {
    this.target = target;

    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  /**
   * Nulls both bound fields; a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    MyCircleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.vp = null;
  }
}
