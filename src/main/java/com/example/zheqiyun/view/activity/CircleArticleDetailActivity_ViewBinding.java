/*
 * Binds the web_view view into CircleArticleDetailActivity's webView field and clears that field
 * again at unbind. Calling unbind a second time throws IllegalStateException.
 */
package com.example.zheqiyun.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.zheqiyun.R;

public class CircleArticleDetailActivity_ViewBinding implements Unbinder {
  private CircleArticleDetailActivity target;

  @UiThread
  public CircleArticleDetailActivity_ViewBinding(CircleArticleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleArticleDetailActivity_ViewBinding(CircleArticleDetailActivity target, View source) {
    this.target = target;

    // The lookup throws if web_view is missing or is not a WebView, so the mismatch surfaces at
    // bind time.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleArticleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
