/*
 * Binds CircleFragment's tab and vp fields and routes clicks on one view to onClick. unbind clears
 * them and may run only once.
 */
package com.example.zheqiyun.view.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zheqiyun.R;
import com.flyco.tablayout.SlidingTabLayout;

public class CircleFragment_ViewBinding implements Unbinder {
  private CircleFragment target;

  private View view7f0901aa;

  public CircleFragment_ViewBinding(final CircleFragment target, View source) {
    this.target = target;

    View view;
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    // This view is looked up by a numeric resource id rather than an R constant; the click handler
    // ignores which view was clicked.
    view = Utils.findRequiredView(source, 2131296682, "method 'onClick'");
    view7f0901aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CircleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.tab = null;
    target.vp = null;

    view7f0901aa.setOnClickListener(null);
    view7f0901aa = null;
  }
}
