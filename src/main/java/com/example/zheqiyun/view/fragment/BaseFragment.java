/*
 * Base for content fragments. onCreateView builds the content from a View or a layout id and wraps
 * it with LoadSir. The first time only, it runs the subclass hooks in a fixed order: initData with
 * the arguments, initPresenter, view binding, initStatusBar, initToolBar, initView,
 * initViewsAndEvents. The root view is cached, so later onCreateView calls reuse it and only
 * rebind. onLazyLoad runs once, after the view exists and setUserVisibleHint has marked the
 * fragment visible. onDestroyView detaches the presenter, unregisters from EventBus and unbinds,
 * and onDestroy drops the cached views.
 */
package com.example.zheqiyun.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public abstract class BaseFragment<P extends IBasePresenter> extends Fragment {

    /**
     * Taken in onAttach and cleared in onDestroy; showDialog uses it as the dialog's context.
     */
    protected Activity mActivity;
    /**
     * Content view kept from the first onCreateView until onDestroy, so a view recreated in
     * between reuses it instead of inflating again.
     */
    protected View mRootView;
    /**
     * Result of initPresenter, which may be null; detached in onDestroyView.
     */
    public P presenter;
    /**
     * Wraps mRootView; its load layout is the view the first onCreateView returns.
     */
    public LoadService loadService;
    public CustomToolbarHelper helper;
    private Unbinder unbinder;
    protected boolean isVisibleToUser;// 这个fragment是否对用户可见，解决多个fragment或者viewpager里有fragment初始化时需加载数据的问题
    protected boolean isViewInitiated;// 标志fragment是否已初始化好
    /**
     * Never reset, so onLazyLoad runs at most once per fragment instance.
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
            // A view can have only one parent, so the cached root is taken out of its old
            // container before it is returned for the new one.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            // onDestroyView unbound the views, so they are bound again. Returns the bare root, not
            // the LoadSir layout that the first call returns, and skips the other init steps, so
            // hooks run once per instance.
            unbinder = ButterKnife.bind(this, mRootView);
            return mRootView;
        }

        // Everything from here runs only on the first onCreateView of this instance.
        mRootView = createContentView(container);

        // Must follow createContentView, because LoadSir registers the root that was just created.
        initLoadSir();

        // getArguments() is null when no Bundle was set, so overrides must allow a null bundle.
        initData(getArguments());
        presenter = initPresenter();

        //绑定到butterknife
        unbinder = ButterKnife.bind(this, mRootView);
        // The style hooks run after binding so overrides can use bound fields.
        initStatusBar();

        initToolBar();

        initView();
        initViewsAndEvents(mRootView);
        return loadService.getLoadLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData is called here and in setUserVisibleHint, so whichever of the two happens last
        // starts the load.
        isViewInitiated = true;
        loadData();
        // Unlike initView, this runs on every onViewCreated, including when the cached root is
        // reused.
        ktInitView();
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
        // A reload tap on a LoadSir callback page is routed to onNetReload.
        loadService = LoadSir.getDefault().register(mRootView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                onNetReload();
            }
        });
    }

    private void loadData() {
        // Example in a ViewPager: setUserVisibleHint(false) and then onViewCreated load nothing.
        // Swiping to the page calls setUserVisibleHint(true) with the view ready, so onLazyLoad
        // runs and the flag blocks later calls. A fragment that never receives a true hint never
        // loads.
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
    protected void initToolBar() {

    }

    protected void initStatusBar() {

    }

    /**
     * 初始化View
     */
    protected void initView() {

    }

    protected void ktInitView() {

    }

    /**
     * 创建View的内容
     */
    private View createContentView(ViewGroup container) {
        Object contentView = setLayoutResourceId();
        View layout = null;
        if (contentView instanceof View) {
            layout = (View) contentView;
        } else if (contentView instanceof Integer) {
            // container supplies the layout params, but attachToRoot is false because the fragment
            // manager adds the returned view itself.
            layout = getLayoutInflater().inflate((Integer) contentView, container, false);
        }
        if (layout == null)
            new IllegalArgumentException("getContentLayout must View or LayoutId");
        return layout;
    }

    /**
     * Must return a View or an Integer layout resource id, the only two types createContentView
     * turns into a view.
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
     * The fragment's view once it is created; support Fragment 28 has no requireView of its own.
     */
    public View requireView() {
        View view = getView();
        if (view == null) throw new IllegalStateException("Fragment " + this + " has no view yet");
        return view;
    }

    /**
     * 进行事件分发
     */
    public boolean onBackPressed() {
        // Defaults to false, meaning the back press is not consumed; subclasses override it to
        // return true when they handle it.
        return false;
    }


    /**
     * 根据id获取控件
     */
    protected <T extends View> T findViewById(int id) {
        // Null before the first onCreateView and after onDestroy; the lookup searches the content
        // view, not the LoadSir wrapper.
        if (mRootView == null) {
            return null;
        }
        return mRootView.findViewById(id);
    }

    // 移除view
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter is null for subclasses whose initPresenter returns null.
        if (presenter != null)
            presenter.detach();
        // Pairs with the EventBus.register calls that subclasses such as BusinessApplyFragment
        // make in initView.
        if (EventBus.getDefault().isRegistered(BaseFragment.this)) {
            EventBus.getDefault().unregister(this); //注销总线
        }
        if (unbinder != null) {
            // Clears the bound view fields; the cached root survives and is bound again in the
            // next onCreateView.
            unbinder.unbind();
        }
    }

    //释放内存
    @Override
    public void onDestroy() {
        // Dropping the root here makes a later onCreateView build and initialize a fresh view.
        mActivity = null;
        mRootView = null;
        super.onDestroy();
    }

    /**
     * index is the page number, 0 for the first page. Non-empty data goes to handleLoadMore. An
     * empty or null first page clears the list and shows empty_view, while an empty later page
     * only ends load-more.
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
     * Same as initLoadMoreList, except that an empty first page also keeps the adapter's header
     * visible alongside the empty view.
     */
    public void initLoadHeadMoreList(List newList, List list, BaseQuickAdapter adapter, int index) {
        if (newList != null && newList.size() > 0) {
            handleLoadMore(newList, list, adapter, index);
        } else {
            if (index == 0) {

                list.clear();
                adapter.setHeaderAndEmpty(true);
                adapter.setEmptyView(R.layout.empty_view);

                adapter.notifyDataSetChanged();

            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    /**
     * Page 0 replaces the list and any other page appends to it. A page shorter than 10 items
     * counts as the last one: 7 items call loadMoreEnd, while 10 items call loadMoreComplete so
     * another page can be requested. newList must be non-null here.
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

    /**
     * Built lazily by showDialog and reused for the life of the fragment.
     */
    private LoadingWaitDialog dialog;

    public void showDialog(String text) {
        if (dialog == null) {
            // The dialog is built once per fragment, with the text of the first call.
            dialog = new LoadingWaitDialog(mActivity, text);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void dialogDismiss() {
        // Does nothing if showDialog was never called or the dialog is already hidden.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
