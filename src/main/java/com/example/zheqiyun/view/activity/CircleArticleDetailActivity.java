package com.example.zheqiyun.view.activity;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.example.zheqiyun.R;
import com.example.zheqiyun.presenter.IBasePresenter;
import com.example.zheqiyun.util.CustomToolbarHelper;

/**
 * One circle article. The list gives only its id and there is no detail endpoint, so the H5
 * site's article page is shown, as WebActivity shows the other H5 pages.
 */
public class CircleArticleDetailActivity extends BaseTitleActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected int requestLayout() {
        return R.layout.activity_circle_article_detail;
    }

    @Override
    protected IBasePresenter initPresenter() {
        // No presenter: this screen fetches nothing itself; the page loads its own data.
        return null;
    }

    @Override
    protected void initToolbar(Toolbar toolbarTb) {
        helper = new CustomToolbarHelper(this, toolbarTb);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("详情");
    }

    @Override
    protected void init() {
        // A missing extra gives 0, and the page is still loaded, with id=0.
        int id = getIntent().getIntExtra("id", 0);
        // The H5 pages are a script-routed site, so scripts must run; links stay in this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The id sits after the '#', so the page's router reads it and it is not sent to the
        // server.
        webView.loadUrl("http://web.portal.example/#/articleDetail?id=" + id);
    }
}
