/*
 * Base for fragments that sit under a shared title bar. The content from setLayoutResourceId goes
 * into the fl_content frame of activity_title, and initToolBar receives that layout's toolbar
 * while the view is being built. The lifecycle follows the same scheme as BaseFragment: a cached
 * root reused on later onCreateView calls, one-time hooks, a LoadSir wrapper, lazy loading once
 * the view exists and the fragment is marked visible, and teardown in onDestroyView and onDestroy.
 * A Handler shared by all instances runs delayed tasks only while the fragment is still added.
 */
package com.example.zheqiyun.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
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
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseTitleFragment<P extends IBasePresenter> extends Fragment {
    /**
     * Created on the first showDialog call and reused afterwards.
     */
    private LoadingWaitDialog dialog;
    protected Activity mActivity;
    /**
     * Holds the whole activity_title layout, toolbar included, not only the subclass content.
     */
    protected View mRootView;
    public P presenter;
    public LoadService loadService;
    public CustomToolbarHelper helper;
    /**
     * Set on each onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    protected boolean isVisibleToUser;// 这个fragment是否对用户可见，解决多个fragment或者viewpager里有fragment初始化时需加载数据的问题
    protected boolean isViewInitiated;// 标志fragment是否已初始化好
    /**
     * Never reset, so onLazyLoad runs at most once per instance.
     */
    protected boolean isDataInitiated;// 标志fragment data 是否已初始化


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //摧毁视图 mRootView.getParent()获取Fragment的父容器
        if (mRootView != null) {
            // The root is detached from its old container because a view that already has a parent
            // cannot be added to another one.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            // onDestroyView unbound the views, so they are bound again. The cached root is
            // returned without the LoadSir wrapper, and the other init steps are skipped.
            unbinder = ButterKnife.bind(this, mRootView);
            return mRootView;
        }

        // initToolBar is already called inside this step, before initData and initPresenter, so
        // toolbar setup cannot rely on them.
        mRootView = createContentView(container);

        // LoadSir wraps the whole title layout, so its loading and error pages cover the toolbar
        // too.
        initLoadSir();

        // getArguments() is null when no Bundle was set.
        initData(getArguments());
        presenter = initPresenter();

        //绑定到butterknife
        unbinder = ButterKnife.bind(this, mRootView);
        // There is no initToolBar call here; the toolbar hook takes the Toolbar and runs from
        // createContentView.
        initStatusBar();


        initView();
        initViewsAndEvents(mRootView);
        // The first call returns the LoadSir layout, later calls return the bare cached root.
        return loadService.getLoadLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewInitiated = true;
        // Whichever of this call and setUserVisibleHint(true) comes last starts the lazy load.
        loadData();
    }

    /*
     * 这个方法被调用了， 说明用户“可见”状态被改变了
     * 然后设置他的值给 isVisibleToUser
     * */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        loadData();

    }

    /**
     * 监听异常及网络错误
     */
    private void initLoadSir() {
        // Taps on a LoadSir retry page go to onNetReload.
        loadService = LoadSir.getDefault().register(mRootView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                onNetReload();
            }
        });
    }

    private void loadData() {
        // Example: the view is created while the hint is still false, so nothing loads. A later
        // setUserVisibleHint(true) finds the view ready, sets isDataInitiated and calls onLazyLoad
        // once.
        if (isVisibleToUser && isViewInitiated && !isDataInitiated) {
            isDataInitiated = true;
            onLazyLoad();
        }
    }

    // 加载数据
    protected void onLazyLoad() {

    }

    /**
     * 在初始化View之前进行数据的初始化，一般是获取传递进来的参数
     */
    protected void initData(Bundle bundle) {

    }

    // 网络点击重新加载数据
    protected void onNetReload() {
    }

    // 设置Toolbar的样式
    protected void initToolBar(Toolbar toolbar) {

    }

    protected void initStatusBar() {

    }

    /**
     * 初始化View
     */
    protected void initView() {

    }

    /**
     * 创建View的内容
     */
    private View createContentView(ViewGroup container) {
        Object contentView = setLayoutResourceId();
        View layout = null;
        // Inflated without attaching; the fragment manager adds the returned view.
        View toolBar = getLayoutInflater().inflate(R.layout.activity_title, container, false);
        FrameLayout fl = toolBar.findViewById(R.id.fl_content);
        // The generic return type of findViewById lets the R.id.toolbar view be passed straight in
        // as a Toolbar.
        initToolBar(toolBar.findViewById(R.id.toolbar));

        if (contentView instanceof View) {
            layout = (View) contentView;
        } else if (contentView instanceof Integer) {
            layout = getLayoutInflater().inflate((Integer) contentView, container, false);
        }
        if (layout == null)
            new IllegalArgumentException("getContentLayout must View or LayoutId");
        if (layout != null) {
            // The content fills the frame in both directions.
            fl.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Returns the title layout, which becomes mRootView.
        return toolBar;
    }

    /**
     * Must return a View or an Integer layout id.
     */
    protected abstract Object setLayoutResourceId();


    /**
     * 初始化监听器
     */
    protected void initViewsAndEvents(View view) {

    }

    /**
     * 初始化presenter,如果没有presenter请return null
     *
     * @return XXXPresenter
     */
    protected abstract P initPresenter();


    /**
     * 根据id获取控件
     */
    protected <T extends View> T findViewById(int id) {
        // Null before the first onCreateView and after onDestroy; the search covers the title
        // layout, so toolbar views are found too.
        if (mRootView == null) {
            return null;
        }
        return mRootView.findViewById(id);
    }

    // 移除view
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when initPresenter returned null.
        if (presenter != null)
            presenter.detach();
        if (EventBus.getDefault().isRegistered(BaseTitleFragment.this)) {
            EventBus.getDefault().unregister(this); //注销总线
        }
        if (unbinder != null) {
            // The cached root is bound again on the next onCreateView.
            unbinder.unbind();
        }
    }

    //释放内存
    @Override
    public void onDestroy() {
        mActivity = null;
        // Clearing the root makes a new onCreateView rebuild from scratch.
        mRootView = null;
        super.onDestroy();
    }

    /**
     * index 0 is the first page. Empty or null data clears the list and shows empty_view on page
     * 0, and only ends load-more on later pages.
     */
    public void initLoadMoreList(List newList, List list, BaseQuickAdapter adapter, int index) {
        if (newList != null && newList.size() > 0) {
            handleLoadMore(newList, list, adapter, index);
        } else {
            if (index == 0) {

                list.clear();
                adapter.setEmptyView(R.layout.empty_view);

                adapter.notifyDataSetChanged();

            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    /**
     * Page 0 replaces the list and other pages append. Fewer than 10 new items (say 4) call
     * loadMoreEnd, while 10 or more call loadMoreComplete. newList must not be null.
     */
    public void handleLoadMore(List newList, List list, BaseQuickAdapter adapter, int index) {
        if (index == 0) {
            list.clear();
        }

        list.addAll(newList);
        adapter.setNewData(list);

        if (newList.size() < 10) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }
    public void showDialog(String text) {
        if (dialog == null) {
            // The text of the first call stays for later calls, because the dialog is not rebuilt.
            dialog = new LoadingWaitDialog(mActivity, text);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    /**
     * 消失等待层
     */
    public void dialogDismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }


    /**
     * Static, so one Handler serves every instance; it binds to the looper of the thread that
     * initializes the class.
     */
    private static final Handler handler = new Handler();

    /**
     * Lets subclasses post or remove tasks on the shared handler.
     */
    protected final Handler getHandler() {
        return handler;
    }

    /**
     * 延时任务，建议使用此方法替代（检查fragment是否已经被添加）
     */
    protected final void postDelayed(final Runnable runnable, long delay) {
        // The wrapper keeps a reference to this fragment until it runs, since nothing removes it
        // earlier.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the task when the fragment was removed during the delay, so work that
                // touches the activity or views does not run while detached.
                if (!BaseTitleFragment.this.isAdded()) {
                    return;
                }
                runnable.run();
            }
        }, delay);
    }
}
