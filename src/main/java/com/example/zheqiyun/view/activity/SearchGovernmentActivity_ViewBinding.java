/*
 * Connects a SearchGovernmentActivity to its layout by finding the edit box and the history
 * container in a source view and writing them into the activity's fields, and clears those fields
 * on unbind.
 */
package com.example.zheqiyun.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.zheqiyun.R;
import com.google.android.flexbox.FlexboxLayout;

public class SearchGovernmentActivity_ViewBinding implements Unbinder {
  private SearchGovernmentActivity target;

  @UiThread
  public SearchGovernmentActivity_ViewBinding(SearchGovernmentActivity target) {
    // Searches the activity window's decor view, so this must run after the content view is set,
    // or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchGovernmentActivity_ViewBinding(SearchGovernmentActivity target, View source) {
    this.target = target;

    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    target.historyBox = Utils.findRequiredViewAsType(source, R.id.history_box, "field 'historyBox'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchGovernmentActivity target = this.target;
    // Because target is nulled right after this check, a second unbind call always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.historyBox = null;
  }
}
