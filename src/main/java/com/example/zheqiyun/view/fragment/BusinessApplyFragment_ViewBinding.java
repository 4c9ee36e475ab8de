/*
 * Binds BusinessApplyFragment to its view. It looks up the ed field and routes clicks on scan_iv
 * and apply_tv to onClick, which tells them apart by id. unbind clears the field and listeners,
 * and may run only once per binding.
 */
package com.example.zheqiyun.view.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zheqiyun.R;

public class BusinessApplyFragment_ViewBinding implements Unbinder {
  private BusinessApplyFragment target;

  /**
   * Kept so unbind can remove the listener.
   */
  private View view7f08016a;

  private View view7f080062;

  public BusinessApplyFragment_ViewBinding(final BusinessApplyFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of another type.
    target.ed = Utils.findRequiredViewAsType(source, R.id.ed, "field 'ed'", EditText.class);
    view = Utils.findRequiredView(source, R.id.scan_iv, "method 'onClick'");
    view7f08016a = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_tv, "method 'onClick'");
    view7f080062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BusinessApplyFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed = null;

    // Removing the listeners stops the views from calling back into the released fragment.
    view7f08016a.setOnClickListener(null);
    view7f08016a = null;
    view7f080062.setOnClickListener(null);
    view7f080062 = null;
  }
}
