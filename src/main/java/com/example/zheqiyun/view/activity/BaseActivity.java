/*
 * Base for portrait-only screens that own their whole content view. onCreate sets the subclass
 * layout, wraps it in a LoadSir placeholder, styles the status bar, creates the presenter and
 * binds views, then calls init and initToolbar in that order. onDestroy undoes the presenter,
 * EventBus, status bar and view bindings. A shared loading dialog is shown and hidden through
 * showDialog and dialogDismiss, and initLoadMoreList with handleLoadMore merges one page of
 * results into the list behind a BaseQuickAdapter and decides whether more pages may load.
 */
package com.example.zheqiyun.view.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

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

public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity {

    public P presenter;
    private Unbinder unbinder;
    public LoadService loadService;
    public CustomToolbarHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A subclass that returns 0 from requestLayout gets no content view here and can set its
        // own.
        if (requestLayout() != 0) setContentView(requestLayout());

        // Registration comes after setContentView so the placeholder attaches to the layout just
        // set, and its reload action is routed to onNetReload.
        initLoadSir();
        setStatusBar();
        presenter = initPresenter();
        // Binding must follow setContentView so the annotated views exist, and must precede init
        // so subclasses can use them and the presenter there.
        unbinder = ButterKnife.bind(this);
        init();
        initToolbar();
    }

    //getResources是用来获取资源文件的。利用getResources方法可以方便的获取到资源工具的 Resource 实例，
    // 同时得到开发者在 values 目录下定义的各种资源。
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // This is reset on every call, so sp text sizes keep their designed size whatever the
        // system font setting is.
        configuration.fontScale = 1;//1为默认大小，你可以通过这里设置字体大小
        //设置应用字体不跟随系统设置
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    protected abstract void init();

    protected abstract int requestLayout();

    protected abstract P initPresenter();

    protected void initToolbar() {
    }

    //初始化加载占位图
    private void initLoadSir() {
        loadService = LoadSir.getDefault().register(this,
                new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        onNetReload();
                    }
                });
    }

    protected void onNetReload() {
    }

    //显示dialog
    private LoadingWaitDialog dialog;

    /**
     * The dialog is built once with the first message, and later calls reuse it, so their msg is
     * not applied. Back and outside touches cannot close it; only dialogDismiss does.
     */
    public void showDialog(String msg) {
        if (dialog == null) {
            dialog = new LoadingWaitDialog(this, msg);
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

        // This is checked first because not every subclass registers with EventBus.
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

    //加载了无head状态页面上拉加载,获取数据统一处理
    public void initLoadMoreList(List listNew, List listData, BaseQuickAdapter adapter, int page) {
        // Example: page 0 with 12 items replaces the list, page 2 with 0 items only ends loading,
        // and page 0 with 0 items clears the list and shows empty_view.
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

    public void handleLoadMore(List listNew, List listData, BaseQuickAdapter adapter, int page) {
        //新的页面数据进来的时候，如果页号为0，先淸空数据，因为此视为刷新，防止数据加重
        if (page == 0) {
            listData.clear();
        }
        listData.addAll(listNew);
        adapter.setNewData(listData);
        // A batch of 10 or more leaves loading open. For example, 7 items on page 3 are appended
        // and then loading ends.
        if (listNew.size() >= 10) {
            //数量够，还可以继续加载
            adapter.loadMoreComplete();
        } else {
            //数量不够，禁止加载更多
            adapter.loadMoreEnd();
        }
    }

}
