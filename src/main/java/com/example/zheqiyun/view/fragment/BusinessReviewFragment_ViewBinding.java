/*
 * Hooks the cancel_tv click to BusinessReviewFragment.onClick and removes that listener again in
 * unbind.
 */
package com.example.zheqiyun.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zheqiyun.R;

public class BusinessReviewFragment_ViewBinding implements Unbinder {
  private BusinessReviewFragment target;

  private View view7f080110;

  public BusinessReviewFragment_ViewBinding(final BusinessReviewFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClick'");
    view7f080110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no argument, so the clicked view is dropped.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // There are no target fields to clear; the listener is removed below, and a second unbind
    // throws.
    target = null;


    view7f080110.setOnClickListener(null);
    view7f080110 = null;
  }
}
