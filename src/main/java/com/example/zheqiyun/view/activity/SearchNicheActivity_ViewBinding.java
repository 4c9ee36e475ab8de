/*
 * Connects a SearchNicheActivity to its layout by finding the edit box and history container in a
 * source view and writing them into the activity's fields, and clears those fields on unbind.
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

public class SearchNicheActivity_ViewBinding implements Unbinder {
  private SearchNicheActivity target;

  @UiThread
  public SearchNicheActivity_ViewBinding(SearchNicheActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set, or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchNicheActivity_ViewBinding(SearchNicheActivity target, View source) {
    this.target = target;

    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    target.historyBox = Utils.findRequiredViewAsType(source, R.id.history_box, "field 'historyBox'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchNicheActivity target = this.target;
    // target is nulled just below, so calling unbind twice always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.historyBox = null;
  }
}
