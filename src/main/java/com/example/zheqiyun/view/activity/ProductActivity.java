/*
 * Shows one of two fixed web pages in a WebView under a matching title, with a back button and no
 * presenter. The int intent extra "type" picks the page. When the extra is 1 or absent, type keeps
 * its default of 1 and the screen shows the agreement page and title. Any other value shows the
 * privacy policy page and title.
 */
package com.example.zheqiyun.view.activity;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import butterknife.BindView;

import com.example.zheqiyun.R;
import com.example.zheqiyun.presenter.IBasePresenter;
import com.example.zheqiyun.util.CustomToolbarHelper;

public class ProductActivity extends BaseTitleActivity {
    @Override
    protected int requestLayout() {
        return R.layout.activity_circle_article;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initToolbar(Toolbar toolbarTb) {
        helper = new CustomToolbarHelper(this, toolbarTb);
        helper.showToolBarLeftBack();
        // type changes only here, and init loads whichever address the current value selects.
        type = getIntent().getIntExtra("type", type);
        helper.showToolBarTitle(type == 1 ? "协议" : "隐私政策");
    }

    int type = 1;

    @BindView(R.id.webView)
    WebView webView;
    @Override
    protected void init() {
        webView.loadUrl(type == 1 ? "http://mobile.portal.example/mobile/user/user_agreement"
                : "http://mobile.portal.example/mobile/user/privacy_agreement");
    }
}
