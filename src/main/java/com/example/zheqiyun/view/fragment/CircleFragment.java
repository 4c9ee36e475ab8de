/*
 * Circle tab page: a ViewPager with three pages under a SlidingTabLayout, and a white status bar
 * applied on creation and again whenever the fragment is shown. A click opens MyCircleActivity for
 * logged-in users, and a RefreshEvent with flag 99 jumps back to the first page.
 */
package com.example.zheqiyun.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.example.zheqiyun.R;
import com.example.zheqiyun.adapter.CustomVpAdapter;
import com.example.zheqiyun.event.EventClass;
import com.example.zheqiyun.presenter.IBasePresenter;
import com.example.zheqiyun.util.Utils;
import com.example.zheqiyun.view.activity.MyCircleActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleFragment extends BaseFragment {

    @Override
    protected void initStatusBar() {
        int currentColorResId = R.color.white;
        ImmersionBar.with(this).reset().statusBarColor(currentColorResId).fitsSystemWindows(true).autoDarkModeEnable(true).init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reapplies the status bar style each time show/hide makes the fragment visible; hiding it
        // changes nothing.
        if (!hidden) {
            ImmersionBar.with(this).reset().statusBarColor(R.color.white).fitsSystemWindows(true).autoDarkModeEnable(true).init();
        }
    }

    @Override
    protected Object setLayoutResourceId() {
        return R.layout.fragment_circle;
    }

    private List<Fragment> fragments;
    /**
     * Must match the page count: two ItemCircleFragment pages plus one article page.
     */
    private String[] titles = {"国际朋友圈", "一带一路经济圈","法规坐标"};

    SlidingTabLayout tab;
    ViewPager vp;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        fragments = new ArrayList<>();
        // i = 0 and 1 give type 1 and type 2, both with state -1.
        for (int i = 0; i < 2; i++) {
            ItemCircleFragment fragment = new ItemCircleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i + 1);
            bundle.putInt("state", -1);
            fragment.setArguments(bundle);
            fragments.add(fragment);

        }
        fragments.add(new ItemCircleArticleFragment());
        // Uses the child fragment manager because the pages are nested inside this fragment.
        CustomVpAdapter adapter = new CustomVpAdapter(getChildFragmentManager(), fragments, titles);
        vp.setAdapter(adapter);


        tab.setViewPager(vp, titles);
        // A limit of 3 keeps all three pages alive once they are created.
        vp.setOffscreenPageLimit(titles.length);
        // Only the first title is made bold, and nothing here changes that when the page changes.
        tab.getTitleView(0).getPaint().setFakeBoldText(true);


    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    public void onClick() {
        // Does nothing unless Utils.isLogin reports a logged-in user.
        if (!Utils.isLogin(mActivity)) return;
        startActivity(new Intent(mActivity, MyCircleActivity.class));
    }

    @Subscribe
    public void refresh(EventClass.RefreshEvent event) {
        // Other flags are ignored.
        if (event.flag == 99) {
            vp.setCurrentItem(0);
        }
    }
}
