/*
 * Base for portrait-only screens with a shared title bar. onCreate inflates activity_title, places
 * the subclass layout inside its fl_content frame, hands the toolbar to initToolbar, and binds
 * views and a LoadSir placeholder against that content. It then sets the content view, styles the
 * status bar, creates the presenter and calls init. Because initToolbar runs inside addContent,
 * subclass toolbar setup happens before init, so init may use a helper built there. Dialog,
 * teardown and paged-list helpers behave as in BaseActivity, with an extra variant for adapters
 * that carry a header view.
 */
package com.example.zheqiyun.view.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zheqiyun.R;
import com.example.zheqiyun.presenter.IBasePresenter;
import com.example.zheqiyun.util.CustomToolbarHelper;
import com.example.zheqiyun.weight.LoadingWaitDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseTitleActivity<P extends IBasePresenter> extends AppCompatActivity {
    protected View rootView;
    public P presenter;
    private Unbinder unbinder;
    public LoadService loadService;
    public CustomToolbarHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The root is inflated without a parent and becomes the content view only after addContent
        // has filled it.
        rootView = View.inflate(this, R.layout.activity_title, null);
        // This must run before setContentView and presenter creation, since it binds the views and
        // registers the placeholder that init relies on.
        addContent();
        setContentView(rootView);
        setStatusBar();
        presenter = initPresenter();
        init();
    }

    //getResources是用来获取资源文件的。利用getResources方法可以方便的获取到资源工具的 Resource 实例，
    // 同时得到开发者在 values 目录下定义的各种资源。
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = 1;//1为默认大小，你可以通过这里设置字体大小
        //设置应用字体不跟随系统设置
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    private void addContent() {
        FrameLayout flContent = (FrameLayout) rootView.findViewById(R.id.fl_content);
        // initToolbar is called before the content layout is inflated or bound, so overrides
        // should touch only the toolbar passed in and not annotated views.
        initToolbar((Toolbar) rootView.findViewById(R.id.toolbar));
        View contentView = View.inflate(this, requestLayout(), null);
        if (null != contentView) {
            // MATCH_PARENT in both directions makes the content take the frame's full size.
            flContent.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Views are bound against rootView rather than the window because the root is not yet
            // the content view.
            unbinder = ButterKnife.bind(this, rootView);
            //占位图注册在内容布局上，不覆盖标题栏
            loadService = LoadSir.getDefault().register(contentView, new Callback.OnReloadListener() {
                @Override
                public void onReload(View v) {
                    // The reloading view is passed on to the override.
                    onNetReload(v);
                }
            });
        }
    }

    protected void onNetReload(View v) {
    }

    protected abstract void init();

    //请求对应的layout文件
    protected abstract int requestLayout();

    //创建对应的presenter
    protected abstract P initPresenter();

    /**
     * Receives the toolbar from activity_title; the default leaves it unchanged.
     */
    protected void initToolbar(Toolbar toolbar) {
    }

    //显示dialog
    private LoadingWaitDialog dialog;

    /**
     * Same single-instance rule as BaseActivity: the first msg sticks, and only dialogDismiss
     * closes the dialog.
     */
    public void showDialog(String msg) {
        if (dialog == null) {
            dialog = new LoadingWaitDialog(this,msg);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ImmersionBar.with(this).destroy();
        unbinder.unbind();
    }

    //状态栏设置，具体的activity可重写
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .init();
    }

    //1.加载了headView的同时页面上拉加载,获取数据统一处理
    public void initLoadHeadMoreList(List listNew, List listData, BaseQuickAdapter adapter, int page) {
        // Differs from initLoadMoreList only in the empty page-0 branch; non-empty pages and empty
        // later pages are handled identically.
        if (listNew != null && listNew.size() > 0) {
            handleLoadMore(listNew, listData, adapter, page);
        } else if (page == 0) {
            //页号为0时才显示数据为空
            listData.clear();
            //Header 如果不加，那么 HeaderView 和 LoadingView 都不会显示
            adapter.setHeaderAndEmpty(true);
            adapter.setEmptyView(R.layout.empty_view);
            adapter.notifyDataSetChanged();
        } else {
            adapter.loadMoreEnd();
        }
    }

    //2.加载了无head状态页面上拉加载,获取数据统一处理
    public void initLoadMoreList(List listNew, List listData, BaseQuickAdapter adapter, int page) {
        if (listNew != null && listNew.size() > 0) {
            handleLoadMore(listNew, listData, adapter, page);
        } else if (page == 0) {
            //页号为0时才显示数据为空
            listData.clear();
            adapter.setEmptyView(R.layout.empty_view);
            adapter.notifyDataSetChanged();
        } else {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Example: page 1 bringing 10 new items after 10 existing ones leaves 20 in listData with
     * loading still open, while 9 new items would call loadMoreEnd instead.
     */
    public void handleLoadMore(List listNew, List listData, BaseQuickAdapter adapter, int page) {
        //新的页面数据进来的时候，如果页号为0，先淸空数据，因为此视为刷新，防止数据加重
        if (page == 0) {
            listData.clear();
        }
        listData.addAll(listNew);
        adapter.setNewData(listData);
        if (listNew.size() >= 10) {
            //数量够，还可以继续加载
            adapter.loadMoreComplete();
        } else {
            //数量不够，禁止加载更多
            adapter.loadMoreEnd();
        }
    }

}
