/*
 * Shows the user's orders in five status tabs, each an ItemMyOrderFragment given its tab index as
 * "state". It opens on the tab named by the "index" extra. It uses no presenter and only hosts the
 * pages.
 */
package com.example.zheqiyun.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.example.zheqiyun.R;
import com.example.zheqiyun.adapter.CustomVpAdapter;
import com.example.zheqiyun.presenter.IBasePresenter;
import com.example.zheqiyun.util.CustomToolbarHelper;
import com.example.zheqiyun.view.fragment.ItemMyOrderFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseTitleActivity {

    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;
    private String[] titles = {"全部", "待支付", "待发货", "待收货", "已完成"};
    private List<Fragment> fragments;

    @Override
    protected void initToolbar(Toolbar toolbar) {
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("我的订单");
    }

    @Override
    protected int requestLayout() {
        return R.layout.activity_my_order;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // The index follows the order of titles, so 0 opens "全部" and 1 opens "待支付"; it defaults to
        // 0 when the extra is absent.
        int position = getIntent().getIntExtra("index", 0);
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            ItemMyOrderFragment fragment = new ItemMyOrderFragment();
            Bundle b = new Bundle();
            b.putInt("state", i);
            fragment.setArguments(b);
            fragments.add(fragment);
        }
        CustomVpAdapter adapter = new CustomVpAdapter(getSupportFragmentManager(), fragments, titles);
        vp.setAdapter(adapter);
        tab.setViewPager(vp, titles);
        // Keeping all five pages alive means switching tabs does not recreate the fragments.
        vp.setOffscreenPageLimit(titles.length);
        vp.setCurrentItem(position);
    }
}
