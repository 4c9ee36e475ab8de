/*
 * Connects the five MemberImportActivity fields to their views in a root view and clears them
 * again. The one-argument constructor uses the window's decor view as that root.
 * findRequiredViewAsType throws if an id is missing or of the wrong type.
 */
package com.example.zheqiyun.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.zheqiyun.R;
import com.example.zheqiyun.weight.list.ClearEditText;

public class MemberImportActivity_ViewBinding implements Unbinder {
  private MemberImportActivity target;

  @UiThread
  public MemberImportActivity_ViewBinding(MemberImportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberImportActivity_ViewBinding(MemberImportActivity target, View source) {
    this.target = target;

    target.filterEdit = Utils.findRequiredViewAsType(source, R.id.filter_edit, "field 'filterEdit'", ClearEditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.country_lvcountry, "field 'mListView'", ListView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.title_layout_no_friends, "field 'emptyTv'", TextView.class);
    target.titleLayoutCatalog = Utils.findRequiredViewAsType(source, R.id.title_layout_catalog, "field 'titleLayoutCatalog'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
  }

  /**
   * Nulls every bound field so views are not held after teardown; a second call throws because
   * target is already null.
   */
  @Override
  public void unbind() {
    MemberImportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterEdit = null;
    target.mListView = null;
    target.emptyTv = null;
    target.titleLayoutCatalog = null;
    target.titleLayout = null;
  }
}
