/*
 * Finds the required WebView with id webView in the source view, which is the activity's decor
 * view by default, and stores it in the activity's webView field. unbind clears that field and
 * forgets the target, so a repeated call throws IllegalStateException.
 */
package com.example.zheqiyun.view.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.zheqiyun.R;

public class ProductActivity_ViewBinding implements Unbinder {
    private ProductActivity target;

    public ProductActivity_ViewBinding(ProductActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProductActivity_ViewBinding(ProductActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        ProductActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
